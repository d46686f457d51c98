/*
 * Defines a ground melee mob that hunts HollowTailmouthEntity and turns on anything that damages
 * it. It borrows the wolf animation names and wolf sounds. Goals decide movement and targets. A
 * successful hit in doHurtTarget fires one of three attack animations on the trigger-only "attack"
 * controller, while the "movement" controller picks idle, walk or run from motion and aggression
 * each frame.
 */
package net.daldano.gryphonexpansion.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariant;
import net.minecraft.world.entity.animal.wolf.WolfSoundVariants;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Toxic Tailmouth: a predator that hunts Hollow Tailmouths and only fights players when attacked.
 * Uses the wolf animation set.
 */
public class ToxicTailmouthEntity extends PathfinderMob implements GeoEntity, TextureVariantHolder {

    /**
     * Must match the name registered in registerControllers, or triggerAnim finds no controller.
     */
    private static final String ATTACK_CONTROLLER = "attack";
    /**
     * Supplies animation names that serve both as trigger keys and as the animations played.
     */
    private static final BeastAnimations ANIMS = BeastAnimations.WOLF;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public ToxicTailmouthEntity(EntityType<? extends ToxicTailmouthEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 22.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    /**
     * Returning false means the mob is never despawned for being far from players.
     */
    @Override
    public boolean removeWhenFarAway(double distToNearestPlayer) {
        return false;
    }

    // Only a single texture exists for this creature.
    @Override
    public int getTextureVariant() {
        return 0;
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority; floating comes first so it does not drown while chasing.
        goalSelector.addGoal(0, new FloatGoal(this));
        // Chases at 1.2 times base speed. The false argument stops it pursuing a target it has
        // lost sight of.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Hunts Hollow Tailmouths; retaliates if struck, and never targets players unprovoked.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation at priority 1 outranks this hunt. The true argument requires line of sight
        // to pick a Tailmouth.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, HollowTailmouthEntity.class, true));
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Animations play only for hits that landed.
        if (!super.doHurtTarget(level, target)) return false;
        float roll = random.nextFloat();
        // One roll splits three ways: below 0.2 gives the special (20%), 0.2 to 0.6 gives bite
        // (40%), and the rest gives claw (40%). For example, 0.45 plays bite.
        triggerAnim(ATTACK_CONTROLLER, roll < 0.2F ? ANIMS.special() : roll < 0.6F ? ANIMS.bite() : ANIMS.claw());
        return true;
    }

    private PlayState movementPredicate(AnimationTest<ToxicTailmouthEntity> state) {
        if (state.isMoving()) {
            // isAggressive is set while the melee goal runs, so chasing shows the run cycle and
            // wandering shows the walk.
            return state.setAndContinue(isAggressive() ? ANIMS.run() : ANIMS.walk());
        }
        return state.setAndContinue(ANIMS.idle());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition lengths are in ticks: 4 to blend movement cycles and 2 for the quicker attack
        // swap.
        controllers.add(new AnimationController<>("movement", 4, this::movementPredicate));
        // A predicate that always stops leaves this controller idle except for animations fired
        // through triggerAnim.
        controllers.add(new AnimationController<>(ATTACK_CONTROLLER, 2, state -> PlayState.STOP)
                .triggerableAnim(ANIMS.bite(), RawAnimation.begin().thenPlay(ANIMS.bite()))
                .triggerableAnim(ANIMS.claw(), RawAnimation.begin().thenPlay(ANIMS.claw()))
                .triggerableAnim(ANIMS.special(), RawAnimation.begin().thenPlay(ANIMS.special())));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    private static WolfSoundVariant.WolfSoundSet sounds() {
        // The same wolf sound set backs the ambient, hurt and death sounds below, and it is looked
        // up on each call.
        return SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.CUTE).adultSounds();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return sounds().ambientSound().value();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return sounds().hurtSound().value();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return sounds().deathSound().value();
    }
}
