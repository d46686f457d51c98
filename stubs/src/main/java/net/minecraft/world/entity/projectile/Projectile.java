// Stand-in for Minecraft's Projectile (not the real class): owner, shooting, and hit dispatch to onHit/onHitEntity/onHitBlock.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks the owner by reference and whether the projectile has cleared the owner's box, which lets
 * it hit the owner later. onHit passes a result to the entity or block handler.
 */
public abstract class Projectile extends Entity {
    protected EntityReference<Entity> owner;
    private boolean leftOwner;
    private boolean hasBeenShot;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public Entity getOwner() { return owner == null ? null : owner.getEntity(level(), Entity.class); }
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double len = Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0E-7) return;
        double sx = x / len + random.nextGaussian() * 0.0075 * inaccuracy, sy = y / len + random.nextGaussian() * 0.0075 * inaccuracy, sz = z / len + random.nextGaussian() * 0.0075 * inaccuracy;
        setDeltaMovement(sx * velocity, sy * velocity, sz * velocity);
        double h = Math.sqrt(sx * sx + sz * sz);
        setYRot((float) (Math.atan2(sx, sz) * 180.0 / Math.PI));
        setXRot((float) (Math.atan2(sy, h) * 180.0 / Math.PI));
        yRotO = getYRot(); xRotO = getXRot();
        hasBeenShot = true;
    }
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double f = -Math.sin(yRot * Math.PI / 180.0) * Math.cos(xRot * Math.PI / 180.0);
        double g = -Math.sin((xRot + roll) * Math.PI / 180.0);
        double h = Math.cos(yRot * Math.PI / 180.0) * Math.cos(xRot * Math.PI / 180.0);
        shoot(f, g, h, velocity, inaccuracy);
        Vec3 m = shooter.getDeltaMovement();
        setDeltaMovement(getDeltaMovement().x + m.x, getDeltaMovement().y + (shooter.onGround() ? 0.0 : m.y), getDeltaMovement().z + m.z);
    }
    protected boolean canHitEntity(Entity target) {
        if (!target.isAlive() || target.isSpectator() || !target.isPickable()) return false;
        Entity o = getOwner();
        return o == null || leftOwner || o != target && !o.isPassengerOfSameVehicle(target);
    }
    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }
    protected void onHitEntity(EntityHitResult result) {}
    /**
     * Empty here, while the game also lets the struck block react to the projectile.
     */
    protected void onHitBlock(BlockHitResult result) {}
    /**
     * Goes straight to onHit, without the game's deflection check.
     */
    protected void hitTargetOrDeflectSelf(HitResult result) { onHit(result); }
    @Override
    public void tick() {
        Entity o = getOwner();
        if (!leftOwner && (o == null || !getBoundingBox().intersects(o.getBoundingBox().inflate(1.0)))) leftOwner = true;
        super.tick();
    }
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
        out.putBoolean("LeftOwner", leftOwner);
        out.putBoolean("HasBeenShot", hasBeenShot);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        owner = in.getString("Owner").map(s -> EntityReference.<Entity>of(java.util.UUID.fromString(s))).orElse(null);
        leftOwner = in.getBooleanOr("LeftOwner", false);
        hasBeenShot = in.getBooleanOr("HasBeenShot", false);
    }
}
