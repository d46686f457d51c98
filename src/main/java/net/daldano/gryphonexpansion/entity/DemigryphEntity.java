package net.daldano.gryphonexpansion.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import java.util.Map;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.DemigryphMenu;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.daldano.gryphonexpansion.stats.GryphonNature;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.MythicalStatCreature;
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
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.ItemStackHandler;

public class DemigryphEntity extends TamableAnimal implements MythicalStatCreature, GeoEntity, WoundedMount {
    /**
     * Visual-only uniform scale applied to the demigryph model. Kept modest
     * (~12%) so the model stays close to its hitbox.
     */
    public static final float VISUAL_SCALE = 1.12F;

    private static final EntityDataAccessor<Boolean> DATA_SADDLED =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.BOOLEAN);

    private static final EntityDataAccessor<Float> DATA_BLEED_BODY = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_WINGS = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_LEGS = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_HEAD = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_BODY = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_WINGS = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_LEGS = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_HEAD = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> DATA_WOUND_FLAGS = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    /**
     * The wound accessors are static, so they exist before this instance field is built.
     * woundState holds the bleed, limb health and wound flag entries and handles their ticking,
     * saving and loading.
     */
    private final MountWoundState woundState = new MountWoundState(
            this,
            DATA_BLEED_BODY,
            DATA_BLEED_WINGS,
            DATA_BLEED_LEGS,
            DATA_BLEED_HEAD,
            DATA_LIMB_HEALTH_BODY,
            DATA_LIMB_HEALTH_WINGS,
            DATA_LIMB_HEALTH_LEGS,
            DATA_LIMB_HEALTH_HEAD,
            DATA_WOUND_FLAGS
    );

    /**
     * The default of 1.0 matches the unscaled attribute values from createAttributes.
     */
    private static final EntityDataAccessor<Float> DATA_QUALITY = SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Identity: nature, the five base stats and their growth counters. Rolled
     * once via {@link #rollIdentity()} and preserved across save/load; synced
     * so clients can read the stats directly.
     */
    private static final EntityDataAccessor<Integer> DATA_NATURE =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_STRENGTH =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_AGILITY =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_VITALITY =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_INTELLECT =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_WILL =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_STRENGTH =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_AGILITY =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_VITALITY =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_INTELLECT =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_WILL =
            SynchedEntityData.defineId(DemigryphEntity.class, EntityDataSerializers.INT);
    /**
     * Not synced. It only gates rollIdentity and is saved under "IdentityRolled".
     */
    private boolean identityRolled = false;

    // Baseline attribute values that setQuality multiplies. FOLLOW_RANGE is not
    // quality-scaled.
    private static final double BASE_MAX_HEALTH = 60.0;
    private static final double BASE_ATTACK_DAMAGE = 10.0;
    private static final double BASE_ARMOR = 4.0;

    /**
     * Identifiers for the armor-driven bonus modifiers stamped onto the
     * ARMOR and MAX_HEALTH attributes by {@link #syncArmorBonus()}. They add
     * on top of the base values set by {@link #setQuality(float)}.
     */
    private static final Identifier ARMOR_ATTRIBUTE_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "demigryph_armor");
    private static final Identifier ARMOR_HEALTH_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "demigryph_armor_health");

    /**
     * Per-tier ARMOR and MAX_HEALTH bonuses applied while the demigryph
     * wears a plate of the given material. Mythril is the top tier.
     */
    private record ArmorTier(double armorBonus, double healthBonus) {}

    /**
     * Built once when the class is initialized, so the plate items must resolve by then. Map.of
     * rejects duplicate keys, so two tiers cannot share an item.
     */
    private static final Map<Item, ArmorTier> ARMOR_TIERS = Map.of(
            ModItems.DEMIGRYPH_ARMOR_IRON.get(), new ArmorTier(5.0, 4.0),
            ModItems.DEMIGRYPH_ARMOR_SILVER.get(), new ArmorTier(6.0, 6.0),
            ModItems.DEMIGRYPH_ARMOR_GOLD.get(), new ArmorTier(7.0, 8.0),
            ModItems.DEMIGRYPH_ARMOR_DIAMOND.get(), new ArmorTier(9.0, 12.0),
            ModItems.DEMIGRYPH_ARMOR_MYTHRIL.get(), new ArmorTier(11.0, 16.0)
    );

    /**
     * Single-slot inventory backing the demigryph's saddle. Only the gryphon
     * saddle is accepted. Changes flip the {@link #DATA_SADDLED} synced flag
     * on the server so the client knows whether mounting is allowed.
     */
    public final ItemStackHandler gearInventory = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return stack.is(ModItems.GRYPHON_SADDLE.get());
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Only the server writes the flag; clients get it through entity data sync. isSaddled
            // reads the flag, not the inventory.
            if (!level().isClientSide()) {
                entityData.set(DATA_SADDLED, !getStackInSlot(0).isEmpty());
            }
        }
    };

    /**
     * Allows the BODY slot for plate armor; all other slots defer to the
     * default behaviour.
     */
    @Override
    public boolean canUseSlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.BODY || super.canUseSlot(slot);
    }

    public static boolean isValidBodyArmor(ItemStack stack) {
        return ARMOR_TIERS.containsKey(stack.getItem());
    }

    /**
     * Vanilla hook fired after a stack lands in any equipment slot.
     * Used to recompute the ARMOR / MAX_HEALTH bonuses the demigryph
     * gets from its plate.
     */
    @Override
    public void onEquipItem(EquipmentSlot slot, ItemStack oldItem, ItemStack newItem) {
        super.onEquipItem(slot, oldItem, newItem);
        if (slot == EquipmentSlot.BODY) {
            syncArmorBonus();
        }
    }

    /**
     * Apply (or remove) the armor-tier bonus modifiers based on the
     * demigryph's current {@link #getBodyArmorItem()}. Always removes
     * the previous modifiers first so a swap from iron to mythril
     * doesn't leave the iron bonus stacked on top.
     */
    private void syncArmorBonus() {
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        AttributeInstance health = getAttribute(Attributes.MAX_HEALTH);
        // Removal runs before the tier lookup, so unequipping a plate or equipping an item with no
        // tier also clears the old bonuses. Both modifiers are transient and are not saved, which
        // is why loading calls this again.
        if (armor != null) armor.removeModifier(ARMOR_ATTRIBUTE_MODIFIER_ID);
        if (health != null) health.removeModifier(ARMOR_HEALTH_MODIFIER_ID);
        ArmorTier tier = ARMOR_TIERS.get(getBodyArmorItem().getItem());
        // An empty BODY slot, or an item not in ARMOR_TIERS, gives null and leaves no bonus.
        if (tier == null) return;
        if (armor != null) {
            armor.addTransientModifier(new AttributeModifier(
                    ARMOR_ATTRIBUTE_MODIFIER_ID,
                    tier.armorBonus(),
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
        if (health != null) {
            health.addTransientModifier(new AttributeModifier(
                    ARMOR_HEALTH_MODIFIER_ID,
                    tier.healthBonus(),
                    AttributeModifier.Operation.ADD_VALUE
            ));
        }
    }

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public DemigryphEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        // Replaces the default move control with the turning and jumping one below.
        this.moveControl = new DemigryphMoveControl(this);
    }

    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation ANIM_WALKING = RawAnimation.begin().thenLoop("walking");
    private static final RawAnimation ANIM_LYING_DOWN = RawAnimation.begin().thenLoop("lying_down");

    /** Crossfade (in ticks) between locomotion loops. */
    private static final int MOVEMENT_TRANSITION_TICKS = 4;

    /**
     * Rider seat tuning: lowers the rider and shifts them back along the
     * body so they sit on the saddle.
     */
    private static final double RIDER_SEAT_Y_OFFSET = -0.8;
    private static final double RIDER_SEAT_BACK_OFFSET = 0.7;

    /**
     * Ridden ground-movement scale applied to {@code MOVEMENT_SPEED}.
     * Sprint overrides it with a fixed speed (see {@link #SPRINT_SPEED_OVER_HORSE}).
     */
    private static final float RIDDEN_GROUND_SPEED_MULTIPLIER = 0.75F;

    /**
     * Reference movement speed the sprint speed is anchored to, so sprinting
     * is the same fixed gait regardless of quality.
     */
    private static final double VANILLA_HORSE_MOVEMENT_SPEED = 0.225;

    /**
     * Sprint factor over {@link #VANILLA_HORSE_MOVEMENT_SPEED}. 1.5× lands
     * the demigryph's sprint speed at 0.3375.
     */
    private static final double SPRINT_SPEED_OVER_HORSE = 1.5;

    /** Upward velocity applied when the rider jumps while the demigryph is on the ground. */
    private static final double RIDDEN_JUMP_POWER = 0.42;

    /** Per-tick y-velocity decrement while airborne under a rider. */
    private static final double RIDDEN_GRAVITY = 0.08;

    private PlayState movementPredicate(AnimationTest<DemigryphEntity> state) {
        // Lying down requires being on the ground, so a demigryph ordered to sit while airborne
        // still plays walking or idle.
        if (this.isInSittingPose() && this.onGround()) {
            return state.setAndContinue(ANIM_LYING_DOWN);
        }

        if (state.isMoving()) {
            return state.setAndContinue(ANIM_WALKING);
        }

        return state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("movement", MOVEMENT_TRANSITION_TICKS, this::movementPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /**
     * Move control that turns the body to face the travel direction while
     * following a MOVE_TO target, and jumps over rises above the step height.
     */
    private static class DemigryphMoveControl extends MoveControl {
        DemigryphMoveControl(Mob mob) {
            super(mob);
        }

        @Override
        public void tick() {
            if (this.operation != Operation.MOVE_TO) {
                return;
            }
            // The operation drops back to WAIT every tick, so the mob keeps moving only while
            // navigation sets a new wanted position each tick.
            this.operation = Operation.WAIT;
            double dx = this.wantedX - this.mob.getX();
            double dz = this.wantedZ - this.mob.getZ();
            double dy = this.wantedY - this.mob.getY();
            double horizontalDistSqr = dx * dx + dz * dz;

            // The threshold is compared against the squared horizontal distance; below it the mob
            // counts as arrived and forward input is zeroed. Height difference plays no part in
            // this check.
            if (horizontalDistSqr < 2.5000003e-7) {
                this.mob.setZza(0.0f);
                return;
            }

            // atan2 measures from +X, while Minecraft yaw 0 faces +Z, hence the 90 degree shift.
            // Example: a target straight along +Z gives atan2 of 90 degrees and a yaw of 0.
            float yaw = (float)(Mth.atan2(dz, dx) * 180.0 / (double) Mth.PI) - 90.0f;
            // rotlerp caps turning at 90 degrees per tick.
            this.mob.setYRot(this.rotlerp(this.mob.getYRot(), yaw, 90.0f));
            // Body yaw follows the new yaw at once, so the model faces the travel direction.
            this.mob.yBodyRot = this.mob.getYRot();

            float speed = (float)(this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            this.mob.setSpeed(speed);

            // Jump when the rise is above the auto-step height and the target
            // is horizontally close (under roughly one hitbox width).
            if (dy > this.mob.maxUpStep() && horizontalDistSqr < Math.max(1.0f, this.mob.getBbWidth())) {
                this.mob.getJumpControl().jump();
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, BASE_MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, 0.24)
                .add(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ARMOR, BASE_ARMOR)
                // Strong knockback on hits; resistance keeps the demigryph from
                // being pushed around itself.
                .add(Attributes.ATTACK_KNOCKBACK, 1.2)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                // 1-block step-up so single-block ledges are walkable.
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SADDLED, false);
        builder.define(DATA_QUALITY, 1.0F);
        // BRASH is only the default until the identity is rolled.
        builder.define(DATA_NATURE, GryphonNature.BRASH.ordinal());
        // Per-stat defaults are placeholders; rollIdentity() replaces them.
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
        builder.define(DATA_BLEED_BODY, 0.0F);
        builder.define(DATA_BLEED_WINGS, 0.0F);
        builder.define(DATA_BLEED_LEGS, 0.0F);
        builder.define(DATA_BLEED_HEAD, 0.0F);
        builder.define(DATA_LIMB_HEALTH_BODY, 100.0F);
        builder.define(DATA_LIMB_HEALTH_WINGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_LEGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_HEAD, 100.0F);
        builder.define(DATA_WOUND_FLAGS, 0);
    }

    /**
     * Roll nature + base stats. Idempotent — once {@code identityRolled}
     * flips, further calls no-op.
     *
     * Per-stat variance is uniform 10..100.
     */
    public void rollIdentity() {
        if (identityRolled) return;
        identityRolled = true;
        GryphonNature[] options = GryphonNature.values();
        GryphonNature nature = options[this.random.nextInt(options.length)];
        setNature(nature);
        int min = 10;
        int max = 100;
        int span = max - min + 1;
        for (GryphonStat stat : GryphonStat.values()) {
            // nextInt(span) yields 0..90, so bases land in 10..100 inclusive and are never 0.
            // readAdditionalSaveData relies on that to treat a 0 base as a missing key.
            int base = min + this.random.nextInt(span);
            setStatBase(stat, base);
        }
    }

    @Override
    public GryphonNature getNature() {
        // The nature is stored as its enum ordinal, both in synced data and in saves, so
        // reordering or removing GryphonNature constants changes the nature of existing mounts. An
        // out-of-range value would throw here, which is why loading clamps it.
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

    private void setGrowthPointsRaw(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> entityData.set(DATA_GROWTH_STRENGTH, value);
            case AGILITY -> entityData.set(DATA_GROWTH_AGILITY, value);
            case VITALITY -> entityData.set(DATA_GROWTH_VITALITY, value);
            case INTELLECT -> entityData.set(DATA_GROWTH_INTELLECT, value);
            case WILL -> entityData.set(DATA_GROWTH_WILL, value);
        }
    }

    /** Growth points are clamped to 0..252 per stat. */
    @Override
    public void setGrowthPoints(GryphonStat stat, int value) {
        // Example: 300 is stored as 252 and -5 as 0.
        int clamped = Mth.clamp(value, 0, 252);
        setGrowthPointsRaw(stat, clamped);
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnReason, @Nullable SpawnGroupData spawnGroupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnReason, spawnGroupData);
        MythicalBabies.maybeSpawnAsBaby(this, spawnReason);
        // Runs after the parent's spawn setup. Loaded mounts do not come through here; they
        // restore or re-roll their identity in readAdditionalSaveData.
        rollIdentity();
        return data;
    }

    /**
     * Apply {@code quality} as a multiplier on the base max health, attack
     * damage and armor, then clamp current health to the new maximum.
     */
    public void setQuality(float quality) {
        entityData.set(DATA_QUALITY, quality);
        AttributeInstance maxHealth = getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            // Base values are replaced rather than multiplied in place, so repeated calls don't
            // compound. Example: quality 1.5 gives max health 90, attack 15 and armor 6. An iron
            // plate then adds 4 health and 5 armor on top.
            maxHealth.setBaseValue(BASE_MAX_HEALTH * quality);
        }
        AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
        if (attack != null) {
            attack.setBaseValue(BASE_ATTACK_DAMAGE * quality);
        }
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        if (armor != null) {
            armor.setBaseValue(BASE_ARMOR * quality);
        }
        // getMaxHealth includes any armor health modifier already applied, so lowering quality
        // only trims health that lies above the new total.
        if (getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    public float getQuality() {
        return entityData.get(DATA_QUALITY);
    }

    @Override public float getBleed(MountLimb limb) { return woundState.getBleed(limb); }

    /** Passthrough for callers that expect one whole-mount bleed value. */
    public float getBleed() { return woundState.getBleed(); }
    @Override public float getLimbHealth(MountLimb limb) { return woundState.getLimbHealth(limb); }
    @Override public void applyWound(float amount) { woundState.applyWound(amount); }
    @Override public void applyWound(MountLimb limb, float amount) { woundState.applyWound(limb, amount); }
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

    @Override
    protected PathNavigation createNavigation(Level level) {
        return super.createNavigation(level);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Sitting at priority 1 holds off attacking, following and wandering
        // while the sit order stands.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.1, true));
        this.goalSelector.addGoal(3, new FollowOwnerGoal(this, 1.2, 10.0F, 3.0F));
        // Slow wandering when no higher-priority goal is running.
        this.goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Targeting first retaliates for the owner, then joins the owner's attacks, then answers
        // the demigryph's own attackers.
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
        boolean result = super.doHurtTarget(level, target);
        if (result) {
            // The attack sound plays only when the hit lands.
            this.playSound(ModSounds.GRYPHON_ATTACK.get(), 1.0F, this.getVoicePitch());
        }
        return result;
    }

    public void setTamedOwner(LivingEntity owner) {
        this.setOwner(owner);
        this.setTame(true, true);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        Level level = this.level();

        if (!this.isTame()) {
            InteractionResult tameAttempt = tryTame(player, held, level);
            if (tameAttempt != null) return tameAttempt;
        } else {
            if (this.isOwnedBy(player)) {
                InteractionResult saddle = tryEquipSaddle(player, hand, held, level);
                if (saddle != null) return saddle;

                InteractionResult armor = tryEquipArmor(player, hand, held, level);
                if (armor != null) return armor;

                InteractionResult staff = tryCommandStaff(player, hand, level);
                if (staff != null) return staff;
            }

            InteractionResult mount = tryMount(player, held, level);
            if (mount != null) return mount;
        }

        return super.mobInteract(player, hand);
    }

    private InteractionResult tryTame(Player player, ItemStack held, Level level) {
        // Any other item falls through to the default interaction. On the server, each attempt
        // uses one meat unless the player is in creative, with a 30% chance to tame.
        if (!held.is(ModItems.RAW_HORSE_MEAT.get())) return null;
        if (!level.isClientSide()) {
            if (!player.getAbilities().instabuild) {
                held.shrink(1);
            }
            if (this.random.nextFloat() < 0.3F) {
                this.setTamedOwner(player);
                this.setOrderedToSit(false);
                level.playSound(null, this, SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0F, 1.4F);
                // Entity events 7 and 6 are the vanilla taming success and failure particle
                // events, hearts and smoke.
                level.broadcastEntityEvent(this, (byte) 7);
            } else {
                level.playSound(null, this, SoundEvents.GENERIC_HURT, SoundSource.NEUTRAL, 0.5F, 1.2F);
                level.broadcastEntityEvent(this, (byte) 6);
            }
        }
        // Both sides consume the interaction even when taming fails, so the click never falls
        // through.
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    private InteractionResult tryCommandStaff(Player player, InteractionHand hand, Level level) {
        // Off-hand use is ignored, so one click doesn't toggle sitting or open the menu twice.
        if (hand != InteractionHand.MAIN_HAND) return null;
        if (!player.getItemInHand(hand).is(ModItems.GRYPHON_COMMAND_STAFF.get())) return null;
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                this.setOrderedToSit(!this.isOrderedToSit());
            }
        } else if (!level.isClientSide() && player instanceof ServerPlayer sp) {
            openMenu(sp);
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    private InteractionResult tryEquipSaddle(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (!held.is(ModItems.GRYPHON_SADDLE.get())) return null;
        // With a saddle already fitted, this returns null and the other handlers run. tryMount
        // then declines because the hand isn't empty.
        if (!gearInventory.getStackInSlot(0).isEmpty()) return null;
        if (!level.isClientSide()) {
            // split(1) takes one saddle from the held stack, in creative as well.
            gearInventory.setStackInSlot(0, held.split(1));
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Equip-on-tap flow mirrors {@link #tryEquipSaddle}: empty
     * BODY slot + held stack is a registered plate → split into
     * the slot and let {@link #onEquipItem} reapply the tier
     * bonuses on the server. An occupied BODY slot is left alone.
     */
    private InteractionResult tryEquipArmor(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (!ARMOR_TIERS.containsKey(held.getItem())) return null;
        if (!getBodyArmorItem().isEmpty()) return null;
        if (!level.isClientSide()) {
            this.setItemSlot(EquipmentSlot.BODY, held.split(1));
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    private void openMenu(ServerPlayer sp) {
        // The entity id goes into the open-menu buffer so the client side can find the same
        // demigryph.
        final int entityId = this.getId();
        sp.openMenu(
                new SimpleMenuProvider(
                        (id, inv, p) -> new DemigryphMenu(id, inv, this),
                        Component.translatable("container.gryphonexpansion.demigryph")
                ),
                buf -> buf.writeInt(entityId)
        );
    }

    private InteractionResult tryMount(Player player, ItemStack held, Level level) {
        // Mounting needs a saddle, an empty hand, no sneaking and no current passenger. Sneaking
        // with an empty hand falls through to the default interaction.
        if (gearInventory.getStackInSlot(0).isEmpty()) return null;
        if (!held.isEmpty()) return null;
        if (player.isShiftKeyDown()) return null;
        if (this.isVehicle()) return null;
        if (!level.isClientSide()) {
            // Clears the sit order so the mount doesn't stay seated under a rider.
            this.setOrderedToSit(false);
            player.startRiding(this, true, true);
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    public boolean isSaddled() {
        return entityData.get(DATA_SADDLED);
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // The back offset is rotated by the body yaw, so the seat stays behind the center whatever
        // the heading. At yaw 0 it is 0.7 along -Z.
        Vec3 back = new Vec3(0.0D, 0.0D, -RIDER_SEAT_BACK_OFFSET).yRot(-this.getYRot() * ((float) Math.PI / 180F));
        return getDefaultPassengerAttachmentPoint(this, passenger, dimensions.attachments())
                .add(0.0D, RIDER_SEAT_Y_OFFSET, 0.0D)
                .add(back);
    }

    /** Sprinting is always allowed; it is a rider-input concern, not a stat check. */
    public boolean canSprint() {
        return true;
    }

    /**
     * Velocity at the end of the previous ridden tick. Lets {@link #tickRidden}
     * subtract {@link #RIDDEN_GRAVITY} from last tick's vertical speed so falls
     * accelerate while airborne.
     */
    private Vec3 riddenVelocity = Vec3.ZERO;

    /** Ticks of charging needed for a full charge: 60 ticks = 3 seconds. */
    private static final int FULL_CHARGE_TICKS = 60;

    /**
     * Minimum horizontal speed required to count toward "charging"; the check
     * compares squared speed against its square.
     */
    private static final double CHARGE_SPEED_THRESHOLD = 0.15;

    /**
     * While a player is riding, movement is handled entirely in
     * {@link #tickRidden}, so the default travel logic is skipped.
     */
    @Override
    public void travel(Vec3 travelVector) {
        if (this.isVehicle() && this.getControllingPassenger() instanceof Player) {
            return;
        }
        super.travel(travelVector);
    }

    /**
     * Drive ground movement from the rider's inputs and rotate the body to
     * match the rider's facing. Backward input is scaled to a quarter and
     * strafing to a half.
     *
     * Walk speed follows {@code MOVEMENT_SPEED}; sprint uses a fixed speed
     * anchored to {@link #VANILLA_HORSE_MOVEMENT_SPEED}.
     *
     * Vertical motion is computed here: a jump impulse when grounded and the
     * rider is jumping, otherwise last tick's vertical velocity minus
     * {@link #RIDDEN_GRAVITY} while airborne.
     */
    @Override
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        // The body takes the rider's yaw every tick and pitch is held at 0, so the mount always
        // faces where the rider looks.
        this.setYRot(player.getYRot());
        this.yBodyRot = this.yHeadRot = this.getYRot();
        this.setXRot(0.0F);

        // Example: the default MOVEMENT_SPEED of 0.24 gives 0.18 when walking. Sprinting replaces
        // this with 0.225 × 1.5 = 0.3375, ignoring MOVEMENT_SPEED and its modifiers.
        float speed = (float)this.getAttributeValue(Attributes.MOVEMENT_SPEED) * RIDDEN_GROUND_SPEED_MULTIPLIER;
        if (player.isSprinting()) {
            speed = (float)(VANILLA_HORSE_MOVEMENT_SPEED * SPRINT_SPEED_OVER_HORSE);
        }

        float fwd = player.zza;
        if (fwd < 0.0F) {
            // Example: full backward input of -1 becomes -0.25.
            fwd *= 0.25F;
        }
        float strafe = player.xxa * 0.5F;

        double vy;
        if (this.onGround()) {
            // The jump impulse applies only on a grounded tick, so holding jump hops again on each
            // landing.
            vy = player.jumping ? RIDDEN_JUMP_POWER : 0.0;
        } else {
            // Falls speed up by 0.08 per tick from the stored velocity. Starting at 0, the next
            // three airborne ticks give -0.08, -0.16 and -0.24.
            vy = riddenVelocity.y - RIDDEN_GRAVITY;
        }

        // Horizontal velocity is reset every tick, so ridden movement has no horizontal momentum.
        // moveRelative adds the rider input, rotated by the current yaw.
        this.setDeltaMovement(0.0, vy, 0.0);
        this.moveRelative(speed, new Vec3(strafe, 0.0, fwd));
        Vec3 finalVelocity = this.getDeltaMovement();
        this.move(MoverType.SELF, finalVelocity);
        // Kept for the next tick's gravity step.
        riddenVelocity = finalVelocity;
        // The walk animation is updated here because travel is skipped while ridden.
        this.calculateEntityAnimation(false);
    }

    /**
     * Charge buildup state. Increments and resets server-side based on whether
     * the demigryph is actively ground-charging with a rider on board.
     */
    private int chargeTicks = 0;

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;
        if (isChargingNow()) {
            // The owner's charge skill bonus adds extra charge ticks per tick.
            float bonus = getOwner() instanceof ServerPlayer owner
                    ? SkillEffects.demigryphChargeBuildBonus(owner)
                    : 0.0F;
            // Each charging tick adds 1 plus the rounded skill bonus, capped at FULL_CHARGE_TICKS.
            // Example: a bonus of 0.6 rounds to 1, so the meter fills in 30 ticks; a bonus of 0.4
            // rounds to 0 and adds nothing.
            chargeTicks = Math.min(FULL_CHARGE_TICKS, chargeTicks + 1 + Math.round(bonus));
        } else {
            // Any tick without charging drops the meter straight to 0; there is no gradual decay.
            chargeTicks = 0;
        }
        woundState.tick();
    }

    /**
     * True when a player is riding, holding forward input, and the body is
     * moving fast enough horizontally to count as a charge.
     */
    private boolean isChargingNow() {
        if (!(this.getControllingPassenger() instanceof Player rider)) return false;
        // Backward input or no forward input never charges, whatever the speed.
        if (rider.zza <= 0.0F) return false;
        Vec3 horizontal = new Vec3(this.getDeltaMovement().x, 0.0, this.getDeltaMovement().z);
        // Compares squared lengths to avoid a square root; 0.15 squared is 0.0225. Vertical motion
        // is left out, so falling alone does not count.
        return horizontal.lengthSqr() >= CHARGE_SPEED_THRESHOLD * CHARGE_SPEED_THRESHOLD;
    }

    public boolean isFullyCharged() {
        return chargeTicks >= FULL_CHARGE_TICKS;
    }

    /** Charge progress in [0, 1]. */
    public float getChargeFraction() {
        // chargeTicks is advanced only on the server and is not synced, so on the client this
        // reads 0. Example: 30 of 60 ticks gives 0.5.
        return chargeTicks / (float) FULL_CHARGE_TICKS;
    }

    /** Reset the charge meter unless {@code keepIfChained} is set. */
    public void consumeCharge(boolean keepIfChained) {
        // With keepIfChained set, the meter is left as it is, including a full charge.
        if (!keepIfChained) {
            chargeTicks = 0;
        }
    }

    @Nullable
    public LivingEntity getControllingPassenger() {
        // Without a saddle there is no controlling passenger even when someone is riding. In that
        // case travel keeps its default logic and tick never counts a charge. Only a Player in the
        // first passenger position controls the mount.
        if (!this.isSaddled()) return null;
        Entity first = this.getFirstPassenger();
        if (first instanceof Player player) {
            return player;
        }
        return null;
    }

    public boolean isFood(ItemStack stack) {
        // No item counts as food, so the vanilla feeding and breeding paths never start;
        // getBreedOffspring returning null fits that.
        return false;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putFloat("Quality", this.getQuality());
        gearInventory.serialize(tag.child("DemigryphGear"));
        tag.putBoolean("IdentityRolled", identityRolled);
        tag.putInt("Nature", getNature().ordinal());
        for (GryphonStat stat : GryphonStat.values()) {
            // Keys are built from the enum constant names, for example "StatBaseSTRENGTH" and
            // "GrowthWILL". Renaming a GryphonStat constant orphans its saved values, and loading
            // then sees a 0 base and re-rolls.
            tag.putInt("StatBase" + stat.name(), getStatBase(stat));
            tag.putInt("Growth" + stat.name(), getGrowthPoints(stat));
        }
        woundState.addSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // A missing key falls back to 1.0, which reproduces the attribute values from
        // createAttributes.
        float loadedHealth = tag.getFloatOr("Health", this.getHealth());
        this.setQuality(tag.getFloatOr("Quality", 1.0F));
        if (tag.child("DemigryphGear").map(child -> {
            gearInventory.deserialize(child);
            return true;
        }).orElse(false)) {
            // The synced flag is set from the loaded slot. When the child is absent, both the slot
            // and the flag keep their defaults.
            entityData.set(DATA_SADDLED, !gearInventory.getStackInSlot(0).isEmpty());
        }
        // Restore identity. Mounts saved without a rolled identity, or with a
        // missing (zero) base stat, get a fresh roll.
        identityRolled = tag.getBooleanOr("IdentityRolled", false);
        if (identityRolled) {
            GryphonNature[] options = GryphonNature.values();
            // Clamps a saved ordinal into range, so a value past the last nature picks the last
            // one and a negative value picks the first.
            setNature(options[Mth.clamp(tag.getIntOr("Nature", 0), 0, options.length - 1)]);
            boolean needsRefill = false;
            for (GryphonStat stat : GryphonStat.values()) {
                int base = tag.getIntOr("StatBase" + stat.name(), 0);
                if (base == 0) needsRefill = true;
                setStatBase(stat, base);
                // Uses the raw setter, so saved growth points are restored without the 0..252
                // clamp.
                setGrowthPointsRaw(stat, tag.getIntOr("Growth" + stat.name(), 0));
            }
            if (needsRefill) {
                // Re-roll the whole identity so the mount lands on a coherent
                // set of stats rather than half populated.
                identityRolled = false;
                rollIdentity();
            }
        } else {
            rollIdentity();
        }
        woundState.readSaveData(tag);
        // Re-derive the transient ARMOR / MAX_HEALTH modifiers from the BODY slot, then restore the
        // saved health against the full maximum.
        syncArmorBonus();
        this.setHealth(loadedHealth);
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }
}
