// Stand-in for NeoForge's SlotItemHandler (not the real class): a menu slot backed by an item handler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.Slot;

public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }


    @Override public boolean mayPlace(ItemStack stack) { return !stack.isEmpty() && itemHandler.isItemValid(index, stack); }
    @Override public ItemStack getItem() { return itemHandler.getStackInSlot(index); }

    @Override public void set(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
        setChanged();
    }

    @Override public void setChanged() {}
    @Override public int getMaxStackSize() { return itemHandler.getSlotLimit(index); }

    @Override public int getMaxStackSize(ItemStack stack) {
        ItemStack probe = stack.copyWithCount(stack.getMaxStackSize());
        IItemHandler h = itemHandler;
        ItemStack current = h.getStackInSlot(index);
        if (h instanceof IItemHandlerModifiable m) {
            m.setStackInSlot(index, ItemStack.EMPTY);
            ItemStack rest = m.insertItem(index, probe, true);
            m.setStackInSlot(index, current);
            return probe.getCount() - rest.getCount();
        }
        // A handler that is not IItemHandlerModifiable gets only the count that would still fit,
        // while NeoForge's SlotItemHandler adds the slot's current count to it.
        return probe.getCount() - h.insertItem(index, probe, true).getCount();
    }

    @Override public boolean mayPickup(Player player) { return !itemHandler.extractItem(index, 1, true).isEmpty(); }
    @Override public ItemStack remove(int amount) { return itemHandler.extractItem(index, amount, false); }
}
