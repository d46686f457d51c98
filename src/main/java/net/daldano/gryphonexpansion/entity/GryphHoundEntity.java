/*
 * Implements a tamable hound mob whose server behaviour mostly depends on its owner's skills, read
 * through SkillEffects. Its synced data holds a stalking flag, a texture variant, a rolled nature
 * with five base stats and growth points, and nine wound fields that a MountWoundState instance
 * reads and writes for every WoundedMount call. Each server tick counts down cooldowns and updates
 * stalking, then runs sentry, thief-watch, blight-scent, truesight and horse-unease checks on
 * staggered tick phases; three of these need the owner online in the same level. Combat overrides
 * add a temporary damage modifier, split incoming hits among nearby pack mates and can revive the
 * hound instead of letting it die. Player interaction tries taming, wound treatment, staff
 * commands, feeding and shrapnel removal in a fixed order before the sit toggle, and save/load
 * persists identity, seek and revival cooldowns and wound state.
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
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.necrosis.HoundScentMarks;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.daldano.gryphonexpansion.stats.GryphonNature;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.MythicalStatCreature;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;

/**
 * The gryph-hound — a tamable scout hound. Its owner's skills drive sentry shrieks, blight scenting,
 * pack damage bonuses and sharing, ore seeking and a second life; it also carries the shared
 * five-zone wound model ([MountWoundState]) and takes no fall damage.
 */
public class GryphHoundEntity extends TamableAnimal implements MythicalStatCreature, GeoEntity, WoundedMount {

