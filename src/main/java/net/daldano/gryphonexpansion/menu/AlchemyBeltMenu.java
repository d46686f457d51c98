/*
 * Menu over the contents stored on an alchemy belt item, with 9 belt slots backed by an
 * ItemStackHandler followed by the player's main inventory and hotbar. The contents live in the
 * belt stack's ALCHEMY_BELT_CONTENTS component. The server-side constructor copies them into the
 * handler, and every later change rewrites the whole list back onto the stack, but only on the
 * server. The client constructor leaves the handler empty and relies on menu sync. Belt slots
 * accept only elemental crystals and catalysts, a check made in both the handler and the slots.
 */
package net.daldano.gryphonexpansion.menu;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.item.AlchemyBeltHelper;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class AlchemyBeltMenu extends AbstractContainerMenu {

    public static final int SLOT_COUNT = 9;
    private static final int SLOT_INV_START = SLOT_COUNT;
    /**
     * Belt slots are 0-8, main inventory 9-35 and hotbar 36-44, and SLOT_HOT_END (45) is an
     * exclusive bound.
     */
    private static final int SLOT_HOT_END = SLOT_INV_START + 36;

    private static final int BELT_SLOT_X = 8;
    private static final int BELT_SLOT_Y = 20;

    private final Player owner;
    private final ItemStackHandler beltInventory;

    // Loads the contents of the owner's belt
    public AlchemyBeltMenu(int syncId, Inventory playerInv) {
        super(ModMenus.ALCHEMY_BELT_MENU.get(), syncId);
        // owner must be set before the handler is filled. setStackInSlot in readFromStack fires
        // onContentsChanged, and writeBackToStack reads owner, so during construction it rewrites
        // the same contents it just read.
        this.owner = playerInv.player;
        this.beltInventory = createHandler();
        readFromStack();
        init(playerInv);
    }

    // Client constructor from extra data
    public AlchemyBeltMenu(int syncId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenus.ALCHEMY_BELT_MENU.get(), syncId);
        this.owner = playerInv.player;
        this.beltInventory = createHandler();
        init(playerInv);
    }

    private ItemStackHandler createHandler() {
        return new ItemStackHandler(SLOT_COUNT) {
            @Override
            protected void onContentsChanged(int slot) {
                // Every slot change rewrites the whole belt component (quickMoveStack rewrites it
                // after a merge, which the handler never sees), so nothing needs saving when the
                // menu closes.
                writeBackToStack();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // This filter also covers inserts made through the handler itself, not only
                // through the menu slots.
                return isBeltAmmo(stack);
            }
        };
    }

    private void init(Inventory playerInv) {
        // Belt slots 0-8
        for (int i = 0; i < SLOT_COUNT; i++) {
            int col = i; // single row
            // The belt slots form one row at y 20, running from x 8 to x 152 in 18 px steps.
            addSlot(new SlotItemHandler(beltInventory, i, BELT_SLOT_X + col * 18, BELT_SLOT_Y) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return isBeltAmmo(stack);
                }
            });
        }

        // Player main inventory (rows 0-2), y offset from belt row
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory slots 0-8 are the hotbar, so main rows start at index 9 and are drawn
                // at y 84, 102 and 120.
                addSlot(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }

        // Hotbar
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    private ItemStack currentBeltStack() {
        // An empty result is treated as no belt: writeBackToStack skips saving, and stillValid
        // fails its item check.
        return AlchemyBeltHelper.findBeltStack(owner);
    }

    private static boolean isBeltAmmo(ItemStack stack) {
        return AlchemyBeltHelper.ELEMENTAL_CRYSTALS.contains(stack.getItem())
                || AlchemyBeltHelper.CATALYSTS.contains(stack.getItem());
    }

    // --- Data sync ---

    private void readFromStack() {
        ItemStack beltStack = currentBeltStack();
        // A belt without the component loads as nine empty slots.
        ItemContainerContents contents = beltStack.getOrDefault(
                ModDataComponents.ALCHEMY_BELT_CONTENTS.get(), ItemContainerContents.EMPTY);
        // The list is sized to SLOT_COUNT, so copyInto fills exactly the nine entries that the
        // loop transfers.
        NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
        contents.copyInto(items);
        for (int i = 0; i < SLOT_COUNT; i++) {
            beltInventory.setStackInSlot(i, items.get(i));
        }
    }

    private void writeBackToStack() {
        // Only write on server
        if (owner.level().isClientSide()) return;
        ItemStack beltStack = currentBeltStack();
        // If the belt cannot be found, the change stays only in the handler and is not saved.
        if (beltStack.isEmpty()) return;

        List<ItemStack> contents = new ArrayList<>(SLOT_COUNT);
        for (int i = 0; i < SLOT_COUNT; i++) {
            contents.add(beltInventory.getStackInSlot(i));
        }
        // The component is replaced with a fresh snapshot of all nine slots rather than patched
        // one slot at a time.
        beltStack.set(ModDataComponents.ALCHEMY_BELT_CONTENTS.get(),
                ItemContainerContents.fromItems(contents));
    }

    @Override
    public boolean stillValid(Player player) {
        // Player must be the owner and still have the belt
        return player == owner && currentBeltStack().is(ModItems.ALCHEMY_BELT.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < SLOT_COUNT) {
            // Belt slot -> player inventory
            if (!this.moveItemStackTo(stack, SLOT_INV_START, SLOT_HOT_END, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Player inventory -> belt
            if (!this.moveItemStackTo(stack, 0, SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // A merge onto a belt stack only grows it in place, so the belt component is rewritten here.
        writeBackToStack();

        // An unchanged count means nothing moved and the shift-click ends; otherwise the copy
        // taken before the move is returned.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;

        return copy;
    }
}
