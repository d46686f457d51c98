package net.daldano.gryphonexpansion.menu;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Slot layout:
 *
 * SYNTHESIS mode (mode != 1): 6 input + 1 output = 7 menu slots
 *   handler [0-5] 3×2 process grid, handler [6] output
 *
 * FRAGMENT mode (mode == 1): 9 input + 6 output = 15 menu slots
 *   handler [7-15] 3×3 process grid, handler [16-21] 3×2 output grid
 *
 * Player inventory and hotbar follow immediately after the tile slots.
 */
public class AlchemyTableMenu extends AbstractContainerMenu {

    // -------------------------------------------------------------------------
    // Slot layout constants
    // -------------------------------------------------------------------------

    /** Synthesis mode: 3×2 process grid, pixel positions of slot top-left corners. */
    public static final int[][] SYN_PROCESS_POS = {
            { 8,  33}, {26,  33}, {44,  33},
            { 8,  51}, {26,  51}, {44,  51}
    };
    /** Synthesis mode: single result slot. */
    public static final int[] SYN_RESULT_POS = {134, 43};
    
    /** Fragment mode: 3×3 process grid. */
    public static final int[][] FRAG_INPUT_POS = {
            { 8,  24}, {26,  24}, {44,  24},
            { 8,  42}, {26,  42}, {44,  42},
            { 8,  60}, {26,  60}, {44,  60}
    };
    /** Fragment mode: 3×2 output grid (125,143 × 24,42,60). */
    public static final int[][] FRAG_OUTPUT_POS = {
            {125, 24}, {143, 24},
            {125, 42}, {143, 42},
            {125, 60}, {143, 60}
    };

    /** Player inventory top edge — same in both modes. */
    public static final int PLAYER_INV_Y   = 92;
    /** Player hotbar row — 92 + 58 (3 rows × 18 + 4 gap). */
    public static final int PLAYER_HOTBAR_Y = 150;

    // -------------------------------------------------------------------------

    @Nullable private final AlchemyTableBlockEntity blockEntity;
    /**
     * Synced fields read by index: 1 is craft progress, 2 is the recipe's total ticks.
     */
    private final ContainerData data;
    /**
     * Fixed when the menu is built. Slot count and quick-move targets depend on it, so a mode
     * change needs a new menu.
     */
    private final int mode;
    /**
     * First player-inventory menu index. Everything below it is a table slot.
     */
    private final int slotInvStart;
    /**
     * Exclusive end of the player slots: 27 inventory plus 9 hotbar.
     */
    private final int slotHotEnd;

    public AlchemyTableMenu(int id, Inventory playerInv, AlchemyTableBlockEntity be, ContainerData data) {
        // Mode comes from the block entity here. The client reads it from the buffer, so the
        // server must write the same value or slot counts will differ.
        this(id, playerInv, be.inventory, be, data, be.getMode());
    }

    /** Client-side (IContainerFactory). */
    public AlchemyTableMenu(int id, Inventory playerInv, FriendlyByteBuf buf) {
        // Placeholder handler sized to cover every handler index used below (0–21). Slot contents
        // arrive by menu sync.
        this(id, playerInv, new ItemStackHandler(22),
                null, new SimpleContainerData(3), buf.readInt());
    }

