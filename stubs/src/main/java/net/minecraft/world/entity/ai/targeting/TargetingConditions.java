// Stand-in for Minecraft's TargetingConditions (not the real class): range and selector tests for choosing targets.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private Selector selector;
    private boolean checkLineOfSight = true;

    private TargetingConditions(boolean combat) { this.isCombat = combat; }
    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public TargetingConditions range(double r) { range = r; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    public TargetingConditions selector(Selector s) { selector = s; return this; }
    public boolean test(ServerLevel level, LivingEntity tester, LivingEntity target) {
        if (tester == target || !target.canBeSeenByAnyone()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        // With no tester this stub accepts any combat target; Minecraft still rejects targets on
        // Peaceful or ones that cannot be seen as an enemy.
        if (tester != null) {
            if (isCombat && (!tester.canAttack(target) || tester.isAlliedTo(target))) return false;
            if (range > 0.0) {
                double r = Math.max(range * target.getVisibilityPercent(tester), 2.0);
                if (tester.distanceToSqr(target) > r * r) return false;
            }
            if (checkLineOfSight && !tester.hasLineOfSight(target)) return false;
        }
        return true;
    }

    @FunctionalInterface
    public interface Selector { boolean test(LivingEntity target, ServerLevel level); }
}
