// Stand-in for NeoForge's RegisterSpecialModelRendererEvent (not the real class): mod-bus event recording special model renderer codecs by id.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpecialModelRendererEvent extends Event implements IModBusEvent {
    public static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> CODECS = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked> codec) {
        if (CODECS.putIfAbsent(id, codec) != null) throw new IllegalStateException("Duplicate special model renderer " + id);
    }
}
