// Stand-in for NeoForge's ItemHandlerHelper (not the real class): inserts a stack across a handler's slots.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    private ItemHandlerHelper() {}

    public static ItemStack insertItem(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) stack = dest.insertItem(i, stack, simulate);
        return stack;
    }

    public static ItemStack insertItemStacked(IItemHandler dest, ItemStack stack, boolean simulate) {
        if (dest == null || stack.isEmpty()) return stack;
        for (int i = 0; i < dest.getSlots() && !stack.isEmpty(); i++) {
            if (ItemStack.isSameItemSameComponents(dest.getStackInSlot(i), stack)) stack = dest.insertItem(i, stack, simulate);
        }
        // Offers the remainder to every slot, where NeoForge offers it only to empty ones.
        return insertItem(dest, stack, simulate);
    }
}
