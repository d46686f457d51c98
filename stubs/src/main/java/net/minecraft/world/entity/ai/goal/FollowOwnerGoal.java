// Stand-in for Minecraft's FollowOwnerGoal (not the real class): walks toward the owner when farther than startDistance, teleports when far.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private LivingEntity owner;
    private final double speedModifier;
    private final float startDistance, stopDistance;
    private int timeToRecalcPath;

    /**
     * Skips the vanilla check that throws for mobs whose navigation is neither ground nor flying.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance) {
        this.tamable = tamable; this.speedModifier = speedModifier; this.startDistance = startDistance; this.stopDistance = stopDistance;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    @Override
    public boolean canUse() {
        LivingEntity o = tamable.getOwner();
        if (o == null || o.isSpectator() || tamable.unableToMoveToOwner() || tamable.distanceToSqr(o) < (double) (startDistance * startDistance)) return false;
        owner = o;
        return true;
    }
    @Override
    public boolean canContinueToUse() {
        return !tamable.getNavigation().isDone() && !tamable.unableToMoveToOwner() && tamable.distanceToSqr(owner) > (double) (stopDistance * stopDistance);
    }
    /**
     * Leaves the water pathfinding malus alone, which vanilla zeroes here and restores in stop.
     */
    @Override
    public void start() { timeToRecalcPath = 0; }
    @Override
    public void stop() { owner = null; tamable.getNavigation().stop(); }
    @Override
    public void tick() {
        boolean teleport = tamable.shouldTryTeleportToOwner();
        if (!teleport) tamable.getLookControl().setLookAt(owner, 10.0F, tamable.getMaxHeadXRot());
        if (--timeToRecalcPath <= 0) {
            timeToRecalcPath = adjustedTickDelay(10);
            if (teleport) tamable.tryToTeleportToOwner();
            else tamable.getNavigation().moveTo(owner, speedModifier);
        }
    }
}
