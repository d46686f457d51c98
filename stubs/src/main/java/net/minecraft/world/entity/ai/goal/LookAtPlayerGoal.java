// Stand-in for Minecraft's LookAtPlayerGoal (not the real class): now and then looks at the nearest entity of a type in range.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected Entity lookAt;
    protected final float lookDistance, probability;
    private int lookTime;
    protected final Class<? extends LivingEntity> lookAtType;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float lookDistance) { this(mob, type, lookDistance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float lookDistance, float probability) {
        this.mob = mob; this.lookAtType = type; this.lookDistance = lookDistance; this.probability = probability;
        setFlags(EnumSet.of(Flag.LOOK));
    }
    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= probability) return false;
        if (mob.getTarget() != null) lookAt = mob.getTarget();
        Entity best = null;
        double bd = lookDistance * lookDistance;
        // Candidates are filtered only by being alive and not the mob itself; Minecraft also skips
        // any vehicle the mob is riding.
        for (LivingEntity e : mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(lookDistance, 3.0, lookDistance), e -> e != mob && e.isAlive())) {
            double d = mob.distanceToSqr(e);
            if (d < bd) { bd = d; best = e; }
        }
        lookAt = best;
        return lookAt != null;
    }
    @Override
    public boolean canContinueToUse() { return lookAt.isAlive() && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance && lookTime > 0; }
    @Override
    public void start() { lookTime = adjustedTickDelay(40 + mob.getRandom().nextInt(40)); }
    @Override
    public void stop() { lookAt = null; }
    @Override
    public void tick() { if (lookAt.isAlive()) { mob.getLookControl().setLookAt(lookAt.getX(), lookAt.getEyeY(), lookAt.getZ()); lookTime--; } }
}
