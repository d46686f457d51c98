// Stand-in for Minecraft's TamableAnimal (not the real class): keeps tame flag, owner reference, sitting order and pose.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps a pet's tame, sitting and owner state, with owner lookup, ally checks and teleporting to
 * the owner.
 */
public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private boolean tame, orderedToSit, inSittingPose;
    private EntityReference<LivingEntity> owner;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }
    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        this.tame = tame;
        if (applyTamingSideEffects) applyTamingSideEffects();
    }
    protected void applyTamingSideEffects() {}
    /**
     * Fires no taming advancement trigger for the player, unlike the game.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwner(player);
    }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public void setOwnerReference(EntityReference<LivingEntity> ref) { this.owner = ref; }
    @Override
    public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public UUID getOwnerUUID() { return owner == null ? null : owner.getUUID(); }
    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.matches(entity); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean b) { orderedToSit = b; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean b) { inSittingPose = b; }
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }
    public boolean unableToMoveToOwner() { return isOrderedToSit() || isPassenger() || mayBeLeashed(); }
    protected boolean mayBeLeashed() { return false; }
    public boolean shouldTryTeleportToOwner() { LivingEntity o = getOwner(); return o != null && distanceToSqr(o) >= 144.0; }
    public void tryToTeleportToOwner() {
        LivingEntity o = getOwner();
        if (o == null) return;
        BlockPos at = o.blockPosition();
        for (int i = 0; i < 10; i++) {
            int dx = random.nextInt(7) - 3, dy = random.nextInt(3) - 1, dz = random.nextInt(7) - 3;
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;
            BlockPos p = at.offset(dx, dy, dz);
            // Only checks for air below and at the spot, where the game also tests walkability,
            // leaves and the mob's collision box.
            if (level().getBlockState(p.below()).isAir() || !level().getBlockState(p).isAir()) continue;
            snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, getYRot(), getXRot());
            getNavigation().stop();
            return;
        }
    }
    @Override
    public boolean isAlliedTo(Entity other) {
        if (isTame()) {
            LivingEntity o = getOwner();
            if (other == o) return true;
            if (o != null) return o.isAlliedTo(other);
        }
        return super.isAlliedTo(other);
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        if (owner != null) out.putString("Owner", owner.getUUID().toString());
        out.putBoolean("Tame", tame);
        out.putBoolean("Sitting", orderedToSit);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        owner = in.getString("Owner").map(s -> EntityReference.<LivingEntity>of(UUID.fromString(s))).orElse(null);
        tame = in.getBooleanOr("Tame", false);
        orderedToSit = in.getBooleanOr("Sitting", false);
        inSittingPose = orderedToSit;
    }
}
