/*
 * Runs a server-side geyser that waits idle for a random time, then erupts a column of water
 * blocks above the vent that rises, holds and falls while hurting living entities nearby. The
 * static tick passes control to tickIdle or tickEruption based on the erupting flag. Both read
 * ticksInState, which is reset to 0 at each switch between the two states. tickIdle chooses
 * columnHeight when an eruption starts. tickEruption gets the current height from
 * columnHeightForTick and picks the next idleDuration when the eruption ends.
 */
package net.daldano.gryphonexpansion.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class GeyserVentBlockEntity extends BlockEntity {
    /**
     * When an eruption ends, the idle length is drawn uniformly from 100 to 260 ticks inclusive.
     * Before the first eruption the field initializer gives the minimum.
     */
    private static final int IDLE_MIN_TICKS = 100;
    private static final int IDLE_MAX_TICKS = 260;
    /**
     * Warning bubbles appear only during the last 30 ticks of an idle period.
     */
    private static final int WARNING_TICKS = 30;

    private static final int MIN_COLUMN_HEIGHT = 2;
    /**
     * Column heights fall between 2 and 12 inclusive. The maximum also bounds the eruption scan,
     * so placedWater only ever uses bits 1 to 12.
     */
    private static final int MAX_COLUMN_HEIGHT = 12;

    /**
     * Phase lengths scale with the chosen height. For height 6 the column rises for 12 ticks,
     * holds for 15 and falls for 18, giving 45 ticks in all.
     */
    private static final int RISE_TICKS_PER_BLOCK = 2;
    private static final int FALL_TICKS_PER_BLOCK = 3;
    private static final int HOLD_TICKS = 15;

    /**
     * The damage box is the vent block widened by 2 on each horizontal side, a 5 by 5 footprint,
     * then stretched upward.
     */
    private static final double DAMAGE_RADIUS = 2.0;
    private static final double DAMAGE_HEIGHT = 4.0;
    private static final float DAMAGE_AMOUNT = 3.0F;

    private int ticksInState;
    private int idleDuration = IDLE_MIN_TICKS;
    private boolean erupting = false;
    private int columnHeight = MIN_COLUMN_HEIGHT;
    /**
     * Bitmask where bit y is set only while this vent put the water at pos.above(y). Only those
     * positions are cleared back to air, so water that was already there is left alone.
     */
    private int placedWater;

    public GeyserVentBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GEYSER_VENT.get(), pos, state);
    }

    /**
     * Returns at once for any other block entity type and on the client. The counter goes up
     * before dispatch, so the first tick of either state sees 1, never 0.
     */
    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T blockEntity) {
        if (!(blockEntity instanceof GeyserVentBlockEntity geyser) || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        geyser.ticksInState++;

        if (geyser.erupting) {
            geyser.tickEruption(serverLevel, pos);
        } else {
            geyser.tickIdle(serverLevel, pos);
        }
    }

    private void tickIdle(ServerLevel level, BlockPos pos) {
        // With idleDuration 100, warningStart is 70, and bubbles fire at ticks 70, 75, 80, 85, 90
        // and 95 before the eruption at 100.
        int warningStart = idleDuration - WARNING_TICKS;

        if (ticksInState >= idleDuration) {
            erupting = true;
            ticksInState = 0;
            // nextInt(11) yields 0 to 10, which shifts to a height of 2 to 12.
            columnHeight = MIN_COLUMN_HEIGHT + level.getRandom().nextInt(MAX_COLUMN_HEIGHT - MIN_COLUMN_HEIGHT + 1);

            level.playSound(null, pos, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 1.0F, 0.7F);
        } else if (ticksInState >= warningStart && ticksInState % 5 == 0) {
            level.sendParticles(
                    ParticleTypes.BUBBLE,
                    pos.getX() + 0.5,
                    pos.getY() + 1.0,
                    pos.getZ() + 0.5,
                    3,
                    0.20,
                    0.10,
                    0.20,
                    0.01
            );
        }
    }

    private void tickEruption(ServerLevel level, BlockPos pos) {
        int height = columnHeightForTick(ticksInState);

        // Scans up to MAX_COLUMN_HEIGHT, not the current height, so water the vent placed above a
        // shrinking column is cleared. Positions inside the column take water whatever block stood there.
        for (int y = 1; y <= MAX_COLUMN_HEIGHT; y++) {
            BlockPos columnPos = pos.above(y);
            boolean shouldBeWater = y <= height;
            boolean isWater = level.getBlockState(columnPos).is(Blocks.WATER);

            if (shouldBeWater && !isWater) {
                level.setBlock(columnPos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
                // Records ownership so that a later shrink can remove exactly this block.
                placedWater |= 1 << y;
            } else if (!shouldBeWater && isWater && (placedWater & (1 << y)) != 0) {
                level.setBlock(columnPos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                placedWater &= ~(1 << y);
            }
        }

        // Splash particles follow the top of the current column height, so they move up and down
        // with it.
        level.sendParticles(
                ParticleTypes.SPLASH,
                pos.getX() + 0.5,
                pos.getY() + height + 0.70,
                pos.getZ() + 0.5,
                6,
                0.30,
                0.40,
                0.30,
                0.20
        );

        level.sendParticles(
                ParticleTypes.BUBBLE_COLUMN_UP,
                pos.getX() + 0.5,
                pos.getY() + 1.0,
                pos.getZ() + 0.5,
                4,
                0.20,
                0.30,
                0.20,
                0.05
        );

        // Damage is applied every 5 ticks. It uses the peak columnHeight rather than the current
        // height, so the whole potential column is dangerous throughout the eruption. For
        // columnHeight 10 the box reaches 11 blocks above the vent block's top; the 4.0 floor
        // applies only to heights under 3.
        if (ticksInState % 5 == 0) {
            double damageHeight = Math.max(DAMAGE_HEIGHT, columnHeight + 1.0);
            AABB damageZone = new AABB(pos).inflate(DAMAGE_RADIUS, 0.0, DAMAGE_RADIUS)
                    .expandTowards(0.0, damageHeight, 0.0);

            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, damageZone)) {
                entity.hurt(level.damageSources().hotFloor(), DAMAGE_AMOUNT);
            }
        }

        // On the final tick the fall formula gives round(h × 0) = 0, so the scan above has already
        // removed all placed water before the vent returns to idle.
        if (ticksInState >= eruptionTicks()) {
            erupting = false;
            ticksInState = 0;
            idleDuration = IDLE_MIN_TICKS + level.getRandom().nextInt(IDLE_MAX_TICKS - IDLE_MIN_TICKS + 1);
        }
    }

    /**
     * Piecewise height over time: a linear rise, a flat hold, then a linear fall, clamped to
     * between 0 and columnHeight. With columnHeight 4, tick 3 gives round(4 × 3/8) = 2, ticks 9 to
     * 23 give 4, and tick 29 is 6 ticks into the 12-tick fall and gives round(4 × 0.5) = 2.
     */
    private int columnHeightForTick(int ticksInState) {
        int riseTicks = riseTicks();
        int fallTicks = fallTicks();

        if (ticksInState <= riseTicks) {
            return Mth.clamp(Math.round(columnHeight * (ticksInState / (float) riseTicks)), 0, columnHeight);
        }

        if (ticksInState <= riseTicks + HOLD_TICKS) {
            return columnHeight;
        }

        int ticksIntoFall = ticksInState - riseTicks - HOLD_TICKS;
        return Mth.clamp(Math.round(columnHeight * (1.0F - ticksIntoFall / (float) fallTicks)), 0, columnHeight);
    }

    private int riseTicks() {
        return columnHeight * RISE_TICKS_PER_BLOCK;
    }

    private int fallTicks() {
        return columnHeight * FALL_TICKS_PER_BLOCK;
    }

    private int eruptionTicks() {
        return riseTicks() + HOLD_TICKS + fallTicks();
    }

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);

        tag.putInt("TicksInState", ticksInState);
        tag.putInt("IdleDuration", idleDuration);
        tag.putBoolean("Erupting", erupting);
        tag.putInt("ColumnHeight", columnHeight);
    }

    @Override
    protected void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);

        // Missing keys fall back to the same values as the field initializers, so an unsaved vent
        // starts a fresh idle period.
        ticksInState = tag.getIntOr("TicksInState", 0);
        idleDuration = tag.getIntOr("IdleDuration", IDLE_MIN_TICKS);
        erupting = tag.getBooleanOr("Erupting", false);
        columnHeight = tag.getIntOr("ColumnHeight", MIN_COLUMN_HEIGHT);
    }
}
