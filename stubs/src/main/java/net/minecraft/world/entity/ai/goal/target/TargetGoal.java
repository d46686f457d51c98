// Stand-in for Minecraft's TargetGoal (not the real class): keeps the mob's target while it stays valid and in follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.server.level.ServerLevel;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.mob = mob; this.mustSee = mustSee; this.mustReach = mustReach; }

    protected double getFollowDistance() { return mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0; }
    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null) t = targetMob;
        // mustSee is ignored here, so an unseen target is kept; Minecraft drops it after
        // unseenMemoryTicks ticks without sight.
        if (t == null || !mob.canAttack(t) || mob.isAlliedTo(t)) return false;
        double d = getFollowDistance();
        if (mob.distanceToSqr(t) > d * d) return false;
        mob.setTarget(t);
        return true;
    }
    @Override
    public void start() { }
    @Override
    public void stop() { mob.setTarget(null); targetMob = null; }
    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        if (target == null || !(mob.level() instanceof ServerLevel sl) || !conditions.test(sl, mob, target)) return false;
        // mustReach is not checked here, unlike Minecraft, which also requires a path to the
        // target.
        return mob.isWithinHome(target.blockPosition());
    }
}
