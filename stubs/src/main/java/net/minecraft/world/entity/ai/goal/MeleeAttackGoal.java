// Stand-in for Minecraft's MeleeAttackGoal (not the real class): chases the target and hits it when in reach, with a cooldown.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextAttack, ticksUntilNextPathRecalculation;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob; this.speedModifier = speedModifier; this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * Drops the vanilla 20-tick throttle and path check, so any living target passes at once.
     */
    @Override
    public boolean canUse() { LivingEntity t = mob.getTarget(); return t != null && t.isAlive(); }
    /**
     * Also keeps going while in melee range once navigation is done, which vanilla does not.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        if (!followingTargetEvenIfNotSeen) return !mob.getNavigation().isDone() || mob.isWithinMeleeAttackRange(t);
        return mob.isWithinHome(t.blockPosition()) && !(t instanceof net.minecraft.world.entity.player.Player p && (p.isSpectator() || p.isCreative()));
    }
    @Override
    public void start() { mob.getNavigation().moveTo(mob.getTarget(), speedModifier); mob.setAggressive(true); ticksUntilNextPathRecalculation = 0; ticksUntilNextAttack = 0; }
    @Override
    public void stop() { mob.setAggressive(false); mob.getNavigation().stop(); }
    @Override
    public boolean requiresUpdateEveryTick() { return true; }
    /**
     * Path recalculation skips the vanilla line-of-sight check and distance-based delays.
     */
    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30.0F, 30.0F);
        if (--ticksUntilNextPathRecalculation <= 0) { ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7); mob.getNavigation().moveTo(t, speedModifier); }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        checkAndPerformAttack(t);
    }
    protected void checkAndPerformAttack(LivingEntity target) {
        if (ticksUntilNextAttack <= 0 && mob.isWithinMeleeAttackRange(target) && mob.hasLineOfSight(target) && mob.level() instanceof ServerLevel sl) {
            resetAttackCooldown();
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(sl, target);
        }
    }
    protected void resetAttackCooldown() { ticksUntilNextAttack = adjustedTickDelay(20); }
    protected boolean isTimeToAttack() { return ticksUntilNextAttack <= 0; }
    protected int getTicksUntilNextAttack() { return ticksUntilNextAttack; }
}
