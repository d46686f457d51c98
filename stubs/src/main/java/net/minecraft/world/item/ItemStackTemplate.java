// Stand-in for Minecraft's ItemStackTemplate (not the real class): an immutable item, count and components snapshot.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;

public final class ItemStackTemplate {
    private final ItemStack stack;

    private ItemStackTemplate(ItemStack stack) { this.stack = stack.copy(); }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty stack");
        return new ItemStackTemplate(stack);
    }

    public Holder<Item> item() { return stack.getItemHolder(); }
    public int count() { return stack.getCount(); }
    public Map<DataComponentType<?>, Object> components() { return stack.getComponentMap(); }
    public ItemStack create() { return stack.copy(); }

    @Override public boolean equals(Object o) { return o instanceof ItemStackTemplate t && ItemStack.matches(stack, t.stack); }
    @Override public int hashCode() { return stack.getItem().hashCode() * 31 + stack.getCount(); }
    @Override public String toString() { return stack.toString(); }
}
