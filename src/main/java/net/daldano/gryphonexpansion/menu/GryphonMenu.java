package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for the Gryphon gear GUI.
 *
 * Slot layout:
 *   0 – 3        : gear (gryphon.gearInventory: saddle, runestone, harness, saddlebag)
 *   4 – 30       : player inventory row 0-2
 *   31 – 39      : player hotbar
 */
public class GryphonMenu extends AbstractContainerMenu {

    /**
     * Bounds are inclusive, so the calls below pass END + 1 as the exclusive limit.
     */
    private static final int GEAR_START   = 0;
    private static final int GEAR_END     = 3;   // slots 0-3
    private static final int PLAYER_START = 4;
    private static final int HOTBAR_END   = 39;  // slots 4-39

    /** Gear slots in a 2×2 block: saddle, runestone on the top row, harness, saddlebag below. */
    public static final int[][] GEAR_SLOT_POS = {
            {8, 18}, {26, 18},
            {8, 36}, {26, 36}
    };

    // Player inventory grid offset
    public static final int PLAYER_INV_X  = 8;
    public static final int PLAYER_INV_Y  = 84;
    public static final int HOTBAR_Y      = 142;

    @Nullable
    public final GryphonEntity gryphon;

    // ── Server-side registry constructor ─────────────────────────────────────

    public GryphonMenu(int containerId, Inventory playerInventory, GryphonEntity gryphon) {
        super(ModMenus.GRYPHON_MENU.get(), containerId);
        this.gryphon = gryphon;

        // Gear slots write directly to gryphon.gearInventory, whose isItemValid decides what
        // each slot accepts.
        IItemHandler gear = gryphon != null ? gryphon.gearInventory : new ItemStackHandler(GEAR_SLOT_POS.length);
        for (int i = 0; i < GEAR_SLOT_POS.length; i++) {
            this.addSlot(new GearSlot(gear, i,
                    GEAR_SLOT_POS[i][0], GEAR_SLOT_POS[i][1]));
        }

        // Player inventory rows
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col,
                    PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    // ── Client-side factory (IContainerFactory signature) ────────────────────

    public GryphonMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The buffer carries the entity id, looked up in the client's own level.
        this(containerId, playerInventory, findGryphon(playerInventory, buf.readInt()));
    }

    @Nullable
    private static GryphonEntity findGryphon(Inventory playerInventory, int entityId) {
        Entity e = playerInventory.player.level().getEntity(entityId);
        return (e instanceof GryphonEntity g) ? g : null;
    }

    // ── AbstractContainerMenu contract ───────────────────────────────────────

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack remaining = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return remaining;

        ItemStack stack = slot.getItem();
        remaining = stack.copy();

        if (index >= PLAYER_START && index <= HOTBAR_END) {
            // From player inventory → whichever gear slot accepts it
            if (!this.moveItemStackTo(stack, GEAR_START, GEAR_END + 1, false))
                return ItemStack.EMPTY;
        } else if (index >= GEAR_START && index <= GEAR_END) {
            // From gear → player inventory
            if (!this.moveItemStackTo(stack, PLAYER_START, HOTBAR_END + 1, true))
                return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else                  slot.setChanged();
        if (stack.getCount() == remaining.getCount()) return ItemStack.EMPTY;
        slot.onTake(player, stack);
        return remaining;
    }

    @Override
    public boolean stillValid(Player player) {
        if (gryphon == null) return false;
        return gryphon.isAlive() && gryphon.distanceTo(player) < 8.0f;
    }

    // ── Inner slot classes ───────────────────────────────────────────────────

    /** 1-item slot backed by the gear handler. */
    private static class GearSlot extends SlotItemHandler {
        GearSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public int getMaxStackSize() { return 1; }

        @Override
        public int getMaxStackSize(ItemStack stack) { return 1; }
    }
}
