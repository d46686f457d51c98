package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.GryphoneerForgeBlockEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Forge menu. Machine slots 0-3 are the two inputs, the fuel and the output, in the block
 * entity's handler order, followed by 36 player slots.
 */
public class GryphoneerForgeMenu extends AbstractContainerMenu {

    private static final int SLOT_MACHINE_END = 4;
    /**
     * Exclusive end: player inventory 4-30, hotbar 31-39.
     */
    private static final int SLOT_HOT_END = SLOT_MACHINE_END + 36;

    // Slot positions. The fuel slot sits under the flame gauge, the output right of the arrow.
    public static final int[] INPUT_1_POS = {35, 17};
    public static final int[] INPUT_2_POS = {53, 17};
    public static final int[] FUEL_POS = {44, 53};
    public static final int[] OUTPUT_POS = {116, 35};

    @Nullable
    private final GryphoneerForgeBlockEntity blockEntity;
    /**
     * Read in the block entity's order: 0 fuel left, 1 fuel total, 2-3 first input's cook time
     * and total, 4-5 second input's, 6-7 the combination's.
     */
    private final ContainerData data;

    // Server constructor
    public GryphoneerForgeMenu(int syncId, Inventory playerInv, GryphoneerForgeBlockEntity be, ContainerData serverData) {
        super(ModMenus.GRYPHONEER_FORGE_MENU.get(), syncId);
        this.blockEntity = be;
        this.data = serverData;
        init(be.inventory, playerInv);
        addDataSlots(serverData);
    }

    // Client constructor (from network factory). The forge writes no extra data.
    public GryphoneerForgeMenu(int syncId, Inventory playerInv, FriendlyByteBuf buf) {
        super(ModMenus.GRYPHONEER_FORGE_MENU.get(), syncId);
        this.blockEntity = null;
        // Must match the 8 values of the block entity's ContainerData.
        this.data = new SimpleContainerData(8);
        // Empty 4-slot copy that slot sync fills in.
        init(new ItemStackHandler(4), playerInv);
        addDataSlots(data);
    }

    private void init(IItemHandler handler, Inventory playerInv) {
        addSlot(new SlotItemHandler(handler, GryphoneerForgeBlockEntity.SLOT_INPUT_1, INPUT_1_POS[0], INPUT_1_POS[1]));
        addSlot(new SlotItemHandler(handler, GryphoneerForgeBlockEntity.SLOT_INPUT_2, INPUT_2_POS[0], INPUT_2_POS[1]));
        addSlot(new SlotItemHandler(handler, GryphoneerForgeBlockEntity.SLOT_FUEL, FUEL_POS[0], FUEL_POS[1]));

        // Output (index 3) — take-only
        addSlot(new SlotItemHandler(handler, GryphoneerForgeBlockEntity.SLOT_OUTPUT, OUTPUT_POS[0], OUTPUT_POS[1]) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        // Player inventory (indices 4-30)
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 9; x++)
                addSlot(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));

        // Hotbar (indices 31-39)
        for (int x = 0; x < 9; x++)
            addSlot(new Slot(playerInv, x, 8 + x * 18, 142));
    }

    // --- Data slot getters ---

    public int getFuelLeft() { return data.get(0); }
    public int getFuelTotal() { return data.get(1); }
    public int getCookTime1() { return data.get(2); }
    public int getCookTimeTotal1() { return data.get(3); }
    public int getCookTime2() { return data.get(4); }
    public int getCookTimeTotal2() { return data.get(5); }
    public int getComboCookTime() { return data.get(6); }
    public int getComboCookTimeTotal() { return data.get(7); }

    @Override
    public boolean stillValid(Player player) {
        // The client has no block entity. Validity is decided by the server.
        if (blockEntity == null) return true;
        return blockEntity.getLevel().getBlockState(blockEntity.getBlockPos())
                .is(ModBlocks.GRYPHONEER_FORGE.get())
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

        if (index < SLOT_MACHINE_END) {
            // From machine slots → player inventory
            if (!this.moveItemStackTo(stack, SLOT_MACHINE_END, SLOT_HOT_END, true))
                return ItemStack.EMPTY;
        } else if (stack.is(Items.LAVA_BUCKET)) {
            // Lava goes to the fuel slot only
            if (!this.moveItemStackTo(stack, GryphoneerForgeBlockEntity.SLOT_FUEL, GryphoneerForgeBlockEntity.SLOT_FUEL + 1, false))
                return ItemStack.EMPTY;
        } else {
            // Anything else → the two inputs
            if (!this.moveItemStackTo(stack, GryphoneerForgeBlockEntity.SLOT_INPUT_1, GryphoneerForgeBlockEntity.SLOT_INPUT_2 + 1, false))
                return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        // An unchanged count returns EMPTY, which ends the shift-click repeat loop.
        if (stack.getCount() == copy.getCount())
            return ItemStack.EMPTY;

        return copy;
    }
}
