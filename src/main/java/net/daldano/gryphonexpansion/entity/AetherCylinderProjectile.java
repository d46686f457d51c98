package net.daldano.gryphonexpansion.entity;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Projectile fired from the Aether Cylinder. The elemental crystal it carries decides
 * what happens on impact:
 * <ul>
 *   <li>Fire: direct hit that ignites, plus skill-gated fire and lava placement.</li>
 *   <li>Water: damage to everything around the impact except the owner.</li>
 *   <li>Earth: direct hit plus a skill-gated AOE with blindness and slowness.</li>
 *   <li>Wind: direct hit with knockback, plus a skill-gated lightning strike.</li>
 * </ul>
 * Impact damage is doubled when the owner is riding a gryphon.
 */
public class AetherCylinderProjectile extends ThrowableItemProjectile {

    private static final float BASE_DAMAGE           = 4.0f;
    private static final float MOUNTED_DAMAGE_MULTIPLIER = 2.0f;

    /** Water variants deal this much more damage across the whole AOE. */
    private static final float WATER_DAMAGE_MULTIPLIER = 1.5f;
    /** AOE radius in blocks for the water crystal. */
    private static final double WATER_AOE_RADIUS       = 3.0;

    /** Damage multiplier applied when the storm crit roll succeeds. */
    private static final float STORM_CRIT_MULTIPLIER       = 1.5f;

    public AetherCylinderProjectile(EntityType<? extends AetherCylinderProjectile> type, Level level) {
        super(type, level);
    }

    public AetherCylinderProjectile(Level level, LivingEntity shooter) {
        // The carried stack starts as a wind crystal; unless another crystal is set, the
        // projectile resolves as wind.
        super(ModEntities.AETHER_CYLINDER_PROJECTILE.get(), shooter, level,
                new ItemStack(ModItems.ELEMENTAL_CRYSTAL_WIND.get()));
    }

