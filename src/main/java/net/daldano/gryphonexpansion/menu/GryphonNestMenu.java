/*
 * Builds the container menu for the gryphon nest: nine egg slots backed by an item handler, then
 * the player's 27 inventory and 9 hotbar slots, and moves stacks between those two groups on
 * shift-click. The server constructor wraps the block entity's own handler, so slot edits go
 * straight to the nest. The client constructor uses an empty handler of the same size, which slot
 * sync fills. Both constructors add slots through init in the same order, because server and
 * client match slots by index.
 */
package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.GryphonNestBlockEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Nest menu. The nest's egg slots form a 3×3 grid (menu slots 0-8), followed by 36 player slots.
 */
public class GryphonNestMenu extends AbstractContainerMenu {

    /**
     * Menu index of the first player slot; the quick-move split relies on this matching the nine
     * handler slots that init adds first.
     */
    private static final int SLOT_INV_START = GryphonNestBlockEntity.SLOT_COUNT;
    /**
     * Exclusive end: player inventory 9-35, hotbar 36-44.
     */
    private static final int SLOT_HOT_END = SLOT_INV_START + 36;

    /**
     * Top-left corner of the egg grid, with slots 18 pixels apart, so slot 4 (row 1, column 1)
     * sits at 80, 35.
     */
    public static final int GRID_X = 62;
    public static final int GRID_Y = 17;

    @Nullable
    private final GryphonNestBlockEntity blockEntity;

    // Server constructor
    public GryphonNestMenu(int syncId, Inventory playerInv, GryphonNestBlockEntity be) {
        super(ModMenus.GRYPHON_NEST_MENU.get(), syncId);
        this.blockEntity = be;
        init(be.inventory, playerInv);
    }

    // Client constructor (from network factory). The nest writes no extra data; the empty copy is
    // filled in by slot sync.
    public GryphonNestMenu(int syncId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenus.GRYPHON_NEST_MENU.get(), syncId);
        this.blockEntity = null;
        init(new ItemStackHandler(GryphonNestBlockEntity.SLOT_COUNT), playerInv);
    }

    private void init(IItemHandler handler, Inventory playerInv) {
        // Egg slots (indices 0-8); the nest's handler only takes eggs
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                addSlot(new SlotItemHandler(handler, col + row * 3, GRID_X + col * 18, GRID_Y + row * 18));

        // Player inventory (indices 9-35)
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 9; x++)
                addSlot(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));

        // Hotbar (indices 36-44)
        for (int x = 0; x < 9; x++)
            addSlot(new Slot(playerInv, x, 8 + x * 18, 142));
    }

    @Override
    public boolean stillValid(Player player) {
        // The client copy has no block entity and keeps the menu open, leaving the closing
        // decision to the server.
        if (blockEntity == null) return true;
        // Closes once the block is no longer a nest or the player is 8 blocks or more from its
        // centre, since 64 is 8 squared.
        return blockEntity.getLevel().getBlockState(blockEntity.getBlockPos())
                .is(ModBlocks.GRYPHON_NEST.get())
                && player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) < 64;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Nest stacks fill the player slots from the hotbar end backwards, while player stacks try
        // the nest from slot 0 upward.
        if (index < SLOT_INV_START) {
            // Nest → player inventory
            if (!this.moveItemStackTo(stack, SLOT_INV_START, SLOT_HOT_END, true))
                return ItemStack.EMPTY;
        } else {
            // Player inventory → nest
            if (!this.moveItemStackTo(stack, 0, SLOT_INV_START, false))
                return ItemStack.EMPTY;
        }

        // moveItemStackTo shrinks the stack in place, so an emptied slot is cleared and a partly
        // moved one is marked changed.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        // An unchanged count means nothing moved, and returning empty stops the caller from
        // repeating the quick move.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;

        return copy;
    }
}
