// Stand-in for Minecraft's BaseContainerBlockEntity (not the real class): a block entity that is a Container over its item list and a MenuProvider.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private String customName;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    protected abstract Component getDefaultName();
    protected abstract NonNullList<ItemStack> getItems();
    protected abstract void setItems(NonNullList<ItemStack> items);
    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    @Override protected void loadAdditional(ValueInput input) { super.loadAdditional(input); customName = input.getString("CustomName").orElse(null); }
    @Override protected void saveAdditional(ValueOutput output) { super.saveAdditional(output); if (customName != null) output.putString("CustomName", customName); }

    /**
     * Only the plain text is kept, so styling and translatable parts are lost; Minecraft keeps the
     * whole Component.
     */
    public void setCustomName(Component name) { customName = name == null ? null : name.getString(); }
    public Component getCustomName() { return customName == null ? null : Component.literal(customName); }
    public Component getName() { return customName != null ? Component.literal(customName) : getDefaultName(); }
    @Override public Component getDisplayName() { return getName(); }

    /**
     * The menu is always built here, since no lock is kept; Minecraft first checks the lock and
     * returns null when the player can't open it.
     */
    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) { return createMenu(containerId, inventory); }

    @Override public boolean isEmpty() { for (ItemStack s : getItems()) if (!s.isEmpty()) return false; return true; }
    /**
     * An out-of-range slot gives ItemStack.EMPTY here; Minecraft indexes the list directly and
     * throws.
     */
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < getItems().size() ? getItems().get(slot) : ItemStack.EMPTY; }
    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack r = ContainerHelper.removeItem(getItems(), slot, amount);
        if (!r.isEmpty()) setChanged();
        return r;
    }
    @Override public ItemStack removeItemNoUpdate(int slot) { return ContainerHelper.takeItem(getItems(), slot); }
    @Override public void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }
    @Override public boolean stillValid(Player player) {
        // Reach is fixed at 8 blocks (8 squared is 64) to the block centre, while Minecraft uses
        // the player's block interaction range.
        return level != null && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5) <= 64.0;
    }
    @Override public void clearContent() { getItems().clear(); setChanged(); }
}
