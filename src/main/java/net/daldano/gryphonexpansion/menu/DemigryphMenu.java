/*
 * Builds the inventory screen for one Demigryph: two gear slots come first, then the player's 27
 * inventory slots and 9 hotbar slots, for 38 menu slots in all. The saddle slot writes into the
 * entity's gear item handler, and the armor slot reads and writes the entity's BODY equipment slot
 * directly. The server passes the entity in, while the client reads an entity id from the
 * open-menu buffer and looks it up in its own level. Shift-clicks move stacks between the gear
 * range and the player range, and the menu stays open only while the entity is alive and nearby.
 */
package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Menu for the Demigryph inventory GUI.
 *
 * Slot layout:
 *   0            : saddle  (gryphon saddle only)
 *   1            : body armor (is/set BODY equipment slot live)
 *   2 – 28       : player inventory row 0-2
 *   29 – 37      : player hotbar
 */
public class DemigryphMenu extends AbstractContainerMenu {

    /**
     * These bounds are inclusive, so quickMoveStack adds 1 to each end index because
     * moveItemStackTo takes an exclusive end.
     */
    private static final int GEAR_START   = 0;
    private static final int GEAR_END     = 1;   // slots 0-1
    private static final int PLAYER_START = 2;
    private static final int HOTBAR_END   = 37;  // slots 2-37

    // Pixel positions for gear slots
    public static final int GEAR_SLOT_X      = 8;
    /**
     * The armor slot sits 18 pixels below the saddle slot, one slot height.
     */
    public static final int GEAR_SLOT_SADDLE_Y = 18;
    public static final int GEAR_SLOT_ARMOR_Y  = 36;

    // Player inventory grid offset
    public static final int PLAYER_INV_X  = 8;
    /**
     * The three rows end at 84 + 3 × 18 = 138, so a hotbar at 142 leaves a 4-pixel gap.
     */
    public static final int PLAYER_INV_Y  = 84;
    public static final int HOTBAR_Y      = 142;

    /**
     * Null when the client could not find the entity; stillValid then returns false.
     */
    @Nullable
    public final DemigryphEntity demigryph;

    // ── Server-side registry constructor ─────────────────────────────────────

    public DemigryphMenu(int containerId, Inventory playerInventory,
                         DemigryphEntity demigryph) {
        super(ModMenus.DEMIGRYPH_MENU.get(), containerId);
        this.demigryph = demigryph;

        // The client constructor can reach this path with null when findDemigryph fails.
        if (demigryph == null) {
            // No entity: placeholder gear slots keep the slot indices aligned with the layout.
            SimpleContainer placeholder = new SimpleContainer(2);
            this.addSlot(new Slot(placeholder, 0, GEAR_SLOT_X, GEAR_SLOT_SADDLE_Y));
            this.addSlot(new Slot(placeholder, 1, GEAR_SLOT_X, GEAR_SLOT_ARMOR_Y));
        } else {
            // Saddle slot — writes directly to demigryph.gearInventory
            this.addSlot(new GearSlot(demigryph.gearInventory, 0,
                    GEAR_SLOT_X, GEAR_SLOT_SADDLE_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Only the gryphon saddle is accepted, and GearSlot caps the stack at one.
                    return stack.is(ModItems.GRYPHON_SADDLE.get());
                }
            });

            // Body armor slot — reads/writes EquipmentSlot.BODY live on the demigryph
            this.addSlot(new DemigryphArmorSlot(demigryph,
                    GEAR_SLOT_X, GEAR_SLOT_ARMOR_Y));
        }

