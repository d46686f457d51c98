/*
 * Holds one egg in a one-slot item handler and, on the server, counts incubationProgress up to
 * incubationTotal. The total is worked out once per egg from 18000 ticks scaled by a skill
 * multiplier for the player who inserted it. When progress reaches the total, hatchReady is set
 * and ticking stops until completeHatch or removeEgg clears the slot. Every public mutator resets
 * the counters and pushes a block update, and the tick also syncs every 20 ticks. The slot's
 * contents are dropped when the block is removed.
 */
package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.GryphonIncubatorBlock;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Block entity for the Gryphon Incubator.
 * Holds a single egg and counts incubation progress on the server until it is ready to hatch.
 */
public class GryphonIncubatorBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * The GeckoLib animation cache, returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // ------------------------------------------------------------------
    //  Timing
    // ------------------------------------------------------------------
    private static final int HATCH_TIME_TICKS = 3 * 6000;
    /**
     * While incubating, clients get a block update every 20 ticks of progress instead of every
     * tick.
     */
    private static final int SYNC_INTERVAL    = 20;

    // ------------------------------------------------------------------
    //  Item handler — slot 0 holds the egg
    // ------------------------------------------------------------------
    public final ItemStackHandler inventory = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            // Any slot change marks the block entity dirty so that the inventory is saved.
            setChanged();
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Only gryphon and demigryph eggs pass this validity check.
            return stack.is(ModItems.GRYPHON_EGG.get())
                    || stack.is(ModItems.DEMIGRYPH_EGG.get());
        }
    };

    private int incubationProgress = 0;
    /**
     * 0 means the total is not yet computed. The next server tick with an egg fills it in.
     */
    private int incubationTotal    = 0;
    private boolean hatchReady     = false;
    /**
     * Set only by insertEgg and left in place by removeEgg and completeHatch. If that player
     * cannot be found in the level, the multiplier is looked up for null.
     */
    @Nullable private UUID lastPlayerId;

    public GryphonIncubatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHON_INCUBATOR.get(), pos, state);
    }

    // ------------------------------------------------------------------
    //  Public API
    // ------------------------------------------------------------------

    public ItemStack getEgg() {
        return inventory.getStackInSlot(0);
    }

    /**
     * Overwrites slot 0 and restarts incubation from zero, so the next tick recomputes the total
     * for this player.
     */
    public void insertEgg(ItemStack stack, Player player) {
        inventory.setStackInSlot(0, stack);
        incubationProgress = 0;
        incubationTotal    = 0;
        hatchReady         = false;
        lastPlayerId       = player.getUUID();
        setChanged();
        syncToClients();
    }

    /**
     * Returns whatever was in the slot, which may be an empty stack, and leaves the slot empty.
     */
    public ItemStack removeEgg() {
        ItemStack removed = inventory.getStackInSlot(0);
        inventory.setStackInSlot(0, ItemStack.EMPTY);
        incubationProgress = 0;
        incubationTotal    = 0;
        hatchReady         = false;
        setChanged();
        syncToClients();
        return removed;
    }

    public boolean isHatchReady() {
        return hatchReady;
    }

    /**
     * Clears the slot without returning the egg, unlike removeEgg.
     */
    public void completeHatch() {
        inventory.setStackInSlot(0, ItemStack.EMPTY);
        incubationProgress = 0;
        incubationTotal    = 0;
        hatchReady         = false;
        setChanged();
        syncToClients();
    }

    /**
     * Has an effect only on the server. The block update makes the level send getUpdatePacket to
     * clients.
     */
    private void syncToClients() {
        if (level != null && !level.isClientSide()) {
            BlockState state = this.getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }

    /**
     * Returns -1 while no total has been computed, otherwise the ticks left, never below 0. For
     * example, a total of 18000 with progress 17990 gives 10.
     */
    public int getTicksRemaining() {
        return incubationTotal > 0
                ? Math.max(0, incubationTotal - incubationProgress)
                : -1;
    }

    /**
     * Drops a copy of the egg at the block's minimum corner and does not clear the slot.
     */
    public void dropContents() {
        if (level != null && !getEgg().isEmpty()) {
            Containers.dropItemStack(level,
                    worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                    getEgg());
        }
    }

    /** Runs on any removal of the block, while this block entity still stands, so the contents drop. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Doing this before removal matters because the inventory is gone once the block entity is
        // removed.
        dropContents();
    }

    // ------------------------------------------------------------------
    //  Tick — server logic only
    // ------------------------------------------------------------------

    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T be) {
        if (!(be instanceof GryphonIncubatorBlockEntity incubator)) return;
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;

        // Counting stops while the slot is empty or once the egg is ready, so progress never goes
        // past the total.
        if (incubator.getEgg().isEmpty() || incubator.hatchReady) return;

        if (incubator.incubationTotal <= 0) {
            Player insertingPlayer = incubator.lastPlayerId == null
                    ? null
                    : level.getPlayerByUUID(incubator.lastPlayerId);

            float hatchMultiplier =
                    SkillEffects.gryphoneerHatchTimeMultiplier(insertingPlayer);

            // A multiplier of 0.5 gives 9000 ticks. The floor of 1 keeps the total positive, which
            // also keeps the 0 "not computed" marker meaningful.
            incubator.incubationTotal =
                    Math.max(1, Math.round(HATCH_TIME_TICKS * hatchMultiplier));
        }

        incubator.incubationProgress++;

        // Incubation particles
        if (incubator.incubationProgress % 100 == 0) {
            serverLevel.sendParticles(
                    ParticleTypes.HAPPY_VILLAGER,
                    pos.getX() + 0.5, pos.getY() + 0.9, pos.getZ() + 0.5,
                    1, 0.2, 0.1, 0.2, 0.0
            );
        }

        // Falling feather on visible egg position
        if (incubator.incubationProgress % 30 == 0) {
            Direction facing = state.getValue(GryphonIncubatorBlock.FACING);
            Direction right = facing.getClockWise();

            // Places the feather 1.5 blocks to the right of the facing direction and 0.05 forward.
            // Facing north, the right is east, so X becomes pos.x + 2.0 and Z becomes pos.z +
            // 0.45.
            double spawnX = pos.getX() + 0.5
                    + right.getStepX() * 1.5
                    + facing.getStepX() * 0.05;

            // The feather starts 1.8 blocks above the block's base.
            double spawnY = pos.getY() + 1.3 + 0.5;

            double spawnZ = pos.getZ() + 0.5
                    + right.getStepZ() * 1.5
                    + facing.getStepZ() * 0.05;

            serverLevel.sendParticles(
                    ModParticleTypes.FALLING_FEATHER.get(),
                    spawnX, spawnY, spawnZ,
                    1,
                    0.15, 0.1, 0.15,
                    0.01
            );
        }

        // hatchReady is set on the same tick that progress reaches the total, and this update is
        // always sent immediately, whatever the sync interval.
        if (incubator.incubationProgress >= incubator.incubationTotal) {
            // Flag as ready; the egg stays in the slot until the hatch is completed
            incubator.hatchReady = true;
            incubator.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
        } else {
            if (incubator.incubationProgress % SYNC_INTERVAL == 0) {
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
            }
            // Progress is marked changed on every tick so that a reload resumes where it stopped.
            incubator.setChanged();
        }
    }

    // ------------------------------------------------------------------
    //  GeckoLib
    // ------------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // ------------------------------------------------------------------
    //  NBT persistence
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        // The inventory goes into its own child section. On load it is read only if that section
        // exists; otherwise the current slot contents are kept.
        inventory.serialize(tag.child("inventory"));
        tag.putInt("IncubationProgress", incubationProgress);
        tag.putInt("IncubationTotal",    incubationTotal);
        tag.putBoolean("HatchReady",     hatchReady);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        tag.child("inventory").ifPresent(inventory::deserialize);
        incubationProgress = tag.getIntOr("IncubationProgress", 0);
        incubationTotal    = tag.getIntOr("IncubationTotal", 0);
        // Missing counter keys load as 0 and false, so the next tick recomputes the total, using
        // lastPlayerId as it stands.
        hatchReady         = tag.getBooleanOr("HatchReady", false);
    }

    // ------------------------------------------------------------------
    //  Client sync
    // ------------------------------------------------------------------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the inventory, progress, total and ready flag written by saveAdditional.
        return saveCustomOnly(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

}
