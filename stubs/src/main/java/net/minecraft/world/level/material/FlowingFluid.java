// Stand-in for Minecraft's FlowingFluid (not the real class): a fluid with a source and a flowing form; LEVEL and FALLING on the flowing form. No spreading.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    public static final BooleanProperty FALLING = BooleanProperty.create("falling");
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 1, 8);

    public abstract Fluid getFlowing();
    public abstract Fluid getSource();
    public FluidState getSource(boolean falling) { return withFalling(getSource().defaultFluidState(), falling); }
    public FluidState getFlowing(int amount, boolean falling) {
        FluidState s = getFlowing().defaultFluidState();
        // Amounts outside 1 to 8 are clamped here, while Minecraft sets the level unchecked, so
        // such an amount throws there.
        if (s.hasProperty(LEVEL)) s = s.setValue(LEVEL, Math.max(1, Math.min(8, amount)));
        return withFalling(s, falling);
    }
    private static FluidState withFalling(FluidState s, boolean falling) { return s.hasProperty(FALLING) ? s.setValue(FALLING, falling) : s; }
    @Override public boolean isSame(Fluid other) { return other == getSource() || other == getFlowing(); }
    protected static int getLegacyLevel(FluidState state) { return state.isSource() ? 0 : 8 - Math.min(state.getAmount(), 8) + (state.hasProperty(FALLING) && state.getValue(FALLING) ? 8 : 0); }
    protected BlockState legacyBlock(BlockState block, FluidState state) { return block.hasProperty(LiquidBlock.LEVEL) ? block.setValue(LiquidBlock.LEVEL, Math.min(15, getLegacyLevel(state))) : block; }
}
