// Stand-in for Minecraft's AmethystClusterBlock (not the real class): a crystal facing out of the face it grows on, shaped by height and inset.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's cluster, this one has no survival check, placement facing or waterlogged fluid
 * state, so it never faces the clicked face or breaks when its support goes.
 */
public class AmethystClusterBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    private final float height, aabbOffset;

    public AmethystClusterBlock(float height, float aabbOffset, BlockBehaviour.Properties properties) {
        super(properties);
        this.height = height; this.aabbOffset = aabbOffset;
        registerDefaultState(defaultBlockState().setValue(WATERLOGGED, false).setValue(FACING, Direction.UP));
    }
    @Override protected MapCodec<? extends AmethystClusterBlock> codec() { return simpleCodec(p -> new AmethystClusterBlock(height, aabbOffset, p)); }
    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(WATERLOGGED, FACING); }
    @Override protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        float o = aabbOffset, h = height;
        return switch (state.getValue(FACING)) {
            case UP -> box(o, 0, o, 16 - o, h, 16 - o);
            case DOWN -> box(o, 16 - h, o, 16 - o, 16, 16 - o);
            case NORTH -> box(o, o, 16 - h, 16 - o, 16 - o, 16);
            case SOUTH -> box(o, o, 0, 16 - o, 16 - o, h);
            case EAST -> box(0, o, o, h, 16 - o, 16 - o);
            case WEST -> box(16 - h, o, o, 16, 16 - o, 16 - o);
        };
    }
    @Override protected BlockState rotate(BlockState state, Rotation rot) { return state.setValue(FACING, rot.rotate(state.getValue(FACING))); }
    @Override protected BlockState mirror(BlockState state, Mirror mirror) { return state.setValue(FACING, mirror.mirror(state.getValue(FACING))); }
}
