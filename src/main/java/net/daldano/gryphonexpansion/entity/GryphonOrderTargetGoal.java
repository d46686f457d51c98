package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Target selection for the Defend / Guard / Escort orders.
 *
 * <p>When a Gryphon is ordered to DEFEND (near the owner), GUARD (at a
 * position), or ESCORT (near another entity), this goal scans the area around
 * the relevant anchor for the nearest hostile {@link Monster} and sets it as
 * the gryphon's target. When the hostile dies, this goal stops tracking it
 * ({@link #canContinueToUse()} returns false) and the scan re-fires on a later
 * pass to find the next one.
 */
public class GryphonOrderTargetGoal extends Goal {

    /**
     * The scan box reaches RANGE along each axis from the anchor, so it is a 32-block cube and its
     * corners reach about 27.7 blocks away. The nearest hostile is measured from the anchor, not
     * from the gryphon.
     */
    private static final double RANGE = 16.0;
    private static final int RESCAN_INTERVAL_TICKS = 20;

    private final GryphonEntity gryphon;
    private int rescanCooldown;

    public GryphonOrderTargetGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        // Don't override an already-assigned living target.
        if (gryphon.getTarget() != null && gryphon.getTarget().isAlive()) {
            return false;
        }
        // Throttle the area scan so we don't iterate the entity list every tick.
        if (rescanCooldown > 0) {
            rescanCooldown--;
            return false;
        }
        // The cooldown resets before the anchor and hostile lookups, so a scan that finds nothing
        // still waits RESCAN_INTERVAL_TICKS more calls before the next one.
        rescanCooldown = RESCAN_INTERVAL_TICKS;

        Vec3 anchor = resolveAnchor();
        if (anchor == null) return false;

        LivingEntity hostile = findHostileNear(anchor);
        if (hostile == null) return false;

        gryphon.setTarget(hostile);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Release the mob the moment it dies.
        LivingEntity target = gryphon.getTarget();
        // There is no order or range check here. A chosen target is kept until it dies or is
        // cleared, even if the order changes or it leaves the anchor area.
        return target != null && target.isAlive();
    }

    @Nullable
    private Vec3 resolveAnchor() {
        return switch (gryphon.getOrder()) {
            case DEFEND -> gryphon.getOwner() != null ? gryphon.getOwner().position() : null;
            case GUARD -> gryphon.getGuardPosition() != null ? Vec3.atCenterOf(gryphon.getGuardPosition()) : null;
            case ESCORT -> gryphon.getEscortTarget() != null ? gryphon.getEscortTarget().position() : null;
            default -> null;
        };
    }

    @Nullable
    private LivingEntity findHostileNear(Vec3 anchor) {
        AABB box = new AABB(anchor, anchor).inflate(RANGE);
        List<Monster> hostiles = gryphon.level().getEntitiesOfClass(
                Monster.class, box, LivingEntity::isAlive);
        return hostiles.stream()
                .min((a, b) -> Double.compare(
                        a.distanceToSqr(anchor), b.distanceToSqr(anchor)))
                .orElse(null);
    }
}
