package net.daldano.gryphonexpansion.menu;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * Crafting-table menu of the workbench. Slot 0 is the result, 1-9 the 3×3 grid and 10-45 the
 * player inventory, the layout the JEI transfer handlers name. The grid matches vanilla crafting
 * recipes first, then the workbench's own shaped recipes. Results are worked out on the server
 * only; the client's level access is NULL.
 */
public class GryphoneerWorkbenchMenu extends AbstractContainerMenu {

    private static final int SLOT_RESULT = 0;
    private static final int SLOT_GRID_START = 1;
    private static final int SLOT_INV_START = 10;
    /**
     * Exclusive end: player inventory 10-36, hotbar 37-45.
     */
    private static final int SLOT_HOT_END = SLOT_INV_START + 36;

    public static final int GRID_X = 30;
    public static final int GRID_Y = 17;
    public static final int[] RESULT_POS = {124, 35};

    private final ContainerLevelAccess access;

    /** Every grid change re-runs the recipe lookup. */
    private final ItemStackHandler grid = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            access.execute((level, pos) -> updateResult(level));
        }
    };
    private final ItemStackHandler result = new ItemStackHandler(1);

    public GryphoneerWorkbenchMenu(int syncId, Inventory playerInv, ContainerLevelAccess access) {
        super(ModMenus.GRYPHONEER_WORKBENCH_MENU.get(), syncId);
        this.access = access;

        // Result (index 0) — take-only; taking it uses up one item from each filled grid slot
        addSlot(new SlotItemHandler(result, 0, RESULT_POS[0], RESULT_POS[1]) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            /**
             * The whole result is taken, whatever the amount asked for, as with a crafting table.
             */
            @Override
            public ItemStack remove(int amount) {
                return super.remove(getItem().getCount());
            }

            /**
             * Each craft taken trains Workbench Ingenuity; its bonus output is one more of the
             * craft, put in the inventory (dropped when there is no room).
             */
            @Override
            public void onTake(Player player, ItemStack stack) {
                List<ItemStack> remainders = new ArrayList<>(9);
                access.execute((level, pos) -> {
                    remainders.addAll(remainingItems(level));
                    SkillEffects.trainCounter(player, ModSkills.WORKBENCH_INGENUITY.trainingCounterKey());
                    if (SkillEffects.rollWorkbenchBonusOutput(player, level.getRandom())) {
                        player.getInventory().placeItemBackInInventory(stack.copy());
                    }
                });
                consumeGrid();
                // Remainders (e.g. empty buckets) go back to the grid, else to the player.
                for (int i = 0; i < remainders.size(); i++) {
                    ItemStack left = grid.insertItem(i, remainders.get(i), false);
                    if (!left.isEmpty()) player.getInventory().placeItemBackInInventory(left);
                }
            }
        });

        // Grid (indices 1-9)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 3; col++)
                addSlot(new SlotItemHandler(grid, col + row * 3, GRID_X + col * 18, GRID_Y + row * 18));

        // Player inventory (indices 10-36)
        for (int y = 0; y < 3; y++)
            for (int x = 0; x < 9; x++)
                addSlot(new Slot(playerInv, x + y * 9 + 9, 8 + x * 18, 84 + y * 18));

        // Hotbar (indices 37-45)
        for (int x = 0; x < 9; x++)
            addSlot(new Slot(playerInv, x, 8 + x * 18, 142));
    }

    private void updateResult(Level level) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        List<ItemStack> items = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) items.add(grid.getStackInSlot(i));
        // Trimmed to the filled area, so smaller patterns match anywhere in the grid.
        CraftingInput input = CraftingInput.ofPositioned(3, 3, items).input();
        ItemStack out = serverLevel.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .or(() -> serverLevel.recipeAccess()
                        .getRecipeFor(ModRecipeTypes.GRYPHONEER_WORKBENCH_TYPE.get(), input, level))
                .map(holder -> holder.value().assemble(input))
                .orElse(ItemStack.EMPTY);
        result.setStackInSlot(0, out);
    }

    /** Remainders of the current craft, indexed by grid slot (server only). */
    private List<ItemStack> remainingItems(Level level) {
        List<ItemStack> out = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) out.add(ItemStack.EMPTY);
        if (!(level instanceof ServerLevel serverLevel)) return out;
        List<ItemStack> items = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) items.add(grid.getStackInSlot(i));
        CraftingInput.Positioned positioned = CraftingInput.ofPositioned(3, 3, items);
        CraftingInput input = positioned.input();
        List<ItemStack> rest = serverLevel.recipeAccess().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(holder -> holder.value().getRemainingItems(input))
                .orElseGet(() -> CraftingRecipe.defaultCraftingReminder(input));
        for (int y = 0; y < input.height(); y++)
            for (int x = 0; x < input.width(); x++)
                out.set(x + positioned.left() + (y + positioned.top()) * 3, rest.get(x + y * input.width()));
        return out;
    }

    private void consumeGrid() {
        for (int i = 0; i < 9; i++) {
            if (!grid.getStackInSlot(i).isEmpty()) grid.extractItem(i, 1, false);
        }
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Grid items go back to the player when the menu closes (server only).
        access.execute((level, pos) -> {
            for (int i = 0; i < 9; i++) {
                ItemStack stack = grid.getStackInSlot(i);
                if (!stack.isEmpty()) player.getInventory().placeItemBackInInventory(stack.copy());
            }
        });
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, ModBlocks.GRYPHONEER_WORKBENCH.get());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();

        if (index < SLOT_INV_START) {
            // Result or grid → player inventory, hotbar end first
            if (!this.moveItemStackTo(stack, SLOT_INV_START, SLOT_HOT_END, true))
                return ItemStack.EMPTY;
        } else {
            // Player inventory → grid
            if (!this.moveItemStackTo(stack, SLOT_GRID_START, SLOT_INV_START, false))
                return ItemStack.EMPTY;
        }

        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();

        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;

        if (index == SLOT_RESULT) {
            // One craft's ingredients are used up; a result that did not fit is dropped. The
            // grid change already put the next result in the slot.
            slot.onTake(player, copy);
            if (!stack.isEmpty()) player.drop(stack, false);
        }
        return copy;
    }
}
