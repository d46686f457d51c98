// Stand-in for Minecraft's RandomStrollGoal (not the real class): now and then walks to a random nearby position.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval;

    public RandomStrollGoal(PathfinderMob mob, double speedModifier) { this(mob, speedModifier, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speedModifier, int interval) {
        this.mob = mob; this.speedModifier = speedModifier; this.interval = interval;
        setFlags(EnumSet.of(Flag.MOVE));
    }
    @Override
    public boolean canUse() {
        if (mob.isVehicle() || mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        Vec3 p = getPosition();
        if (p == null) return false;
        wantedX = p.x; wantedY = p.y; wantedZ = p.z;
        return true;
    }
    protected Vec3 getPosition() {
        double a = mob.getRandom().nextDouble() * Math.PI * 2.0, d = 2.0 + mob.getRandom().nextDouble() * 8.0;
        double x = mob.getX() + Math.cos(a) * d, z = mob.getZ() + Math.sin(a) * d;
        if (mob.hasHome() && !mob.isWithinHome(net.minecraft.core.BlockPos.containing(x, mob.getY(), z))) return null;
        return new Vec3(x, mob.getY(), z);
    }
    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }
    @Override
    public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }
    @Override
    public void stop() { mob.getNavigation().stop(); }
    /**
     * This sets interval to 1 for good, so every later canUse call may start a stroll; in
     * Minecraft trigger forces only the next canUse and leaves interval alone.
     */
    public void trigger() { interval = 1; }
}
