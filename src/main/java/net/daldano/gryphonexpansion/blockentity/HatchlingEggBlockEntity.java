/*
 * Incubates an egg block on the server and hatches it into a baby once enough ticks pass. Tick
 * counts progress only while the egg sits on nest thatch, and it resets everything as soon as it
 * does not. Progress runs at double speed near a wild gryphon nest, emits particles at regular
 * intervals, and at the end removes the block and calls the block's spawnBaby with the owner and
 * quality set through setHatchData. The progress fields, owner and quality are saved, and the same
 * data is sent to clients.
 */
package net.daldano.gryphonexpansion.blockentity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.GryphonEggBlock;
import net.daldano.gryphonexpansion.block.HatchlingEggBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class HatchlingEggBlockEntity extends BlockEntity {
    private static final int MIN_HATCH_TICKS = 6000;  // 5 minutes at 20 ticks per second
    private static final int MAX_HATCH_TICKS = 12000; // 10 minutes at 20 ticks per second
    /**
     * Counted in incubation ticks rather than game ticks, so boosted eggs show particles twice as
     * often in real time.
     */
    private static final int PARTICLE_INTERVAL = 60;

    private int incubationTicks = 0;
    /**
     * A value of 0 means no hatch time has been chosen yet. tick draws one on the first tick the
     * egg is on thatch.
     */
    private int hatchTimeTicks = 0;
    @Nullable private UUID ownerId;
    /**
     * The quality defaults to 1.0 when setHatchData is never called or the saved value is missing.
     */
    private float quality = 1.0f;

    public HatchlingEggBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HATCHLING_EGG.get(), pos, state);
    }

    public void setHatchData(HatchlingEggBlock.HatchData data) {
        this.ownerId = data.ownerId();
        this.quality = data.quality();
        setChanged();
    }

    /** True when incubating is progressing — block must sit on the nest floor. */
    public boolean isIncubating() {
        return level != null && GryphonEggBlock.isOnNestThatch(level, worldPosition);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, HatchlingEggBlockEntity be) {
        if (level.isClientSide()) return;
        if (!(level instanceof ServerLevel serverLevel)) return;

        // egg can only incubate when placed on top of the nest thatch floor
        if (!GryphonEggBlock.isOnNestThatch(level, pos)) {
            // Leaving the thatch wipes both counters, so a moved egg starts over and also draws a
            // new hatch time. The dirty mark is skipped when there is nothing to reset.
            if (be.incubationTicks != 0 || be.hatchTimeTicks != 0) {
                be.incubationTicks = 0;
                be.hatchTimeTicks = 0;
                be.setChanged();
            }
            return;
        }

        if (be.hatchTimeTicks <= 0) {
            // nextInt(6001) gives 0 to 6000 inclusive, so the hatch time falls anywhere in 6000 to
            // 12000 ticks.
            be.hatchTimeTicks = MIN_HATCH_TICKS + serverLevel.getRandom().nextInt(MAX_HATCH_TICKS - MIN_HATCH_TICKS + 1);
        }

        boolean boosted = GryphonEggBlock.isNearWildGryphonNest(serverLevel, pos);
        int rate = boosted ? 2 : 1;
        be.incubationTicks += rate;

        // Particles appear whenever the count reaches or steps past a multiple of 60, so a step
        // of 2 from an odd count still shows them.
        if (be.incubationTicks / PARTICLE_INTERVAL != (be.incubationTicks - rate) / PARTICLE_INTERVAL) {
            spawnIncubationParticles(serverLevel, pos);
        }

        if (be.incubationTicks >= be.hatchTimeTicks) {
            // If the block is no longer a hatchling egg, nothing hatches. The counter stays at or
            // past the target and the check repeats next tick.
            if (!(state.getBlock() instanceof HatchlingEggBlock hatchlingBlock)) return;
            // Owner and quality are copied out before removeBlock, because removing the block also
            // discards this block entity.
            HatchlingEggBlock.HatchData data = new HatchlingEggBlock.HatchData(be.ownerId, be.quality
);
            level.removeBlock(pos, false);
            hatchlingBlock.spawnBaby(serverLevel, pos, data);
        } else {
            be.setChanged();
        }
    }

    private static void spawnIncubationParticles(ServerLevel level, BlockPos pos) {
        level.sendParticles(ParticleTypes.ENCHANT,
                pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
                3, 0.25, 0.2, 0.25, 0.5);
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putInt("IncubationTicks", incubationTicks);
        tag.putInt("HatchTimeTicks", hatchTimeTicks);
        tag.putFloat("Quality", quality);
        // The owner is optional. loadAdditional reads it back as null when the key is absent.
        if (ownerId != null) tag.store("OwnerId", UUIDUtil.CODEC, ownerId);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        incubationTicks = tag.getIntOr("IncubationTicks", 0);
        hatchTimeTicks = tag.getIntOr("HatchTimeTicks", 0);
        quality = tag.getFloatOr("Quality", 1.0f);
        ownerId = tag.read("OwnerId", UUIDUtil.CODEC).orElse(null);
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the saved fields to clients when the chunk loads and with the update packet below.
        return saveCustomOnly(registries);
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
