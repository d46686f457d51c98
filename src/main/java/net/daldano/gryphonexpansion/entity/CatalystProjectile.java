/*
 * Carries a catalyst item as a thrown projectile and, on the server, runs that catalyst's trigger
 * at the impact point before discarding itself. Entity hits and block hits both lead into
 * resolveImpact. It picks the trigger by comparing the carried item against each catalyst registry
 * entry, then passes the server level, the impact position and the owner. The owner is passed only
 * when it is a player; otherwise it is null.
 */
package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.catalyst.BitterfrostCatalystEffect;
import net.daldano.gryphonexpansion.catalyst.BloomingCatalystEffect;
import net.daldano.gryphonexpansion.catalyst.InfernoCatalystEffect;
import net.daldano.gryphonexpansion.catalyst.LichCatalystEffect;
import net.daldano.gryphonexpansion.catalyst.StormCatalystEffect;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Thrown catalyst. On impact it triggers the effect of the catalyst item it carries,
 * then the entity is discarded.
 */
public class CatalystProjectile extends ThrowableItemProjectile {

    public CatalystProjectile(EntityType<? extends CatalystProjectile> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts out carrying a Lich Catalyst stack, so unless the stack is replaced, the impact runs
     * the lich trigger.
     */
    public CatalystProjectile(Level level, LivingEntity shooter) {
        super(ModEntities.CATALYST_PROJECTILE.get(), shooter, level,
                new ItemStack(ModItems.LICH_CATALYST.get()));
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.LICH_CATALYST.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        // On the client only the base hit handling runs; the effect and the removal happen on the
        // server.
        if (!this.level().isClientSide()) {
            resolveImpact();
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // The base onHit already sends entity hits to onHitEntity, so the type check keeps an
        // entity hit from resolving twice.
        if (!this.level().isClientSide() && result.getType() != HitResult.Type.ENTITY) {
            resolveImpact();
            this.discard();
        }
    }

    private void resolveImpact() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        Item item = this.getItem().getItem();
        Player owner = getOwner() instanceof Player p ? p : null;
        Vec3 pos = this.position();

        // Items are matched by identity. A carried item that matches none of the five catalysts
        // triggers nothing, but the projectile is still discarded.
        if (item == ModItems.LICH_CATALYST.get()) {
            LichCatalystEffect.trigger(serverLevel, pos, owner);
        } else if (item == ModItems.BLOOMING_CATALYST.get()) {
            BloomingCatalystEffect.trigger(serverLevel, pos, owner);
        } else if (item == ModItems.INFERNO_CATALYST.get()) {
            InfernoCatalystEffect.trigger(serverLevel, pos, owner);
        } else if (item == ModItems.STORM_CATALYST.get()) {
            StormCatalystEffect.trigger(serverLevel, pos, owner);
        } else if (item == ModItems.BITTERFROST_CATALYST.get()) {
            BitterfrostCatalystEffect.trigger(serverLevel, pos, owner);
        }
    }
}
