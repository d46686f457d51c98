// Stand-in for Minecraft's BlockStateProvider (not the real class): picks the block state to place at a position.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockStateProvider {
    public static final Codec<BlockStateProvider> CODEC = Codec.keeping(BlockStateProvider.class);

    public static SimpleStateProvider simple(Block block) { return simple(block.defaultBlockState()); }

    public static SimpleStateProvider simple(BlockState state) { return new SimpleStateProvider(state); }

    public abstract BlockState getState(WorldGenLevel level, RandomSource random, BlockPos pos);
}
