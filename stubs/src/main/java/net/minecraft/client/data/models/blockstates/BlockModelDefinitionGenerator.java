// Stand-in for Minecraft's BlockModelDefinitionGenerator (not the real class): a generated blockstate definition for one block.
package net.minecraft.client.data.models.blockstates;

import net.minecraft.world.level.block.Block;

public interface BlockModelDefinitionGenerator {
    Block block();
}
