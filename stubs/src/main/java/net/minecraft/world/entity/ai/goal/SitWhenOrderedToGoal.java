// Stand-in for Minecraft's SitWhenOrderedToGoal (not the real class): a tame mob ordered to sit stops and sits.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;
    public SitWhenOrderedToGoal(TamableAnimal mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE)); }
    @Override
    public boolean canContinueToUse() { return mob.isOrderedToSit(); }
    @Override
    public boolean canUse() {
        if (!mob.isTame() || mob.isInWater() || !mob.onGround()) return false;
        LivingEntity owner = mob.getOwner();
        // With no owner, Minecraft's canUse returns true at once; here sitting still needs the
        // order.
        if (owner != null && mob.distanceToSqr(owner) < 144.0 && owner.getLastHurtByMob() != null) return false;
        return mob.isOrderedToSit();
    }
    @Override
    public void start() { mob.getNavigation().stop(); mob.setInSittingPose(true); }
    @Override
    public void stop() { mob.setInSittingPose(false); }
}
