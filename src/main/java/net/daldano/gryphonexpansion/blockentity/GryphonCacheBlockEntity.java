package net.daldano.gryphonexpansion.blockentity;

import net.daldano.gryphonexpansion.block.GryphonCacheBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The gryphon cache's 27 slots, shown in a three-row chest menu. Counts who has it open and sets
 * the block's OPEN property while anyone does.
 */
public class GryphonCacheBlockEntity extends BaseContainerBlockEntity {
    private static final int SLOT_COUNT = 27;

    private NonNullList<ItemStack> items = NonNullList.withSize(SLOT_COUNT, ItemStack.EMPTY);
    /** Players with the menu open right now. Not saved. */
    private int openCount = 0;

    public GryphonCacheBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHON_CACHE.get(), pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.gryphonexpansion.gryphon_cache");
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    @Override
    public int getContainerSize() {
        return SLOT_COUNT;
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Only the first opener flips the block to OPEN.
        if (!remove && openCount++ == 0) setOpen(true);
    }

    @Override
    public void stopOpen(ContainerUser user) {
        // Only the last one to close flips it back.
        if (!remove && openCount > 0 && --openCount == 0) setOpen(false);
    }

    private void setOpen(boolean open) {
        level.setBlock(worldPosition, getBlockState().setValue(GryphonCacheBlock.OPEN, open), Block.UPDATE_ALL);
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        ContainerHelper.saveAllItems(tag, items);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // A fresh list, so loading never keeps stacks the save no longer has.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, items);
    }
}
