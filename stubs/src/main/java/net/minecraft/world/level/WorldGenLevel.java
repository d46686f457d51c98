// Stand-in for Minecraft's WorldGenLevel (not the real interface): the level view features and structure pieces write into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();
    default boolean ensureCanWrite(BlockPos pos) { return true; }
}
