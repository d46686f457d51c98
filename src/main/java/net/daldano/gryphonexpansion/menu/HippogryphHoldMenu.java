package net.daldano.gryphonexpansion.menu;

import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Chest-style menu over a hippogryph's 54-slot storage. Only the first {@code rows * 9} storage
 * slots get menu slots; the rest stay in the handler, unreachable until more rows unlock. The
 * player's 36 slots follow.
 */
public class HippogryphHoldMenu extends AbstractContainerMenu {

    private final int unlockedRows;
    /**
     * Exclusive ends: storage is 0 to rows * 9, then 36 player slots.
     */
    private final int slotInvStart;
    private final int slotHotEnd;
    /** The hippogryph whose storage is open; null on the client. */
    private final HippogryphEntity hippogryph;

    // Server constructor: the handler is the hippogryph's live storage
    public HippogryphHoldMenu(int syncId, Inventory playerInv, ItemStackHandler storage, int rows, HippogryphEntity hippogryph) {
        super(ModMenus.HIPPOGRYPH_HOLD_MENU.get(), syncId);
        this.unlockedRows = rows;
        this.hippogryph = hippogryph;
        this.slotInvStart = rows * 9;
        this.slotHotEnd = slotInvStart + 36;

        for (int row = 0; row < rows; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new SlotItemHandler(storage, col + row * 9, 8 + col * 18, 18 + row * 18));

        // The player section sits under the storage rows, as in the vanilla chest layout the
        // screen draws.
        int offset = (rows - 4) * 18;
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + offset));

        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, 8 + col * 18, 161 + offset));
    }

    // Client constructor: the buffer carries the row count as a VarInt. The empty 54-slot copy is
    // filled in by slot sync.
    public HippogryphHoldMenu(int syncId, Inventory playerInv, FriendlyByteBuf buf) {
        this(syncId, playerInv, new ItemStackHandler(54), buf.readVarInt(), null);
    }

    public int getUnlockedRows() { return unlockedRows; }

    @Override
    public boolean stillValid(Player player) {
        // Reach and the hold's presence are checked when the menu opens. A dead or removed
        // hippogryph's storage is stale (an unloaded one is saved with its items), so it closes.
        return hippogryph == null || hippogryph.isAlive();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < slotInvStart) {
            // Storage → player inventory
            if (!this.moveItemStackTo(stack, slotInvStart, slotHotEnd, true))
                return ItemStack.EMPTY;
        } else {
            // Player inventory → unlocked storage
            if (!this.moveItemStackTo(stack, 0, slotInvStart, false))
                return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;

        return copy;
    }
}