    private AlchemyTableMenu(int id, Inventory playerInv, IItemHandler handler,
                              @Nullable AlchemyTableBlockEntity be, ContainerData data, int mode) {
        super(ModMenus.ALCHEMY_TABLE_MENU.get(), id);
        this.blockEntity = be;
        this.data = data;
        this.mode = mode;
        // Registers the synced values so progress reaches the client. The client's
        // SimpleContainerData(3) must match this length.
        this.addDataSlots(data);

        int tile = 0;
        if (mode == 1) {
            // Fragment mode: input grid
            for (int i = 0; i < FRAG_INPUT_POS.length; i++) {
                // Menu slots 0–8 map to handler 7–15, so quick-move targets menu range 0–9, not
                // handler indices.
                int inputIdx = 7 + i; // Slot index in handler [7-15]
                addSlot(new SlotItemHandler(handler, inputIdx,
                        FRAG_INPUT_POS[i][0], FRAG_INPUT_POS[i][1]));
            }
            // Output slots (read-only)
            for (int i = 0; i < FRAG_OUTPUT_POS.length; i++) {
                int outputIdx = 16 + i; // Slot index in handler [16-21]
                addSlot(new SlotItemHandler(handler, outputIdx,
                        FRAG_OUTPUT_POS[i][0], FRAG_OUTPUT_POS[i][1]) {
                    // Output only accepts nothing placed. Items can still be taken out.
                    @Override public boolean mayPlace(ItemStack stack) { return false; }
                });
            }
            // 9 + 6 = 15 table slots, so player slots occupy menu 15–50.
            tile = FRAG_INPUT_POS.length + FRAG_OUTPUT_POS.length;
        } else {
            // Synthesis mode: process grid
            for (int i = 0; i < SYN_PROCESS_POS.length; i++) {
                int inputIdx = i; // Slot index in handler [0-5]
                addSlot(new SlotItemHandler(handler, inputIdx,
                        SYN_PROCESS_POS[i][0], SYN_PROCESS_POS[i][1]));
            }
            // Output slot (read-only)
            addSlot(new SlotItemHandler(handler, 6,
                    SYN_RESULT_POS[0], SYN_RESULT_POS[1]) {
                // Result slot only yields items.
                @Override public boolean mayPlace(ItemStack stack) { return false; }
            });
            // 6 inputs + 1 result = 7, so player slots occupy menu 7–42.
            tile = SYN_PROCESS_POS.length + 1;
        }

        this.slotInvStart = tile;
        // Examples: 7 + 36 = 43 in synthesis mode, 15 + 36 = 51 in fragment mode.
        this.slotHotEnd   = tile + 36;

        // Player inventory — three rows of nine
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, 9 + col + row * 9, 8 + col * 18, PLAYER_INV_Y + row * 18));

        // Player hotbar
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, 8 + col * 18, PLAYER_HOTBAR_Y));
    }

    // -------------------------------------------------------------------------

    /** Current mode. */
    public int getMode() { return mode; }

    /** Current crafting progress ticks. */
    public int getCraftTime() { return data.get(1); }

    /** Total ticks for the current recipe. */
    public int getCraftTimeTotal() { return Math.max(1, data.get(2)); }

    /** Server-side block entity; null on the client. */
    @Nullable
    public AlchemyTableBlockEntity getBlockEntity() { return blockEntity; }

    @Override
    public boolean stillValid(Player player) {
        // The client has no block entity, so validity is left to the server.
        if (blockEntity == null) return true;
        // 64.0 is compared against squared distance, which is an 8-block reach from the block
        // centre.
        return blockEntity.getLevel().getBlockState(blockEntity.getBlockPos()).is(ModBlocks.ALCHEMY_TABLE.get())
                && player.distanceToSqr(blockEntity.getBlockPos().getX() + 0.5,
                        blockEntity.getBlockPos().getY() + 0.5,
                        blockEntity.getBlockPos().getZ() + 0.5) < 64.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        // Table slots (inputs and outputs) go to the player. The reverse flag fills from the
        // hotbar end first.
        if (index < slotInvStart) {
            // Tile → player inventory
            if (!this.moveItemStackTo(stack, slotInvStart, slotHotEnd, true))
                return ItemStack.EMPTY;
        } else {
            // Player inventory → input slots
            boolean moved = (mode == 1)
                    ? this.moveItemStackTo(stack, 0, FRAG_INPUT_POS.length, false)
                    : this.moveItemStackTo(stack, 0, SYN_PROCESS_POS.length, false);
            // Player items only go to input slots, never to outputs.
            if (!moved) return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Returning EMPTY when nothing moved ends the shift-click repeat loop.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
        return copy;
    }
}
