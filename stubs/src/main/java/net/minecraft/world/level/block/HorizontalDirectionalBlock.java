// Stand-in for Minecraft's HorizontalDirectionalBlock (not the real class): a block with a horizontal FACING that rotates and mirrors.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();
    /**
     * A state without FACING comes back unchanged here, while Minecraft reads FACING directly, so
     * such a state throws there.
     */
    @Override protected BlockState rotate(BlockState state, Rotation rot) { return state.hasProperty(FACING) ? state.setValue(FACING, rot.rotate(state.getValue(FACING))) : state; }
    @Override protected BlockState mirror(BlockState state, Mirror mirror) { return state.hasProperty(FACING) ? state.rotate(mirror.getRotation(state.getValue(FACING))) : state; }
}
