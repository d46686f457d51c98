package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Feather shot by a pen-guarding gryphon ({@link GryphonPenRangedAttackGoal}). It flies as a
 * thrown item and is drawn as the gryphon feather. An entity hit takes {@value #BASE_DAMAGE}
 * times the damage multiplier; any impact ends the feather.
 */
public class GryphonFeatherProjectile extends ThrowableItemProjectile {

    private static final float BASE_DAMAGE = 4.0f;

    /**
     * 1.0 unless the shooter raises it; OTHALA sets 2.0. Not saved, so a feather still in flight
     * across a reload hits at 1.0.
     */
    private float damageMultiplier = 1.0f;

    public GryphonFeatherProjectile(EntityType<? extends GryphonFeatherProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Starts at the gryphon, which becomes its owner, so the feather does not hit its shooter as it
     * leaves.
     */
    public GryphonFeatherProjectile(ServerLevel level, GryphonEntity shooter) {
        super(ModEntities.GRYPHON_FEATHER_PROJECTILE.get(), shooter, level,
                new ItemStack(ModItems.GRYPHON_FEATHER.get()));
    }

    public void setDamageMultiplier(float multiplier) {
        this.damageMultiplier = multiplier;
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.GRYPHON_FEATHER.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        Entity target = result.getEntity();
        // A stray feather never hurts the owner of the gryphon that shot it.
        if (this.getOwner() instanceof GryphonEntity gryphon && target instanceof LivingEntity living
                && gryphon.isOwnedBy(living)) {
            return;
        }
        // With OTHALA's 2.0 multiplier a hit deals 8.
        target.hurtServer(serverLevel, this.damageSources().thrown(this, this.getOwner()),
                BASE_DAMAGE * this.damageMultiplier);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // The base onHit has already passed an entity hit to onHitEntity. Blocks and entities alike
        // end the feather, on the server only.
        if (!this.level().isClientSide()) {
            this.discard();
        }
    }
}
