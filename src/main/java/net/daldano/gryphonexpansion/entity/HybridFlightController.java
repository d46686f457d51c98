package net.daldano.gryphonexpansion.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.phys.Vec3;

/**
 * Shared flight-state machine for the hybrid mounts: grounded, hovering (takeoff wind-up) and flying.
 */
public final class HybridFlightController {

    /** Players currently flagged as descending. */
    private static final Set<UUID> DESCENDING = new HashSet<>();

    /**
     * Rolled once per tick only while grounded, unridden, unseated and with no passengers;
     * nextInt(1200) == 0 is a 1-in-1200 chance per tick.
     */
    private static final int TAKEOFF_CHANCE_DENOMINATOR = 1200; // ~1/min idle roll
    /**
     * The check is strictly greater, so flight commits on the 41st hover tick; babies never pass
     * it and keep hovering with lift.
     */
    private static final int HOVER_WINDUP_TICKS = 40;
    /**
     * After more than 200 ticks of flight the lift stops, and the mount lands on its first tick on
     * the ground.
     */
    private static final int MAX_UNRIDDEN_FLIGHT_TICKS = 200;
    /** Upward velocity added per tick to cancel a fall while airborne. */
    private static final double LIFT = 0.08;
    /** Stronger lift while in water. */
    private static final double LIFT_IN_WATER = 0.16;

    public static void setDescending(UUID playerId, boolean descending) {
        if (descending) {
            DESCENDING.add(playerId);
        } else {
            DESCENDING.remove(playerId);
        }
    }

    public static boolean isDescending(UUID playerId) {
        return DESCENDING.contains(playerId);
    }

    private final TamableAnimal mob;
    private boolean flying;
    private boolean hovering;
    private int hoverTicks;
    private int flyTicks;

    public HybridFlightController(TamableAnimal mob) {
        this.mob = mob;
    }

    public boolean isFlying() {
        return flying;
    }

    public boolean isHovering() {
        return hovering;
    }

    /** Covers both committed flight (unless timing out to land) and the hover wind-up. */
    public boolean isAirborne() {
        // Passes the real ridden state, so a timed-out unridden flyer reports not airborne while
        // flying stays true until it touches down.
        return (flying && !wantsToLand(mob.isVehicle())) || hovering;
    }

    /** Commits the mob to flight immediately, skipping the hover wind-up. */
    public void markFlying() {
        flying = true;
        hovering = false;
    }

    /** Clears both states and resets timers. */
    public void markLanded() {
        flying = false;
        hovering = false;
        hoverTicks = 0;
        flyTicks = 0;
    }

    public void tick() {
        boolean ridden = mob.isVehicle();

        // A mount ordered to sit while airborne is grounded immediately.
        if (mob.isOrderedToSit() && isAirborne()) {
            markLanded();
            return;
        }

        if (hovering) {
            // Wind-up: hold with a little lift before committing to flight.
            hoverTicks++;
            applyLift();
            if (hoverTicks > HOVER_WINDUP_TICKS && !mob.isBaby()) {
                flying = true;
                hovering = false;
                hoverTicks = 0;
            }
            return;
        }

        if (flying) {
            flyTicks++;
            // flyTicks keeps counting while ridden, so a rider dismounting after 200 ticks leaves
            // a mount that starts landing at once.
            if (ridden) {
                // Ridden: movement is left to the rider.
                return;
            }
            if (wantsToLand(false)) {
                if (mob.onGround()) {
                    markLanded();
                }
            } else {
                applyLift();
            }
            return;
        }

        if (!ridden && canConsiderTakingOff()) {
            hovering = true;
            hoverTicks = 0;
        }
    }

    /**
     * Only ever slows a fall, never pushes the mount upward; the lift is stronger in water.
     */
    private void applyLift() {
        Vec3 dm = mob.getDeltaMovement();
        if (dm.y >= 0.0) {
            return;
        }
        double lift = mob.isInWater() ? LIFT_IN_WATER : LIFT;
        // Capping at 0 keeps lift from turning a fall into a climb: -0.05 + 0.08 gives 0.0, while
        // -0.3 gives -0.22.
        mob.setDeltaMovement(dm.x, Math.min(dm.y + lift, 0.0), dm.z);
    }

    /**
     * Only unridden flight times out; a ridden mount never wants to land on its own.
     */
    private boolean wantsToLand(boolean ridden) {
        return !ridden && flyTicks > MAX_UNRIDDEN_FLIGHT_TICKS;
    }

    private boolean canConsiderTakingOff() {
        // Random takeoff only when not sitting, without passengers and on the ground.
        return !mob.isOrderedToSit()
                && mob.getPassengers().isEmpty()
                && mob.onGround()
                && mob.getRandom().nextInt(TAKEOFF_CHANCE_DENOMINATOR) == 0;
    }
}
