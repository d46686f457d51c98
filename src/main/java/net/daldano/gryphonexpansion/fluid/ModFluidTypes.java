/*
 * Registers one NeoForge fluid type, aether_river, in the gryphonexpansion namespace through a
 * deferred register. It glows at light level 14, puts out fire, forms sources, carries boats and
 * hydrates blocks. register must be given the mod event bus, or the entry is never created.
 */
package net.daldano.gryphonexpansion.fluid;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ModFluidTypes {
    public static final DeferredRegister<FluidType> FLUID_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "gryphonexpansion");

    /**
     * The supplier runs only when the registry fires, not when the class loads.
     */
    public static final DeferredHolder<FluidType, FluidType> AETHER_RIVER = FLUID_TYPES.register(
            "aether_river",
            () -> new FluidType(FluidType.Properties.create()
                    .descriptionId("fluid.gryphonexpansion.aether_river")
                    .lightLevel(14)
                    .canExtinguish(true)
                    .canConvertToSource(true)
                    .supportsBoating(true)
                    .canHydrate(true)));

    public static void register(IEventBus modEventBus) {
        FLUID_TYPES.register(modEventBus);
    }
}
