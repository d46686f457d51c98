/*
 * Sends a tamed gryphon to the nest its home pen assigns it, sits it there for a random rest
 * period, then waits a random cooldown before it may try again. canUse counts the cooldown down,
 * checks eligibility, asks the pen block entity at the home position for this gryphon's nest, and
 * picks the rest length. start sends the first path, tick re-paths or sits and counts the rest
 * down, and stop ends sitting and rearms the cooldown. targetNest and restTicksRemaining carry
 * state from canUse into tick and canContinueToUse.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;

import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * AI goal: a tamed, following (FOLLOW order), non-ridden gryphon with a home pen sometimes walks to
 * the nest its pen assigned to it and sits there for a while. Only triggers when the gryphon is
 * already within {@link #TRIGGER_RADIUS} blocks of that nest.
 */
public class RestNearNestGoal extends Goal {

    private static final double TRIGGER_RADIUS = 20.0;
    private static final double SETTLE_RADIUS = 2.5;
    /**
     * Cooldown between attempts, in ticks at 20 per second: randomInterval yields 4800 to 11999,
     * roughly 4 to 10 minutes, since nextInt excludes its bound.
     */
    private static final int MIN_START_INTERVAL_TICKS = 20 * 60 * 4;
    private static final int MAX_START_INTERVAL_TICKS = 20 * 60 * 10;
    /**
     * Rest length of 200 to 599 ticks, spent only while settled within SETTLE_RADIUS.
     */
    private static final int MIN_REST_TICKS = 20 * 10;
    private static final int MAX_REST_TICKS = 20 * 30;

    private final GryphonEntity gryphon;
    private int cooldown;
    private int restTicksRemaining;
    private BlockPos targetNest;

    public RestNearNestGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        // Seeding the cooldown here makes a newly built goal wait a full interval before its first
        // attempt.
        this.cooldown = randomInterval();
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The cooldown only drops when the goal selector polls canUse, so its real length follows
        // the polling rate.
        if (this.cooldown > 0) {
            this.cooldown--;
            return false;
        }
        if (!eligible()) {
            return false;
        }
        BlockPos nest = findAssignedNest();
        if (nest == null || !withinTriggerRadius(nest)) {
            return false;
        }
        this.targetNest = nest;
        // Chosen before start runs; canContinueToUse ends the goal once this reaches zero.
        this.restTicksRemaining = MIN_REST_TICKS + this.gryphon.getRandom().nextInt(MAX_REST_TICKS - MIN_REST_TICKS);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return this.targetNest != null && eligible() && this.restTicksRemaining > 0;
    }

    @Override
    public void start() {
        this.gryphon.getNavigation().moveTo(
                this.targetNest.getX() + 0.5,
                this.targetNest.getY(),
                this.targetNest.getZ() + 0.5,
                1.0
        );
    }

    @Override
    public void tick() {
        if (this.targetNest == null) {
            return;
        }
        double distance = this.gryphon.distanceToSqr(this.targetNest.getX() + 0.5, this.targetNest.getY(), this.targetNest.getZ() + 0.5);
        // Squared distances are compared, so the settle test is against 2.5 squared, 6.25.
        if (distance <= SETTLE_RADIUS * SETTLE_RADIUS) {
            this.gryphon.getNavigation().stop();
            this.gryphon.setInSittingPose(true);
            // Rest only counts down while settled; a gryphon short of the nest keeps going as long
            // as it stays eligible.
            this.restTicksRemaining--;
        } else if (this.gryphon.getNavigation().isDone()) {
            this.gryphon.getNavigation().moveTo(
                    this.targetNest.getX() + 0.5,
                    this.targetNest.getY(),
                    this.targetNest.getZ() + 0.5,
                    1.0
            );
        }
    }

    @Override
    public void stop() {
        // Runs however the goal ended, so the sitting pose set in tick is always undone and a
        // fresh cooldown begins.
        this.gryphon.setInSittingPose(false);
        this.targetNest = null;
        this.cooldown = randomInterval();
    }

    private boolean eligible() {
        return this.gryphon.isTame()
                && !this.gryphon.isVehicle()
                && !this.gryphon.isOrderedToSit()
                && this.gryphon.getTarget() == null
                && this.gryphon.isNearGround()
                && this.gryphon.getOrder() == GryphonOrder.FOLLOW;
    }

    private boolean withinTriggerRadius(BlockPos nest) {
        return this.gryphon.distanceToSqr(nest.getX() + 0.5, nest.getY(), nest.getZ() + 0.5) <= TRIGGER_RADIUS * TRIGGER_RADIUS;
    }

    private BlockPos findAssignedNest() {
        if (!this.gryphon.hasHome()) {
            return null;
        }
        // On a client level this falls through to null, so the goal never starts there.
        if (this.gryphon.level() instanceof ServerLevel serverLevel) {
            BlockPos center = this.gryphon.getHomePosition();
            if (serverLevel.getBlockEntity(center) instanceof GryphonPenBlockEntity pen) {
                return pen.getAssignedNest(this.gryphon.getUUID());
            }
        }
        return null;
    }

    private int randomInterval() {
        return MIN_START_INTERVAL_TICKS + this.gryphon.getRandom().nextInt(MAX_START_INTERVAL_TICKS - MIN_START_INTERVAL_TICKS);
    }
}
