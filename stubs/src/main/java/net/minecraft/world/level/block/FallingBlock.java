// Stand-in for Minecraft's FallingBlock (not the real class): a block that schedules a tick on placement and on a neighbour's change; what falls is left to subclasses.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's FallingBlock, this one has no tick override, so the scheduled ticks never
 * make the block fall.
 */
public abstract class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) { super(properties); }
    @Override protected abstract MapCodec<? extends FallingBlock> codec();
    @Override protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) { level.scheduleTick(pos, this, getDelayAfterPlace()); }
    @Override protected BlockState updateShape(BlockState state, net.minecraft.world.level.LevelReader level, net.minecraft.world.level.ScheduledTickAccess ticks, BlockPos pos, net.minecraft.core.Direction direction, BlockPos neighborPos, BlockState neighborState, net.minecraft.util.RandomSource random) { ticks.scheduleTick(pos, this, getDelayAfterPlace()); return state; }
    protected int getDelayAfterPlace() { return 2; }
    /**
     * Minecraft also counts fire as free.
     */
    public static boolean isFree(BlockState state) { return state.isAir() || state.liquid() || state.canBeReplaced(); }
    public abstract int getDustColor(BlockState state, BlockGetter level, BlockPos pos);
}
