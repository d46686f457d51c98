package net.daldano.gryphonexpansion.block;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unstable aether ore. It has no loot table: breaking it settles the aether into 1 to 3
 * stabilized aether dust, dropped here.
 */
public class UnstableAetherBlock extends Block {

    public UnstableAetherBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void spawnAfterBreak(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool, boolean dropExperience) {
        super.spawnAfterBreak(state, level, pos, tool, dropExperience);
        Block.popResource(level, pos, new ItemStack(ModItems.STABILIZED_AETHER_DUST.get(), 1 + level.getRandom().nextInt(3)));
    }
}
