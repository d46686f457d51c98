package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Barley: a two-block crop planted on farmland. Both halves carry the same {@link #AGE}; the
 * lower half does the growing and sets the upper half along with it. Mature at age 7.
 */
public class BarleyCropBlock extends DoublePlantBlock implements BonemealableBlock {
    public static final MapCodec<BarleyCropBlock> CODEC = simpleCodec(BarleyCropBlock::new);

    @Override
    public MapCodec<BarleyCropBlock> codec() {
        return CODEC;
    }

    public static final int MAX_AGE = 7;
    /** Ages 0 to 7, the same range as vanilla wheat. */
    public static final IntegerProperty AGE = BlockStateProperties.AGE_7;

    public BarleyCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(HALF, DoubleBlockHalf.LOWER).setValue(AGE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HALF, AGE);
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return state.is(Blocks.FARMLAND);
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Only the lower half ticks, and only until it is mature.
        return state.getValue(HALF) == DoubleBlockHalf.LOWER && state.getValue(AGE) < MAX_AGE;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One stage on one random tick in five.
        if (random.nextInt(5) == 0) {
            grow(level, pos, state, 1);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        return state.getValue(AGE) < MAX_AGE;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Bone meal adds 2 to 5 stages, like vanilla crops.
        grow(level, pos, state, 2 + random.nextInt(4));
    }

    /**
     * Raises both halves by {@code stages}, capped at {@link #MAX_AGE}. {@code pos} may be either
     * half.
     */
    private void grow(ServerLevel level, BlockPos pos, BlockState state, int stages) {
        int age = Math.min(MAX_AGE, state.getValue(AGE) + stages);
        BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.UPPER ? pos.below() : pos;
        level.setBlock(lower, defaultBlockState().setValue(AGE, age), Block.UPDATE_CLIENTS);
        level.setBlock(lower.above(), defaultBlockState().setValue(HALF, DoubleBlockHalf.UPPER).setValue(AGE, age), Block.UPDATE_CLIENTS);
    }
}
