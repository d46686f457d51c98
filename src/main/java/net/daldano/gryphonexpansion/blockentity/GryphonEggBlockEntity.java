/*
 * Counts ticks on the server only while the egg block sits on nest thatch. Moving it off the
 * thatch zeroes both counters, so incubation restarts from scratch. When incubationTicks reaches
 * hatchTimeTicks, the block is removed and GryphonEggBlock spawns the baby. Both counters are
 * saved and also sent to clients through the update tag.
 */
package net.daldano.gryphonexpansion.blockentity;

import net.daldano.gryphonexpansion.block.GryphonEggBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Block entity for the Gryphon Egg.
 * Tracks incubation ticks while sitting on a nest thatch block, and hatches
 * the egg into a baby gryphon once the hatch timer elapses.
 */
public class GryphonEggBlockEntity extends BlockEntity {

    /** Ticks on nest thatch needed to hatch. */
    private static final int HATCH_TIME_TICKS = 3 * 18000;
    /**
     * One particle burst every 60 ticks, which is 900 bursts over the full 54000-tick incubation.
     */
    private static final int PARTICLE_INTERVAL = 60;
    private int incubationTicks = 0;
    /**
     * 0 means the timer has not started. The first tick on thatch sets it to the full hatch time.
     */
    private int hatchTimeTicks  = 0;

    public GryphonEggBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHON_EGG.get(), pos, state);
    }

    /**
     * Reads the live block state below the egg rather than the counters, and is false before the
     * block entity has a level.
     */
    public boolean isIncubating() {
        return level != null && GryphonEggBlock.isOnNestThatch(level, worldPosition);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, GryphonEggBlockEntity be) {
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;

        // Only tick while sitting on nest thatch
        if (!GryphonEggBlock.isOnNestThatch(level, pos)) {
            // The entity is marked changed only when there is something to reset, so an egg
            // resting off-nest does not flag a save every tick.
            if (be.incubationTicks != 0 || be.hatchTimeTicks != 0) {
                be.incubationTicks = 0;
                be.hatchTimeTicks  = 0;
                be.setChanged();
            }
            return;
        }

        // Lazily initialize hatch timer on first tick on a nest
        if (be.hatchTimeTicks <= 0) {
            be.hatchTimeTicks = HATCH_TIME_TICKS;
        }

        be.incubationTicks++;

        // Periodic incubation particles
        if (be.incubationTicks % PARTICLE_INTERVAL == 0) {
            // The tick counter is incremented before this check, so the first burst comes at tick
            // 60, not tick 0.
            spawnIncubationParticles(serverLevel, pos);
        }

        // Hatch when ready
        if (be.incubationTicks >= be.hatchTimeTicks) {
            // Remove the egg before spawning the baby
            level.removeBlock(pos, false);
            // This branch skips setChanged because the block, and with it this block entity, has
            // just been removed.
            GryphonEggBlock.spawnBabyGryphon(serverLevel, pos);

        } else {
            // Marked changed on every nest tick so that saved progress stays current.
            be.setChanged();
        }
    }

    private static void spawnIncubationParticles(ServerLevel level, BlockPos pos) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.7;
        double cz = pos.getZ() + 0.5;
        level.sendParticles(ParticleTypes.ENCHANT, cx, cy, cz, 3, 0.25, 0.2, 0.25, 0.5);
    }

    // ------------------------------------------------------------------
    //  NBT persistence
    // ------------------------------------------------------------------

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.putInt("IncubationTicks", incubationTicks);
        tag.putInt("HatchTimeTicks", hatchTimeTicks);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        incubationTicks = tag.getIntOr("IncubationTicks", 0);
        // A value of 0 for either counter after loading is handled by the lazy start in tick,
        // which then restarts the timer.
        hatchTimeTicks  = tag.getIntOr("HatchTimeTicks", 0);

    }

    // ------------------------------------------------------------------
    //  Client sync
    // ------------------------------------------------------------------

    @Override
    public net.minecraft.nbt.CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries only this entity's custom data, so clients receive the two
        // counters written by saveAdditional.
        return saveCustomOnly(registries);
    }

    @Override
    public net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet's payload comes from getUpdateTag above.
        return net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.create(this);
    }


}
