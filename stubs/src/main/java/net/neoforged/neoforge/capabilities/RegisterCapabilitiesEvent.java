// Stand-in for NeoForge's RegisterCapabilitiesEvent (not the real class): adds item capability providers to the capability's table.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.Objects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Only registerItem exists here, unlike NeoForge, which also offers registerBlock and
 * registerEntity.
 */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        Objects.requireNonNull(provider);
        if (items.length == 0) throw new IllegalArgumentException("Must register at least one item");
        for (ItemLike item : items) capability.providers.computeIfAbsent(item.asItem(), i -> new ArrayList<>()).add(provider);
    }

}
