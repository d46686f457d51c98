// Stand-in for Minecraft's ThrowableProjectile (not the real class): flies with gravity and drag; hits the first entity or solid block on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Steps along each tick's motion in quarter-block samples and stops at the first hittable entity
 * or non-air, non-fluid block.
 */
public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        setPos(x, y, z);
    }
    @Override
    protected double getDefaultGravity() { return 0.03; }
    @Override
    public void tick() {
        super.tick();
        if (isRemoved()) return;
        applyGravity();
        Vec3 d = getDeltaMovement();
        Vec3 from = position();
        double len = Math.sqrt(d.x * d.x + d.y * d.y + d.z * d.z);
        int steps = Math.max(1, (int) Math.ceil(len / 0.25));
        for (int i = 1; i <= steps && !isRemoved(); i++) {
            double t = (double) i / steps;
            double px = from.x + d.x * t, py = from.y + d.y * t, pz = from.z + d.z * t;
            double w = getBbWidth() / 2.0;
            AABB box = new AABB(px - w, py, pz - w, px + w, py + getBbHeight(), pz + w);
            for (Entity e : level().getEntities(this, box.inflate(0.3), this::canHitEntity)) {
                setPos(px, py, pz);
                onHit(new EntityHitResult(e));
                return;
            }
            BlockPos bp = BlockPos.containing(px, py, pz);
            if (!level().getBlockState(bp).isAir() && level().getFluidState(bp).isEmpty()) {
                setPos(px, py, pz);
                // The face is always UP here, unlike the game, which reports the face actually
                // struck.
                onHit(new BlockHitResult(new Vec3(px, py, pz), Direction.UP, bp, false));
                return;
            }
        }
        setPos(from.x + d.x, from.y + d.y, from.z + d.z);
        double drag = isInWater() ? 0.8 : 0.99;
        setDeltaMovement(d.x * drag, d.y * drag, d.z * drag);
    }
}
