/*
 * Defines a hostile GeckoLib-animated monster that uses the wolf animation set. On most spawns,
 * `finalizeSpawn` picks an emergence clip. It stores the clip's 1-based index in the synced
 * `DATA_EMERGE` and the clip's length in the server-side `emergeTicks`. While `DATA_EMERGE` is
 * nonzero, `isImmobile` freezes the mob and `movementPredicate` plays the clip. `tick` counts
 * `emergeTicks` down, stops navigation, kicks up ground particles and finally clears the flag.
 * Landed hits trigger attack clips on a second controller, and sounds come from the vanilla angry
 * wolf set.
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

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Hollow Tailmouth: a hostile wolf-bodied monster using the wolf animation
 * set. On most spawns it plays one of its emergence clips first, standing still
 * and kicking up ground particles, before it moves and fights.
 */
public class HollowTailmouthEntity extends Monster implements GeoEntity, TextureVariantHolder {
    /**
     * This name must match between the controller registered in `registerControllers` and
     * `triggerAnim` in `doHurtTarget`; otherwise triggered attack clips find no controller.
     */
    private static final String ATTACK_CONTROLLER = "attack";
    private static final BeastAnimations ANIMS = BeastAnimations.WOLF;

    /** One-shot emergence clip (1..len); 0 = standing. Auto-reverts after emergeTicks. */
    private static final EntityDataAccessor<Byte> DATA_EMERGE =
            SynchedEntityData.defineId(HollowTailmouthEntity.class, EntityDataSerializers.BYTE);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A server-side countdown that is not synced. It is set only in `finalizeSpawn` and is zero
     * for chunk-generation and structure spawns.
     */
    private int emergeTicks;

    public HollowTailmouthEntity(EntityType<? extends HollowTailmouthEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 18.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 4.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    public int getTextureVariant() {
        // A single texture: the variant is 0 for every instance.
        return 0;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts at 0 (not emerging), so entities that skip emergence show locomotion clips right
        // away.
        builder.define(DATA_EMERGE, (byte) 0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
    }

    // Every position is rated the same, so it has no preferred ground.
    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        return 0.0f;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
            EntitySpawnReason spawnReason, @Nullable SpawnGroupData groupData) {
        // Every spawn emerges except chunk-gen/structure placements.
        if (spawnReason != EntitySpawnReason.CHUNK_GENERATION
                && spawnReason != EntitySpawnReason.STRUCTURE) {
            // Picks 0..length-1 and stores pick+1, so 0 keeps meaning "not emerging". For the wolf
            // set, pick 1 stores 2 and sets `emergeTicks` to 132, the emerge_tail length.
            int pick = random.nextInt(ANIMS.emerge().length);
            entityData.set(DATA_EMERGE, (byte) (pick + 1));
            emergeTicks = ANIMS.emergeTicks()[pick];
        }
        // The emergence fields are set before delegating, and the superclass result is returned
        // unchanged.
        return super.finalizeSpawn(level, difficulty, spawnReason, groupData);
    }

    private boolean isEmerging() {
        return entityData.get(DATA_EMERGE) > 0;
    }

    @Override
    protected boolean isImmobile() {
        // Frozen while the emergence clip plays.
        return super.isImmobile() || isEmerging();
    }

    /**
     * Emergence: while the clip runs the mob stops navigating, and every third
     * tick block particles of the ground below burst up at its feet. When the
     * ticks run out the emergence flag is cleared.
     */
    @Override
    public void tick() {
        super.tick();
        // Clients return here, and so do finished emergences. After that, only `super.tick()`
        // runs.
        if (!(level() instanceof ServerLevel server) || emergeTicks <= 0) return;
        getNavigation().stop();
        // Pre-decrement: with 128 ticks, the flag clears on the 128th server tick after spawn.
        if (--emergeTicks <= 0) {
            entityData.set(DATA_EMERGE, (byte) 0);
        } else if (emergeTicks % 3 == 0) {
            BlockState ground = server.getBlockState(blockPosition().below());
            if (!ground.isAir()) {
                // Sends 6 block-break particles of the ground block, spread across 40% of the
                // mob's width horizontally, with speed 0.1.
                server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                        getX(), getY() + 0.1, getZ(),
                        6, getBbWidth() * 0.4, 0.05, getBbWidth() * 0.4, 0.1);
            }
        }
    }

    /**
     * On a landed hit, triggers a random attack clip: 20% special, 40% bite,
     * 40% claw.
     */
    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Clips play only when the superclass reports a landed hit; misses return false without
        // animating.
        if (!super.doHurtTarget(level, target)) return false;
        float roll = random.nextFloat();
        // A roll below 0.20 gives the special clip, 0.20–0.60 gives bite, and 0.60 and above gives
        // claw.
        String clip = roll < 0.20f ? ANIMS.special() : (roll < 0.60f ? ANIMS.bite() : ANIMS.claw());
        triggerAnim(ATTACK_CONTROLLER, clip);
        return true;
    }

    private PlayState movementPredicate(AnimationTest<HollowTailmouthEntity> state) {
        // Emergence drives the controller outright.
        int emerge = entityData.get(DATA_EMERGE);
        if (emerge > 0) {
            // The synced value is 1-based, so 1 is subtracted. `Math.min` keeps an oversized value
            // on the last clip.
            return state.setAndContinue(ANIMS.emerge()[Math.min(emerge, ANIMS.emerge().length) - 1]);
        }
        if (state.isMoving()) {
            // Runs while it has a target (aggressive) and walks otherwise; with no movement it
            // falls through to idle.
            return state.setAndContinue(this.isAggressive() ? ANIMS.run() : ANIMS.walk());
        }
        return state.setAndContinue(ANIMS.idle());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A 4-tick blend between movement clips.
        controllers.add(new AnimationController<>("movement", 4, this::movementPredicate));
        // The predicate always returns STOP, so this controller plays only triggered clips. Each
        // trigger key is the same string as its clip name.
        controllers.add(new AnimationController<>(ATTACK_CONTROLLER, 2, state -> PlayState.STOP)
                .triggerableAnim(ANIMS.bite(), RawAnimation.begin().thenPlay(ANIMS.bite()))
                .triggerableAnim(ANIMS.claw(), RawAnimation.begin().thenPlay(ANIMS.claw()))
                .triggerableAnim(ANIMS.special(), RawAnimation.begin().thenPlay(ANIMS.special())));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // Borrows the vanilla angry wolf sounds.
    private static WolfSoundVariant.WolfSoundSet sounds() {
        return SoundEvents.WOLF_SOUNDS.get(WolfSoundVariants.SoundSet.ANGRY).adultSounds();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return sounds().growlSound().value();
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
