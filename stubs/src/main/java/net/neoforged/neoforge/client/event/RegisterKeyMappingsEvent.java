// Stand-in for NeoForge's RegisterKeyMappingsEvent (not the real class): mod-bus event whose register adds a key mapping to the client's options.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void register(KeyMapping key) {
        if (!Minecraft.getInstance().options.keyMappings.contains(key)) Minecraft.getInstance().options.keyMappings.add(key);
    }
}
