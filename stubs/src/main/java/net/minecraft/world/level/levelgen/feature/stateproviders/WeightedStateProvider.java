// Stand-in for Minecraft's WeightedStateProvider (not the real class): picks a state from a weighted list.
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class WeightedStateProvider extends BlockStateProvider {
    private final WeightedList<BlockState> weightedList;

    public WeightedStateProvider(WeightedList<BlockState> weightedList) { this.weightedList = weightedList; }

    public WeightedStateProvider(WeightedList.Builder<BlockState> builder) { this(builder.build()); }

    @Override public BlockState getState(WorldGenLevel level, RandomSource random, BlockPos pos) { return weightedList.getRandomOrThrow(random); }
}
