// Stand-in for NeoForge's RegisterFluidModelsEvent (not the real class): mod-bus event that records a fluid model for each given fluid holder.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.core.Holder;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterFluidModelsEvent extends Event implements IModBusEvent {
    public static final Map<Holder<Fluid>, FluidModel.Unbaked> MODELS = new LinkedHashMap<>();

    @SafeVarargs
    public final void register(FluidModel.Unbaked model, Holder<Fluid>... fluids) {
        for (Holder<Fluid> fluid : fluids) MODELS.put(fluid, model);
    }
}
