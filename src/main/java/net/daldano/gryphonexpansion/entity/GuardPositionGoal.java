package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a GUARD-ordered Gryphon near its assigned block position.
 *
 * Navigates back when farther than {@link #DRIFT_RADIUS} (6 blocks) from the
 * guard position and stops navigating once within {@link #RETURN_RADIUS}.
 */
public class GuardPositionGoal extends Goal {

    private static final double DRIFT_RADIUS = 6.0;
    private static final double RETURN_RADIUS = 2.0;

    private final GryphonEntity gryphon;

    public GuardPositionGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        return gryphon.getOrder() == GryphonOrder.GUARD
                && gryphon.getGuardPosition() != null
                && !gryphon.isVehicle()
                && !gryphon.isOrderedToSit();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void tick() {
        BlockPos guard = gryphon.getGuardPosition();
        if (guard == null) return;

        // This is a full 3D distance to the bottom-centre of the guard block, so height difference
        // counts toward both radii.
        double distSqr = gryphon.distanceToSqr(
                guard.getX() + 0.5, guard.getY(), guard.getZ() + 0.5);

        if (distSqr > DRIFT_RADIUS * DRIFT_RADIUS) {
            // Too far — return to guard position
            if (gryphon.getNavigation().isDone()) {
                gryphon.getNavigation().moveTo(
                        guard.getX() + 0.5, guard.getY(), guard.getZ() + 0.5, 1.0);
            }
        } else if (distSqr <= RETURN_RADIUS * RETURN_RADIUS) {
            // Close enough — stop navigating (stand guard)
            gryphon.getNavigation().stop();
        }
        // Between RETURN_RADIUS and DRIFT_RADIUS: leave movement to other goals
    }
}