        // Player inventory rows
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Adding 9 skips the hotbar indices 0–8; for example, row 1, column 2 maps to
                // inventory index 20, drawn at (44, 102).
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            // Hotbar slots use player inventory indices 0–8 directly.
            this.addSlot(new Slot(playerInventory, col,
                    PLAYER_INV_X + col * 18, HOTBAR_Y));
        }
    }

    // ── Client-side factory (IContainerFactory signature) ────────────────────

    public DemigryphMenu(int containerId, Inventory playerInventory,
                         FriendlyByteBuf buf) {
        // The buffer must hold the entity id as its first int, written by whatever opened the
        // menu.
        this(containerId, playerInventory, findDemigryph(playerInventory, buf.readInt()));
    }

    @Nullable
    private static DemigryphEntity findDemigryph(Inventory playerInventory, int entityId) {
        // getEntity can return null for an unloaded id; the instanceof pattern maps both null and
        // non-Demigryph entities to null.
        Entity e = playerInventory.player.level().getEntity(entityId);
        return (e instanceof DemigryphEntity d) ? d : null;
    }

    // ── AbstractContainerMenu contract ───────────────────────────────────────

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        ItemStack remaining = ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return remaining;

        ItemStack stack = slot.getItem();
        remaining = stack.copy();

        // moveItemStackTo tries slot 0 and then slot 1, and each slot's mayPlace decides, so
        // saddles land in slot 0 and valid body armor lands in slot 1.
        if (index >= PLAYER_START && index <= HOTBAR_END) {
            // From player inventory → try saddle then armor slots
            if (!this.moveItemStackTo(stack, GEAR_START, GEAR_END + 1, false))
                return ItemStack.EMPTY;
        } else if (index >= GEAR_START && index <= GEAR_END) {
            // From gear → player inventory
            if (!this.moveItemStackTo(stack, PLAYER_START, HOTBAR_END + 1, true))
                return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else                  slot.setChanged();
        // Returning EMPTY when no items moved tells the caller that the quick move made no
        // progress.
        if (stack.getCount() == remaining.getCount()) return ItemStack.EMPTY;
        // onTake runs only after a real transfer has happened.
        slot.onTake(player, stack);
        return remaining;
    }

    @Override
    public boolean stillValid(Player player) {
        if (demigryph == null) return false;
        // Uses the real distance, not the squared one, so the limit is 8 blocks.
        return demigryph.isAlive() && demigryph.distanceTo(player) < 8.0f;
    }

    // ── Inner slot classes ───────────────────────────────────────────────────

    /** Simple 1-item slot backed by an item handler (saddle). */
    private static class GearSlot extends SlotItemHandler {
        GearSlot(IItemHandler handler, int index, int x, int y) {
            super(handler, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) { return true; } // subclass restricts

        @Override
        public int getMaxStackSize() { return 1; }
    }

    /**
     * Armor slot that reads and writes the demigryph's BODY equipment slot
     * directly.
     */
    private static class DemigryphArmorSlot extends Slot {

        private final DemigryphEntity demigryph;

        DemigryphArmorSlot(DemigryphEntity demigryph, int x, int y) {
            // Dummy container never used — we override everything that touches it
            super(new SimpleContainer(1), 0, x, y);
            this.demigryph = demigryph;
        }

        @Override public ItemStack getItem() {
            // Reads the entity each time, so armor changed elsewhere shows up immediately.
            return demigryph.getBodyArmorItem();
        }

        @Override public boolean hasItem() {
            return !demigryph.getBodyArmorItem().isEmpty();
        }

        @Override public void set(ItemStack stack) {
            // Both set and setByPlayer write straight to the entity's BODY slot.
            demigryph.setItemSlot(EquipmentSlot.BODY, stack);
            setChanged();
        }

        @Override public void setByPlayer(ItemStack newStack, ItemStack oldStack) {
            demigryph.setItemSlot(EquipmentSlot.BODY, newStack);
            setChanged();
        }

        /**
         * The whole current stack is removed whatever amount is asked for.
         */
        @Override public ItemStack remove(int amount) {
            ItemStack current = demigryph.getBodyArmorItem();
            if (current.isEmpty()) return ItemStack.EMPTY;
            // The stack is copied before the slot is cleared, so the returned stack is separate
            // from the entity's slot.
            ItemStack taken = current.copy();
            demigryph.setItemSlot(EquipmentSlot.BODY, ItemStack.EMPTY);
            return taken;
        }

        /**
         * Nothing needs marking because no container backs this slot.
         */
        @Override public void setChanged() { /* no backing container */ }

        @Override public boolean mayPlace(ItemStack stack) {
            // Validity is left entirely to the entity's own body-armor rule.
            return DemigryphEntity.isValidBodyArmor(stack);
        }

        @Override public int getMaxStackSize() { return 1; }
    }
}
