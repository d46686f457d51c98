/*
 * Container menu for the aether altar, with 5 input slots around a take-only result slot, a fuel
 * slot, then the player's 27 main slots and 9 hotbar slots. The server constructor wraps the block
 * entity's inventory and its ContainerData. The client constructor builds a blank 7-slot handler
 * and 3-value data that the menu's data-slot sync fills in. Both call init and then addDataSlots
 * in the same order, so slot and data indices line up on both sides. quickMoveStack routes
 * shift-clicks between the machine slots and the player inventory.
 */
package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class AetherAltarMenu extends AbstractContainerMenu {

    // Slot indices
    public static final int SLOT_RESULT = 5;
    public static final int SLOT_FUEL = 6;
    /**
     * Menu indices are 0-4 inputs, 5 result, 6 fuel, 7-33 main inventory and 34-42 hotbar, and
     * SLOT_HOT_END (43) is an exclusive bound.
     */
    private static final int SLOT_INV_START = 7;
    private static final int SLOT_INV_END = SLOT_INV_START + 27;
    private static final int SLOT_HOT_END = SLOT_INV_END + 9;

    // Slot positions
    // 5 input slots arranged around the result slot
    public static final int[][] INPUT_POS = {
            {80, 10},    // 0: top
            {103, 27},   // 1: right corner
            {95, 52},    // 2: bottom-right
            {65, 52},    // 3: bottom-left
            {57, 27},    // 4: left corner
    };
    public static final int[] RESULT_POS = {80, 32};
    public static final int[] FUEL_POS = {8, 46};

    @Nullable
    private final AetherAltarBlockEntity blockEntity;
    private final ContainerData data;

    // Server constructor
    public AetherAltarMenu(int syncId, Inventory playerInv, AetherAltarBlockEntity be, ContainerData serverData) {
        super(ModMenus.AETHER_ALTAR_MENU.get(), syncId);
        this.blockEntity = be;
        this.data = serverData;
        init(be.inventory, playerInv);
        // The data values are read by the getters below as 0 craft time, 1 fuel and 2 total craft
        // time.
        addDataSlots(serverData);
    }

    // Client constructor (from network factory)
    public AetherAltarMenu(int syncId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenus.AETHER_ALTAR_MENU.get(), syncId);
        this.blockEntity = null;
        this.data = new SimpleContainerData(3);
        // Seven slots cover the 5 inputs, the result and the fuel, which are all the handler
        // indices init uses.
        init(new ItemStackHandler(7), playerInv);
        addDataSlots(data);
    }

    private void init(net.neoforged.neoforge.items.IItemHandler handler, Inventory playerInv) {
        // 5 input slots (indices 0-4)
        for (int i = 0; i < 5; i++) {
            addSlot(new SlotItemHandler(handler, i, INPUT_POS[i][0], INPUT_POS[i][1]));
        }

        // Result (index 5) — take-only
        addSlot(new SlotItemHandler(handler, SLOT_RESULT, RESULT_POS[0], RESULT_POS[1]) {
            @Override
            public boolean mayPlace(net.minecraft.world.item.ItemStack stack) {
                // Refusing placement stops players from putting items into the result slot, while
                // taking from it stays possible.
                return false;
            }
        });

        // Fuel (index 6)
        addSlot(new SlotItemHandler(handler, SLOT_FUEL, FUEL_POS[0], FUEL_POS[1]));

        // Player inventory (indices 7-33)
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 9; x++)
                addSlot(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 90 + y * 18));

        // Hotbar (indices 34-42)
        for (int x = 0; x < 9; x++)
            addSlot(new Slot(playerInv, x, 8 + x * 18, 148));
    }

    // --- Data slot getters ---

    public int getCraftTime() { return data.get(0); }
    public int getFuel() { return data.get(1); }
    public int getCraftTimeTotal() { return data.get(2); }
    /**
     * The maximum fuel is a fixed constant and is not part of the synced data.
     */
    public int getMaxFuel() { return 9600; }

    @Override
    public boolean stillValid(Player player) {
        // Only the client copy lacks a block entity.
        if (blockEntity == null) return true; // client side
        // The altar block must still stand at its position, and the player's squared distance to
        // the block centre must be under 64, which means within 8 blocks.
        return blockEntity.getLevel().getBlockState(blockEntity.getBlockPos())
                .is(ModBlocks.AETHER_ALTAR.get())
                && player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                blockEntity.getBlockPos().getY() + 0.5,
                blockEntity.getBlockPos().getZ() + 0.5) < 64;
    }

    @Override
    public net.minecraft.world.item.ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return net.minecraft.world.item.ItemStack.EMPTY;

        net.minecraft.world.item.ItemStack stack = slot.getItem();
        net.minecraft.world.item.ItemStack copy = stack.copy();

        // Any machine slot, including the result, empties into the player inventory, and
        // reverse=true fills from the hotbar's last slot backwards.
        if (index < SLOT_INV_START) {
            // From machine slots → player inventory
            if (!this.moveItemStackTo(stack, SLOT_INV_START, SLOT_HOT_END, true))
                return net.minecraft.world.item.ItemStack.EMPTY;
        } else {
            // From player inventory → input or fuel
            if (!this.moveItemStackTo(stack, SLOT_FUEL, SLOT_FUEL + 1, false)) {
                if (!this.moveItemStackTo(stack, 0, SLOT_RESULT, false))
                    return net.minecraft.world.item.ItemStack.EMPTY;
            }
        }

        // stack is the slot's own stack, shrunk in place by moveItemStackTo, so the slot is
        // cleared when it reaches zero and is otherwise marked changed.
        if (stack.isEmpty()) slot.set(net.minecraft.world.item.ItemStack.EMPTY);
        else slot.setChanged();

        // An unchanged count means nothing moved, and EMPTY ends the shift-click; otherwise the
        // copy taken before the move is returned.
        if (stack.getCount() == copy.getCount())
            return net.minecraft.world.item.ItemStack.EMPTY;

        return copy;
    }
}
