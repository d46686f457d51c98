/*
 * Registers the source and flowing fluids for aether_river. Both are built from the same
 * properties, which tie together the fluid type, both fluid holders, the bucket item and the
 * block. The suppliers run at registration time, so the holders they reference are all in place by
 * then.
 */
package net.daldano.gryphonexpansion.fluid;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFluids {
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(Registries.FLUID, "gryphonexpansion");

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Source> AETHER_RIVER =
            FLUIDS.register("aether_river",
                    () -> new BaseFlowingFluid.Source(properties()));

    public static final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> AETHER_RIVER_FLOWING =
            FLUIDS.register("flowing_aether_river",
                    () -> new BaseFlowingFluid.Flowing(properties()));

    /**
     * A fresh Properties object is built for each fluid. It is passed the holders themselves
     * rather than their values, so it can refer to AETHER_RIVER while that field is still being
     * initialised.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(
                ModFluidTypes.AETHER_RIVER,
                AETHER_RIVER,
                AETHER_RIVER_FLOWING)
                .bucket(ModItems.BUCKET_OF_AETHERIUM)
                .block(ModBlocks.AETHER_RIVER);
    }

    /**
     * Must be called with the mod event bus for either fluid to be registered.
     */
    public static void register(IEventBus modEventBus) {
        FLUIDS.register(modEventBus);
    }
}
