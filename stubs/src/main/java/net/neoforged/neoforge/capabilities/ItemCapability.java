// Stand-in for NeoForge's ItemCapability (not the real class): a named item capability; keeps the providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
    private static final Map<Identifier, ItemCapability<?, ?>> CAPABILITIES = new LinkedHashMap<>();
    private final Identifier name;
    private final Class<T> typeClass;
    private final Class<C> contextClass;
    final Map<Item, List<ICapabilityProvider<ItemStack, C, T>>> providers = new IdentityHashMap<>();

    private ItemCapability(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        this.name = name;
        this.typeClass = typeClass;
        this.contextClass = contextClass;
    }

    @SuppressWarnings("unchecked")
    public static <T, C> ItemCapability<T, C> create(Identifier name, Class<T> typeClass, Class<C> contextClass) {
        // A name already in CAPABILITIES returns the stored capability even when typeClass or
        // contextClass differ, whereas NeoForge rejects a create call whose classes do not match
        // the existing capability.
        return (ItemCapability<T, C>) CAPABILITIES.computeIfAbsent(name, n -> new ItemCapability<>(n, typeClass, contextClass));
    }

    public static <T> ItemCapability<T, Void> createVoid(Identifier name, Class<T> typeClass) { return create(name, typeClass, void.class); }

    public Identifier name() { return name; }

    public Class<T> typeClass() { return typeClass; }

    public Class<C> contextClass() { return contextClass; }

    public @Nullable T getCapability(ItemStack stack, C context) {
        for (ICapabilityProvider<ItemStack, C, T> p : providers.getOrDefault(stack.getItem(), List.of())) {
            T ret = p.getCapability(stack, context);
            if (ret != null) return ret;
        }
        return null;
    }
}
