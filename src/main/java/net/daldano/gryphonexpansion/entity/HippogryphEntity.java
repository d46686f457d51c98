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

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.HippogryphMenu;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.daldano.gryphonexpansion.stats.GryphonNature;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.MythicalStatCreature;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityEvent;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Rideable hippogryph. Tamed by hand-feeding raw horse meat or eggs, then saddled and ridden. Can carry a hold chest with 54 storage slots.
 * <p>
 * Mythical stat creature ({@link MythicalStatCreature}): rolls a nature
 * and five base stats once (persisted), plus per-stat growth points.
 */
public class HippogryphEntity extends TamableAnimal implements MythicalStatCreature, GeoEntity, WoundedMount {
    /** Render scale multiplier for the model. */
    public static final float VISUAL_SCALE = 1.19F;

    /** Whether a saddle is equipped. */
    private static final EntityDataAccessor<Boolean> DATA_SADDLED = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.BOOLEAN);
    /** Per-limb bleed rates. */
    private static final EntityDataAccessor<Float> DATA_BLEED_BODY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_WINGS = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_LEGS = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_HEAD = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    /** Per-limb health, starting at 100. */
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_BODY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_WINGS = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_LEGS = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_HEAD = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    /** Bitfield of per-limb wound conditions. */
    private static final EntityDataAccessor<Integer> DATA_WOUND_FLAGS = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);

    /**
     * Holds only the accessor keys. Each key must also be defined in defineSynchedData, or reading
     * or writing it fails.
     */
    private final MountWoundState woundState = new MountWoundState(
        this, DATA_BLEED_BODY, DATA_BLEED_WINGS, DATA_BLEED_LEGS, DATA_BLEED_HEAD,
        DATA_LIMB_HEALTH_BODY, DATA_LIMB_HEALTH_WINGS, DATA_LIMB_HEALTH_LEGS, DATA_LIMB_HEALTH_HEAD,
        DATA_WOUND_FLAGS
    );

    /** Whether the eating animation is playing. */
    private static final EntityDataAccessor<Boolean> DATA_EATING = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.BOOLEAN);
    /** Bank roll angle in degrees, driven by {@link #tickRiddenMovement yaw-delta smoothing} while ridden. */
    private static final EntityDataAccessor<Float> DATA_ROLL = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.FLOAT);
    /** Nature, stored as {@link GryphonNature#ordinal()}. */
    private static final EntityDataAccessor<Integer> DATA_NATURE = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    /** Base stat values rolled by {@link #rollIdentity}. */
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_STRENGTH = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_AGILITY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_VITALITY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_INTELLECT = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_WILL = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    /** Growth points (0..252). */
    private static final EntityDataAccessor<Integer> DATA_GROWTH_STRENGTH = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_AGILITY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_VITALITY = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_INTELLECT = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_WILL = SynchedEntityData.defineId(HippogryphEntity.class, EntityDataSerializers.INT);

    /** Whether this hippogryph's identity (nature + base stats) has been rolled. */
    private boolean identityRolled = false;

    /** Two equipment slots: 0 = saddle, 1 = hold chest. */
    public final ItemStackHandler gearInventory = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Any slot index other than 0 or 1 accepts nothing.
            return switch (slot) {
                case 0 -> stack.is(ModItems.GRYPHON_SADDLE.get());
                case 1 -> stack.is(ModBlocks.HIPPOGRYPH_HOLD_CHEST.asItem());
                default -> false;
            };
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Only the server writes the synced saddle flag, and clients receive it through entity
            // data. Changes to slot 1 never touch synced data.
            if (!level().isClientSide() && slot == 0) {
                entityData.set(DATA_SADDLED, !getStackInSlot(0).isEmpty());
            }
        }
    };

    /** 6 × 9 storage inventory. */
    public final ItemStackHandler storage = new ItemStackHandler(54);

    /**
     * This reads slot 1 directly rather than trusting the slot's validity check.
     */
    public boolean hasHoldEquipped() {
        return gearInventory.getStackInSlot(1).is(ModBlocks.HIPPOGRYPH_HOLD_CHEST.asItem());
    }

    /** Identifier for the flying-speed add-multiplied-base modifier. Applied by {@link #applySkyfarerAttributes}. Removed and re-added each ridden tick so the bonus follows the rider's current skills. */
    private static final Identifier SKYFARER_SPEED_MODIFIER_ID =
        Identifier.fromNamespaceAndPath("gryphonexpansion", "hippogryph_skyfarer_speed");

    // ---- Mount wound system accessors (WoundedMount implementation) ----
    @Override public float getBleed(MountLimb limb) { return woundState.getBleed(limb); }
    /**
     * A whole-body bleed value with no limb argument, passed straight through to the wound state.
     */
    public float getBleed() { return woundState.getBleed(); }
    @Override public float getLimbHealth(MountLimb limb) { return woundState.getLimbHealth(limb); }
    @Override public void applyWound(float rate) { woundState.applyWound(rate); }
    @Override public void applyWound(MountLimb limb, float rate) { woundState.applyWound(limb, rate); }
    @Override public void reduceBleed(MountLimb limb, float amount) { woundState.reduceBleed(limb, amount); }
    @Override public boolean hasShrapnel(MountLimb limb) { return woundState.hasShrapnel(limb); }
    @Override public void setShrapnel(MountLimb limb, boolean value) { woundState.setShrapnel(limb, value); }
    @Override public void removeShrapnel(MountLimb limb) { woundState.removeShrapnel(limb); }
    @Override public boolean hasPoison(MountLimb limb) { return woundState.hasPoison(limb); }
    @Override public void setPoison(MountLimb limb, boolean value) { woundState.setPoison(limb, value); }
    @Override public void removePoison(MountLimb limb) { woundState.removePoison(limb); }
    @Override public boolean hasInfection(MountLimb limb) { return woundState.hasInfection(limb); }
    @Override public void setInfection(MountLimb limb, boolean value) { woundState.setInfection(limb, value); }
    @Override public void removeInfection(MountLimb limb) { woundState.removeInfection(limb); }
    @Override public boolean isFractured(MountLimb limb) { return woundState.isFractured(limb); }

    /**
     * Tracks airborne versus landed state; the server ticks it each tick.
     */
    public final HybridFlightController flight = new HybridFlightController(this);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public HippogryphEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // Replaces the default move control with the walk/fly switcher.
        this.moveControl = new HippogryphMoveControl(this);
    }

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALKING = RawAnimation.begin().thenLoop("walking");
    private static final RawAnimation ANIM_FLYING = RawAnimation.begin().thenLoop("flying");
    private static final RawAnimation ANIM_LYING_DOWN = RawAnimation.begin().thenLoop("lying_down");
    /** Horizontal-speed threshold (squared, blocks/tick²) below which the mount counts as actually at rest for animation purposes. ~0.05 b/t. */
    private static final double MOVING_VELOCITY_THRESHOLD_SQR = 0.0025;
    /**
     * Ticks of sub-threshold velocity required before the walking animation
     * drops back to idle. Absorbs single-tick dips below the threshold so the
     * walking animation doesn't visibly flicker mid-stride.
     */
    private static final int IDLE_DEBOUNCE_TICKS = 10;
    /** Consecutive ticks with horizontal speed below the moving threshold, capped at {@link #IDLE_DEBOUNCE_TICKS}. */
    private int stillTicks = 0;
    /** Blend time in ticks between movement animations. */
    private static final int MOVEMENT_TRANSITION_TICKS = 4;

    private boolean isActuallyMoving() {
        // The mount counts as moving until 10 consecutive slow ticks have passed. The counter
        // stops at 10, so it never grows past that.
        return stillTicks < IDLE_DEBOUNCE_TICKS;
    }

    private PlayState movementPredicate(AnimationTest<HippogryphEntity> state) {
        // Sitting shows the lying clip only near the ground. A sitting mount in the air shows the
        // flying clip.
        if (isInSittingPose() && isNearGround()) {
            return state.setAndContinue(ANIM_LYING_DOWN);
        }
        // Off the ground → flying clip, regardless of horizontal velocity.
        if (!isNearGround()) {
            return state.setAndContinue(ANIM_FLYING);
        }
        return isActuallyMoving() ? state.setAndContinue(ANIM_WALKING) : state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement clips blend over 4 ticks.
        controllers.add(new AnimationController<>("movement", MOVEMENT_TRANSITION_TICKS, this::movementPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    /**
     * Move control that switches between walking and flying toward the wanted position. Walks when near the ground and the target is within the step limits, flies otherwise and pitches to match.
     */
    private static class HippogryphMoveControl extends MoveControl {
        /** Largest rise to a waypoint that is still walked rather than flown. */
        private static final double WALK_MAX_STEP_UP = 1.25;
        /** Largest drop to a waypoint that is still walked rather than flown. */
        private static final double WALK_MAX_STEP_DOWN = 5.0;
        /** Extra height above the step height before the mount jumps. */
        private static final double STEP_UP_MARGIN = 0.1;
        private final HippogryphEntity hippogryph;

        HippogryphMoveControl(HippogryphEntity mob) {
            super(mob);
            this.hippogryph = mob;
        }

        @Override
        public void tick() {
            // The operation drops to WAIT before tickMoveTo, so each wanted position drives a
            // single tick. This order also lets walk() set JUMPING without it being overwritten
            // afterwards.
            if (this.operation == Operation.MOVE_TO) {
                this.operation = Operation.WAIT;
                tickMoveTo();
            } else if (this.operation == Operation.JUMPING) {
                // While jumping, keep the ground speed applied until landing, then fall back to
                // WAIT.
                this.mob.setSpeed((float)(this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
                if (this.mob.onGround()) {
                    this.operation = Operation.WAIT;
                }
            } else {
                // With no move order, gravity follows the flight controller, so an airborne mount
                // hovers instead of dropping.
                this.mob.setNoGravity(hippogryph.flight.isAirborne());
                this.mob.setZza(0.0F);
                this.mob.setYya(0.0F);
            }
        }

        private void tickMoveTo() {
            double dx = this.wantedX - this.mob.getX();
            double dy = this.wantedY - this.mob.getY();
            double dz = this.wantedZ - this.mob.getZ();
            double horizontalDistSqr = dx * dx + dz * dz;

            // The target counts as reached inside this squared distance: inputs are zeroed and
            // nothing else changes.
            if (horizontalDistSqr + dy * dy < 2.500000277905201E-7) {
                this.mob.setZza(0.0F);
                this.mob.setYya(0.0F);
                return;
            }

            // Yaw is skipped when the target is almost directly above or below, because atan2 of a
            // near-zero horizontal offset gives an unstable heading.
            if (horizontalDistSqr >= 1.0E-5) {
                // atan2(dz, dx) is the math angle from +X. Subtracting 90 turns it into entity
                // yaw, where 0 faces +Z. A target straight along +Z (dx 0, dz 1) gives 90 - 90 =
                // 0.
                float yaw = (float)(Mth.atan2(dz, dx) * 180.0F / (float)Math.PI) - 90.0F;
                // Turn toward the target, at most 90° per tick.
                this.mob.setYRot(rotlerp(this.mob.getYRot(), yaw, 90.0F));
                this.mob.yBodyRot = this.mob.getYRot();
            }

            // Walking needs the ground close by and a rise of at most 1.25 or a drop of at most 5.
            // A waypoint 2 blocks up, or 6 down, is flown to.
            if (isNearGround() && dy <= WALK_MAX_STEP_UP && dy >= -WALK_MAX_STEP_DOWN) {
                walk(dy, horizontalDistSqr);
            } else {
                fly(dy, horizontalDistSqr);
            }
        }

        /** Is the mount currently touching or near the ground? */
        private boolean isNearGround() {
            return hippogryph.isNearGround();
        }

        private void walk(double dy, double horizontalDistSqr) {
            // Walking restores gravity and tells the flight controller the mount is on the ground.
            mob.setNoGravity(false);
            hippogryph.flight.markLanded();
            float speed = (float)(this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            this.mob.setSpeed(speed);
            BlockPos pos = this.mob.blockPosition();
            this.mob.level().getBlockState(pos);
            // Jump when the target is higher than a normal step and already close horizontally.
            boolean needsStepUp = dy > this.mob.maxUpStep() + STEP_UP_MARGIN && horizontalDistSqr < Math.max(1.0F, this.mob.getBbWidth());
            if (needsStepUp) {
                this.mob.getJumpControl().jump();
                this.operation = Operation.JUMPING;
            }
        }

        private void fly(double dy, double horizontalDistSqr) {
            // setNoGravity(true) lets us drive Y directly; setXRot is visual only.
            this.mob.setNoGravity(true);
            hippogryph.flight.markFlying();
            float speed = (float)(this.speedModifier * this.mob.getAttributeValue(Attributes.FLYING_SPEED));
            this.mob.setSpeed(speed);
            double horizontalDist = Math.sqrt(horizontalDistSqr);
            // Negative pitch means nose up: dy 1 over a horizontal distance of 1 gives -45°.
            float pitch = -(float)(Mth.atan2(dy, horizontalDist) * 180.0F / (float)Math.PI);
            // Smooth the visual pitch so pitch snaps become a slew.
            this.mob.setXRot(rotlerp(this.mob.getXRot(), pitch, 20.0F));
            // Vertical input is always full speed up or down, whatever the size of dy. A dy of
            // exactly 0 counts as down.
            this.mob.setYya(dy > 0.0 ? speed : -speed);
        }
    }

    /**
     * FLYING_SPEED 1.0 is the base that the Skyfarer modifier multiplies.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createLivingAttributes()
            .add(Attributes.MAX_HEALTH, 22.0)
            .add(Attributes.MOVEMENT_SPEED, 0.28)
            .add(Attributes.FLYING_SPEED, 1.0)
            .add(Attributes.ATTACK_DAMAGE, 3.0)
            .add(Attributes.FOLLOW_RANGE, 32.0)
            .add(Attributes.ARMOR, 1.0)
            .add(Attributes.ATTACK_KNOCKBACK, 0.3)
            .add(Attributes.KNOCKBACK_RESISTANCE, 0.3)
            .add(Attributes.STEP_HEIGHT, 1.0)
            ;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SADDLED, false);
        builder.define(DATA_EATING, false);
        // These defaults (BRASH, stats 50, growth 0) are what clients and readers see until
        // rollIdentity or a load overwrites them.
        builder.define(DATA_NATURE, GryphonNature.BRASH.ordinal());
        builder.define(DATA_STAT_BASE_STRENGTH, 50);
        builder.define(DATA_STAT_BASE_AGILITY, 50);
        builder.define(DATA_STAT_BASE_VITALITY, 50);
        builder.define(DATA_STAT_BASE_INTELLECT, 50);
        builder.define(DATA_STAT_BASE_WILL, 50);
        builder.define(DATA_GROWTH_STRENGTH, 0);
        builder.define(DATA_GROWTH_AGILITY, 0);
        builder.define(DATA_GROWTH_VITALITY, 0);
        builder.define(DATA_GROWTH_INTELLECT, 0);
        builder.define(DATA_GROWTH_WILL, 0);
        builder.define(DATA_ROLL, 0F);
        builder.define(DATA_BLEED_BODY, 0F);
        builder.define(DATA_BLEED_WINGS, 0F);
        builder.define(DATA_BLEED_LEGS, 0F);
        builder.define(DATA_BLEED_HEAD, 0F);
        // Limb health starts at 100 for each limb.
        builder.define(DATA_LIMB_HEALTH_BODY, 100.0F);
        builder.define(DATA_LIMB_HEALTH_WINGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_LEGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_HEAD, 100.0F);
        builder.define(DATA_WOUND_FLAGS, 0);
    }

    /** Current bank roll angle in degrees. */
    public float getRoll() {
        return entityData.get(DATA_ROLL);
    }

    private void setRoll(float v) {
        entityData.set(DATA_ROLL, v);
    }
    /** Previous-tick roll for {@link #getInterpolatedRoll}. Updated at the top of {@link #tick} so callers can blend between prev + current by partialTick. */
    private float rollO = 0F;

    /** Velocity applied during the last ridden tick; carries momentum into the next one. */
    private Vec3 riddenVelocity = Vec3.ZERO;

    /** Height of the pivot the mount tilts around for roll and pitch. */
    public static final float PITCH_ROLL_PIVOT_HEIGHT = 1.1F;
    /** Seat height offset applied to the default passenger attachment point. */
    private static final double RIDER_SEAT_Y_OFFSET = -0.8;
    /** How far the rider seat is moved back along the body. */
    private static final double RIDER_SEAT_BACK_OFFSET = 0.7;
    /** Camera forward offset in blocks, rotated by the body yaw. */
    private static final double CAMERA_FORWARD_OFFSET = 0.0;
    /** Camera height above the default passenger attachment point. */
    private static final double CAMERA_UP_OFFSET = 0.8;

    /** Ground speed multiplier while ridden. */
    private static final float RIDDEN_GROUND_SPEED_MULTIPLIER = 0.75f;
    private static final float SPRINT_SPEED_MULTIPLIER = 2.0f;
    /** Momentum preservation: when airborne and the previous speed exceeds this multiple of the max speed, the previous velocity is kept with drag instead of being replaced by the input blend. */
    private static final double MOMENTUM_PRESERVE_THRESHOLD = 1.15;
    private static final double MOMENTUM_DRAG = 0.985;
    /** Glide tuning: speed cap and floor as multiples of flying speed, dive gain, climb cost and per-tick drag. */
    private static final double GLIDE_MAX_SPEED_MULTIPLIER = 2.0;
    private static final double GLIDE_DIVE_GAIN = 0.05;
    private static final double GLIDE_CLIMB_DRAG = 0.03;
    private static final double GLIDE_DRAG = 0.98;
    private static final double GLIDE_MIN_SPEED_FRACTION = 0.3;
    /** Minimum downward pitch (degrees) of the rider required to glide. */
    private static final float GLIDE_PITCH_THRESHOLD_DEGREES = 15.0F;
    /** Roll degrees per degree of smoothed yaw change per tick. Roll angle = clamp(-yawDelta * FACTOR, -MAX, MAX). */
    private static final float ROLL_PER_DEGREE_YAW = 3.5F;
    /** Hard ceiling on roll angle. */
    private static final float MAX_ROLL_DEGREES = 55.0F;
    /** Linear-interp factor toward target roll (0..1) per tick. */
    private static final double ROLL_RESPONSE = 0.35;
    /** Per-tick smoothing factor in [0..1] for the yaw delta that drives roll, so single-tick yaw jitter doesn't flicker the roll. */
    private static final float YAW_DELTA_SMOOTHING = 0.35F;

    /** Roll interpolated between the previous and current tick, so the rider + camera follow the smoothed roll instead of snapping at tick boundaries. */
    public float getInterpolatedRoll(float partialTick) {
        return Mth.lerp(partialTick, this.rollO, this.getRoll());
    }

    /** Rotate a point around the tilt pivot by the mount's pitch and roll in body space: move the pivot to the origin, undo the yaw, apply pitch/roll, then restore the yaw and the pivot. Used by both the seat attachment and the camera offset. */
    private Vec3 applyMountTilt(Vec3 point, float roll, float pitch, float yawDeg) {
        // With no tilt the point is returned unchanged.
        if (roll == 0F && pitch == 0F) return point;
        Vec3 pivoted = point.subtract(0.0, PITCH_ROLL_PIVOT_HEIGHT, 0.0);
        float yawRad = yawDeg * ((float)Math.PI / 180F);
        // Rotating by +yaw takes the point into body space, so pitch acts around the body's side
        // axis and roll around its length. The final yRot(-yaw) undoes this.
        Vec3 local = pivoted.yRot(yawRad);
        if (pitch != 0F) local = local.xRot(-pitch * ((float)Math.PI / 180F));
        if (roll != 0F) local = local.zRot(roll * ((float)Math.PI / 180F));
        // Undo the yaw and move the pivot back up to restore the entity-relative frame.
        return local.yRot(-yawRad).add(0.0, PITCH_ROLL_PIVOT_HEIGHT, 0.0);
    }

    /** Seat point for a passenger: the default attachment point lowered and moved back, then tilted with the mount. Pitch only applies while airborne. */
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float partialTick) {
        float interpolatedRoll = getInterpolatedRoll(partialTick);
        // Pitch tilts the seat only in the air; near the ground the rider sits level.
        float interpolatedPitch = isNearGround() ? 0F : getViewXRot(partialTick);
        float interpolatedYaw = getViewYRot(partialTick);
        // The seat is moved back along local -Z, then turned by the body yaw into world space.
        Vec3 seatNoPitchNoYaw = new Vec3(0.0, 0.0, -RIDER_SEAT_BACK_OFFSET)
            .yRot(-interpolatedYaw * ((float)Math.PI / 180F));
        Vec3 base = getDefaultPassengerAttachmentPoint(this, passenger, dimensions.attachments())
            .add(0.0, RIDER_SEAT_Y_OFFSET, 0.0)
            .add(seatNoPitchNoYaw);
        return applyMountTilt(base, interpolatedRoll, interpolatedPitch, interpolatedYaw);
    }

    /** Rider camera offset (relative to entity position). Tilted with the mount like the seat. */
    public Vec3 getRiderCameraOffset(Entity camera, float partialTick) {
        float interpolatedYaw = getViewYRot(partialTick);
        Vec3 cameraNoPitchNoYaw = new Vec3(0.0, 0.0, CAMERA_FORWARD_OFFSET)
            .yRot(-interpolatedYaw * ((float)Math.PI / 180F));
        // The camera uses the attachments of the current pose's dimensions, not those passed in by
        // the caller.
        Vec3 base = getDefaultPassengerAttachmentPoint(this, camera, getDimensions(getPose()).attachments())
            .add(0.0, CAMERA_UP_OFFSET, 0.0)
            .add(cameraNoPitchNoYaw);
        float interpolatedPitch = isNearGround() ? 0F : getViewXRot(partialTick);
        return applyMountTilt(base, getInterpolatedRoll(partialTick), interpolatedPitch, interpolatedYaw);
    }

    /** Roll the mount's innate identity: nature and base stats. Does nothing once {@link #identityRolled} is set. Called from {@link #finalizeSpawn} and when loading a save without a valid identity. */
    public void rollIdentity() {
        // The flag is set before rolling, so repeated calls, such as spawn followed by load, keep
        // the first identity.
        if (identityRolled) return;
        identityRolled = true;
        GryphonNature[] natures = GryphonNature.values();
        setNature(natures[random.nextInt(natures.length)]);

        // Roll uniformly in [10..100] per base stat.
        var spread = 91;
        for (GryphonStat stat : GryphonStat.values()) {
            int base = 10 + random.nextInt(spread);
            setStatBase(stat, base);
        }
    }

    // ------------------------- MythicalStatCreature --------------------------

    @Override
    public GryphonNature getNature() {
        return GryphonNature.values()[entityData.get(DATA_NATURE)];
    }

    @Override
    public void setNature(GryphonNature nature) {
        entityData.set(DATA_NATURE, nature.ordinal());
    }

    @Override
    public int getStatBase(GryphonStat stat) {
        return switch (stat) {
            case STRENGTH -> entityData.get(DATA_STAT_BASE_STRENGTH);
            case AGILITY -> entityData.get(DATA_STAT_BASE_AGILITY);
            case VITALITY -> entityData.get(DATA_STAT_BASE_VITALITY);
            case INTELLECT -> entityData.get(DATA_STAT_BASE_INTELLECT);
            case WILL -> entityData.get(DATA_STAT_BASE_WILL);
        };
    }

    @Override
    public void setStatBase(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> entityData.set(DATA_STAT_BASE_STRENGTH, value);
            case AGILITY -> entityData.set(DATA_STAT_BASE_AGILITY, value);
            case VITALITY -> entityData.set(DATA_STAT_BASE_VITALITY, value);
            case INTELLECT -> entityData.set(DATA_STAT_BASE_INTELLECT, value);
            case WILL -> entityData.set(DATA_STAT_BASE_WILL, value);
        }
    }

    @Override
    public int getGrowthPoints(GryphonStat stat) {
        return switch (stat) {
            case STRENGTH -> entityData.get(DATA_GROWTH_STRENGTH);
            case AGILITY -> entityData.get(DATA_GROWTH_AGILITY);
            case VITALITY -> entityData.get(DATA_GROWTH_VITALITY);
            case INTELLECT -> entityData.get(DATA_GROWTH_INTELLECT);
            case WILL -> entityData.get(DATA_GROWTH_WILL);
        };
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        gearInventory.serialize(tag.child("HippogryphGear"));
        storage.serialize(tag.child("HippogryphStorage"));
        tag.putBoolean("IdentityRolled", identityRolled);
        tag.putInt("Nature", getNature().ordinal());
        for (GryphonStat stat : GryphonStat.values()) {
            // Keys are built from the enum name, e.g. "StatBaseSTRENGTH" and "GrowthSTRENGTH".
            // Renaming a GryphonStat constant stops older saves from loading that stat.
            tag.putInt("StatBase" + stat.name(), getStatBase(stat));
            tag.putInt("Growth" + stat.name(), getGrowthPoints(stat));
        }
        woundState.addSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        boolean hasGear = tag.child("HippogryphGear")
            .map(gear -> { gearInventory.deserialize(gear); return true; })
            .orElse(false);
        // Re-derive the saddle flag directly from the loaded slot 0, so it matches the restored
        // gear without relying on onContentsChanged.
        if (hasGear) {
            entityData.set(DATA_SADDLED, !gearInventory.getStackInSlot(0).isEmpty());
        }
        tag.child("HippogryphStorage").ifPresent(storage::deserialize);
        identityRolled = tag.getBooleanOr("IdentityRolled", false);
        if (identityRolled) {
            GryphonNature[] natures = GryphonNature.values();
            // An out-of-range saved index is clamped to a valid nature rather than indexing past
            // the array.
            int idx = Mth.clamp(tag.getIntOr("Nature", 0), 0, natures.length - 1);
            setNature(natures[idx]);
            // If any base stat loads back as the 0 fallback, the save doesn't carry real stats;
            // reset the flag and roll a fresh identity.
            boolean identityIncomplete = false;
            for (GryphonStat stat : GryphonStat.values()) {
                int base = tag.getIntOr("StatBase" + stat.name(), 0);
                // Rolled bases are never 0, so a 0 here means the key was absent from the save.
                if (base == 0) identityIncomplete = true;
                setStatBase(stat, base);
                // Growth points load exactly as saved, without the 0..252 clamp.
                setGrowthPointsRaw(stat, tag.getIntOr("Growth" + stat.name(), 0));
            }
            if (identityIncomplete) {
                // Clear the flag first, or rollIdentity would return at once. The re-roll replaces
                // the nature and every base stat but keeps the loaded growth points.
                identityRolled = false;
                rollIdentity();
            }
        } else {
            // No identity saved yet — roll one now.
            rollIdentity();
        }
        woundState.readSaveData(tag);
    }

    /** Unclamped synced write, used by the load path and {@link #setGrowthPoints}. */
    private void setGrowthPointsRaw(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> entityData.set(DATA_GROWTH_STRENGTH, value);
            case AGILITY -> entityData.set(DATA_GROWTH_AGILITY, value);
            case VITALITY -> entityData.set(DATA_GROWTH_VITALITY, value);
            case INTELLECT -> entityData.set(DATA_GROWTH_INTELLECT, value);
            case WILL -> entityData.set(DATA_GROWTH_WILL, value);
        }
    }

    @Override
    public void setGrowthPoints(GryphonStat stat, int value) {
        // Clamp to 0..252; for example, 300 stores 252 and -5 stores 0.
        setGrowthPointsRaw(stat, Mth.clamp(value, 0, 252));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Flying navigation lets paths leave the ground; the move control decides per tick whether
        // to walk or fly.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        return navigation;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        // Follows the owner at 1.2 × speed, starting beyond 12 blocks and stopping within 4.
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.2, 12.0F, 4.0F));
        // Eat food dropped on the ground; slotted between FollowOwner and the wander fallback.
        this.goalSelector.addGoal(4, new HippogryphEatDroppedFoodGoal(this));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));

        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.GRYPHON_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.GRYPHON_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.GRYPHON_DEATH.get();
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        if (hit) {
            // The attack sound plays only when the hit lands.
            playSound(ModSounds.GRYPHON_ATTACK.get(), 1.0F, getVoicePitch());
        }
        return hit;
    }

    @Override
    public SpawnGroupData finalizeSpawn(
        ServerLevelAccessor level,
        DifficultyInstance difficulty,
        EntitySpawnReason reason,
        @Nullable SpawnGroupData groupData
    ) {
        SpawnGroupData result = super.finalizeSpawn(level, difficulty, reason, groupData);
        MythicalBabies.maybeSpawnAsBaby(this, reason);
        // Identity is rolled after the base spawn setup, and never again for this entity.
        rollIdentity();
        return result;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        Level level = this.level();

        // A wild mount only takes taming food. A tame one takes the owner's command staff first,
        // then mounting. A null from a helper means "not handled".
        if (!isTame()) {
            InteractionResult tameResult = tryTame(player, hand, held, level);
            if (tameResult != null) return tameResult;
        } else {
            if (isOwnedBy(player)) {
                InteractionResult staff = tryCommandStaff(player, hand, held, level);
                if (staff != null) return staff;
            }
            InteractionResult mount = tryMount(player, hand, held, level);
            if (mount != null) return mount;
        }
        return super.mobInteract(player, hand);
    }

    private InteractionResult tryCommandStaff(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (hand != InteractionHand.MAIN_HAND || !held.is(ModItems.GRYPHON_COMMAND_STAFF.get())) return null;
        if (player.isShiftKeyDown()) {
            // Sneaking with the staff toggles sit on the server.
            if (!level.isClientSide()) setOrderedToSit(!isOrderedToSit());
        } else if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            // Send the entity id so the client-side menu can find this mount.
            final int entityId = getId();
            sp.openMenu(
                new SimpleMenuProvider(
                    (cid, inv, p) -> new HippogryphMenu(cid, inv, this),
                    Component.translatable("container.gryphonexpansion.hippogryph")
                ),
                buf -> buf.writeInt(entityId)
            );
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /** True if {@code stack} is an item that can be used to tame (raw horse meat / egg). Players holding one are spared by the intruder strike. */
    static boolean isTamingFood(ItemStack stack) {
        // Players holding either item in the main hand are skipped by the intruder strike.
        return stack.is(ModItems.RAW_HORSE_MEAT.get()) || stack.is(Items.EGG);
    }

    /** Base per-feed taming chance for {@code stack}, before the hand-feed multiplier. Returns 0 if the item isn't tame-feedable. */
    private static float baseTameChance(ItemStack stack) {
        if (stack.is(ModItems.RAW_HORSE_MEAT.get())) return 0.07F;
        if (stack.is(Items.EGG)) return 0.05F;
        return 0.0F;
    }

    /** Roll one taming attempt. Always trains the taming skill and plays the eating effects; on success tames the mount, stands it up and plays a level-up sound, otherwise plays a hurt sound. */
    void attemptTame(Player player, ItemStack eaten, boolean handFed) {
        // Hand-feeding multiplies the chance.
        float chance = baseTameChance(eaten) * (handFed ? HAND_FEED_CHANCE_MULTIPLIER : 1.0F);
        Level level = level();
        // Training and the eating effects happen on every attempt, success or not.
        SkillEffects.trainCounter(player, ModSkills.HIPPOGRYPH_TAMING.trainingCounterKey());
        playEatingEffects(eaten);

        if (SkillEffects.rollHippogryphTameSuccess(player, chance, random)) {
            tame(player);
            // A newly tamed mount is stood up rather than left sitting.
            setOrderedToSit(false);
            level.playSound(null, this, SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0F, 1.4F);
            level.broadcastEntityEvent(this, EntityEvent.TAMING_SUCCEEDED);
        } else {
            level.playSound(null, this, SoundEvents.GENERIC_HURT, SoundSource.NEUTRAL, 0.5F, 1.2F);
            level.broadcastEntityEvent(this, EntityEvent.TAMING_FAILED);
        }
    }

    /** Taming hand-feed multiplier. Direct-hand delivery is +50% to the per-feed chance. */
    private static final float HAND_FEED_CHANCE_MULTIPLIER = 1.5F;

    /** Ticks remaining on the current eating animation. Decrements in {@link #tick}. */
    private int eatingTicksRemaining = 0;
    private static final int EATING_ANIMATION_DURATION_TICKS = 20;

    /** True for ~1 s after the mount ate something. */
    public boolean isEating() {
        return entityData.get(DATA_EATING);
    }

    /** Start the eating animation and burst item particles around the mount's head. Called on every taming feed. */
    private void playEatingEffects(ItemStack eaten) {
        eatingTicksRemaining = EATING_ANIMATION_DURATION_TICKS;
        entityData.set(DATA_EATING, true);
        if (level() instanceof ServerLevel serverLevel) {
            ItemParticleOption particle = new ItemParticleOption(ParticleTypes.ITEM, eaten.getItem());
            serverLevel.sendParticles(particle, getX(), getEyeY() - 0.3, getZ(), 6, 0.15, 0.15, 0.15, 0.02);
        }
    }

    /** Hand-feed taming food to a wild hippogryph. Consumes one item unless the player is in creative mode. */
    private InteractionResult tryTame(Player player, InteractionHand hand, ItemStack held, Level level) {
        // Non-taming items return null so the interaction falls through to super.
        if (baseTameChance(held) <= 0F) return null;
        // Taming runs only on the server; the client just reports success for the hand swing.
        if (!level.isClientSide()) {
            // Copy before shrinking: taking the last item empties the held stack, and the
            // particles still need the item.
            ItemStack forParticles = held.copyWithCount(1);
            // Creative players keep the item.
            if (!player.getAbilities().instabuild) held.shrink(1);
            attemptTame(player, forParticles, true);
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    private static final double RIDDEN_FLIGHT_RESPONSE = 0.3;
    private static final double RIDDEN_VERTICAL_ACCEL = 0.02;
    private static final double RIDDEN_VERTICAL_HOLD_RETENTION = 0.85;
    private static final double LEDGE_STEP_DOWN_ACCEL = 0.08;
    private static final double LEDGE_STEP_DOWN_MAX_SPEED = 1.0;

    /** Mount with an empty main hand while not sneaking, if saddled and free. */
    private InteractionResult tryMount(Player player, InteractionHand hand, ItemStack held, Level level) {
        // Mounting needs a saddle in slot 0 (read from the inventory, not the synced flag), an
        // empty main hand, no sneaking and no current rider.
        if (hand == InteractionHand.MAIN_HAND && held.isEmpty() && !getStackInSlot0().isEmpty()
                && !player.isShiftKeyDown() && !isVehicle()) {
            if (!level.isClientSide()) {
                setOrderedToSit(false);
                player.startRiding(this, true, true);
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        return null;
    }

    private ItemStack getStackInSlot0() {
        return gearInventory.getStackInSlot(0);
    }

    @Nullable
    @Override
    public LivingEntity getControllingPassenger() {
        // Without a saddle no passenger controls the mount, and only a player first passenger can
        // steer.
        if (!isSaddled()) return null;
        return getFirstPassenger() instanceof Player player ? player : null;
    }

    @Override
    public boolean canSprint() {
        return true;
    }

    public boolean isSaddled() {
        return entityData.get(DATA_SADDLED);
    }

    /** Smoothed per-tick yaw change, updated in {@link #tickRiddenMovement}. Drives the bank roll. */
    private float yawDeltaSmoothed = 0F;

    /** True when on the ground or when one of the two blocks below has a collision shape. */
    public boolean isNearGround() {
        // Counts as near ground when either of the two blocks below has a collision shape. This
        // governs walking versus flying, pitch zeroing and animation.
        if (onGround()) return true;
        BlockPos pos = blockPosition();
        for (int dy = 1; dy <= 2; dy++) {
            BlockPos check = pos.below(dy);
            if (!level().getBlockState(check).getCollisionShape(level(), check).isEmpty()) return true;
        }
        return false;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // A player rider is handled in tickRiddenMovement; otherwise ease the roll back to level.
        if (isVehicle() && getControllingPassenger() instanceof Player) return;
        if (getRoll() != 0F) setRoll((float) Mth.lerp(ROLL_RESPONSE, getRoll(), 0F));
        super.travel(travelVector);
    }

    /** Player-controlled walking, flying and gliding, run from {@link #tickRidden}. */
    private void tickRiddenMovement(Player player) {
        // The rider sets the heading.
        float prevYaw = this.getYRot();
        this.setYRot(player.getYRot());
        this.yBodyRot = this.yHeadRot = this.getYRot();
        // In the air the body pitches half as much as the rider: a rider at 60° gives 30°.
        this.setXRot(isNearGround() ? 0F : player.getXRot() * 0.5F);

        // Ground speed is 0.28 × 0.75 = 0.21, or 0.42 while sprinting. In the air the flying speed
        // is used, 2.0 when sprinting at base 1.0.
        float baseSpeed = (float)this.getAttributeValue(Attributes.MOVEMENT_SPEED) * RIDDEN_GROUND_SPEED_MULTIPLIER;
        float baseFlyingSpeed = (float)this.getAttributeValue(Attributes.FLYING_SPEED);
        boolean airborne = !isNearGround();
        float sprintMul = player.isSprinting() ? SPRINT_SPEED_MULTIPLIER : 1.0F;
        float maxSpeed = (airborne ? baseFlyingSpeed : baseSpeed) * sprintMul;

        // ---- Bank roll (server-side, synced to clients) ----
        if (!this.level().isClientSide()) {
            // wrapDegrees keeps a turn across ±180 small: from 179 to -179 the delta is +2, not
            // -358.
            float rawDelta = Mth.wrapDegrees(this.getYRot() - prevYaw);
            this.yawDeltaSmoothed = Mth.lerp(YAW_DELTA_SMOOTHING, this.yawDeltaSmoothed, rawDelta);
            // With a smoothed delta of 10° the target roll is -35°. At 20° the -70° result clamps
            // to -55°. On the ground the target is 0.
            float targetRoll = airborne
                ? Mth.clamp(-this.yawDeltaSmoothed * ROLL_PER_DEGREE_YAW, -MAX_ROLL_DEGREES, MAX_ROLL_DEGREES)
                : 0F;
            this.setRoll((float) Mth.lerp(ROLL_RESPONSE, this.getRoll(), targetRoll));
        }

        // ---- Glide branch (airborne, sprinting, nose down, glide skill unlocked) ----
        if (airborne
                && player.isSprinting()
                && player.getXRot() > GLIDE_PITCH_THRESHOLD_DEGREES
                && SkillEffects.glideUnlocked(player)) {
            applyGlide(player, riddenVelocity, baseFlyingSpeed);
            // Gliding bypasses the input-driven path for this tick.
            this.calculateEntityAnimation(true);
            return;
        }

        // Strafing runs at half strength.
        float strafe = player.xxa * 0.5F;
        float forward = player.zza;
        float up = 0.0F;

        // Reversing is slowed.
        if (forward < 0.0F) {
            // Reverse input runs at a quarter strength.
            forward *= 0.25F;
        }

        // Momentum-preservation gate. See MOMENTUM_PRESERVE_THRESHOLD.
        Vec3 velBefore = riddenVelocity;
        // Momentum is kept only above 1.15 × max speed; at a max of 1.0 that means above 1.15, as
        // after a fast glide.
        boolean preserveMomentum = airborne && velBefore.length() > maxSpeed * MOMENTUM_PRESERVE_THRESHOLD;

        // ---- Vertical (Y) channel ----
        // - On ground: 0.
        // - Jump: additive climb, accumulating across ticks up to the flying-speed cap.
        // - Descend: same shape, negative.
        // - Neither, airborne: existing vy decays (MOMENTUM_DRAG when preserving momentum,
        //   RIDDEN_VERTICAL_HOLD_RETENTION otherwise).
        // - Neither, near but not on the ground: accelerate down, capped at -1.0.
        double desiredUp;
        // This checks onGround rather than isNearGround, so a mount hovering just above the ground
        // still takes the ledge branch below.
        if (onGround()) {
            desiredUp = 0.0;
        } else if (player.jumping) {
            // Holding jump adds 0.02 per tick (0.04 when sprinting), up to the flying speed. From
            // rest at speed 1.0, reaching full climb takes 50 ticks.
            desiredUp = Math.min(velBefore.y + RIDDEN_VERTICAL_ACCEL * sprintMul, baseFlyingSpeed * sprintMul);
        } else if (HybridFlightController.isDescending(player.getUUID())) {
            // Descend mirrors the climb, down to minus the flying speed. The descend state is
            // looked up by the rider's UUID.
            desiredUp = Math.max(velBefore.y - RIDDEN_VERTICAL_ACCEL * sprintMul, -baseFlyingSpeed * sprintMul);
        } else if (preserveMomentum) {
            desiredUp = velBefore.y * MOMENTUM_DRAG;
        } else if (airborne) {
            // Hovering without input keeps 85% of the vertical speed each tick: 0.5 becomes 0.425.
            desiredUp = velBefore.y * RIDDEN_VERTICAL_HOLD_RETENTION;
        } else {
            // Reached only when off the ground but within two blocks of a solid block. The mount
            // then falls faster by 0.08 per tick, capped at -1.0.
            desiredUp = Math.max(velBefore.y - LEDGE_STEP_DOWN_ACCEL, -LEDGE_STEP_DOWN_MAX_SPEED);
        }
        // Zero the motion first, so moveRelative yields only this tick's input turned by the yaw.
        // The input's Y is 0, and desiredUp supplies the vertical speed.
        this.setDeltaMovement(Vec3.ZERO);
        this.moveRelative(maxSpeed, new Vec3(strafe, up, forward));

        Vec3 vel = this.getDeltaMovement();

        // ---- Horizontal (XZ) channel ----
        // Ground: input horizontal as is.
        // Airborne with preserved momentum: blend with the previous horizontal, then
        // rescale to the larger of the input speed and the dragged previous speed.
        // Airborne otherwise: plain blend.
        Vec3 finalDelta;
        if (airborne) {
            double predX, predZ;
            if (preserveMomentum) {
                // Each tick moves 30% of the way from the previous horizontal velocity toward the
                // input.
                predX = Mth.lerp(RIDDEN_FLIGHT_RESPONSE, velBefore.x, vel.x);
                predZ = Mth.lerp(RIDDEN_FLIGHT_RESPONSE, velBefore.z, vel.z);
                Vec3 horizontal = new Vec3(predX, 0, predZ);
                double mag = horizontal.length();
                double targetSpeed = new Vec3(vel.x, 0, vel.z).length();
                double dragged = new Vec3(velBefore.x, 0, velBefore.z).length() * MOMENTUM_DRAG;
                // The horizontal speed becomes the larger of the input speed and 98.5% of the
                // previous speed. A previous speed of 2.0 stays at least 1.97.
                double targetMagnitude = Math.max(targetSpeed, dragged);
                // Skip rescaling a near-zero vector to avoid dividing by almost nothing.
                if (mag > 0.0001) {
                    double scale = targetMagnitude / mag;
                    predX *= scale;
                    predZ *= scale;
                }
            } else {
                predX = Mth.lerp(RIDDEN_FLIGHT_RESPONSE, velBefore.x, vel.x);
                predZ = Mth.lerp(RIDDEN_FLIGHT_RESPONSE, velBefore.z, vel.z);
            }
            finalDelta = new Vec3(predX, desiredUp, predZ);
            flight.markFlying();
        } else {
            finalDelta = new Vec3(vel.x, desiredUp, vel.z);
            flight.markLanded();
        }

        this.setDeltaMovement(finalDelta);
        this.move(MoverType.SELF, finalDelta);
        // Both the normal and glide paths store the applied velocity here, and it seeds next
        // tick's momentum and glide speed.
        riddenVelocity = finalDelta;

        // Fall distance is reset every ridden tick, so landing from a long flight carries no
        // stored fall.
        this.fallDistance = 0F;
        this.calculateEntityAnimation(true);
    }

    /** Ticks until the next intruder strike. Counts down per-tick in {@link #tick} (server-side). 40 ticks = 2 s. */
    private int intruderStrikeCooldown = 0;
    /**
     * 2.5 blocks squared gives 6.25.
     */
    private static final double INTRUDER_STRIKE_RANGE_SQR = 2.5 * 2.5;
    private static final float INTRUDER_STRIKE_DAMAGE = 7.0F;
    private static final int INTRUDER_STRIKE_COOLDOWN_TICKS = 40;

    /** Glide physics — see the GLIDE_* constants. Speed is computed separately from direction: diving gains speed, climbing loses it, clamped between the floor and the cap; direction blends from the previous velocity toward the look vector. */
    private void applyGlide(Player player, Vec3 prev, float baseFlyingSpeed) {
        Vec3 look = player.getLookAngle();
        // Skill-scaled glide: dive acceleration multiplier and turn responsiveness.
        float gainMult = SkillEffects.glideDiveAccelMultiplier(player);
        float turnRespond = SkillEffects.glideTurnResponsiveness(player);
        double glideMax = baseFlyingSpeed * GLIDE_MAX_SPEED_MULTIPLIER * gainMult;
        double glideMin = baseFlyingSpeed * GLIDE_MIN_SPEED_FRACTION;
        double prevSpeed = prev.length();
        // Dive gain uses the downward part of the look vector: with look.y at -0.5 it adds 0.025 ×
        // gainMult per tick. Climbing costs look.y × 0.03.
        double diveGain = Math.max(0.0, -look.y) * GLIDE_DIVE_GAIN * gainMult;
        double climbLoss = Math.max(0, look.y) * GLIDE_CLIMB_DRAG;
        // Level flight from speed 1.0 slows to 0.98. The result stays between 0.3 × flying speed
        // and 2 × flying speed × gainMult.
        double speed = Mth.clamp(prevSpeed * GLIDE_DRAG + diveGain - climbLoss, glideMin, glideMax);
        // Direction: blend previous velocity toward current look so turns happen gradually.
        Vec3 prevDir = prevSpeed > 1.0E-4 ? prev.normalize() : look;
        Vec3 newDir = new Vec3(
                Mth.lerp(turnRespond, prevDir.x, look.x),
                Mth.lerp(turnRespond, prevDir.y, look.y),
                Mth.lerp(turnRespond, prevDir.z, look.z));
        double nd = newDir.length();
        // If the blend cancels out, as in a near-reverse turn, fall back to the look vector.
        if (nd > 1.0E-4) newDir = newDir.scale(1.0 / nd);
        else newDir = look;
        Vec3 newVel = newDir.scale(speed);
        setDeltaMovement(newVel);
        flight.markFlying();
        move(MoverType.SELF, getDeltaMovement());
        riddenVelocity = newVel;
        fallDistance = 0F;
    }

    /** Tracks stillness for animation, and server-side ticks flight state, the eating countdown, the intruder strike and wounds. */
    @Override
    public void tick() {
        // Capture the roll before super.tick, which runs the ridden movement that writes the new
        // roll. getInterpolatedRoll can then blend last tick's value into this one's.
        this.rollO = getRoll();
        super.tick();

        // The stillness counter runs on both sides because the client's animation predicate reads
        // it.
        if (this.getDeltaMovement().horizontalDistanceSqr() > MOVING_VELOCITY_THRESHOLD_SQR) {
            stillTicks = 0;
        } else if (stillTicks < IDLE_DEBOUNCE_TICKS) {
            stillTicks++;
        }

        if (!this.level().isClientSide()) {
            flight.tick();
            // Counts down and clears the synced flag once, on the tick it reaches zero.
            if (eatingTicksRemaining > 0 && --eatingTicksRemaining == 0) {
                entityData.set(DATA_EATING, false);
            }
            if (intruderStrikeCooldown > 0) intruderStrikeCooldown--;

            // Wild hippogryphs strike nearby players who aren't holding taming food. Tame mounts skip this.
            if (!isTame()) tickIntruderStrike();
            woundState.tick();
        }
    }

    /** Per-tick intruder check. Strikes at most one nearby player who isn't holding taming food per cooldown. */
    private void tickIntruderStrike() {
        // One strike per 40-tick cooldown. The cooldown is set before damage, and only the first
        // qualifying player is hit.
        if (intruderStrikeCooldown > 0) return;
        // Candidates come from the box grown by 1.5, then a 2.5-block distance check from the
        // entity's position filters them.
        for (Player target : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.5))) {
            if (target.isSpectator()) continue;
            // Only the main hand counts; taming food held in the off hand does not spare the
            // player.
            if (isTamingFood(target.getMainHandItem())) continue; // don't strike a player offering food
            if (distanceToSqr(target) > INTRUDER_STRIKE_RANGE_SQR) continue;
            intruderStrikeCooldown = INTRUDER_STRIKE_COOLDOWN_TICKS;
            target.hurt(damageSources().mobAttack(this), INTRUDER_STRIKE_DAMAGE);
            swing(InteractionHand.MAIN_HAND);
            level().playSound(null, this, SoundEvents.GENERIC_HURT, SoundSource.NEUTRAL, 0.7F, 0.9F);
            return;
        }
    }

    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        // Refresh the Skyfarer flying-speed bonus every ridden tick, then train the riding skills.
        applySkyfarerAttributes(player);
        SkillEffects.trainCounter(
            player,
            ModSkills.HIPPOGRYPH_MASTERY.trainingCounterKey()
        );
        // Glide training counts every ridden tick off the ground, not only while gliding.
        if (!onGround()) {
            SkillEffects.trainCounter(
                player,
                ModSkills.SKYBORNE_GLIDE.trainingCounterKey()
            );
        }
        // Movement runs after the modifier refresh, so this tick's flying speed already includes
        // the current bonus.
        tickRiddenMovement(player);
    }

    @Override
    public void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        // Once free, sync the flight state with the onGround reading.
        if (!isVehicle()) {
            // Once the last rider leaves, the flight controller follows the current onGround
            // reading.
            if (onGround()) flight.markLanded();
            else flight.markFlying();
        }
        // Reset the dismounting rider's fall distance.
        if (passenger instanceof LivingEntity living) {
            // The dismounting rider also sheds any stored fall distance.
            living.fallDistance = 0F;
        }
    }

    /** Refresh the Skyfarer flying-speed bonus. Removes any prior application before adding so it doesn't stack. Bonus comes from {@link SkillEffects#hippogryphFlightSpeedBonus}. */
    private void applySkyfarerAttributes(Player rider) {
        AttributeInstance speed = getAttribute(Attributes.FLYING_SPEED);
        if (speed == null) return;
        // Remove before adding so the bonus never stacks. The modifier is transient and so is not
        // saved with the entity.
        speed.removeModifier(SKYFARER_SPEED_MODIFIER_ID);
        float bonus = SkillEffects.hippogryphFlightSpeedBonus(rider);
        if (bonus > 0f) {
            // This adds bonus × base: a bonus of 0.2 on base 1.0 gives 1.2.
            speed.addTransientModifier(new AttributeModifier(
                SKYFARER_SPEED_MODIFIER_ID,
                bonus,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            ));
        }
    }

    public boolean isFlying() {
        return !onGround();
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The mount never takes fall damage.
        return false;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Returning false keeps vanilla feeding and breeding from using food. Taming goes through
        // tryTame instead.
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        // Hippogryphs produce no offspring.
        return null;
    }
}
