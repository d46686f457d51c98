// Stand-in for Minecraft's PathNavigation (not the real class): records the target and moves the mob straight toward it through its move control.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private double tx, ty, tz;
    private Entity targetEntity;
    private boolean active, canFloat, canOpenDoors;
    private BlockPos targetPos;

    protected PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Always returns true and sets no path here, unlike Minecraft, whose moveTo returns false when
     * no path can be found.
     */
    public boolean moveTo(double x, double y, double z, double speed) {
        tx = x; ty = y; tz = z; speedModifier = speed; targetEntity = null; active = true;
        targetPos = BlockPos.containing(x, y, z);
        return true;
    }
    /**
     * The accuracy argument is ignored in this stub.
     */
    public boolean moveTo(double x, double y, double z, int accuracy, double speed) { return moveTo(x, y, z, speed); }
    public boolean moveTo(Entity e, double speed) {
        moveTo(e.getX(), e.getY(), e.getZ(), speed);
        targetEntity = e;
        return true;
    }
    public void stop() { active = false; targetEntity = null; }
    public boolean isDone() { return !active; }
    public BlockPos getTargetPos() { return targetPos; }
    public void setCanFloat(boolean b) { canFloat = b; }
    public boolean canFloat() { return canFloat; }
    public void setCanOpenDoors(boolean b) { canOpenDoors = b; }
    public boolean canOpenDoors() { return canOpenDoors; }

    public void tick() {
        if (!active) return;
        if (targetEntity != null) {
            if (targetEntity.isRemoved()) { stop(); return; }
            tx = targetEntity.getX(); ty = targetEntity.getY(); tz = targetEntity.getZ();
            targetPos = BlockPos.containing(tx, ty, tz);
        }
        double dx = tx - mob.getX(), dz = tz - mob.getZ(), dy = ty - mob.getY();
        double reach = Math.max(0.5, mob.getBbWidth() * 0.5 + 0.25);
        if (dx * dx + dz * dz < reach * reach && Math.abs(dy) < 1.0 + mob.maxUpStep()) { stop(); return; }
        // Steers straight at the target with no path, unlike Minecraft, which follows a computed
        // path around obstacles.
        mob.getMoveControl().setWantedPosition(tx, ty, tz, speedModifier);
    }
}
