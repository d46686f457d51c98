package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.entity.HippogryphEntity;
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
 * Menu for the Hippogryph gear GUI.
 *
 * Slot layout:
 *   0            : saddle     (hippogryph.gearInventory slot 0)
 *   1            : hold chest (hippogryph.gearInventory slot 1)
 *   2 – 28       : player inventory row 0-2
 *   29 – 37      : player hotbar
 */
public class HippogryphMenu extends AbstractContainerMenu {

    /**
     * Bounds are inclusive, so the calls below pass END + 1 as the exclusive limit.
     */
    private static final int GEAR_START   = 0;
    private static final int GEAR_END     = 1;   // slots 0-1
    private static final int PLAYER_START = 2;
    private static final int HOTBAR_END   = 37;  // slots 2-37

    // Pixel positions for gear slots, matching the frames the screen draws
    public static final int GEAR_SLOT_X      = 8;
    public static final int GEAR_SLOT_SADDLE_Y = 18;
    public static final int GEAR_SLOT_HOLD_Y   = 36;

    // Player inventory grid offset
    public static final int PLAYER_INV_X  = 8;
    public static final int PLAYER_INV_Y  = 84;
    public static final int HOTBAR_Y      = 142;

    @Nullable
    public final HippogryphEntity hippogryph;

    // ── Server-side registry constructor ─────────────────────────────────────

    public HippogryphMenu(int containerId, Inventory playerInventory,
                          HippogryphEntity hippogryph) {
        super(ModMenus.HIPPOGRYPH_MENU.get(), containerId);
        this.hippogryph = hippogryph;

        // Both gear slots write directly to hippogryph.gearInventory, whose isItemValid admits
        // only the saddle in slot 0 and the hold chest in slot 1.
        // Without an entity, an empty 2-slot handler keeps the slot layout intact.
        IItemHandler gear = hippogryph != null ? hippogryph.gearInventory : new ItemStackHandler(2);
        this.addSlot(new GearSlot(gear, 0,
                GEAR_SLOT_X, GEAR_SLOT_SADDLE_Y));
        this.addSlot(new GearSlot(gear, 1,
                GEAR_SLOT_X, GEAR_SLOT_HOLD_Y));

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

    public HippogryphMenu(int containerId, Inventory playerInventory,
                          FriendlyByteBuf buf) {
        // The buffer carries the entity id, looked up in the client's own level.
        this(containerId, playerInventory, findHippogryph(playerInventory, buf.readInt()));
    }

    @Nullable
    private static HippogryphEntity findHippogryph(Inventory playerInventory, int entityId) {
        Entity e = playerInventory.player.level().getEntity(entityId);
        return (e instanceof HippogryphEntity h) ? h : null;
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
            // From player inventory → try saddle then hold slots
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
        if (hippogryph == null) return false;
        return hippogryph.isAlive() && hippogryph.distanceTo(player) < 8.0f;
    }

    // ── Inner slot classes ───────────────────────────────────────────────────

    /** 1-item slot backed by the gear handler (saddle, hold chest). */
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
