// Stand-in for Minecraft's LayeredCauldronBlock (not the real class): a cauldron with a fill LEVEL, its precipitation and item interactions; the last level taken leaves an empty cauldron.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends AbstractCauldronBlock {
    public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL_CAULDRON;
    public static final int MIN_FILL_LEVEL = 1, MAX_FILL_LEVEL = 3;
    private final Biome.Precipitation precipitationType;
    public LayeredCauldronBlock(Biome.Precipitation precipitationType, CauldronInteraction.InteractionMap interactions, BlockBehaviour.Properties properties) {
        super(properties, interactions); this.precipitationType = precipitationType;
        registerDefaultState(defaultBlockState().setValue(LEVEL, 1));
    }
    @Override protected MapCodec<? extends LayeredCauldronBlock> codec() { return simpleCodec(p -> new LayeredCauldronBlock(precipitationType, interactions, p)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }
    @Override public boolean isFull(BlockState state) { return state.getValue(LEVEL) == MAX_FILL_LEVEL; }

    public static void lowerFillLevel(BlockState state, Level level, BlockPos pos) {
        int n = state.getValue(LEVEL) - 1;
        // Taking the last level turns the block into an empty cauldron, and a higher level drops
        // by one; Minecraft also sends a block-change game event after the update, which this stub
        // leaves out.
        level.setBlockAndUpdate(pos, n == 0 ? Blocks.CAULDRON.defaultBlockState() : state.setValue(LEVEL, n));
    }
}