    @Override
    protected Item getDefaultItem() {
        return ModItems.ELEMENTAL_CRYSTAL_WIND.get();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (!this.level().isClientSide()) {
            this.resolveImpact(result.getEntity());
            this.discard();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        // Entity hits are left to onHitEntity, which the base onHit dispatches to, so an impact
        // resolves only once.
        if (!this.level().isClientSide() && result.getType() != HitResult.Type.ENTITY) {
            this.resolveImpact(null);
            this.discard();
        }
    }

    /** Base damage, doubled when the shooter is mounted on a gryphon and then scaled by the
     *  mounted-combat bonus; also rolls the storm crit chance (x1.5). */
    private float baseDamage(boolean mounted, @Nullable Player owner) {
        // With no skill bonuses: 4 unmounted, 8 mounted, and 12 mounted with a crit.
        float dmg = mounted ? BASE_DAMAGE * MOUNTED_DAMAGE_MULTIPLIER : BASE_DAMAGE;
        if (mounted && owner != null) {
            dmg *= 1.0f + SkillEffects.mountedCombatDamageBonus(owner);
        }
        // Storm crit roll (x1.5).
        if (random.nextFloat() < SkillEffects.stormCylinderCritChance(owner)) {
            dmg *= STORM_CRIT_MULTIPLIER;
        }
        return dmg;
    }

    /** On a kill, rolls the owner's storm bonus-drop chance to drop Storm Essence. */
    private void rollStormBonusDrop(LivingEntity target, @Nullable Player owner) {
        if (random.nextFloat() < SkillEffects.stormBonusDropChance(owner)) {
            target.spawnAtLocation((ServerLevel) target.level(),
                    ModItems.STORM_ESSENCE.get());
        }
    }

    private void resolveImpact(@Nullable Entity directHit) {
        Item element = this.getItem().getItem();
        // A non-player owner counts as no owner; the skill lookups then receive null.
        Player owner = getOwner() instanceof Player p ? p : null;
        boolean mounted = owner != null && owner.getVehicle() instanceof GryphonEntity;
        float attunement = SkillEffects.attunementElementalMultiplier(owner);
        boolean landedHit = false;

        // Water ignores the direct hit; a struck entity is damaged only if it lies inside the
        // water box.
        if (element == ModItems.ELEMENTAL_CRYSTAL_WATER.get()) {
            landedHit = resolveWater(owner, mounted, attunement);
        } else if (directHit instanceof LivingEntity living) {
            // Single-target damage + element status effect.
            living.hurt(this.damageSources().indirectMagic(this, this.getOwner()),
                    baseDamage(mounted, owner) * attunement);
            applyElementStatusEffect(living, element, owner, attunement);
            landedHit = true;
            // A killing hit may drop Storm Essence.
            if (!living.isAlive()) rollStormBonusDrop(living, owner);
        }

        // AOE for earth (centered on impact, skips the owner and the direct hit).
        if (element == ModItems.ELEMENTAL_CRYSTAL_EARTH.get()) {
            // Earth never calls resolveWater, so its direct hit and AOE both count toward
            // landedHit.
            landedHit |= resolveEarthAoe(directHit, owner, mounted, attunement);
        } else if (element == ModItems.ELEMENTAL_CRYSTAL_FIRE.get()) {
            // Fire and wind block effects run whether or not anything was hit.
            resolveFireBlockEffects(owner);
        } else if (element == ModItems.ELEMENTAL_CRYSTAL_WIND.get()) {
            resolveWindLightning(owner);
        }

        // Mounted Combat training only counts mounted casts that actually hit something.
        if (landedHit && mounted && owner != null) {
            SkillEffects.trainCounter(owner, ModSkills.MOUNTED_COMBAT.trainingCounterKey());
        }

        // Spawn a few particles at the impact site for visual feedback.
        spawnImpactEffects();
    }

    private boolean resolveWater(@Nullable Player owner, boolean mounted, float attunement) {
        // Damage is rolled once and shared by every target. Example, unmounted, attunement 1, no
        // bonus: 4 × 1.5 = 6.
        float dmg = baseDamage(mounted, owner) * WATER_DAMAGE_MULTIPLIER * attunement
                * (1.0f + SkillEffects.waterAoeDamageBonus(owner));
        // Inflating a point gives a 6×6×6 cube, not a sphere, so corners reach about 5.2 blocks.
        AABB aoe = new AABB(this.position(), this.position()).inflate(WATER_AOE_RADIUS);
        boolean hitAnything = false;
        // The direct hit is not excluded here, unlike earth.
        for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, aoe,
                e -> e != this.getOwner())) {
            target.hurt(this.damageSources().indirectMagic(this, this.getOwner()), dmg);
            hitAnything = true;
        }
        return hitAnything;
    }

    private boolean resolveEarthAoe(@Nullable Entity directHit, @Nullable Player owner,
                                     boolean mounted, float attunement) {
        double radius = SkillEffects.earthAoeRadius(owner);
        // A radius of zero or less means no AOE and no training credit from it.
        if (radius <= 0) return false; // no AoE without the skill
        AABB aoe = new AABB(this.position(), this.position()).inflate(radius);
        boolean hitAnything = false;
        // The owner and the direct hit are excluded, so the direct hit is not damaged twice.
        for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, aoe,
                e -> e != this.getOwner() && e != directHit)) {
            target.hurt(this.damageSources().indirectMagic(this, this.getOwner()),
                    baseDamage(mounted, owner) * attunement);
            // Earth applies blindness + slowness, and wither when the skill grants it.
            applyElementStatusEffect(target, ModItems.ELEMENTAL_CRYSTAL_EARTH.get(), owner,
                    attunement);
            hitAnything = true;
        }
        return hitAnything;
    }

    /**
     * Per-element status effect on hit. Fire and earth durations are multiplied by
     * `attunement`.
     *
     * <ul>
     *   <li>Fire: ignites for 6 seconds × attunement.</li>
     *   <li>Earth: blindness + slowness × attunement, plus skill-gated wither.</li>
     *   <li>Anything else: knockback away from the projectile, scaled by the owner's skill.</li>
     * </ul>
     */
    private void applyElementStatusEffect(LivingEntity target, Item element,
                                   @Nullable Player owner, float attunement) {
        if (element == ModItems.ELEMENTAL_CRYSTAL_FIRE.get()) {
            target.igniteForSeconds(6.0f * attunement);
        } else if (element == ModItems.ELEMENTAL_CRYSTAL_EARTH.get()) {
            // 80 ticks is 4 seconds; with attunement 1.5 it becomes 120.
            target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS,
                    Math.round(80.0f * attunement), 0));
            // Amplifier 1 is Slowness II; 100 ticks is 5 seconds, scaled by attunement.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                    Math.round(100.0f * attunement), 1));
            int witherBase = SkillEffects.earthWitherDuration(owner);
            // A zero or negative base from the skill applies no wither.
            if (witherBase > 0) {
                int wither = Math.round(witherBase * attunement);
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, wither, 0));
            }
        } else {
            // Wind knockback — push directly away from the projectile.
            float knockback = SkillEffects.windKnockbackScale(owner);
            // Any element other than fire and earth ends up here. If the target is at the impact
            // point, the normalized vector is zero and only the 0.15 lift remains.
            Vec3 push = target.position().subtract(this.position())
                    .normalize().scale(knockback).add(0, 0.15, 0);
            target.setDeltaMovement(target.getDeltaMovement().add(push));
            // Marks the velocity change so it is sent to clients.
            target.hurtMarked = true;
        }
    }

    /**
     * @param owner the player whose skills decide the fire and lava chances.
     */
    private void resolveFireBlockEffects(@Nullable Player owner) {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        RandomSource rng = serverLevel.getRandom();
        // Fire and lava are rolled independently, so one impact can produce both.
        if (rng.nextFloat() < SkillEffects.fireBurnBlockChance(owner)) {
            // Place fire in the first air block with a non-air block beneath it, within
            // the 3x3x3 around the impact site.
            BlockPos impact = this.blockPosition();
            outer:
            for (BlockPos p : BlockPos.betweenClosed(
                    impact.offset(-1, -1, -1), impact.offset(1, 1, 1))) {
                // Only the first qualifying position in iteration order gets fire.
                if (!serverLevel.getBlockState(p).isAir()) continue;
                if (serverLevel.getBlockState(p.below()).isAir()) continue;
                serverLevel.setBlockAndUpdate(p, Blocks.FIRE.defaultBlockState());
                break outer;
            }
        }
        if (rng.nextFloat() < SkillEffects.fireLavaChance(owner)) {
            BlockPos impact = this.blockPosition();
            // Lava needs air, so fire placed at the impact block just before blocks it.
            if (serverLevel.getBlockState(impact).isAir()) {
                serverLevel.setBlockAndUpdate(impact, Blocks.LAVA.defaultBlockState());
            }
        }
    }

    private void resolveWindLightning(@Nullable Player owner) {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        // The owner's wind lightning chance gates the whole bolt.
        if (serverLevel.getRandom().nextFloat() >= SkillEffects.windLightningChance(owner)) return;
        // The bolt is placed only if creation succeeds.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(
                serverLevel, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            // The bolt lands at the bottom center of the block holding the projectile.
            bolt.snapTo(Vec3.atBottomCenterOf(this.blockPosition()));
            serverLevel.addFreshEntity(bolt);
        }
    }

    private void spawnImpactEffects() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;
        serverLevel.sendParticles(
                ParticleTypes.GUST,
                this.getX(), this.getY(), this.getZ(),
                8, 0.2, 0.2, 0.2, 0.05);
        // A null player means every nearby player hears the burst, whatever the element.
        serverLevel.playSound(null, this.blockPosition(), SoundEvents.WIND_CHARGE_BURST.value(),
                SoundSource.NEUTRAL, 0.8f, 1.2f);
    }
}
