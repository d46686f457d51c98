// Stand-in for Minecraft's Fluids (not the real class): empty, water and lava, registered into BuiltInRegistries.FLUID.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

public final class Fluids {
    private Fluids() {}
    private static <F extends Fluid> F register(String id, F fluid) { return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(id), fluid); }

    private static final class Empty extends Fluid { @Override public boolean isEmpty() { return true; } }
    private abstract static class Simple extends FlowingFluid {
        private final Supplier<Fluid> src, flow;
        private final Supplier<BlockState> block;
        Simple(Supplier<Fluid> src, Supplier<Fluid> flow, Supplier<BlockState> block) { this.src = src; this.flow = flow; this.block = block; }
        @Override public Fluid getFlowing() { return flow.get(); }
        @Override public Fluid getSource() { return src.get(); }
        @Override protected BlockState createLegacyBlock(FluidState s) { return legacyBlock(block.get(), s); }
    }
    private static final class Source extends Simple {
        Source(Supplier<Fluid> src, Supplier<Fluid> flow, Supplier<BlockState> block) { super(src, flow, block); }
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING); }
        @Override public boolean isSource(FluidState s) { return true; }
        @Override public int getAmount(FluidState s) { return 8; }
    }
    private static final class Flowing extends Simple {
        Flowing(Supplier<Fluid> src, Supplier<Fluid> flow, Supplier<BlockState> block) { super(src, flow, block); }
        @Override protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> b) { b.add(FALLING, LEVEL); }
        @Override public int getAmount(FluidState s) { return s.getValue(LEVEL); }
    }

    /**
     * Fluid states are not added to any id map after registration here, unlike Minecraft, which
     * indexes every state.
     */
    public static final Fluid EMPTY = register("empty", new Empty());
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Flowing(() -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Blocks.WATER.defaultBlockState()));
    public static final FlowingFluid WATER = register("water", new Source(() -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Blocks.WATER.defaultBlockState()));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Flowing(() -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Blocks.LAVA.defaultBlockState()));
    public static final FlowingFluid LAVA = register("lava", new Source(() -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Blocks.LAVA.defaultBlockState()));
}