    /** Stalking flag — halves visibility and silences ambient sounds; synced, never saved. */
    private static final EntityDataAccessor<Boolean> DATA_STALKING =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The five-zone wound model — bleed and limb health per zone, driven by the shared
     * [MountWoundState] (see [WoundedMount]).
     */
    private static final EntityDataAccessor<Float> DATA_BLEED_BODY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_WINGS =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_LEGS =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_HEAD =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Limb health fields start at 100 per zone in defineSynchedData, while the bleed fields above
     * start at 0.
     */
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_BODY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_WINGS =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_LEGS =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_HEAD =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.FLOAT);
    /** Packed per-limb wound flags. */
    private static final EntityDataAccessor<Integer> DATA_WOUND_FLAGS =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);

    /** Stat identity — nature, base stats and growth points; synced and saved. */
    private static final EntityDataAccessor<Integer> DATA_NATURE =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    /**
     * Each base stat defaults to 50 in defineSynchedData until rollIdentity or a saved value
     * replaces it.
     */
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_STRENGTH =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_AGILITY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_VITALITY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_INTELLECT =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_WILL =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    /** Growth points per stat, clamped to 0–252. */
    private static final EntityDataAccessor<Integer> DATA_GROWTH_STRENGTH =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_AGILITY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_VITALITY =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_INTELLECT =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_WILL =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);

    /** Shared five-zone wound state — see [MountWoundState]; ticked server-side and saved with the entity. */
    private final MountWoundState woundState = new MountWoundState(this,
            DATA_BLEED_BODY, DATA_BLEED_WINGS, DATA_BLEED_LEGS, DATA_BLEED_HEAD,
            DATA_LIMB_HEALTH_BODY, DATA_LIMB_HEALTH_WINGS, DATA_LIMB_HEALTH_LEGS, DATA_LIMB_HEALTH_HEAD,
            DATA_WOUND_FLAGS);

    /**
     * Base values registered in createAttributes; the pack bonus in doHurtTarget multiplies the
     * attack-damage total rather than adding to this base.
     */
    private static final double BASE_MAX_HEALTH = 24.0;
    private static final double BASE_ATTACK_DAMAGE = 5.0;
    /**
     * A fixed modifier id lets doHurtTarget remove exactly the transient modifier it added once
     * the hit has been resolved.
     */
    private static final Identifier PACK_DAMAGE_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "gryph_hound_pack_damage");

    /** Radius in which fellow hounds of the same owner count as pack mates. */
    private static final double PACK_RADIUS = 8.0;

    /**
     * TRUESIGHT_RADIUS and HORSE_UNEASE_RADIUS inflate the hound's own box, THIEF_RADIUS inflates
     * the owner's box, and STALK_FOLLOW_RADIUS is compared as a squared distance to the owner.
     */
    private static final double TRUESIGHT_RADIUS = 12.0;
    private static final double THIEF_RADIUS = 16.0;
    private static final double HORSE_UNEASE_RADIUS = 6.0;
    private static final double STALK_FOLLOW_RADIUS = 16.0;
    /**
     * SENTRY_MAX_OWNER_DISTANCE bounds the follow-mode shriek; GUARD_ALERT_RADIUS is both the
     * minimum owner distance for a guard alert and the radius searched for hostiles.
     */
    private static final double SENTRY_MAX_OWNER_DISTANCE = 32.0;
    private static final double GUARD_ALERT_RADIUS = 16.0;

    /**
     * SEEK_RADIUS 8 spans 17 blocks per axis, so one seek tests up to 17 × 17 × 17 = 4913 blocks
     * in loaded chunks.
     */
    private static final int SEEK_RADIUS = 8;
    private static final int SEEK_COOLDOWN_TICKS = 2400; // 2 minutes
    private static final int SECOND_LIFE_COOLDOWN_TICKS = 24000; // 1 full MC day
    /**
     * Passed to findClosestBiome3d with 64-block horizontal and vertical steps when the rift sense
     * is unlocked.
     */
    private static final int RIFT_SEARCH_RADIUS = 1024;
    /** Chance that a single feeding tames the hound. */
    private static final float TAME_CHANCE = 0.33F;
    /**
     * Base heal for feeding a hurt hound; scaled by (1 + houndFeedHealBonus) of the feeding
     * player.
     */
    private static final float FEED_HEAL = 4.0F;

    /** Blight structures the scent can locate. */
    private static final List<ResourceKey<Structure>> BLIGHT_STRUCTURES = List.of(
            ModStructures.FRACTURED_OBELISK_WOUND,
            ModStructures.GROUND_RIFT_WOUND,
            ModStructures.SPLIT_CRYSTAL_OBELISK,
            ModStructures.BONE_CIRCLE_PORTAL_WOUND
    );

    /** Ore tags the seek command looks for. */
    private static final List<TagKey<Block>> TREASURE_ORES = List.of(
            Tags.Blocks.ORES_GOLD,
            Tags.Blocks.ORES_DIAMOND,
            Tags.Blocks.ORES_EMERALD,
            Tags.Blocks.ORES_NETHERITE_SCRAP
    );

    /**
     * Set once the nature and stats have been rolled; saved so a reloaded hound keeps its identity
     * instead of re-rolling.
     */
    private boolean identityRolled = false;
    /**
     * Counts down each server tick; tickSentry does nothing while it is positive and shriek
     * reloads it from the owner's skill.
     */
    private int shriekCooldown = 0;
    /** Cooldown between wing leaps. */
    private int leapCooldown = 0;
    /**
     * Unlike shriekCooldown and leapCooldown, seekCooldown and secondLifeReadyAt are written to
     * save data.
     */
    private int seekCooldown = 0;
    /**
     * Absolute level game time at which the second life becomes available again; 0 makes it
     * available at once.
     */
    private long secondLifeReadyAt = 0L;
    /** Blightscent detection keys — Training Counter dedupe, in-memory only. */
    private final Set<Long> knownBlightSources = new HashSet<>();
    /** Items seen near the owner on the last check; in memory only. */
    private final Map<UUID, TrackedItem> trackedItems = new HashMap<>();

    /** Reentry guard for Packbond damage sharing — mate.hurt recursion must not re-share. */
    private static boolean sharingDamage = false;

    /**
     * Snapshot of an item entity's last position and item type, so findThief can search around
     * where a vanished item last lay.
     */
    private record TrackedItem(Vec3 pos, Item item) {
    }

    /**
     * GeckoLib cache for this entity's animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Body texture variant — server-rolled, synced, saved; -1 until rolled. */
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_VARIANT =
            SynchedEntityData.defineId(GryphHoundEntity.class, EntityDataSerializers.INT);

    /**
     * Routes the synced value, which stays -1 until the first server tick rolls it, through
     * TextureVariants.clamp before returning it.
     */
    public int getTextureVariant() {
        return TextureVariants.clamp(TextureVariants.GRYPH_HOUND, entityData.get(DATA_TEXTURE_VARIANT));
    }

    // Movement animations play by state; combat animations play as one-shot triggers on swing.
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().thenLoop("animation.gryphound.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().thenLoop("animation.gryphound.walk");
    private static final RawAnimation ANIM_RUN = RawAnimation.begin().thenLoop("animation.gryphound.run");
    private static final RawAnimation ANIM_LYING_DOWN = RawAnimation.begin().thenLoop("animation.gryphound.lying_down");

    /** Combat animations, one picked at random per swing by the server and echoed via triggerableAnim. */
    private static final String[] ATTACK_ANIMS = {
            "animation.gryphound.attack_claw",
            "animation.gryphound.attack_beak",
            "animation.gryphound.attack"
    };

    /**
     * Synced fields are created by defineSynchedData, which the superclass constructor calls.
     */
    public GryphHoundEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the plain living-entity attributes and adds the hound's own; step height 1 lets
     * it walk up full blocks without jumping.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, BASE_MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, BASE_ATTACK_DAMAGE)
                .add(Attributes.FOLLOW_RANGE, 32.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * Checked in priority order: lying down when sitting on the ground, run when aggressive or
     * MountAnimations reports running, walk when otherwise moving, idle otherwise; a sitting hound
     * in mid-air falls through to the movement checks.
     */
    private PlayState movementPredicate(AnimationTest<GryphHoundEntity> state) {
        if (isInSittingPose() && onGround()) {
            return state.setAndContinue(ANIM_LYING_DOWN);
        }
        if (state.isMoving()) {
            return state.setAndContinue(
                    isAggressive() || MountAnimations.isRunning(this) ? ANIM_RUN : ANIM_WALK);
        }
        return state.setAndContinue(ANIM_IDLE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The numbers are GeckoLib transition lengths in ticks between animations on each
        // controller.
        controllers.add(new AnimationController<>("movement", 4, this::movementPredicate));
        // The predicate always stops, so this controller only plays the animations fired through
        // triggerAnim.
        AnimationController<GryphHoundEntity> attack = new AnimationController<>("attack", 2, state -> PlayState.STOP);
        for (String name : ATTACK_ANIMS) {
            attack.triggerableAnim(name, RawAnimation.begin().thenPlay(name));
        }
        controllers.add(attack);
    }

    /** Pick a random attack animation — echoed to clients via triggerableAnim. */
    @Override
    public void swing(InteractionHand hand) {
        // Client-side swings trigger nothing; the server picks one of the three names (nextInt
        // gives 0–2) and GeckoLib sends the trigger to clients.
        super.swing(hand);
        if (!level().isClientSide()) {
            this.triggerAnim("attack", ATTACK_ANIMS[this.random.nextInt(ATTACK_ANIMS.length)]);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Defaults here are what clients see before the server sends real values and what a fresh
        // hound has before rollIdentity runs.
        super.defineSynchedData(builder);
        // -1 marks an unrolled texture; tick replaces it on the server.
        builder.define(DATA_TEXTURE_VARIANT, -1);
        builder.define(DATA_STALKING, false);
        // BRASH is only a placeholder until rollIdentity picks a random nature.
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
        builder.define(DATA_BLEED_BODY, 0.0f);
        builder.define(DATA_BLEED_WINGS, 0.0f);
        builder.define(DATA_BLEED_LEGS, 0.0f);
        builder.define(DATA_BLEED_HEAD, 0.0f);
        builder.define(DATA_LIMB_HEALTH_BODY, 100.0F);
        builder.define(DATA_LIMB_HEALTH_WINGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_LEGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_HEAD, 100.0F);
        builder.define(DATA_WOUND_FLAGS, 0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals share flags, so WingLeapGoal (JUMP and MOVE) at 2 can run
        // ahead of the melee goal at 3.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new WingLeapGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2D, true));
        // Follows the owner once farther than 10 blocks and stops at 2 blocks, at 1.1 times base
        // speed.
        this.goalSelector.addGoal(4, new FollowOwnerGoal(this, 1.1D, 10.0F, 2.0F));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));

        // Target goals in order: defend the owner, join the owner's attacks, retaliate, then hunt
        // corrupted mobs.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this));
        // The filter is checked per candidate, so only a tamed, non-sitting hound picks
        // IskarylEntity targets on its own; true requires line of sight.
        this.targetSelector.addGoal(4, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true,
                (target, level) -> this.isTame() && !this.isOrderedToSit() && target instanceof IskarylEntity));
    }

    /** Roll the nature and the five base stats (10–100) once. */
    public void rollIdentity() {
        // finalizeSpawn and readAdditionalSaveData both call this; the flag keeps the second call
        // from re-rolling.
        if (this.identityRolled) {
            return;
        }
        this.identityRolled = true;
        GryphonNature[] natures = GryphonNature.values();
        this.setNature(natures[this.random.nextInt(natures.length)]);
        // nextInt(91) returns 0–90, so each base stat lands in 10–100; e.g. a roll of 37 gives 47.
        int span = 91;
        for (GryphonStat stat : GryphonStat.values()) {
            this.setStatBase(stat, 10 + this.random.nextInt(span));
        }
    }

    @Override
    public GryphonNature getNature() {
        // Reads back the ordinal stored by setNature; loaded values are clamped into the enum's
        // range before being set.
        return GryphonNature.values()[this.entityData.get(DATA_NATURE)];
    }

    @Override
    public void setNature(GryphonNature nature) {
        this.entityData.set(DATA_NATURE, nature.ordinal());
    }

    @Override
    public int getStatBase(GryphonStat stat) {
        // Exhaustive switch over the five stats, each backed by its own synced field.
        return switch (stat) {
            case STRENGTH -> this.entityData.get(DATA_STAT_BASE_STRENGTH);
            case AGILITY -> this.entityData.get(DATA_STAT_BASE_AGILITY);
            case VITALITY -> this.entityData.get(DATA_STAT_BASE_VITALITY);
            case INTELLECT -> this.entityData.get(DATA_STAT_BASE_INTELLECT);
            case WILL -> this.entityData.get(DATA_STAT_BASE_WILL);
        };
    }

    @Override
    public void setStatBase(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> this.entityData.set(DATA_STAT_BASE_STRENGTH, value);
            case AGILITY -> this.entityData.set(DATA_STAT_BASE_AGILITY, value);
            case VITALITY -> this.entityData.set(DATA_STAT_BASE_VITALITY, value);
            case INTELLECT -> this.entityData.set(DATA_STAT_BASE_INTELLECT, value);
            case WILL -> this.entityData.set(DATA_STAT_BASE_WILL, value);
        }
    }

    @Override
    public int getGrowthPoints(GryphonStat stat) {
        return switch (stat) {
            case STRENGTH -> this.entityData.get(DATA_GROWTH_STRENGTH);
            case AGILITY -> this.entityData.get(DATA_GROWTH_AGILITY);
            case VITALITY -> this.entityData.get(DATA_GROWTH_VITALITY);
            case INTELLECT -> this.entityData.get(DATA_GROWTH_INTELLECT);
            case WILL -> this.entityData.get(DATA_GROWTH_WILL);
        };
    }

    /**
     * Writes without clamping; readAdditionalSaveData uses it to restore saved growth points as
     * stored.
     */
    private void setGrowthPointsRaw(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> this.entityData.set(DATA_GROWTH_STRENGTH, value);
            case AGILITY -> this.entityData.set(DATA_GROWTH_AGILITY, value);
            case VITALITY -> this.entityData.set(DATA_GROWTH_VITALITY, value);
            case INTELLECT -> this.entityData.set(DATA_GROWTH_INTELLECT, value);
            case WILL -> this.entityData.set(DATA_GROWTH_WILL, value);
        }
    }

    @Override
    public void setGrowthPoints(GryphonStat stat, int value) {
        // Keeps growth within 0–252: 300 becomes 252 and -5 becomes 0.
        this.setGrowthPointsRaw(stat, Mth.clamp(value, 0, 252));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                         EntitySpawnReason spawnType, @Nullable SpawnGroupData groupData) {
        // The superclass spawn setup runs first, then the baby check, then the identity roll.
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        MythicalBabies.maybeSpawnAsBaby(this, spawnType);
        this.rollIdentity();
        return data;
    }

    // --- Wound model (shared [MountWoundState]) ---

    @Override
    public float getBleed(MountLimb limb) {
        // Every wound accessor below forwards to woundState, which works on the synced fields
        // handed to its constructor, so values reach clients without extra sync code.
        return this.woundState.getBleed(limb);
    }

    @Override
    public float getLimbHealth(MountLimb limb) {
        return this.woundState.getLimbHealth(limb);
    }

    @Override
    public boolean isFractured(MountLimb limb) {
        return this.woundState.isFractured(limb);
    }

    @Override
    public void applyWound(float amount) {
        this.woundState.applyWound(amount);
    }

    @Override
    public void applyWound(MountLimb limb, float amount) {
        this.woundState.applyWound(limb, amount);
    }

    @Override
    public void reduceBleed(MountLimb limb, float amount) {
        this.woundState.reduceBleed(limb, amount);
    }

    @Override
    public boolean hasShrapnel(MountLimb limb) {
        return this.woundState.hasShrapnel(limb);
    }

    @Override
    public void setShrapnel(MountLimb limb, boolean value) {
        this.woundState.setShrapnel(limb, value);
    }

    @Override
    public void removeShrapnel(MountLimb limb) {
        this.woundState.removeShrapnel(limb);
    }

    @Override
    public boolean hasPoison(MountLimb limb) {
        return this.woundState.hasPoison(limb);
    }

    @Override
    public void setPoison(MountLimb limb, boolean value) {
        this.woundState.setPoison(limb, value);
    }

    @Override
    public void removePoison(MountLimb limb) {
        this.woundState.removePoison(limb);
    }

    @Override
    public boolean hasInfection(MountLimb limb) {
        return this.woundState.hasInfection(limb);
    }

    @Override
    public void setInfection(MountLimb limb, boolean value) {
        this.woundState.setInfection(limb, value);
    }

    @Override
    public void removeInfection(MountLimb limb) {
        this.woundState.removeInfection(limb);
    }

    public boolean isStalking() {
        // Reads the synced flag, so once synced the client and server give the same answer for
        // sounds and visibility.
        return this.entityData.get(DATA_STALKING);
    }

    @Nullable
    private ServerPlayer onlineOwner() {
        // Null when the hound has no owner, the owner is not a server player, or the owner is in a
        // different level; callers use null to skip owner-gated behaviour.
        return this.getOwner() instanceof ServerPlayer player && player.level() == this.level() ? player : null;
    }

    @Nullable
    private UUID ownerId() {
        // Reads only the stored UUID, so it works while the owner is offline or unloaded.
        EntityReference<LivingEntity> ref = this.getOwnerReference();
        return ref == null ? null : ref.getUUID();
    }

    /** Whether the owner has fewer tamed hounds, across all levels, than their hound cap allows. */
    public boolean ownerHasRoomFor(ServerLevel level, UUID owner) {
        // getPlayer returns null for an offline UUID; that value is passed to houndCap as is.
        Player player = level.getServer().getPlayerList().getPlayer(owner);
        int cap = SkillEffects.houndCap(player);
        int count = 0;
        // Counts tamed hounds with this owner in every loaded level, excluding this hound; e.g.
        // cap 3 with two counted hounds gives 2 < 3, so taming is allowed.
        for (ServerLevel each : level.getServer().getAllLevels()) {
            for (GryphHoundEntity hound : each.getEntities(ModEntities.GRYPH_HOUND.get(),
                    h -> h != this && h.isTame())) {
                if (owner.equals(hound.ownerId())) {
                    count++;
                }
            }
        }
        return count < cap;
    }

    /** Living fellow pack members of this hound's owner within pack distance. */
    private List<GryphHoundEntity> packMates() {
        UUID owner = this.ownerId();
        if (owner == null) {
            return List.of();
        }
        // Inflating by PACK_RADIUS makes a box, not a sphere, so mates on a diagonal count up to
        // about 13.9 blocks away; untamed hounds have no owner UUID and never match.
        return this.level().getEntitiesOfClass(GryphHoundEntity.class, this.getBoundingBox().inflate(PACK_RADIUS),
                h -> h != this && h.isAlive() && owner.equals(h.ownerId()));
    }

    @Override
    public void tick() {
        super.tick();
        // The texture is rolled once on the server and synced; a loaded hound keeps its saved
        // variant because it is no longer negative.
        if (!this.level().isClientSide() && this.entityData.get(DATA_TEXTURE_VARIANT) < 0) {
            this.entityData.set(DATA_TEXTURE_VARIANT,
                    TextureVariants.roll(TextureVariants.GRYPH_HOUND, this.random));
        }
        // Everything after this point is server-only.
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // Wound state advances first, before cooldowns and skill checks run.
        this.woundState.tick();
        if (this.shriekCooldown > 0) {
            this.shriekCooldown--;
        }
        if (this.leapCooldown > 0) {
            this.leapCooldown--;
        }
        if (this.seekCooldown > 0) {
            this.seekCooldown--;
        }

        // Owner is null for untamed hounds or absent owners, which disables the owner-gated checks
        // below.
        ServerPlayer owner = this.isTame() ? this.onlineOwner() : null;
        this.updateStalking(owner);

        // Adding the entity id staggers hounds so their checks fall on different ticks; e.g. id 7
        // at tickCount 3 gives phase 10, which runs the sentry this tick.
        int phase = this.tickCount + this.getId();
        if (owner != null) {
            // Sentry and thief watch run every 10 ticks at offsets 0 and 5, blight scent every 40
            // ticks.
            if (phase % 10 == 0) {
                this.tickSentry(level, owner);
            }
            if (phase % 10 == 5) {
                this.tickThiefWatch(level, owner);
            }
            if (phase % 40 == 0) {
                this.tickBlightScent(level, owner);
            }
        }
        // Truesight runs with or without an owner online; it only returns early for untamed
        // hounds.
        if (phase % 20 == 0) {
            this.tickTruesight(level, owner);
        }
        // Offset 20 of 40 keeps horse unease off the ticks where blight scent runs.
        if (phase % 40 == 20) {
            this.tickHorseUnease(level);
        }
    }

    private void updateStalking(@Nullable ServerPlayer owner) {
        // Stalking needs an owner who is sneaking, a hound not ordered to sit, and a distance
        // under 16 blocks (squared 256).
        boolean stalking = owner != null && owner.isShiftKeyDown()
                && !this.isOrderedToSit() && this.distanceToSqr(owner) < STALK_FOLLOW_RADIUS * STALK_FOLLOW_RADIUS;
        // The synced flag is only written when its value changes.
        if (stalking != this.isStalking()) {
            this.entityData.set(DATA_STALKING, stalking);
        }
    }

    /**
     * Sentry Vigil: while following, spot hostiles the owner hasn't noticed and shriek; while
     * guarding far from the owner, shriek at any nearby hostile and alert the owner.
     */
    private void tickSentry(ServerLevel level, ServerPlayer owner) {
        // One shriek per cooldown, in either mode.
        if (this.shriekCooldown > 0) {
            return;
        }
        boolean guarding = this.isOrderedToSit();
        // True distance, not squared, so it compares directly with 32 and 16.
        double ownerDistance = this.distanceTo(owner);

        // Follow mode: only threats the owner has not noticed trigger a shriek, and only this
        // branch trains Sentry Vigil.
        if (!guarding && ownerDistance <= SENTRY_MAX_OWNER_DISTANCE) {
            double range = SkillEffects.sentryShriekRange(owner);
            Mob threat = this.nearestHiddenThreat(level, owner, range);
            if (threat == null) {
                return;
            }
            this.shriek(level, threat, owner);
            SkillEffects.trainCounter(owner, ModSkills.SENTRY_VIGIL.trainingCounterKey());
        } else if (guarding && ownerDistance > GUARD_ALERT_RADIUS && SkillEffects.sentryGuardAlertUnlocked(owner)) {
            // Guard mode: sitting more than 16 blocks from the owner with the alert unlocked; the
            // first listed hostile is used, not necessarily the nearest.
            List<Mob> near = level.getEntitiesOfClass(Mob.class, this.getBoundingBox().inflate(GUARD_ALERT_RADIUS),
                    m -> m instanceof Enemy && m.isAlive());
            if (near.isEmpty()) {
                return;
            }
            this.shriek(level, near.get(0), owner);
            BlockPos p = this.blockPosition();
            // The alert carries the hound's block coordinates so the owner can find it.
            ClientMessages.displayClientMessage(owner, Component.translatable(
                    "message.gryphonexpansion.gryph_hound.guard_alert", p.getX(), p.getY(), p.getZ())
                    .withStyle(ChatFormatting.GOLD), true);
        }
    }

    /** The nearest non-glowing hostile in range that is behind the owner or out of their line of sight. */
    @Nullable
    private Mob nearestHiddenThreat(ServerLevel level, ServerPlayer owner, double range) {
        // Unit look vector, so the dot product with a normalised offset gives the cosine of the
        // angle.
        Vec3 look = owner.getLookAngle();
        Mob best = null;
        double bestDist = Double.MAX_VALUE;
        for (Mob mob : level.getEntitiesOfClass(Mob.class, owner.getBoundingBox().inflate(range),
                m -> m instanceof Enemy && m.isAlive() && !m.hasEffect(MobEffects.GLOWING))) {
            // Offset from the owner's feet to the mob's feet; e.g. owner facing north (0,0,-1)
            // with a mob 5 blocks south gives dot -1, so it counts as behind; a mob straight above
            // or below is never behind and depends on line of sight alone.
            Vec3 toMob = mob.position().subtract(owner.position());
            // In front and in sight counts as noticed; behind or occluded counts as hidden.
            boolean behind = toMob.horizontalDistanceSqr() > 1.0E-4 && look.dot(toMob.normalize()) < 0.0;
            if (!behind && owner.hasLineOfSight(mob)) {
                continue;
            }
            // Squared distance is enough for choosing the nearest; no square root needed.
            double d = toMob.lengthSqr();
            if (d < bestDist) {
                bestDist = d;
                best = mob;
            }
        }
        return best;
    }

    private void shriek(ServerLevel level, Mob threat, ServerPlayer owner) {
        // Glowing lasts the skill-given ticks with particles hidden; it also excludes the mob from
        // later hidden-threat searches while it lasts.
        threat.addEffect(new MobEffectInstance(MobEffects.GLOWING, SkillEffects.sentryGlowTicks(owner), 0, false, false));
        if (SkillEffects.sentrySlowUnlocked(owner)) {
            threat.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0, false, true));
        }
        // The shriek reuses the ambient sound, louder at 1.4 and higher at pitch 1.8.
        level.playSound(null, this, ModSounds.GRYPHON_AMBIENT.get(), SoundSource.NEUTRAL, 1.4F, 1.8F);
        this.getLookControl().setLookAt(threat);
        this.shriekCooldown = SkillEffects.sentryShriekCooldownTicks(owner);
    }

    /** Blightscent detection gate per mob: tailmouths and stalkers are upgrade-gated. */
    private static boolean canScent(LivingEntity blight, ServerPlayer owner) {
        // Tailmouths and stalkers each need their own upgrade; any other corrupted mob passes.
        if (blight instanceof RiftTailmouthEntity) {
            return SkillEffects.blightscentDetectsTailmouths(owner);
        }
        if (blight instanceof NecroticStalkerEntity) {
            return SkillEffects.blightscentDetectsStalkers(owner);
        }
        return true;
    }

    /**
     * Blightscent: finds the nearest corrupted mob or blight structure in range, trains the skill
     * once per new source, looks toward it and shows a particle trail in its direction.
     */
    private void tickBlightScent(ServerLevel level, ServerPlayer owner) {
        // Starting bestDist at range² makes anything beyond range lose; mobs and structures then
        // compete for a single nearest source.
        double range = SkillEffects.blightscentRange(owner);
        Vec3 source = null;
        long sourceKey = 0L;
        double bestDist = range * range;

        // Nearest live corrupted mob.
        for (LivingEntity blight : level.getEntitiesOfClass(LivingEntity.class,
                this.getBoundingBox().inflate(range),
                e -> e instanceof IskarylEntity && e.isAlive() && canScent(e, owner))) {
            double d = this.distanceToSqr(blight);
            if (d < bestDist) {
                bestDist = d;
                source = blight.position();
                // Mob sources are keyed by the XOR of the two UUID halves; structure sources by
                // packed chunk position, both stored in the same set.
                sourceKey = blight.getUUID().getMostSignificantBits()
                        ^ blight.getUUID().getLeastSignificantBits();
            }
        }

        // Blight structures starting in loaded chunks around the hound.
        Registry<Structure> structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
        // Chunk radius rounds range up to whole chunks; e.g. range 40 gives 3, a 7 × 7 chunk
        // square.
        int chunkRadius = Mth.ceil(range / 16.0);
        // Shifting right by 4 turns a block coordinate into its chunk coordinate, flooring
        // negatives correctly (e.g. -1 becomes -1).
        int cx = this.blockPosition().getX() >> 4;
        int cz = this.blockPosition().getZ() >> 4;
        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                // getChunkNow returns null instead of loading, so unloaded chunks are skipped.
                LevelChunk chunk = level.getChunkSource().getChunkNow(cx + dx, cz + dz);
                if (chunk == null) {
                    continue;
                }
                for (ResourceKey<Structure> key : BLIGHT_STRUCTURES) {
                    // Keys missing from the registry are skipped rather than failing.
                    Holder<Structure> holder = structures.get(key).orElse(null);
                    if (holder == null) {
                        continue;
                    }
                    // A structure start is stored only in the chunk where it begins, so a
                    // structure is found only when that chunk is loaded and inside the square.
                    StructureStart start = chunk.getStartForStructure(holder.value());
                    if (start == null || !start.isValid()) {
                        continue;
                    }
                    // Distance is measured to the centre of the structure's bounding box.
                    Vec3 center = Vec3.atCenterOf(start.getBoundingBox().getCenter());
                    double d = this.position().distanceToSqr(center);
                    if (d < bestDist) {
                        bestDist = d;
                        source = center;
                        sourceKey = chunk.getPos().pack();
                    }
                }
            }
        }

        if (source == null) {
            return;
        }
        // One training count per distinct source discovered.
        if (this.knownBlightSources.add(sourceKey)) {
            SkillEffects.trainCounter(owner, ModSkills.BLIGHTSCENT.trainingCounterKey());
        }
        // Nose it out only while not targeting anything.
        if (this.getTarget() == null) {
            // Looking and sniffing are skipped while fighting; the trail particles below still
            // appear.
            this.getLookControl().setLookAt(source.x, source.y, source.z);
            if (this.random.nextInt(3) == 0) {
                level.playSound(null, this, ModSounds.GRYPHON_AMBIENT.get(), SoundSource.NEUTRAL, 0.6F, 0.6F);
            }
        }
        // One particle at each of 1, 2, 3 and 4 blocks from the eyes along the direction to the
        // source.
        Vec3 from = this.getEyePosition();
        Vec3 dir = source.subtract(from).normalize();
        for (int i = 1; i <= 4; i++) {
            Vec3 p = from.add(dir.scale(i));
            level.sendParticles(ParticleTypes.SCULK_CHARGE_POP, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
        }
    }

    /** Truesight: invisible living entities near a tamed hound, other than its owner, get Glowing. */
    private void tickTruesight(ServerLevel level, @Nullable ServerPlayer owner) {
        // Untamed hounds reveal nothing.
        if (!this.isTame()) {
            return;
        }
        // The owner is excluded so their own invisibility stays hidden; 30 ticks of Glowing
        // refreshed every 20 ticks keeps targets lit while they stay in range.
        for (LivingEntity hidden : level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(TRUESIGHT_RADIUS),
                e -> e.isInvisible() && e.isAlive() && e != owner && e != this)) {
            hidden.addEffect(new MobEffectInstance(MobEffects.GLOWING, 30, 0, false, false));
        }
    }

    /**
     * Thief Watch: tracks dropped items around the owner; when one vanishes, a nearby mob holding
     * that item becomes the hound's target.
     */
    private void tickThiefWatch(ServerLevel level, ServerPlayer owner) {
        // Sitting drops the snapshot, so returning to follow starts fresh instead of comparing
        // against items seen before sitting.
        if (this.isOrderedToSit()) {
            this.trackedItems.clear();
            return;
        }
        // Snapshot of every item entity near the owner, keyed by entity UUID.
        Map<UUID, TrackedItem> current = new HashMap<>();
        for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, owner.getBoundingBox().inflate(THIEF_RADIUS))) {
            current.put(item.getUUID(), new TrackedItem(item.position(), item.getItem().getItem()));
        }
        // Thieves are only sought when the hound has no target; the first match wins and the rest
        // are ignored.
        if (this.getTarget() == null) {
            for (Map.Entry<UUID, TrackedItem> gone : this.trackedItems.entrySet()) {
                if (current.containsKey(gone.getKey())) {
                    continue;
                }
                // The item vanished — does a nearby mob now hold it?
                Mob thief = this.findThief(level, gone.getValue());
                if (thief != null) {
                    this.setTarget(thief);
                    break;
                }
            }
        }
        // The snapshot is replaced every run, so each vanished item is checked only once, on the
        // first run after it disappears.
        this.trackedItems.clear();
        this.trackedItems.putAll(current);
    }

    @Nullable
    private Mob findThief(ServerLevel level, TrackedItem item) {
        // Searches a box of 2.5 blocks around the item's last position, skipping the hound itself,
        // allays and any tamable animal.
        for (Mob mob : level.getEntitiesOfClass(Mob.class, new AABB(item.pos(), item.pos()).inflate(2.5))) {
            if (mob == this || mob instanceof Allay || mob instanceof TamableAnimal) {
                continue;
            }
            // Matches by item type in either hand, not by the exact stack.
            if (mob.getMainHandItem().is(item.item()) || mob.getOffhandItem().is(item.item())) {
                return mob;
            }
        }
        return null;
    }

    /** Horses, hippogryphs and demigryphs not owned by this hound's owner weaken it nearby. */
    private void tickHorseUnease(ServerLevel level) {
        // An untamed hound has no owner UUID, so every nearby horse kin counts as unfamiliar to
        // it.
        UUID owner = this.ownerId();
        List<LivingEntity> uneasy = level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(HORSE_UNEASE_RADIUS),
                e -> e.isAlive() && isUnfamiliarHorseKin(e, owner));
        if (uneasy.isEmpty()) {
            return;
        }
        // 60 ticks of Weakness refreshed every 40 ticks stays on while unfamiliar horse kin remain
        // nearby.
        this.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, false));
        // A 1 in 4 chance of an uneasy low-pitched sound on each check.
        if (this.random.nextInt(4) == 0) {
            level.playSound(null, this, ModSounds.GRYPHON_AMBIENT.get(), SoundSource.NEUTRAL, 0.5F, 0.5F);
        }
    }

    private static boolean isUnfamiliarHorseKin(LivingEntity entity, @Nullable UUID owner) {
        // The cast requires both classes to extend TamableAnimal.
        if (entity instanceof HippogryphEntity || entity instanceof DemigryphEntity) {
            TamableAnimal tamable = (TamableAnimal) entity;
            EntityReference<LivingEntity> ref = tamable.getOwnerReference();
            // Unfamiliar when the hound has no owner, the other animal has none, or their owners
            // differ.
            return owner == null || ref == null || !owner.equals(ref.getUUID());
        }
        if (entity instanceof AbstractHorse horse) {
            EntityReference<LivingEntity> ref = horse.getOwnerReference();
            return owner == null || ref == null || !owner.equals(ref.getUUID());
        }
        return false;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Owner may be null when offline or elsewhere; it is passed to SkillEffects as is.
        ServerPlayer owner = this.onlineOwner();
        // Packbond pack-damage bonus — folded into this hit's attack-damage attribute.
        int mates = Math.min(this.packMates().size(), SkillEffects.packbondMaxMates(owner));
        // Example: 3 mates nearby, a cap of 2 and 0.1 per mate give bonus 0.2, which as
        // ADD_MULTIPLIED_TOTAL makes the hit 1.2 times the total attack damage.
        float bonus = mates * SkillEffects.packbondBonusPerMate(owner);
        // Blightscent bonus against corrupted targets.
        if (target instanceof net.daldano.gryphonexpansion.entity.IskarylEntity) {
            bonus += SkillEffects.blightscentCorruptedDamageBonus(owner);
        }
        // The modifier is added only for a positive bonus.
        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null && bonus > 0F) {
            damage.addTransientModifier(new AttributeModifier(PACK_DAMAGE_MODIFIER_ID, bonus,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        boolean result;
        // The finally block removes the modifier even if the attack throws, so the bonus never
        // carries into later hits.
        try {
            result = super.doHurtTarget(level, target);
        } finally {
            if (damage != null) {
                damage.removeModifier(PACK_DAMAGE_MODIFIER_ID);
            }
        }
        // Effects below follow only a hit that landed.
        if (result) {
            this.playSound(ModSounds.GRYPHON_ATTACK.get(), 0.8F, this.getVoicePitch());
            // The second instanceof only binds the LivingEntity variable needed by
            // HoundScentMarks.mark.
            if (owner != null && target instanceof IskarylEntity && target instanceof LivingEntity living) {
                // Scent-mark the corrupted target with the Blightscent resist bypass.
                float bypass = SkillEffects.blightscentResistBypass(owner);
                if (bypass > 0F) {
                    // The mark records the current game time along with the bypass value.
                    HoundScentMarks.mark(living, bypass, level.getGameTime());
                }
            }
            // Counts as a pack kill when the target is dead right after the hit and at least one
            // mate was counted for the bonus.
            if (owner != null && mates >= 1 && target instanceof LivingEntity living && !living.isAlive()) {
                // Training Counter: kills made with pack mates nearby train Packbond.
                SkillEffects.trainCounter(owner, ModSkills.PACKBOND.trainingCounterKey());
            }
        }
        return result;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // sharingDamage is static, so while one hound shares a hit, every hound's hurtServer skips
        // sharing and mates just take their portion.
        if (!sharingDamage && amount > 0F && this.isTame()) {
            ServerPlayer owner = this.onlineOwner();
            // Packbond damage sharing: the hit splits across the pack.
            if (SkillEffects.packbondDamageShareUnlocked(owner)) {
                List<GryphHoundEntity> mates = this.packMates();
                if (!mates.isEmpty()) {
                    // The hit is split evenly including this hound; e.g. 9 damage with 2 mates
                    // gives 3 to each.
                    float share = amount / (mates.size() + 1);
                    sharingDamage = true;
                    try {
                        for (GryphHoundEntity mate : mates) {
                            mate.hurtServer(level, source, share);
                        }
                    } finally {
                        sharingDamage = false;
                    }
                    // This hound takes its share too; the return value reports only its own damage
                    // result.
                    return super.hurtServer(level, source, share);
                }
            }
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void die(DamageSource source) {
        // Revival needs a server level, a tamed hound, an online owner with the skill unlocked,
        // and an elapsed cooldown.
        if (this.level() instanceof ServerLevel level && this.isTame()) {
            ServerPlayer owner = this.onlineOwner();
            if (owner != null && SkillEffects.houndSecondLifeUnlocked(owner)
                    && level.getGameTime() >= this.secondLifeReadyAt) {
                // Next revival becomes possible 24000 game ticks from now.
                this.secondLifeReadyAt = level.getGameTime() + SECOND_LIFE_COOLDOWN_TICKS;
                // Revives at a quarter of max health; e.g. 24 max health gives 6.
                this.setHealth(this.getMaxHealth() * 0.25F);
                this.removeAllEffects();
                this.setTarget(null);
                // The hound is moved to the owner's position.
                this.teleportTo(owner.getX(), owner.getY(), owner.getZ());
                level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                        this.getX(), this.getY() + 0.5, this.getZ(), 20, 0.4, 0.4, 0.4, 0.2);
                ClientMessages.displayClientMessage(owner, Component.translatable(
                        "message.gryphonexpansion.gryph_hound.second_life")
                        .withStyle(ChatFormatting.GOLD), true);
                // Returning here skips the normal death handling entirely.
                return;
            }
        }
        super.die(source);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // Always reports no fall damage, whatever the height.
        return false;
    }

    @Override
    public double getVisibilityPercent(@Nullable Entity targetingEntity) {
        double base = super.getVisibilityPercent(targetingEntity);
        // Stalking halves how visible the hound is to others; e.g. 0.8 becomes 0.4.
        return this.isStalking() ? base * 0.5 : base;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Accepts the same foods as the vanilla wolf food tag.
        return stack.is(ItemTags.WOLF_FOOD);
    }

    @Override
    public boolean canFallInLove() {
        // Breeding is disabled, and getBreedOffspring below returns no offspring.
        return false;
    }

    @Nullable
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Interaction order: taming, non-owner fallback, wound treatment, command staff, feeding,
        // sneaking empty hand, superclass handling, then the sit toggle.
        ItemStack held = player.getItemInHand(hand);
        Level level = this.level();
        if (!this.isTame()) {
            // An untamed hound treats its food or a bone as a taming attempt; anything else goes
            // to the superclass.
            if (this.isFood(held) || held.is(Items.BONE)) {
                return this.tryTame(player, held, level);
            }
            return super.mobInteract(player, hand);
        }
        if (!this.isOwnedBy(player)) {
            return super.mobInteract(player, hand);
        }
        // Wound treatment items take priority over the other interactions.
        InteractionResult treat = this.tryTreatWound(player, held, level);
        // A non-null result means a treatment item was used on a limb that needed it.
        if (treat != null) {
            return treat;
        }
        // Main-hand staff only: sneaking toggles sitting, otherwise it starts a seek; both sides
        // report success.
        if (held.is(ModItems.GRYPHON_COMMAND_STAFF.get()) && hand == InteractionHand.MAIN_HAND) {
            if (!level.isClientSide()) {
                if (player.isShiftKeyDown()) {
                    this.setOrderedToSit(!this.isOrderedToSit());
                } else if (player instanceof ServerPlayer sp) {
                    this.seek((ServerLevel) level, sp);
                }
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        // Feeding only works while hurt; at full health the food falls through to later checks.
        if (this.isFood(held) && this.getHealth() < this.getMaxHealth()) {
            if (!level.isClientSide()) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }
                // Example: 4 × (1 + 0.5) = 6 health when the feeder's bonus is 0.5.
                this.heal(FEED_HEAL * (1.0F + SkillEffects.houndFeedHealBonus(player)));
                SkillEffects.trainCounter(player, ModSkills.HOUNDMASTER.trainingCounterKey());
                // Sends entity event 7, the same event tryTame sends on a successful tame.
                level.broadcastEntityEvent(this, (byte) 7);
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        // Shift + empty hand pulls shrapnel from the first limb carrying it.
        if (held.isEmpty() && player.isShiftKeyDown()) {
            // The client just reports success; the server decides between shrapnel and status.
            if (level.isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            // Only the first limb in enum order with shrapnel is treated per interaction.
            for (MountLimb limb : MountLimb.values()) {
                if (this.hasShrapnel(limb)) {
                    WoundTreatmentHelper.tryTreatWoundOnLimb(this, limb,
                            (ServerPlayer) player, WoundTreatmentKind.SHRAPNEL);
                    return InteractionResult.SUCCESS_SERVER;
                }
            }
            // No shrapnel — report the wound status instead.
            this.showWoundStatus(player);
            return InteractionResult.SUCCESS_SERVER;
        }
        // Remaining cases go to the superclass; if it consumed the action, its result is returned
        // as is.
        InteractionResult result = super.mobInteract(player, hand);
        if (result.consumesAction()) {
            return result;
        }
        // Plain empty-hand interaction toggles sitting.
        if (held.isEmpty()) {
            // Sneaking with an empty hand was handled above, so only a plain empty-hand use
            // toggles sitting, also stopping jumping, navigation and targeting.
            if (!level.isClientSide()) {
                this.setOrderedToSit(!this.isOrderedToSit());
                this.jumping = false;
                this.navigation.stop();
                this.setTarget(null);
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        return result;
    }

    /** Feeding an untamed hound: consumes the item and tames it at TAME_CHANCE if the owner has room. */
    private InteractionResult tryTame(Player player, ItemStack held, Level level) {
        // Only the server consumes the item and rolls the taming chance.
        if (!level.isClientSide()) {
            // Creative players bypass the hound cap and always tame.
            boolean creative = player.getAbilities().instabuild;
            if (!creative) {
                // Non-creative feeding spends one item whatever the outcome.
                held.shrink(1);
            }
            // Non-creative owners at their hound cap get a message instead of a taming roll.
            if (!creative && !ownerHasRoomFor((ServerLevel) level, player.getUUID())) {
                ClientMessages.displayClientMessage(player,
                        Component.translatable("message.gryphonexpansion.gryph_hound.cap_reached")
                                .withStyle(ChatFormatting.GRAY), true);
                return InteractionResult.SUCCESS_SERVER;
            }
            // Creative players always succeed; others succeed when nextFloat is below 0.33.
            if (creative || this.random.nextFloat() < TAME_CHANCE) {
                this.tame(player);
                this.navigation.stop();
                this.setTarget(null);
                // A newly tamed hound starts sitting.
                this.setOrderedToSit(true);
                level.broadcastEntityEvent(this, (byte) 7);
                SkillEffects.trainCounter(player, ModSkills.HOUNDMASTER.trainingCounterKey());
            } else {
                // Entity event 6 is sent on a failed attempt, unlike the 7 sent on success.
                level.broadcastEntityEvent(this, (byte) 6);
            }
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /**
     * Wound treatment applied to the hound — null when the held item isn't a wound tool or no limb
     * needs it, so the normal command/food paths still see it. A bandage targets the most-bleeding
     * limb; other tools the last limb carrying their condition. The shared [WoundTreatmentHelper]
     * applies the treatment.
     */
    @Nullable
    private InteractionResult tryTreatWound(Player player, ItemStack held, Level level) {
        // The held item decides the treatment kind; any other item returns null.
        WoundTreatmentKind kind;
        if (held.is(ModItems.BANDAGES.get())) {
            kind = WoundTreatmentKind.BLEED;
        } else if (held.is(ModItems.FILLED_SYRINGE.get())) {
            kind = WoundTreatmentKind.POISON;
        } else if (held.is(ModItems.ANTISEPTIC.get())) {
            kind = WoundTreatmentKind.INFECTION;
        } else {
            return null;
        }
        MountLimb target = null;
        for (MountLimb limb : MountLimb.values()) {
            // The SHRAPNEL arm is needed for the switch expression to cover every enum value.
            boolean needs = switch (kind) {
                case BLEED -> this.getBleed(limb) > 0F;
                case POISON -> this.hasPoison(limb);
                case INFECTION -> this.hasInfection(limb);
                case SHRAPNEL -> this.hasShrapnel(limb);
            };
            // For bandages a limb replaces the choice only with strictly more bleed, so ties keep
            // the earlier limb (e.g. body 2 and legs 5 picks legs); other kinds overwrite, so the
            // last matching limb wins.
            if (needs && (target == null || kind != WoundTreatmentKind.BLEED
                    || this.getBleed(limb) > this.getBleed(target))) {
                target = limb;
            }
        }
        // No limb needs this treatment, so the item falls through to the other interaction paths.
        if (target == null) {
            return null;
        }
        if (!level.isClientSide()) {
            // The cast to ServerPlayer holds here because this branch runs only on the server.
            WoundTreatmentHelper.tryTreatWoundOnLimb(this, target, (ServerPlayer) player, kind);
            SkillEffects.trainCounter(player, ModSkills.HOUNDMASTER.trainingCounterKey());
        }
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    /** Names the hound's active wound moodles in an action-bar message, or reports it healthy. */
    private void showWoundStatus(Player player) {
        // An empty set means no wound moodle is active.
        EnumSet<GryphonMoodle> moodles = this.getActiveWoundMoodles();
        Component status;
        if (moodles.isEmpty()) {
            status = Component.translatable("message.gryphonexpansion.gryph_hound.healthy");
        } else {
            List<String> names = new ArrayList<>();
            for (GryphonMoodle moodle : moodles) {
                // Enum names become lowercase words; e.g. FOO_BAR becomes foo bar.
                names.add(moodle.name().toLowerCase(Locale.ROOT).replace('_', ' '));
            }
            status = Component.translatable("message.gryphonexpansion.gryph_hound.wounds",
                    String.join(", ", names));
        }
        ClientMessages.displayClientMessage(player, status.copy().withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Seek: searches loaded blocks within the scan radius for the nearest treasure ore and walks the
     * hound toward it. Limited by a cooldown.
     */
    private void seek(ServerLevel level, ServerPlayer owner) {
        // Remaining time is shown in whole seconds, rounded up; e.g. 2390 ticks gives 120.
        if (this.seekCooldown > 0) {
            ClientMessages.displayClientMessage(owner, Component.translatable(
                    "message.gryphonexpansion.gryph_hound.seek_tired",
                    Mth.ceil(this.seekCooldown / 20.0F))
                    .withStyle(ChatFormatting.GRAY), true);
            return;
        }
        // The cooldown starts before scanning, so a seek that finds nothing still costs the full 2
        // minutes.
        this.seekCooldown = SEEK_COOLDOWN_TICKS;
        // Stands the hound up so it can walk to the ore.
        this.setOrderedToSit(false);
        BlockPos origin = this.blockPosition();
        BlockPos found = null;
        double bestDist = Double.MAX_VALUE;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Columns are visited x then z with y innermost, so the loaded-chunk check runs once per
        // column instead of per block.
        for (int dx = -SEEK_RADIUS; dx <= SEEK_RADIUS; dx++) {
            for (int dz = -SEEK_RADIUS; dz <= SEEK_RADIUS; dz++) {
                // The scent doesn't reach into unloaded chunks.
                if (level.getChunkSource().getChunkNow(
                        (origin.getX() + dx) >> 4, (origin.getZ() + dz) >> 4) == null) {
                    continue;
                }
                for (int dy = -SEEK_RADIUS; dy <= SEEK_RADIUS; dy++) {
                    cursor.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);
                    boolean treasure = false;
                    for (TagKey<Block> tag : TREASURE_ORES) {
                        if (state.is(tag)) {
                            treasure = true;
                            break;
                        }
                    }
                    if (treasure) {
                        // Ranked by squared distance to the hound's block; with equal distances
                        // the first block scanned is kept.
                        double d = cursor.distSqr(origin);
                        if (d < bestDist) {
                            bestDist = d;
                            // The cursor is reused every step, so the match is copied into an
                            // immutable position.
                            found = cursor.immutable();
                        }
                    }
                }
            }
        }
        if (found == null) {
            ClientMessages.displayClientMessage(owner, Component.translatable(
                    "message.gryphonexpansion.gryph_hound.seek_nothing")
                    .withStyle(ChatFormatting.GRAY), true);
        } else {
            // The hound walks to the ore's x and z at its own height, not down to the ore.
            this.getNavigation().moveTo(found.getX() + 0.5, origin.getY(), found.getZ() + 0.5, 1.1);
            level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    found.getX() + 0.5, origin.getY() + 0.2, found.getZ() + 0.5,
                    12, 0.4, 0.1, 0.4, 0.0);
            // Positive depth means the ore is below the hound; e.g. hound at y 64 and ore at y 58
            // gives 6.
            int depth = origin.getY() - found.getY();
            ClientMessages.displayClientMessage(owner, Component.translatable(
                    "message.gryphonexpansion.gryph_hound.seek_found",
                    depth).withStyle(ChatFormatting.GOLD), true);
        }
        // Rift sense — reports distance and bearing to the nearest Crystal Rift biome, if one is in range.
        if (SkillEffects.blightscentRiftSenseUnlocked(owner)) {
            // The rift search runs whether or not an ore was found, but only after the cooldown
            // check has passed.
            Pair<BlockPos, Holder<Biome>> rift = level.findClosestBiome3d(
                    b -> b.is(ModBiomes.CRYSTAL_RIFT), origin, RIFT_SEARCH_RADIUS, 64, 64);
            if (rift != null) {
                BlockPos riftPos = rift.getFirst();
                // Straight-line distance in blocks, truncated to an int.
                int distance = (int) Math.sqrt(riftPos.distSqr(origin));
                ClientMessages.displayClientMessage(owner, Component.translatable(
                        "message.gryphonexpansion.gryph_hound.rift_sense",
                        distance, compass(origin, riftPos))
                        .withStyle(ChatFormatting.DARK_PURPLE), false);
            }
        }
    }

    /** Coarse compass bearing from one block to another, for the rift sense message. */
    private static String compass(BlockPos from, BlockPos to) {
        // Minecraft north is -z, so atan2(dx, -dz) gives 0° for north and 90° for east; e.g. a
        // target 10 blocks east yields 90 / 45 = 2, "E", and due west gives -2, which floorMod
        // turns into 6, "W".
        double angle = Math.toDegrees(Math.atan2(to.getX() - from.getX(), from.getZ() - to.getZ()));
        String[] dirs = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return dirs[Math.floorMod(Math.round(angle / 45.0), 8)];
    }

    // --- Sounds — silent while stalking ---

    @Override
    protected SoundEvent getAmbientSound() {
        // Returning null plays no ambient sound while stalking.
        if (this.isStalking()) {
            return null;
        }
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
    public float getVoicePitch() {
        // Voice is 1.4 times the usual pitch for this mob.
        return super.getVoicePitch() * 1.4F;
    }

    @Override
    protected float getSoundVolume() {
        // Fixed volume for all of the hound's own sounds.
        return 0.6F;
    }

    // --- Data --------------------------------------------------------------------------------

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        // The variant is saved as is, including -1 if it has not been rolled yet.
        tag.putInt("TextureVariant", this.entityData.get(DATA_TEXTURE_VARIANT));
        // The rolled flag is saved so loading knows whether the stat values are real.
        tag.putBoolean("IdentityRolled", this.identityRolled);
        tag.putInt("Nature", this.getNature().ordinal());
        for (GryphonStat stat : GryphonStat.values()) {
            tag.putInt("StatBase" + stat.name(), this.getStatBase(stat));
            tag.putInt("Growth" + stat.name(), this.getGrowthPoints(stat));
        }
        tag.putInt("SeekCooldown", this.seekCooldown);
        tag.putLong("SecondLifeReadyAt", this.secondLifeReadyAt);
        this.woundState.addSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // A missing variant reads as -1, and tick then rolls a new one.
        this.entityData.set(DATA_TEXTURE_VARIANT, tag.getIntOr("TextureVariant", -1));
        this.identityRolled = tag.getBooleanOr("IdentityRolled", false);
        // A rolled identity is restored: the nature ordinal is clamped into the enum, missing base
        // stats read as 10, and growth uses the raw setter so saved values are not clamped again.
        if (this.identityRolled) {
            GryphonNature[] natures = GryphonNature.values();
            this.setNature(natures[Mth.clamp(tag.getIntOr("Nature", 0), 0, natures.length - 1)]);
            for (GryphonStat stat : GryphonStat.values()) {
                this.setStatBase(stat, tag.getIntOr("StatBase" + stat.name(), 10));
                this.setGrowthPointsRaw(stat, tag.getIntOr("Growth" + stat.name(), 0));
            }
        } else {
            // Data saved without a rolled identity gets a fresh roll on load.
            this.rollIdentity();
        }
        // Missing cooldown values read as 0, making seek and second life available immediately.
        this.seekCooldown = tag.getIntOr("SeekCooldown", 0);
        this.secondLifeReadyAt = tag.getLongOr("SecondLifeReadyAt", 0L);
        // Bleed, limb health and wound flags come back through the shared wound state.
        this.woundState.readSaveData(tag);
    }

    /** Wing leap — leaps at a target 2.5–5 blocks away while on the ground and off cooldown. */
    private static class WingLeapGoal extends Goal {
        /**
         * The nested goal reads and writes the hound's private leapCooldown directly.
         */
        private final GryphHoundEntity hound;

        WingLeapGoal(GryphHoundEntity hound) {
            this.hound = hound;
            // JUMP and MOVE flags keep other goals using those controls from running during a
            // leap.
            this.setFlags(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = this.hound.getTarget();
            // Needs a living target, a grounded hound and an elapsed leap cooldown.
            if (target == null || !target.isAlive() || !this.hound.onGround() || this.hound.leapCooldown > 0) {
                return false;
            }
            double d = this.hound.distanceToSqr(target);
            // Squared bounds: 6.25 is 2.5² and 25 is 5², so only targets 2.5 to 5 blocks away
            // trigger a leap.
            return d >= 6.25 && d <= 25.0;
        }

        @Override
        public boolean canContinueToUse() {
            // The goal stays active while the hound is airborne and ends once it lands.
            return !this.hound.onGround();
        }

        @Override
        public void start() {
            LivingEntity target = this.hound.getTarget();
            if (target == null) {
                return;
            }
            // Horizontal direction only; the vertical push is fixed below.
            Vec3 toTarget = new Vec3(target.getX() - this.hound.getX(), 0.0, target.getZ() - this.hound.getZ());
            // A target directly overhead gives a zero vector, which is left as is instead of being
            // normalised.
            if (toTarget.lengthSqr() > 1.0E-7) {
                // Horizontal launch speed of 0.6 per tick toward the target, combined with 0.45
                // upward.
                toTarget = toTarget.normalize().scale(0.6);
            }
            this.hound.setDeltaMovement(toTarget.x, 0.45, toTarget.z);
            // The leap cooldown comes from the owner's skill; the owner may be null and is passed
            // on as is.
            this.hound.leapCooldown = SkillEffects.packbondLeapCooldownTicks(this.hound.onlineOwner());
            if (this.hound.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.CLOUD,
                        this.hound.getX(), this.hound.getY() + 0.6, this.hound.getZ(),
                        4, 0.3, 0.2, 0.3, 0.0);
            }
        }
    }
}
