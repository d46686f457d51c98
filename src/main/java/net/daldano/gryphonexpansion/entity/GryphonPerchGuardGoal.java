package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Night-perch for untamed gryphons.
 *
 * <p>When it is not bright outside, the gryphon flies to its chosen perch
 * (see {@link GryphonEntity#getPerchTarget()}). When it is close enough to the
 * target the gryphon is marked as perched; the flag is cleared when
 * {@link #stop()} fires.
 */
public class GryphonPerchGuardGoal extends Goal {

    private static final double RETURN_RADIUS = 2.0; // Arrived when within 2 blocks.

    /** Once the gryphon is this close to the perch in XZ and already at
     *  cruise altitude, it flies straight there and keeps descending onto it. */
    private static final double CLOSE_APPROACH_XZ_DIST = 20.0;
    /** How high above the perch the gryphon cruises before descending. */
    private static final double CRUISE_CLEARANCE_ABOVE_TARGET = 8.0;
    /** Sideways standoff while climbing below the perch near the perch,
     *  so the gryphon climbs beside the structure rather than under it. */
    private static final double MIN_CLIMB_CLEARANCE_XZ = 12.0;

    /** Stuck/safety timeout while flying. After this long without reaching the
     *  perch, give up and try again later. */
    private static final int TIMEOUT_TICKS = 600;
    /** Cooldown after a timeout, so the goal doesn't retry every tick. */
    private static final int BACKOFF_TICKS = 200;

    private final GryphonEntity gryphon;
    private int flightTicks;
    private int backoffTicks;

    public GryphonPerchGuardGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (gryphon.isTame() || gryphon.isVehicle() || gryphon.isOrderedToSit()) return false;
        if (gryphon.level().isBrightOutside()) return false;
        if (backoffTicks > 0) {
            backoffTicks--;
            return false;
        }
        return gryphon.getPerchTarget() != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Reusing canUse ends the flight at daybreak or when the gryphon is tamed. After a timeout
        // it also ends on the next call, because backoffTicks is then positive. In every case
        // stop() clears the perched flag.
        return canUse();
    }

    @Override
    public void start() {
        flightTicks = 0;
        // Stopping the path matters because tick() steers through MoveControl directly, and an old
        // navigation path would fight it.
        gryphon.getNavigation().stop();
    }

    @Override
    public void stop() {
        gryphon.setPerched(false);
        gryphon.getNavigation().stop();
    }

    @Override
    public void tick() {
        BlockPos target = gryphon.getPerchTarget();
        if (target == null) return;

        double targetX = target.getX() + 0.5;
        // Y is the block's bottom face, not its centre, so arrival and cruise height are measured
        // from there.
        double targetY = target.getY();
        double targetZ = target.getZ() + 0.5;

        double distSqr = gryphon.distanceToSqr(targetX, targetY, targetZ);
        // This is a 3D check against 2.0² = 4. Being 2 blocks above the target point already
        // counts as perched.
        if (distSqr <= RETURN_RADIUS * RETURN_RADIUS) {
            // Perched.
            gryphon.setPerched(true);
            gryphon.getNavigation().stop();
            // The timer resets while perched, so sitting on the perch never runs into the timeout.
            flightTicks = 0;
            return;
        }

        // Two-leg target selection, so the gryphon rises above the perch and
        // then comes down on it instead of arriving from underneath:
        //   - At cruise altitude AND close-in horizontally → fly straight to the perch.
        //   - No more than a block below the perch AND within the climb clearance → keep
        //     flying straight onto the perch, so a descent begun at cruise carries on.
        //   - Lower than that AND within the climb clearance → push the waypoint
        //     out to the side at cruise altitude, climbing beside the perch.
        //   - Otherwise → head for the point at cruise altitude above the perch.
        double dx = gryphon.getX() - targetX;
        double dz = gryphon.getZ() - targetZ;
        double xzDist = Math.sqrt(dx * dx + dz * dz);
        double cruiseY = targetY + CRUISE_CLEARANCE_ABOVE_TARGET;
        // There is one block of tolerance. For a perch at Y=64, cruiseY is 72 and the gryphon
        // counts as at cruise from Y=71.
        boolean aboveCruiseAltitude = gryphon.getY() >= cruiseY - 1.0;
        boolean closeHorizontally = xzDist <= CLOSE_APPROACH_XZ_DIST;

        double wantedX, wantedY, wantedZ;
        if (aboveCruiseAltitude && closeHorizontally || gryphon.getY() >= targetY - 1.0 && xzDist < MIN_CLIMB_CLEARANCE_XZ) {
            wantedX = targetX;
            wantedY = targetY;
            wantedZ = targetZ;
        } else if (!aboveCruiseAltitude && xzDist < MIN_CLIMB_CLEARANCE_XZ) {
            // Directly under the perch (within 0.1 blocks) there is no outward direction, so +X is
            // used. Example: dx=3, dz=4 gives a distance of 5 and a direction of (0.6, 0.8), so
            // the waypoint sits 7.2 and 9.6 blocks out at cruiseY.
            double awayLen = xzDist > 0.1 ? xzDist : 1.0;
            double awayX = xzDist > 0.1 ? dx / awayLen : 1.0;
            double awayZ = xzDist > 0.1 ? dz / awayLen : 0.0;
            wantedX = targetX + awayX * MIN_CLIMB_CLEARANCE_XZ;
            wantedY = cruiseY;
            wantedZ = targetZ + awayZ * MIN_CLIMB_CLEARANCE_XZ;
        } else {
            // Cruise toward the point above the perch, then descend onto it.
            wantedX = targetX;
            wantedY = cruiseY;
            wantedZ = targetZ;
        }
        gryphon.getMoveControl().setWantedPosition(wantedX, wantedY, wantedZ, 1.0);

        flightTicks++;
        // After 600 ticks of flight without arriving, the backoff makes canContinueToUse fail, and
        // canUse then refuses for 200 more calls.
        if (flightTicks > TIMEOUT_TICKS) {
            gryphon.getNavigation().stop();
            flightTicks = 0;
            backoffTicks = BACKOFF_TICKS;
        }
    }
}
