package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block entity on the CENTER part of the gryphon nest. It holds the eggs laid into the nest, by a
 * pen's breeding steps or by hand through GryphonNestMenu.
 */
public class GryphonNestBlockEntity extends BlockEntity implements GeoBlockEntity {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Number of egg slots. */
    public static final int SLOT_COUNT = 9;

    public final ItemStackHandler inventory = new ItemStackHandler(SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change marks the entity for saving.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only gryphon and demigryph eggs go into the nest.
            return stack.is(ModItems.GRYPHON_EGG.get())
                    || stack.is(ModItems.DEMIGRYPH_EGG.get());
        }
    };

    public GryphonNestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHON_NEST.get(), pos, state);
    }

    /**
     * Puts {@code egg} into the first slot that takes it. Returns {@code false} when no slot has
     * room, so the caller knows the egg was not laid.
     */
    public boolean tryInsertEgg(ItemStack egg) {
        ItemStack remaining = egg;
        for (int i = 0; i < inventory.getSlots() && !remaining.isEmpty(); i++) {
            remaining = inventory.insertItem(i, remaining, false);
        }
        return remaining.isEmpty();
    }

    /**
     * Drops every egg at the nest's corner. The slots themselves are not cleared.
     */
    public void dropContents() {
        if (level == null) return;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.isEmpty()) {
                Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(),
                        worldPosition.getZ(), stack);
            }
        }
    }

    /** Runs on any removal of the block, while this block entity still stands, so the contents drop. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        dropContents();
    }

    // ------------------------------------------------------------------
    //  NBT persistence
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        inventory.serialize(tag.child("inventory"));
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        tag.child("inventory").ifPresent(inventory::deserialize);
    }

    // ------------------------------------------------------------------
    //  Client sync
    // ------------------------------------------------------------------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // ------------------------------------------------------------------
    //  GeckoLib
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The nest model has no animations.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
