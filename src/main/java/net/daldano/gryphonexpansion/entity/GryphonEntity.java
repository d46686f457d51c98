/*
 * Implements a tameable, rideable flying mount. Its server tick runs day-based hunger and trust
 * economies, a level taken from trust, a per-limb wound model, mood and flee checks, and stat
 * growth, while the client side only animates and spawns feather particles. Values clients must
 * see live in synced entity data, and server-only counters such as trueTrust and the day stamps
 * are plain fields written in addAdditionalSaveData and read back in readAdditionalSaveData.
 * Bonuses from gear, runestones, level, stats, wounds and rider skills are transient attribute
 * modifiers with fixed ids, so each sync method removes and re-adds its own ids and loading
 * rebuilds them all. Player clicks pass through mobInteract into a chain of try handlers where the
 * first non-null result wins, and riding uses a custom travel that mixes walking, flying and
 * gliding.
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

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.advancement.ModAdvancementHelper;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.item.RunestoneItem;
import net.daldano.gryphonexpansion.menu.GryphonMenu;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.daldano.gryphonexpansion.runestone.RunestonePassives;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.daldano.gryphonexpansion.stats.GryphonAbility;
import net.daldano.gryphonexpansion.stats.GryphonNature;
import net.daldano.gryphonexpansion.stats.GryphonStat;
import net.daldano.gryphonexpansion.stats.GryphonStatFormulas;
import net.daldano.gryphonexpansion.stats.MythicalStatCreature;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.daldano.gryphonexpansion.worldgen.ModStructureTags;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.items.ItemStackHandler;

public class GryphonEntity extends TamableAnimal implements MythicalStatCreature, GeoEntity, WoundedMount {
    public static final float ADULT_VISUAL_SCALE = 1.4F;
    /**
     * Synced entity data accessors. Each gets its starting value in defineSynchedData, and the
     * setters below write them so the server's values reach clients for display and animation.
     */
    private static final EntityDataAccessor<Float> DATA_HUNGER = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_TRUST = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_GENDER = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Per-limb bleed severity. setBleed clamps each write to 0..100, and getBleed() with no
     * argument reports the sum over all limbs.
     */
    private static final EntityDataAccessor<Float> DATA_BLEED_BODY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_WINGS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_LEGS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_BLEED_HEAD = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Per-limb health, starting at 100 and clamped to 0..100 by setLimbHealth. Wounds, poison and
     * infection lower it, and tickWound raises it slowly while a limb is recovering.
     */
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_BODY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_WINGS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_LEGS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DATA_LIMB_HEALTH_HEAD = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Bit field of wound states with four bits per limb ordinal (see woundFlag), so one int
     * carries fracture, shrapnel, poison and infection for every limb.
     */
    private static final EntityDataAccessor<Integer> DATA_WOUND_FLAGS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Gryphon level, kept within 1..50 by setLevel, which also rebuilds the matching max-health
     * modifier.
     */
    private static final EntityDataAccessor<Integer> DATA_LEVEL = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Age in ticks, raised by one per server tick in tickAge and saved as AgeTicks.
     */
    private static final EntityDataAccessor<Integer> DATA_AGE_TICKS = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_SADDLED = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Copy of the attack damage attribute's current value. syncDamageDisplay refreshes it after
     * damage modifiers change, and getDamageForDisplay reads it from here.
     */
    private static final EntityDataAccessor<Float> DATA_DAMAGE_DISPLAY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Nature and ability are stored as enum ordinals and turned back into constants by indexing
     * values() in getNature and getAbility.
     */
    private static final EntityDataAccessor<Integer> DATA_NATURE = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ABILITY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Base stat values hold 50 until rollIdentity replaces each one with a roll from 10 to 100.
     */
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_STRENGTH = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_AGILITY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_VITALITY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_INTELLECT = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_STAT_BASE_WILL = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Growth points per stat. addGrowthPoints keeps each at 252 or less and the five together at
     * 510 or less.
     */
    private static final EntityDataAccessor<Integer> DATA_GROWTH_STRENGTH = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_AGILITY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_VITALITY = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_INTELLECT = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_GROWTH_WILL = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Current order as a GryphonOrder ordinal. It starts as FOLLOW and is clamped to a valid
     * ordinal on load.
     */
    private static final EntityDataAccessor<Integer> DATA_ORDER = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Bank angle in degrees, written by travel. rollO keeps the value from before the last change
     * so getInterpolatedRoll can blend between ticks.
     */
    private static final EntityDataAccessor<Float> DATA_ROLL = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Set while the glide branch of ridden travel is active. It stops the flap sound and enables
     * the glide sound.
     */
    private static final EntityDataAccessor<Boolean> DATA_GLIDING = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The server's tickCount at the last swing, or the sentinel if there has been none. Clients
     * react to a change in this value rather than to the value itself.
     */
    private static final EntityDataAccessor<Integer> DATA_LAST_ATTACK_TICK = SynchedEntityData.defineId(GryphonEntity.class, EntityDataSerializers.INT);
    /**
     * Sixty-four general slots. Only changes on the server mark the inventory dirty, so client
     * copies of the handler never set the flag.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(64) {
        @Override
        protected void onContentsChanged(int slot) {
            if (!GryphonEntity.this.level().isClientSide()) {
                GryphonEntity.this.markInventoryDirty();
            }
        }
    };
    /**
     * Four equipment slots with fixed roles: 0 saddle, 1 any RunestoneItem, 2 harness, 3
     * saddlebag. isItemValid rejects anything else, and getGearSlotFor maps items to the same
     * indices.
     */
    public final ItemStackHandler gearInventory = new ItemStackHandler(4) {
        public boolean isItemValid(int slot, ItemStack stack) {
            boolean is;
            switch (slot) {
                case 0:
                    is = stack.is((Item)ModItems.GRYPHON_SADDLE.get());
                    break;
                case 1:
                    is = stack.getItem() instanceof RunestoneItem;
                    break;
                case 2:
                    is = stack.is((Item)ModItems.GRYPHON_HARNESS.get());
                    break;
                case 3:
                    is = stack.is((Item)ModItems.GRYPHON_SADDLEBAG.get());
                    break;
                default:
                    is = false;
            }

            return is;
        }

        // On the server, every gear change rebuilds the armor, damage, knockback and speed
        // modifiers. A change to slot 0 also refreshes the synced saddle flag, which gates
        // mounting and getControllingPassenger.
        protected void onContentsChanged(int slot) {
            if (!GryphonEntity.this.level().isClientSide()) {
                GryphonEntity.this.markInventoryDirty();
                if (slot == 0) {
                    GryphonEntity.this.syncSaddleData();
                }

                GryphonEntity.this.syncGearBonuses();
            }
        }
    };
    /**
     * Fixed ids for transient attribute modifiers. Each shown method that adds one removes the
     * same id first, so calling a sync again replaces the bonus instead of stacking it.
     */
    private static final Identifier SADDLE_ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "gear_armor_saddle");
    private static final Identifier HARNESS_ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "gear_armor_harness");
    private static final Identifier SADDLEBAG_ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "gear_armor_saddlebag");
    private static final Identifier HARNESS_DAMAGE_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "gear_damage_harness");
    private static final Identifier HARNESS_FLAT_DAMAGE_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "gear_damage_harness_flat");
    private static final Identifier LEVEL_HEALTH_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "level_health");
    private static final Identifier MOUNTED_COMBAT_ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "mounted_combat_armor");
    private static final Identifier MOUNTED_COMBAT_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "mounted_combat_speed");
    private static final Identifier MOUNTED_COMBAT_FLY_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "mounted_combat_fly_speed");
    private static final Identifier RAIDHO_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "runestone_raidho_speed");
    private static final Identifier EIHWAZ_ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "runestone_eihwaz_armor");
    private static final Identifier EIHWAZ_KNOCKBACK_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "runestone_eihwaz_knockback");
    private static final Identifier STAT_STRENGTH_DAMAGE_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "stat_strength_damage");
    private static final Identifier STAT_VITALITY_HEALTH_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "stat_vitality_health");
    private static final Identifier ABILITY_SWIFT_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "ability_swift_speed");
    private static final Identifier ABILITY_UPDRAFT_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "ability_updraft_speed");
    /**
     * Ability bonuses applied in syncStatBonuses: SWIFT adds 10% of base walk speed, and UPDRAFT
     * multiplies the flying speed total by 1.1.
     */
    private static final double SWIFT_SPEED_BONUS_PCT = 0.1;
    private static final double UPDRAFT_FLY_SPEED_BONUS_PCT = 0.1;
    /**
     * WARM_BLOODED scales daily hunger loss. With WUNJO as well, 2 × 0.5 × 0.7 gives 0.7 hunger
     * lost per day.
     */
    private static final float WARM_BLOODED_HUNGER_DECAY_MULTIPLIER = 0.7F;
    /**
     * BRIGHT_MIND multiplies each grantTrust amount by 1.15 after the stat multiplier.
     */
    private static final float BRIGHT_MIND_TRUST_BONUS_PCT = 0.15F;
    /**
     * Growth awards: 4 Will for a song, nest or belly minigame; 2 Vitality for a treat given below
     * full hunger; 3 Intellect per saddlebag find; 6 Vitality after a near-death recovery; 5 Will
     * on reaching 600 ticks of ridden flight.
     */
    private static final int WILL_GROWTH_PER_BONDING_MINIGAME = 4;
    private static final int VITALITY_GROWTH_PER_TREAT_BELOW_MAX = 2;
    private static final int INTELLECT_GROWTH_PER_SADDLEBAG_FIND = 3;
    private static final int VITALITY_GROWTH_NEAR_DEATH_RECOVERY = 6;
    /**
     * Near-death starts at 20% health or less and counts as recovered at 50% or more.
     * tickVitalityRecoveryGrowth pays the Vitality growth at that point.
     */
    private static final float NEAR_DEATH_HEALTH_FRACTION = 0.2F;
    private static final float NEAR_DEATH_RECOVERY_FRACTION = 0.5F;
    private static final int WILL_GROWTH_PER_FULL_FLIGHT = 5;
    private static final int FULL_FLIGHT_TICKS_THRESHOLD = 600;
    /**
     * Hunger moodles: 15 or less is STARVING, below 40 is HUNGRY, 80 or more is WELL_FED. Values
     * from 40 up to 80 show no hunger moodle.
     */
    private static final float HUNGRY_THRESHOLD = 40.0F;
    private static final float STARVING_THRESHOLD = 15.0F;
    /**
     * Trust moodle thresholds as fractions of TRUST_MAX: below 512 × 0.2 = 102.4 is DISTRUSTFUL,
     * and 512 × 0.7 = 358.4 or more is BONDED.
     */
    private static final float BONDED_TRUST_FRACTION = 0.7F;
    private static final float DISTRUSTFUL_TRUST_FRACTION = 0.2F;
    /**
     * After 4 whole days of continuous distrust the gryphon is DISTRESSED, and the daily flee roll
     * begins.
     */
    private static final long DISTRESSED_DAYS_THRESHOLD = 4L;
    /**
     * Ticks away from a rest spot: 144000, 192000 and 240000 are 6, 8 and 10 days of 24000 ticks,
     * giving FATIGUED, EXHAUSTED and DEPRESSED. DEPRESSED also starts the flee roll.
     */
    private static final int FATIGUED_TICKS = 144000;
    private static final int EXHAUSTED_TICKS = 192000;
    private static final int DEPRESSED_TICKS = 240000;
    /**
     * Radius used by withinRestDistance, compared there in squared form as 256.
     */
    private static final double REST_RADIUS = 16.0;
    /**
     * Chance, rolled once per game day while the gryphon is in a terminal mood, that it leaves for
     * good.
     */
    private static final float FLEE_CHANCE_PER_DAY = 0.08F;
    /**
     * markGroomed grants 6000 ticks (a quarter day) of WELL_GROOMED, during which grantTrust adds
     * 2 to the base amount.
     */
    private static final int WELL_GROOMED_DURATION_TICKS = 6000;
    private static final float WELL_GROOMED_TRUST_BONUS = 2.0F;
    private static final float MAX_BLEED = 100.0F;
    /**
     * Bleed effects fire every 40 ticks per limb. At severity 40, each interval costs 0.4 + 40 ×
     * 0.015 = 1.0 trust and has a 40 × 0.0025 = 10% chance of 1 damage. At severity 100 it costs
     * 1.9 trust with a 25% chance.
     */
    private static final float BLEED_TICK_INTERVAL_TICKS = 40.0F;
    private static final float BLEED_TRUST_DECAY_BASE = 0.4F;
    private static final float BLEED_TRUST_DECAY_PER_SEVERITY = 0.015F;
    private static final float BLEED_DAMAGE_CHANCE_PER_SEVERITY = 0.0025F;
    private static final float BLEED_DAMAGE_PER_HIT = 1.0F;
    /**
     * A limb at 75 bleed or more shows as CRIPPLED instead of BLEEDING in getActiveMoodles.
     */
    private static final float CRIPPLED_BLEED_THRESHOLD = 75.0F;
    /**
     * A limb that stays bleeding for 12000 ticks, half a game day, without its bleed being cleared
     * becomes fractured.
     */
    private static final int FRACTURE_UNTREATED_TICKS = 12000;
    /**
     * The death roll runs every 40 wounded ticks. At 25% health or less it has a 1% chance of
     * dealing damage equal to current health plus one.
     */
    private static final float LOW_HEALTH_DEATH_CHANCE_THRESHOLD = 0.25F;
    private static final float DEATH_CHANCE_PER_INTERVAL = 0.01F;
    private static final float MAX_LIMB_HEALTH = 100.0F;
    private static final float LIMB_HEALTH_RECOVERY_PER_MINUTE = 2.0F;
    /**
     * Two limb health per 1200 ticks (one minute at 20 ticks per second), so a recovering limb
     * climbs from 0 to 100 in 60000 ticks.
     */
    private static final float LIMB_HEALTH_RECOVERY_PER_TICK = 0.0016666667F;
    /**
     * A single wound of 12 or more has a 20% chance to add shrapnel to that limb.
     */
    private static final float SHRAPNEL_CHANCE_ON_WOUND = 0.2F;
    private static final float MIN_SEVERITY_FOR_SHRAPNEL = 12.0F;
    /**
     * Per 40-tick interval, a poisoned limb loses 1 health with a 1% chance to spread. An infected
     * limb loses 0.5 with a 0.5% chance to spread. A recovering limb has a 0.2% chance to become
     * infected.
     */
    private static final float POISON_LIMB_HEALTH_DECAY_PER_INTERVAL = 1.0F;
    private static final float POISON_SPREAD_CHANCE_PER_INTERVAL = 0.01F;
    private static final float INFECTION_CHANCE_PER_RECOVERY_INTERVAL = 0.002F;
    private static final float INFECTED_LIMB_HEALTH_DECAY_PER_INTERVAL = 0.5F;
    private static final float INFECTED_SPREAD_CHANCE_PER_INTERVAL = 0.005F;
    /**
     * Wound penalties on base attack damage: 20% while any limb is fractured, otherwise 10% while
     * any bleed remains. A fracture also takes 30% of base walk speed.
     */
    private static final float WOUND_DAMAGE_PENALTY_PCT = 0.1F;
    private static final float FRACTURE_DAMAGE_PENALTY_PCT = 0.2F;
    private static final float FRACTURE_SPEED_PENALTY_PCT = 0.3F;
    private static final Identifier WOUND_DAMAGE_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "moodle_wound_damage");
    private static final Identifier FRACTURE_SPEED_MODIFIER_ID = Identifier.fromNamespaceAndPath("gryphonexpansion", "moodle_fracture_speed");
    /**
     * Runestone bonuses from syncGearBonuses: RAIDHO adds 25% of base walk speed, and EIHWAZ adds
     * 5 armor and 0.6 knockback resistance.
     */
    private static final double RAIDHO_SPEED_BONUS_PCT = 0.25;
    private static final double EIHWAZ_ARMOR_BONUS = 5.0;
    private static final double EIHWAZ_KNOCKBACK_RESISTANCE_BONUS = 0.6;
    /**
     * Flat armor per occupied gear slot: saddle 1, harness 2, saddlebag 1. The harness also adds
     * 20% of base damage plus 12 flat damage.
     */
    private static final double SADDLE_ARMOR_BONUS = 1.0;
    private static final double HARNESS_ARMOR_BONUS = 2.0;
    private static final double SADDLEBAG_ARMOR_BONUS = 1.0;
    private static final double HARNESS_DAMAGE_BONUS_PCT = 0.2;
    private static final double HARNESS_FLAT_DAMAGE_BONUS = 12.0;
    public static final float HUNGER_MAX = 100.0F;
    /**
     * trueTrust runs from RETURN_TO_WILD_TRUST (-128) up to 512. A tame gryphon that reaches -128
     * is released and removed from the world.
     */
    public static final float TRUST_MAX = 512.0F;
    public static final float MINIGAME_TRUST_REWARD = 5.0F;
    /**
     * Daily trust decay before multipliers; tickTrustDecay doubles it while hunger is below 20.
     */
    private static final float TRUST_DAILY_DECAY = 2.0F;
    private static final float RETURN_TO_WILD_TRUST = -128.0F;
    private static final float WELL_FED_TRUST_BONUS = 2.0F;
    private static final float WELL_FED_HUNGER_THRESHOLD = 80.0F;
    /**
     * Hunger falls 2 per day before multipliers, and gainHunger lets in at most 20 per day,
     * however much food is given.
     */
    private static final float HUNGER_DAILY_DECAY = 2.0F;
    private static final float HUNGER_DAILY_GAIN_CAP = 20.0F;
    /**
     * Length of a game day in ticks; currentDay divides game time by it.
     */
    private static final long TICKS_PER_DAY = 24000L;
    /**
     * isTamingFood checks TAMING_FOODS and also accepts raw horse meat. TRUST_FOOD is the food
     * tryFeed handles, which adds trust at most once a day.
     */
    private static final Item[] TAMING_FOODS;
    private static final Item TRUST_FOOD;

    static {
        TAMING_FOODS = new Item[]{Items.RABBIT, Items.RABBIT_FOOT};
        TRUST_FOOD = Items.COOKED_BEEF;
    }

    /**
     * Base tame chance per taming food, before the husbandry skill bonus is added.
     */
    private static final float BASE_TAME_CHANCE = 0.05F;
    private static final float TREAT_TRUST_REWARD = 3.0F;
    private static final float TREAT_HUNGER_REWARD = 25.0F;
    private static final float TAME_ATTEMPT_TRUST_REWARD = 3.0F;
    /**
     * Cooldowns in game days, compared against currentDay: a treat every 3 days, feeding trust
     * once per day, a saddlebag find every 5 days, shearing every 6 days.
     */
    private static final long TREAT_COOLDOWN_DAYS = 3L;
    private static final float FEED_TRUST_REWARD = 3.0F;
    private static final long FEED_TRUST_COOLDOWN_DAYS = 1L;
    private static final long SADDLEBAG_FIND_COOLDOWN_DAYS = 5L;
    /**
     * Once the find cooldown is over, each tick has a 1 in 2400 chance of a find, which is on
     * average 2400 ticks, a tenth of a day, after the cooldown ends.
     */
    private static final int SADDLEBAG_FIND_CHANCE_PER_TICK = 2400;
    /**
     * syncFlyingSpeed sets the flying speed base to walk speed times 2.5.
     */
    private static final float FLY_SPEED_MULTIPLIER = 2.5F;
    private static final long SHEAR_COOLDOWN_DAYS = 6L;
    /**
     * Levels run 1..50, and natural spawns roll a level from 1 to 6 in finalizeSpawn. Each level
     * above 1 adds 2 hearts plus one more per full ten levels passed (see heartsBonusForLevel).
     */
    public static final int MAX_LEVEL = 50;
    private static final int WILD_LEVEL_MIN = 1;
    private static final int WILD_LEVEL_MAX = 6;
    private static final float BASE_HEARTS_PER_LEVEL = 2.0F;
    /**
     * Trust per level is 512 / 49, so full trust of 512 gives 1 + 49 = level 50 in tickLevelGate.
     */
    private static final float TRUST_PER_LEVEL = 10.448979F;
    /**
     * Each level adds 0.05 to the minigame trust reward, so a level 20 gryphon gets a base of 5 +
     * 1 = 6.
     */
    private static final float MINIGAME_LEVEL_XP_PERCENT = 0.05F;
    /**
     * Latch for ridden ground jumps. It is set when the 0.45 impulse is given, and cleared on the
     * ground without jump held or once airborne with jump held, so holding jump gives one impulse
     * per takeoff.
     */
    private boolean groundJumping = false;
    /**
     * Counts down in customServerAiStep and is reset to 40 after each random wander.
     */
    private int wanderCooldown = 0;
    /**
     * Day stamps taken from currentDay. A value of -1 means not yet set: the cooldown checks treat
     * it as ready, and the decay ticks treat it as a first sighting that only records the day.
     */
    private long lastShearDay = -1L;
    private long lastMinigameDay = -1L;
    private long lastTrustDecayDay = -1L;
    private long lastHungerDecayDay = -1L;
    private long lastTreatDay = -1L;
    private long lastFeedTrustDay = -1L;
    private long lastSaddlebagFindDay = -1L;
    /**
     * Day whose hunger gain is tallied in hungerGainedToday. tickHungerEconomy zeroes the tally
     * when the day changes.
     */
    private long hungerGainDay = -1L;
    private float hungerGainedToday = 0.0F;
    /**
     * Server-side trust in -128..512, which can go below zero. DATA_TRUST shows it clamped to
     * 0..512, so moodles and levels read zero while trueTrust is negative.
     */
    private float trueTrust = 0.0F;
    private boolean inventoryDirty = false;
    /**
     * Set once nature, ability and base stats have been rolled. It is saved so reloads keep the
     * rolled values.
     */
    private boolean identityRolled = false;
    /**
     * Armed when health falls to 20% or less, and cleared after the recovery reward is paid.
     */
    private boolean nearDeathFlag = false;
    /**
     * Consecutive ticks spent airborne with a passenger; resets on landing or dismount.
     */
    private int continuousFlightTicks = 0;
    /**
     * Day on which trust first dropped below the distrustful line, or -1 while trust is above it.
     */
    private long distrustfulSinceDay = -1L;
    /**
     * Ticks spent beyond rest distance of home or of the assigned nest; reset to zero on each tick
     * spent near one.
     */
    private int ticksAwayFromRest = 0;
    private long lastFleeRiskCheckDay = -1L;
    private int groomedTicksRemaining = 0;
    /**
     * Per-limb ticks since the last wound or the last bleed clearing, counted while bleeding or
     * fractured and indexed by MountLimb ordinal.
     */
    private final int[] untreatedTicks;
    /**
     * Per-limb tick counters for the 40-tick wound effects. They keep any remainder while a limb
     * stops qualifying.
     */
    private final float[] bleedAccumulators;
    /**
     * Ticks toward the next 40-tick death roll; cleared on any tick in which no limb is wounded.
     */
    private int deathRollAccumulator;
    @Nullable
    private BlockPos guardPosition;
    @Nullable
    private UUID escortTargetId;
    /**
     * Runestone bookkeeping exposed only through the plain getters and setters near the end of the
     * class; lastPerthroRollDay is also saved.
     */
    private long lastPerthroRollDay;
    private int uruzCooldownTicks;
    private int tiwazVisualTicks;
    private int tiwazCooldownTicks;
    /**
     * Flight state shared by GryphonMoveControl, travel and removePassenger through markFlying and
     * markLanded, and ticked on the server in tick.
     */
    public final HybridFlightController flight;
    private static final RawAnimation ANIM_IDLE;
    private static final RawAnimation ANIM_WALKING;
    private static final RawAnimation ANIM_FLYING;
    private static final RawAnimation ANIM_LYING_DOWN;
    private static final RawAnimation ANIM_ATTACK;
    /**
     * Static, so it affects every gryphon at once: while it is true, movementPredicate plays idle
     * whatever the entity is doing.
     */
    public static boolean previewRenderInProgress = false;
    private static final int ATTACK_ANIM_DURATION_TICKS = 35;
    /**
     * Initial attack tick far in the past: tickCount minus this value is far above 35, so
     * isAttackAnimating stays false until a real swing.
     */
    private static final int ATTACK_NEVER_PLAYED_SENTINEL = -1073741824;
    /**
     * Ridden attack rules: targets within 6 blocks (36 squared) and within 60 degrees of the look
     * direction (dot product 0.5), with at most one swing per 13 ticks.
     */
    private static final double RIDDEN_ATTACK_REACH = 6.0;
    private static final double RIDDEN_ATTACK_CONE_COS = 0.5;
    private static final int RIDDEN_ATTACK_COOLDOWN_TICKS = 13;
    private int riddenAttackCooldown = 0;
    private final AnimatableInstanceCache geoCache;
    /**
     * Horizontal speed squared above 0.0025, that is 0.05 blocks per tick, counts as moving. Ten
     * ticks below it count as idle, which keeps short stops from flickering to the idle animation.
     */
    private static final double MOVING_VELOCITY_THRESHOLD_SQR = 0.0025;
    private static final int IDLE_DEBOUNCE_TICKS = 10;

    static {
        ANIM_IDLE = RawAnimation.begin().thenLoop("idle");
        ANIM_WALKING = RawAnimation.begin().thenLoop("walking");
        ANIM_FLYING = RawAnimation.begin().thenLoop("flying");
        ANIM_LYING_DOWN = RawAnimation.begin().thenLoop("lying_down");
        ANIM_ATTACK = RawAnimation.begin().thenPlay("attack");
    }
    /**
     * The limb arrays are sized from MountLimb so each limb ordinal has a slot, and the vanilla
     * move control is replaced by GryphonMoveControl.
     */
    public GryphonEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super((EntityType)type, level);
        this.untreatedTicks = new int[MountLimb.values().length];
        this.bleedAccumulators = new float[MountLimb.values().length];
        this.deathRollAccumulator = 0;
        this.guardPosition = null;
        this.escortTargetId = null;
        this.lastPerthroRollDay = -1L;
        this.uruzCooldownTicks = 0;
        this.tiwazVisualTicks = 0;
        this.tiwazCooldownTicks = 0;
        this.flight = new HybridFlightController(this);
        this.geoCache = GeckoLibUtil.createInstanceCache(this);
        this.moveControl = new GryphonMoveControl(this);
    }

    /**
     * Ticks in a row with horizontal speed under the threshold, capped at 10. It is updated at the
     * start of each tick on both sides.
     */
    private int stillTicks = 0;

    private boolean isActuallyMoving() {
        return this.stillTicks < IDLE_DEBOUNCE_TICKS;
    }

    /**
     * True for the 35 ticks after attackStartTick, the length of the attack animation.
     */
    private boolean isAttackAnimating() {
        return this.tickCount - this.attackStartTick < 35;
    }

    /**
     * This side's own tick count when the synced attack tick last changed. The synced value is the
     * server's tick count, which a client that loaded the gryphon later does not share.
     */
    private int attackStartTick = ATTACK_NEVER_PLAYED_SENTINEL;

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        // A value that arrives with a newly seen gryphon (not yet ticked) is an old swing.
        if (DATA_LAST_ATTACK_TICK.equals(accessor) && this.tickCount > 0) this.attackStartTick = this.tickCount;
    }

    /**
     * Swing value last handed to the controller, so the controller is reset once per new swing and
     * not on every frame of the same attack.
     */
    private int lastSeenAttackTick = ATTACK_NEVER_PLAYED_SENTINEL;

    private static final int MOVEMENT_TRANSITION_TICKS = 4;

    /**
     * Picks the animation by priority: the preview idle first, then attack, then lying down when
     * sitting near the ground, then flying when off the ground, and finally walk or idle from the
     * debounced movement check.
     */
    private PlayState movementPredicate(AnimationTest<GryphonEntity> state) {
        if (previewRenderInProgress) {
            return state.setAndContinue(ANIM_IDLE);
        } else if (this.isAttackAnimating()) {
            int attackTick = this.entityData.get(DATA_LAST_ATTACK_TICK);
            if (attackTick != this.lastSeenAttackTick) {
                this.lastSeenAttackTick = attackTick;
                // Restarts the controller, so a new swing that arrives while the previous attack
                // is still playing starts from its first frame.
                state.controller().reset();
            }

            return state.setAndContinue(ANIM_ATTACK);
        } else if (this.isInSittingPose() && this.isNearGround()) {
            return state.setAndContinue(ANIM_LYING_DOWN);
        } else if (!this.isNearGround()) {
            return state.setAndContinue(ANIM_FLYING);
        } else {
            return this.isActuallyMoving() ? state.setAndContinue(ANIM_WALKING) : state.setAndContinue(ANIM_IDLE);
        }
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named movement, blending over 4 ticks (MOVEMENT_TRANSITION_TICKS) between
        // the animations movementPredicate chooses.
        controllers.add(new AnimationController("movement", 4, this::movementPredicate));
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    public void swing(InteractionHand hand) {
        super.swing(hand);
        if (!this.level().isClientSide()) {
            // Written only on the server; clients time the attack animation from the moment the
            // synced tick changes.
            this.entityData.set(DATA_LAST_ATTACK_TICK, this.tickCount);
        }
    }

    /**
     * Only a successful hit swings and plays the attack sound, and the swing in turn starts the
     * synced attack animation.
     */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean result = super.doHurtTarget(level, target);
        if (result) {
            this.swing(InteractionHand.MAIN_HAND);
            this.playSound((SoundEvent)ModSounds.GRYPHON_ATTACK.get(), 1.0F, this.getVoicePitch());
        }

        return result;
    }

    /**
     * Server-only ridden melee. Each accepted call swings and plays a sweep sound even when there
     * is no target, and the cooldown starts before the target search.
     */
    public void performRiddenAttack(ServerPlayer rider) {
        if (!this.level().isClientSide() && this.riddenAttackCooldown <= 0) {
            // Rejects calls from anyone but the controlling passenger, which requires a saddle and
            // a player in the first seat.
            if (this.getControllingPassenger() != rider) {
                return;
            } else {
                this.riddenAttackCooldown = RIDDEN_ATTACK_COOLDOWN_TICKS;
                this.swing(InteractionHand.MAIN_HAND);
                this.level().playSound((Entity)null, (Entity)this, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.NEUTRAL, 1.0F, 0.9F);
                LivingEntity target = this.findRiddenAttackTarget();
                // With a target found, damage goes through doHurtTarget, followed by a sweep
                // particle at the target's mid height and a knockback sound.
                if (target != null && this.level() instanceof ServerLevel) {
                    ServerLevel serverLevel = (ServerLevel)this.level();
                    this.doHurtTarget(serverLevel, target);
                    serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY(0.5), target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                    this.level().playSound((Entity)null, (Entity)this, SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.NEUTRAL, 1.0F, 1.0F);
                    return;
                }
            }
        }
    }

    /**
     * Finds the closest living entity within 6 blocks of the gryphon whose eyes lie within 60
     * degrees of its look vector, measured from the gryphon's eyes. Returns null when there is
     * none.
     */
    private @Nullable LivingEntity findRiddenAttackTarget() {
        Vec3 eyePos = this.getEyePosition();
        Vec3 look = this.getLookAngle();
        AABB searchBox = this.getBoundingBox().inflate(6.0);
        LivingEntity closest = null;
        double closestDistSqr = Double.MAX_VALUE;

        // Excludes the gryphon itself, its controlling passenger, dead entities, and anything
        // isAlliedTo reports as allied.
        for(LivingEntity candidate : this.level().getEntitiesOfClass(LivingEntity.class, searchBox, (e) -> e != this && e != this.getControllingPassenger() && e.isAlive() && !this.isAlliedTo(e))) {
            double distSqr = candidate.distanceToSqr((Entity)this);
            if (!(distSqr > 36.0)) {
                Vec3 toTarget = candidate.getEyePosition().subtract(eyePos).normalize();
                // Both angle and distance count. For example, a mob 4 blocks away at 70 degrees
                // has a dot product of about 0.34 and is skipped, even if it is nearer than a mob
                // at 30 degrees.
                if (!(toTarget.dot(look) < 0.5) && distSqr < closestDistSqr) {
                    closestDistSqr = distSqr;
                    closest = candidate;
                }
            }
        }

        return closest;
    }

    /**
     * Move control that chooses walking or flying on each tick from the wanted position, switching
     * gravity and the flight controller to match.
     */
    private static class GryphonMoveControl extends MoveControl {
        private final GryphonEntity gryphon;
        private static final double WALK_MAX_STEP_UP = 1.25;
        private static final double WALK_MAX_STEP_DOWN = 5.0;
        private static final double STEP_UP_MARGIN = 0.1;

        GryphonMoveControl(GryphonEntity mob) {
            super(mob);
            this.gryphon = mob;
        }

        public void tick() {
            // MOVE_TO is turned into WAIT after one step, so the mob keeps moving only while
            // navigation sets a new wanted position every tick.
            if (this.operation == MoveControl.Operation.MOVE_TO) {
                this.operation = MoveControl.Operation.WAIT;
                this.tickMoveTo();
            } else if (this.operation == MoveControl.Operation.JUMPING) {
                // Mid-jump, walk speed is held until the mob lands, and then control returns to
                // WAIT.
                this.mob.setSpeed((float)(this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
                if (this.mob.onGround()) {
                    this.operation = MoveControl.Operation.WAIT;
                }
            } else {
                // Idle: gravity follows whether the flight controller reports the gryphon as
                // airborne, so a hovering gryphon stays up, while forward and vertical input stop.
                this.mob.setNoGravity(this.gryphon.flight.isAirborne());
                this.mob.setZza(0.0F);
                this.mob.setYya(0.0F);
            }
        }

        private void tickMoveTo() {
            double dx = this.wantedX - this.mob.getX();
            double dy = this.wantedY - this.mob.getY();
            double dz = this.wantedZ - this.mob.getZ();
            double horizontalDistSqr = dx * dx + dz * dz;
            // Input stops once the remaining squared distance is tiny.
            if (horizontalDistSqr + dy * dy < 2.5000003E-7) {
                this.mob.setZza(0.0F);
                this.mob.setYya(0.0F);
                return;
            }

            // Turns only when there is real horizontal distance, so a purely vertical move keeps
            // the current heading. Turning is limited to 90 degrees per tick.
            if (horizontalDistSqr >= 1.0E-5) {
                float yaw = (float)(Mth.atan2(dz, dx) * 180.0 / (double)(float)Math.PI) - 90.0F;
                this.mob.setYRot(this.rotlerp(this.mob.getYRot(), yaw, 90.0F));
                this.mob.yBodyRot = this.mob.getYRot();
            }

            // Walk when close to the ground and the step is small enough, otherwise take to the air.
            if (this.isNearGround() && dy <= WALK_MAX_STEP_UP && dy >= -WALK_MAX_STEP_DOWN) {
                // For example, near the ground a target 1 block up or 4 blocks down is walked to.
                // A target 2 blocks up, or any target while more than two blocks above solid
                // ground, is flown to.
                this.walk(dy, horizontalDistSqr);
            } else {
                this.fly(dy, horizontalDistSqr);
            }
        }

        private boolean isNearGround() {
            return this.gryphon.isNearGround();
        }

        /**
         * Walking clears no-gravity and marks the flight controller as landed. It then asks for a
         * jump when a step is too tall or the mob stands inside a block's collision shape.
         */
        private void walk(double dy, double horizontalDistSqr) {
            this.mob.setNoGravity(false);
            this.gryphon.flight.markLanded();
            float speed = (float)(this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
            this.mob.setSpeed(speed);
            BlockPos pos = this.mob.blockPosition();
            BlockState state = this.mob.level().getBlockState(pos);
            VoxelShape shape = state.getCollisionShape(this.mob.level(), pos);
            // With STEP_HEIGHT 1.0, a rise of more than 1.1 blocks triggers a jump only once the
            // mob is within a squared horizontal distance of max(1, width) from the target.
            boolean needsStepUp = dy > (double)this.mob.maxUpStep() + STEP_UP_MARGIN && horizontalDistSqr < (double)Math.max(1.0F, this.mob.getBbWidth());
            // True when the block at the mob's own position has collision reaching above its feet.
            // Doors and fences are excluded, so they never trigger a jump here.
            boolean blockedByLedge = !shape.isEmpty() && this.mob.getY() < shape.max(Direction.Axis.Y) + (double)pos.getY() && !state.is(BlockTags.DOORS) && !state.is(BlockTags.FENCES);
            if (needsStepUp || blockedByLedge) {
                this.mob.getJumpControl().jump();
                this.operation = MoveControl.Operation.JUMPING;
            }
        }

        /**
         * Flying turns gravity off, marks the flight controller as flying and uses the flying
         * speed attribute. It pitches toward the target by up to 20 degrees per tick and sets
         * vertical input to plus or minus that speed by the sign of dy.
         */
        private void fly(double dy, double horizontalDistSqr) {
            this.mob.setNoGravity(true);
            this.gryphon.flight.markFlying();
            float speed = (float)(this.speedModifier * this.mob.getAttributeValue(Attributes.FLYING_SPEED));
            this.mob.setSpeed(speed);
            double horizontalDist = Math.sqrt(horizontalDistSqr);
            // Pitch comes out negative when climbing, because a positive X rotation points down in
            // Minecraft.
            float pitch = -(float)(Mth.atan2(dy, horizontalDist) * 180.0 / (double)(float)Math.PI);
            this.mob.setXRot(this.rotlerp(this.mob.getXRot(), pitch, 20.0F));
            this.mob.setYya(dy > 0.0 ? speed : -speed);
        }
    }

    /**
     * Attribute defaults. finalizeSpawn overwrites base walk speed and attack damage with random
     * rolls, and flying speed is derived from walk speed.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.createLivingAttributes().add(Attributes.MAX_HEALTH, 40.0).add(Attributes.MOVEMENT_SPEED, 0.3).add(Attributes.FLYING_SPEED, 0.75).add(Attributes.ATTACK_DAMAGE, 6.0).add(Attributes.FOLLOW_RANGE, 32.0).add(Attributes.ARMOR, 2.0).add(Attributes.ATTACK_KNOCKBACK, 0.5).add(Attributes.KNOCKBACK_RESISTANCE, 0.0).add(Attributes.STEP_HEIGHT, 1.0);
    }

    /**
     * Defaults for every synced value: trust 0, full hunger, limbs at 100 health, no bleed or
     * wound flags, and the attack tick at the sentinel so no attack plays.
     */
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_HUNGER, 100.0F);
        builder.define(DATA_BLEED_BODY, 0.0F);
        builder.define(DATA_BLEED_WINGS, 0.0F);
        builder.define(DATA_BLEED_LEGS, 0.0F);
        builder.define(DATA_BLEED_HEAD, 0.0F);
        builder.define(DATA_LIMB_HEALTH_BODY, 100.0F);
        builder.define(DATA_LIMB_HEALTH_WINGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_LEGS, 100.0F);
        builder.define(DATA_LIMB_HEALTH_HEAD, 100.0F);
        builder.define(DATA_WOUND_FLAGS, 0);
        builder.define(DATA_TRUST, 0.0F);
        builder.define(DATA_GENDER, true);
        builder.define(DATA_LEVEL, 1);
        builder.define(DATA_AGE_TICKS, 0);
        builder.define(DATA_SADDLED, false);
        builder.define(DATA_DAMAGE_DISPLAY, 6.0F);
        builder.define(DATA_NATURE, GryphonNature.BRASH.ordinal());
        builder.define(DATA_ABILITY, GryphonAbility.KEEN_EYES.ordinal());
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
        builder.define(DATA_ORDER, GryphonOrder.FOLLOW.ordinal());
        builder.define(DATA_ROLL, 0.0F);
        builder.define(DATA_GLIDING, false);
        builder.define(DATA_LAST_ATTACK_TICK, ATTACK_NEVER_PLAYED_SENTINEL);
    }

    public boolean isGliding() {
        return this.entityData.get(DATA_GLIDING);
    }

    private void setGliding(boolean gliding) {
        this.entityData.set(DATA_GLIDING, gliding);
    }

    public float getRoll() {
        return this.entityData.get(DATA_ROLL);
    }

    private void setRoll(float v) {
        this.entityData.set(DATA_ROLL, v);
    }

    private float rollO = 0.0F;

    /**
     * Seat layout: two passengers, the second 0.9 behind the first. Every seat sits 1 lower and 1
     * further back than the default attachment point and tilts about a pivot 1.5 blocks up.
     */
    private static final int MAX_PASSENGERS = 2;

    private static final double SECOND_SEAT_BACK_OFFSET = 0.9;

    private static final double RIDER_SEAT_Y_OFFSET = -1.0;

    private static final double RIDER_SEAT_BACK_OFFSET = 1.0;

    public static final float PITCH_ROLL_PIVOT_HEIGHT = 1.5F;

    /**
     * The rider camera sits 0.8 above and 1 ahead of the default attachment point and tilts about
     * the same pivot.
     */
    private static final double CAMERA_FORWARD_OFFSET = 1.0;

    private static final double CAMERA_UP_OFFSET = 0.8;

    /**
     * Ridden flight tuning: horizontal velocity moves 30% of the way toward the input target each
     * tick, climbing and diving change vertical speed by 0.02 per tick, and without input vertical
     * speed keeps 85% per tick.
     */
    private static final double RIDDEN_FLIGHT_RESPONSE = 0.3;

    private static final double RIDDEN_VERTICAL_ACCEL = 0.02;

    private static final double RIDDEN_VERTICAL_HOLD_RETENTION = 0.85;

    /**
     * On foot off a ledge, the gryphon falls 0.08 faster per tick up to 1 block per tick. A ground
     * jump starts at 0.45 upward.
     */
    private static final double LEDGE_STEP_DOWN_ACCEL = 0.08;

    private static final double LEDGE_STEP_DOWN_MAX_SPEED = 1.0;

    private static final double GROUND_JUMP_IMPULSE = 0.45;

    /**
     * Ridden ground speed is 75% of walk speed, and sprinting doubles both walking and flying
     * speed.
     */
    private static final float RIDDEN_GROUND_SPEED_MULTIPLIER = 0.75F;

    private static final float SPRINT_SPEED_MULTIPLIER = 2.0F;

    /**
     * Momentum: above 1.15 times the input speed, the gryphon keeps 98.5% of its horizontal speed
     * per tick instead of being pulled down to input speed.
     */
    private static final double MOMENTUM_PRESERVE_THRESHOLD = 1.15;

    private static final double MOMENTUM_DRAG = 0.985;

    /**
     * Glide speed stays between 0.3 and 2 times flying speed, with the top scaled by the dive
     * skill. It gains 0.05 per unit of downward look, loses 0.03 per unit of upward look, and has
     * 2% drag per tick. A glide starts when the rider looks more than 15 degrees down.
     */
    private static final double GLIDE_MAX_SPEED_MULTIPLIER = 2.0;

    private static final double GLIDE_DIVE_GAIN = 0.05;

    private static final double GLIDE_CLIMB_DRAG = 0.03;

    private static final double GLIDE_DRAG = 0.98;

    private static final double GLIDE_MIN_SPEED_FRACTION = 0.3;

    private static final float GLIDE_PITCH_THRESHOLD_DEGREES = 15.0F;

    /**
     * Bank angle: 1.75 degrees of roll per degree of smoothed yaw change per tick, capped at 55
     * degrees and approached 35% of the way each tick.
     */
    private static final float ROLL_PER_DEGREE_YAW = 1.75F;

    private static final float MAX_ROLL_DEGREES = 55.0F;

    private static final double ROLL_RESPONSE = 0.35;

    private static final float YAW_DELTA_SMOOTHING = 0.35F;

    /**
     * Blends between the roll at the start of the last travel call and the current synced roll.
     */
    public float getInterpolatedRoll(float partialTick) {
        return Mth.lerp(partialTick, this.rollO, this.getRoll());
    }

    /**
     * Flying navigation plans paths through the air; it does not open doors and can float in
     * water.
     */
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.setCanOpenDoors(false);
        navigation.setCanFloat(true);
        return navigation;
    }

    /**
     * Goals with lower numbers run first. Floating and sitting come before pen ranged attacks and
     * melee, then guarding, fetching and eating, then following, perching and resting, with
     * strolling and looking around last. Targeting handles whoever hurts the owner before whoever
     * the owner hurts, then the gryphon's own attackers, then order and perch targets.
     */
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new SitWhenOrderedToGoal(this));
        this.goalSelector.addGoal(2, new GryphonPenRangedAttackGoal(this));
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.2, true));
        this.goalSelector.addGoal(4, new GuardPositionGoal(this));
        this.goalSelector.addGoal(4, new FetchItemsGoal(this));
        this.goalSelector.addGoal(4, new EatDroppedFoodGoal(this));
        this.goalSelector.addGoal(5, new PenAwareFollowOwnerGoal(this, 1.2, 12.0F, 4.0F));
        this.goalSelector.addGoal(5, new GryphonPerchGuardGoal(this));
        this.goalSelector.addGoal(5, new RestNearNestGoal(this));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this, new Class[0]));
        this.targetSelector.addGoal(4, new GryphonOrderTargetGoal(this));
        this.targetSelector.addGoal(4, new GryphonPerchGuardTargetGoal(this));
    }

    /**
     * Rolls identity and gender, a level for natural spawns, base walk speed 0.2..0.3 and base
     * damage 5..9. It then derives flying speed and refreshes the damage display from those rolls.
     */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason spawnType, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, groupData);
        MythicalBabies.maybeSpawnAsBaby(this, spawnType);
        this.rollIdentity();
        this.setGender(this.random.nextBoolean());
        // Only natural spawns get a random level from 1 to 6; other spawns keep level 1 from the
        // synced default.
        if (spawnType == EntitySpawnReason.NATURAL) {
            this.setLevel(1 + this.random.nextInt(6));
        }

        // Example: a roll of 0.5 gives walk speed 0.25, so the flying base becomes 0.25 × 2.5 =
        // 0.625 before any other modifiers.
        double speed = 0.2 + this.random.nextDouble() * 0.1;
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(speed);
        this.syncFlyingSpeed();
        double damage = 5.0 + this.random.nextDouble() * 4.0;
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(damage);
        this.syncDamageDisplay();
        return data;
    }

    /**
     * Tries each handler in turn and returns the first non-null result. Shearing and milking work
     * for anyone. An untamed gryphon only handles taming. For a tamed gryphon, the owner can equip
     * gear, give treats, feed or use the staff, and then any player may try to mount.
     */
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        Level level = this.level();
        InteractionResult result = this.tryShear(player, hand, held, level);
        if (result != null) {
            return result;
        } else {
            result = this.tryMilk(player, hand, held, level);
            if (result != null) {
                return result;
            } else {
                if (!this.isTame()) {
                    result = this.tryTame(player, held, level);
                    if (result != null) {
                        return result;
                    }
                } else {
                    if (this.isOwnedBy(player)) {
                        result = this.tryEquipGear(player, hand, held, level);
                        if (result != null) {
                            return result;
                        }

                        result = this.tryTreat(player, held, level);
                        if (result != null) {
                            return result;
                        }

                        result = this.tryFeed(player, held, level);
                        if (result != null) {
                            return result;
                        }

                        result = this.tryCommandStaff(player, hand, held, level);
                        if (result != null) {
                            return result;
                        }
                    }

                    result = this.tryMount(player, hand, held, level);
                    if (result != null) {
                        return result;
                    }
                }

                // If nothing matched, falls back to the default tameable handling.
                return super.mobInteract(player, hand);
            }
        }
    }

    /**
     * Shears work on adult gryphons for any player. On the server, when off cooldown, 1 to 3
     * feathers drop, plus one more on a skill roll. On cooldown the player gets an action-bar
     * notice, and the interaction still counts as handled.
     */
    private InteractionResult tryShear(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (held.is((Item)ModItems.GRYPHON_SHEARS.get()) && !this.isBaby()) {
            if (!level.isClientSide()) {
                if (this.canShearToday()) {
                    int count = 1 + this.random.nextInt(3);
                    if (this.random.nextFloat() < SkillEffects.gryphoneerShearBonusChance(player)) {
                        ++count;
                    }

                    // Example: nextInt(3) returns 2 and the skill roll hits, so 1 + 2 + 1 = 4
                    // feathers drop.
                    for(int i = 0; i < count; ++i) {
                        this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.GRYPHON_FEATHER.get());
                    }

                    level.playSound((Player)null, (Entity)this, SoundEvents.SHEEP_SHEAR, SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Costs one durability from the item in the hand used and records today as the
                    // last shear day.
                    held.hurtAndBreak(1, player, hand.asEquipmentSlot());
                    this.lastShearDay = this.currentDay();
                    this.gameEvent(GameEvent.SHEAR, player);
                    if (player instanceof ServerPlayer) {
                        ServerPlayer serverPlayer = (ServerPlayer)player;
                        ModAdvancementHelper.grant(serverPlayer, "shear_gryphon", "code_triggered");
                    }
                } else if (player instanceof ServerPlayer) {
                    ServerPlayer serverPlayer = (ServerPlayer)player;
                    ClientMessages.displayClientMessage(serverPlayer, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal("Not enough plumage has grown back yet.").withStyle(ChatFormatting.YELLOW)), true);
                }
            }

            // Returns a success result on both sides so mobInteract stops at this handler; only
            // the server changes any state.
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        } else {
            return null;
        }
    }

    /**
     * Any gryphon whose gender flag is not male fills an empty bucket with milk, tame or not. A
     * husbandry skill roll may put a second milk bucket into the player's inventory.
     */
    private InteractionResult tryMilk(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (held.is(Items.BUCKET) && !this.isGenderMale()) {
            if (!level.isClientSide()) {
                level.playSound((Player)null, (Entity)this, SoundEvents.COW_MILK, SoundSource.PLAYERS, 1.0F, 1.0F);
                ItemStack filled = ItemUtils.createFilledResult(held, player, new ItemStack((ItemLike)ModItems.GRYPHON_MILK_BUCKET.get()));
                player.setItemInHand(hand, filled);
                SkillEffects.trainCounter(player, ModSkills.HUSBANDRY.trainingCounterKey());
                if (SkillEffects.rollHusbandryBonusMilk(player, this.random)) {
                    player.getInventory().placeItemBackInInventory(new ItemStack((ItemLike)ModItems.GRYPHON_MILK_BUCKET.get()));
                }
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        } else {
            return null;
        }
    }

    /**
     * Each taming food is used up, except in creative mode, and counts as one tame attempt even if
     * the roll fails.
     */
    private InteractionResult tryTame(Player player, ItemStack held, Level level) {
        if (!isTamingFood(held)) {
            return null;
        } else {
            if (!level.isClientSide()) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }

                this.attemptTame(player);
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
    }

    /**
     * Gives 3 base trust through grantTrust, so the hunger, grooming and ability bonuses apply,
     * then rolls 5% plus the husbandry bonus. Success tames the gryphon, stands it up and shows
     * hearts (event 7); failure shows smoke (event 6).
     */
    void attemptTame(Player tamer) {
        this.grantTrust(3.0F);
        SkillEffects.trainCounter(tamer, ModSkills.HUSBANDRY.trainingCounterKey());
        float tameChance = 0.05F + SkillEffects.husbandryTameBonusChance(tamer);
        if (this.random.nextFloat() < tameChance) {
            this.tame(tamer);
            this.setOrderedToSit(false);
            this.level().broadcastEntityEvent(this, (byte)7);
        } else {
            this.level().broadcastEntityEvent(this, (byte)6);
        }

    }

    /**
     * A sneaking main-hand use puts one of the held item into its gear slot, and any item already
     * in that slot goes back to the player.
     */
    private InteractionResult tryEquipGear(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (player.isShiftKeyDown() && hand == InteractionHand.MAIN_HAND) {
            int gearSlot = this.getGearSlotFor(held);
            if (gearSlot < 0) {
                return null;
            } else {
                if (!level.isClientSide()) {
                    ItemStack existing = this.gearInventory.getStackInSlot(gearSlot);
                    // Setting the slot fires onContentsChanged, which resyncs the saddle state and
                    // gear bonuses.
                    this.gearInventory.setStackInSlot(gearSlot, held.copyWithCount(1));
                    if (!player.getAbilities().instabuild) {
                        held.shrink(1);
                    }

                    if (!existing.isEmpty()) {
                        player.getInventory().placeItemBackInInventory(existing);
                    }
                }

                return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
            }
        } else {
            return null;
        }
    }

    /**
     * Treats work once every 3 days. Each treat adds hunger within the daily cap, trust through
     * grantTrust, and 2 Vitality growth if hunger was below 100 before the treat.
     */
    private InteractionResult tryTreat(Player player, ItemStack held, Level level) {
        if (!held.is((Item)ModItems.GRYPHON_TREAT.get())) {
            return null;
        } else {
            if (!level.isClientSide()) {
                if (this.canReceiveTreatToday()) {
                    // Read before gainHunger raises hunger, so the growth depends on the hunger
                    // the treat found.
                    boolean wasBelowMaxHunger = this.getHunger() < 100.0F;
                    if (!player.getAbilities().instabuild) {
                        held.shrink(1);
                    }

                    // Example: with no skill bonus, 25 hunger is requested, but gainHunger passes
                    // at most what is left of today's 20.
                    this.gainHunger(25.0F * (1.0F + SkillEffects.gryphoneerFeedHungerBonus(player)));
                    this.grantTrust(3.0F * (1.0F + SkillEffects.gryphoneerFeedTrustBonus(player)));
                    if (wasBelowMaxHunger) {
                        this.addGrowthPoints(GryphonStat.VITALITY, 2);
                    }

                    SkillEffects.trainCounter(player, ModSkills.GRYPHONEER.trainingCounterKey());
                    this.lastTreatDay = this.currentDay();
                    level.broadcastEntityEvent(this, (byte)7);
                } else {
                    ClientMessages.displayClientMessage(player, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal("Still full from its last treat. Try again in a few days.").withStyle(ChatFormatting.YELLOW)), false);
                }
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
    }

    /**
     * Each piece requests 25 hunger, scaled by skill, within the daily cap. Trust is added only on
     * the first feeding of a game day.
     */
    private InteractionResult tryFeed(Player player, ItemStack held, Level level) {
        if (!held.is(TRUST_FOOD)) {
            return null;
        } else {
            if (!level.isClientSide()) {
                if (!player.getAbilities().instabuild) {
                    held.shrink(1);
                }

                this.gainHunger(25.0F * (1.0F + SkillEffects.gryphoneerFeedHungerBonus(player)));
                if (this.canReceiveFeedTrustToday()) {
                    this.grantTrust(3.0F * (1.0F + SkillEffects.gryphoneerFeedTrustBonus(player)));
                    this.lastFeedTrustDay = this.currentDay();
                }

                SkillEffects.trainCounter(player, ModSkills.GRYPHONEER.trainingCounterKey());
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
    }

    /**
     * With the staff in the main hand, sneaking toggles sitting and tells the player; otherwise
     * the server opens the gryphon menu.
     */
    private InteractionResult tryCommandStaff(Player player, InteractionHand hand, ItemStack held, Level level) {
        if (hand == InteractionHand.MAIN_HAND && held.is((Item)ModItems.GRYPHON_COMMAND_STAFF.get())) {
            if (player.isShiftKeyDown()) {
                if (!level.isClientSide()) {
                    this.setOrderedToSit(!this.isOrderedToSit());
                    this.announceSitToggle(player);
                }
            } else if (!level.isClientSide() && player instanceof ServerPlayer) {
                ServerPlayer sp = (ServerPlayer)player;
                int entityId = this.getId();
                // The entity id is written into the menu's extra data so the client side can find
                // this gryphon for its menu.
                sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new GryphonMenu(id, inv, this), Component.translatable("menu.gryphonexpansion.gryphon")), (buf) -> buf.writeInt(entityId));
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        } else {
            return null;
        }
    }

    /**
     * Mounting needs an empty main hand, no sneaking, a saddle and a free seat. A sitting gryphon
     * only lets its owner on, and mounting makes it stand.
     */
    private InteractionResult tryMount(Player player, InteractionHand hand, ItemStack held, Level level) {
        boolean sitBlocksThisPlayer = this.isOrderedToSit() && !this.isOwnedBy(player);
        if (hand == InteractionHand.MAIN_HAND && held.isEmpty() && !player.isShiftKeyDown() && this.hasSaddleEquipped() && !sitBlocksThisPlayer && this.getPassengers().size() < 2) {
            if (!level.isClientSide()) {
                this.setOrderedToSit(false);
                player.startRiding(this, true, true);
            }

            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        } else {
            return null;
        }
    }

    /**
     * Caps riders at two, matching the seat check in tryMount.
     */
    protected boolean canAddPassenger(Entity passenger) {
        return this.getPassengers().size() < 2;
    }

    /**
     * The first passenger (index 0) takes the front seat, and any later one moves 0.9 further
     * back. Both seats then follow the gryphon's roll and, when airborne, its pitch.
     */
    protected Vec3 getPassengerAttachmentPoint(Entity entity, EntityDimensions dimensions, float partialTick) {
        float roll = this.getInterpolatedRoll(partialTick);
        float pitch = this.isNearGround() ? 0.0F : this.getViewXRot(partialTick);
        Vec3 back = (new Vec3(0.0, 0.0, -1.0)).yRot(-this.getYRot() * ((float)Math.PI / 180F));
        Vec3 base = getDefaultPassengerAttachmentPoint(this, entity, dimensions.attachments()).add(0.0, -1.0, 0.0).add(back);
        if (this.getPassengers().indexOf(entity) <= 0) {
            return this.applyMountTilt(base, roll, pitch);
        } else {
            Vec3 rearOffset = (new Vec3(0.0, 0.0, -0.9)).yRot(-this.getYRot() * ((float)Math.PI / 180F));
            return this.applyMountTilt(base.add(rearOffset), roll, pitch);
        }
    }

    /**
     * Rotates a seat point about a pivot 1.5 blocks above the entity origin: into the body frame
     * by yaw, then pitch about X, roll about Z, and back to world yaw. With neither roll nor pitch
     * the point is returned unchanged.
     */
    private Vec3 applyMountTilt(Vec3 point, float roll, float pitch) {
        if (roll == 0.0F && pitch == 0.0F) {
            return point;
        } else {
            Vec3 pivoted = point.subtract(0.0, 1.5, 0.0);
            float yawRad = this.getYRot() * ((float)Math.PI / 180F);
            Vec3 local = pivoted.yRot(yawRad);
            if (pitch != 0.0F) {
                local = local.xRot(-pitch * ((float)Math.PI / 180F));
            }

            if (roll != 0.0F) {
                local = local.zRot(roll * ((float)Math.PI / 180F));
            }

            return local.yRot(-yawRad).add(0.0, 1.5, 0.0);
        }
    }

    /**
     * Camera point for a rider, moved by the same tilt as the seats so the view leans with the
     * gryphon.
     */
    public Vec3 getRiderCameraOffset(Entity rider, float partialTick) {
        Vec3 forward = (new Vec3(0.0, 0.0, 1.0)).yRot(-this.getYRot() * ((float)Math.PI / 180F));
        Vec3 base = getDefaultPassengerAttachmentPoint(this, rider, this.getDimensions(this.getPose()).attachments()).add(0.0, 0.8, 0.0).add(forward);
        float roll = this.getInterpolatedRoll(partialTick);
        float pitch = this.isNearGround() ? 0.0F : this.getViewXRot(partialTick);
        return this.applyMountTilt(base, roll, pitch);
    }

    /**
     * Only a saddled gryphon with a player in the first seat has a controlling passenger; in every
     * other case this returns null.
     */
    public LivingEntity getControllingPassenger() {
        if (this.hasSaddleEquipped()) {
            Entity passenger = this.getFirstPassenger();
            if (passenger instanceof Player) {
                Player player = (Player)passenger;
                return player;
            }
        }

        return null;
    }

    public boolean canSprint() {
        return true;
    }

    private float yawDeltaSmoothed = 0.0F;

    private static final int FLAP_SOUND_PERIOD_TICKS = 16;

    private static final int GLIDE_SOUND_PERIOD_TICKS = 40;

    /**
     * Counts as near the ground when on the ground, or when either of the two blocks below has a
     * collision shape. Walking, ground animations and level seats depend on this check.
     */
    public boolean isNearGround() {
        if (this.onGround()) {
            return true;
        } else {
            BlockPos pos = this.blockPosition();

            for(int down = 1; down <= 2; ++down) {
                BlockPos check = pos.below(down);
                if (!this.level().getBlockState(check).getCollisionShape(this.level(), check).isEmpty()) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * When a player rides, the gryphon takes the rider's yaw, banks with smoothed turning, and
     * either glides or combines walk, fly, jump and dive input into a velocity it moves by itself.
     * Unridden, roll eases back to zero and vanilla travel runs.
     */
    public void travel(Vec3 travelVector) {
        // Saves the roll from before this tick's change for interpolation.
        this.rollO = this.getRoll();
        if (this.isVehicle() && this.getControllingPassenger() instanceof Player) {
            Player player = (Player)this.getControllingPassenger();
            float previousYaw = this.getYRot();
            // The heading follows the rider's yaw; the previous, head and body yaw are set to
            // match so no rotation is blended.
            this.setYRot(player.getYRot());
            float yRot = this.getYRot();
            this.yRotO = yRot;
            this.yHeadRot = yRot;
            this.yBodyRot = yRot;
            // Pitch is level near the ground and half the rider's pitch in the air.
            this.setXRot(this.isNearGround() ? 0.0F : player.getXRot() * 0.5F);
            float walkSpeed = (float)this.getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.75F;
            float flySpeed = (float)this.getAttributeValue(Attributes.FLYING_SPEED);
            boolean airborne = !this.isNearGround();
            float sprintMultiplier = player.isSprinting() ? 2.0F : 1.0F;
            float hSpeed = (airborne ? flySpeed : walkSpeed) * sprintMultiplier;
            // Yaw change this tick, wrapped to -180..180 so crossing the 180-degree seam does not
            // look like a full turn.
            float yawDelta = Mth.wrapDegrees(this.getYRot() - previousYaw);
            this.yawDeltaSmoothed = Mth.lerp(0.35F, this.yawDeltaSmoothed, yawDelta);
            // Example: a steady turn of 10 degrees per tick brings the smoothed delta to 10 and
            // the target roll to -17.5. On the ground the target roll is 0.
            float targetRoll = airborne ? Mth.clamp(-this.yawDeltaSmoothed * 1.75F, -55.0F, 55.0F) : 0.0F;
            this.setRoll((float)Mth.lerp(0.35, (double)this.getRoll(), (double)targetRoll));
            // Gliding needs all four: airborne, sprinting, looking more than 15 degrees down, and
            // the glide skill. It replaces the rest of ridden movement for that tick.
            if (airborne && player.isSprinting() && player.getXRot() > 15.0F && SkillEffects.glideUnlocked(player)) {
                this.setGliding(true);
                this.applyGlide(player, this.getDeltaMovement(), flySpeed);
                this.calculateEntityAnimation(true);
                return;
            }

            this.setGliding(false);
            // Backward input runs at a quarter of its strength and strafing at half.
            float fwd = player.zza;
            float strafe = player.xxa * 0.5F;
            if (fwd < 0.0F) {
                fwd *= 0.25F;
            }

            Vec3 before = this.getDeltaMovement();
            // Momentum is kept only in the air, and only when current speed is more than 15% above
            // input speed.
            boolean preserveMomentum = airborne && before.length() > (double)hSpeed * 1.15;
            double vy;
            // Vertical speed is chosen in this order: on the ground without jump, stay put or step
            // off a ledge; on the first jump tick on the ground, the impulse; while jump is held,
            // climb; with the descend key, dive; otherwise vertical speed decays.
            if (!airborne && !player.jumping) {
                this.groundJumping = false;
                vy = this.onGround() ? 0.0 : Math.max(before.y - 0.08, -1.0);
            } else if (!airborne && !this.groundJumping) {
                vy = 0.45;
                this.groundJumping = true;
            } else if (player.jumping) {
                // Example: at flySpeed 0.75 without sprinting, climb speed rises by 0.02 per tick
                // up to 0.75.
                vy = Math.min(before.y + 0.02 * (double)sprintMultiplier, (double)(flySpeed * sprintMultiplier));
                if (airborne) {
                    this.groundJumping = false;
                }
            } else if (HybridFlightController.isDescending(player.getUUID())) {
                vy = Math.max(before.y - 0.02 * (double)sprintMultiplier, (double)(-flySpeed * sprintMultiplier));
            } else {
                vy = preserveMomentum ? before.y * 0.985 : before.y * 0.85;
            }

            // moveRelative applied to zero velocity yields the pure input velocity for this yaw
            // and speed, which serves as the target below.
            this.setDeltaMovement(Vec3.ZERO);
            this.moveRelative(hSpeed, new Vec3((double)strafe, 0.0, (double)fwd));
            Vec3 target = this.getDeltaMovement();
            if (airborne) {
                double newX;
                double newZ;
                // Keeps the blended direction but sets its length to the larger of the input speed
                // and 98.5% of the old speed. Example: an old speed of 1.0 with an input speed of
                // 0.5 gives 0.985.
                if (preserveMomentum) {
                    newX = Mth.lerp(0.3, before.x, target.x);
                    newZ = Mth.lerp(0.3, before.z, target.z);
                    Vec3 blended = new Vec3(newX, 0.0, newZ);
                    double blendedLength = blended.length();
                    double targetSpeedH = (new Vec3(target.x, 0.0, target.z)).length();
                    double beforeSpeedH = (new Vec3(before.x, 0.0, before.z)).length();
                    double newSpeedH = Math.max(targetSpeedH, beforeSpeedH * 0.985);
                    if (blendedLength > 1.0E-4) {
                        double scale = newSpeedH / blendedLength;
                        newX = blended.x * scale;
                        newZ = blended.z * scale;
                    }
                } else {
                    newX = Mth.lerp(0.3, before.x, target.x);
                    newZ = Mth.lerp(0.3, before.z, target.z);
                }

                this.setDeltaMovement(newX, vy, newZ);
                this.flight.markFlying();
            } else {
                this.setDeltaMovement(target.x, vy, target.z);
                this.flight.markLanded();
            }

            this.move(MoverType.SELF, this.getDeltaMovement());
            // Cleared on every ridden tick so no fall distance builds up while the rider controls
            // movement.
            this.fallDistance = 0.0;
            this.calculateEntityAnimation(true);
        } else {
            // Without a rider, roll moves 35% of the way toward zero each tick.
            if (this.getRoll() != 0.0F) {
                this.setRoll((float)Mth.lerp(0.35, (double)this.getRoll(), 0.0));
            }

            super.travel(travelVector);
        }
    }

    /**
     * Sets the glide velocity. The new speed comes from drag, dive gain and climb cost, clamped
     * between the minimum and maximum. The direction turns from the current heading toward the
     * rider's look at a rate set by the rider's skill.
     */
    private void applyGlide(Player player, Vec3 before, float flySpeed) {
        Vec3 look = player.getLookAngle();
        float accelMultiplier = SkillEffects.glideDiveAccelMultiplier(player);
        float turnResponse = SkillEffects.glideTurnResponsiveness(player);
        double maxSpeed = (double)flySpeed * 2.0 * (double)accelMultiplier;
        double minSpeed = (double)flySpeed * 0.3;
        double speed = before.length();
        double diveGain = Math.max(0.0, (double)(-look.y)) * 0.05 * (double)accelMultiplier;
        double climbCost = Math.max(0.0, look.y) * 0.03;
        // Example: flySpeed 0.75, multiplier 1, speed 1.0 and look.y -0.5 give 0.98 + 0.025 =
        // 1.005, which lies inside 0.225..1.5.
        double newSpeed = Mth.clamp(speed * 0.98 + diveGain - climbCost, minSpeed, maxSpeed);
        // At near-zero speed there is no heading to keep, so the look vector is used.
        Vec3 currentDir = speed > 1.0E-4 ? before.normalize() : look;
        Vec3 blendedDir = new Vec3(Mth.lerp((double)turnResponse, currentDir.x, look.x), Mth.lerp((double)turnResponse, currentDir.y, look.y), Mth.lerp((double)turnResponse, currentDir.z, look.z));
        double blendedLength = blendedDir.length();
        // Opposite heading and look vectors can blend to almost nothing; the look vector is then
        // used as the direction.
        Vec3 newDir = blendedLength > 1.0E-4 ? blendedDir.scale(1.0 / blendedLength) : look;
        this.setDeltaMovement(newDir.scale(newSpeed));
        this.flight.markFlying();
        this.move(MoverType.SELF, this.getDeltaMovement());
        this.fallDistance = 0.0;
    }

    /**
     * Ridden input vector: half the strafe, and forward scaled to a quarter when it is not
     * positive.
     */
    protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
        float strafe = player.xxa * 0.5F;
        float forward = player.zza;
        if (forward <= 0.0F) {
            forward *= 0.25F;
        }

        return new Vec3((double)strafe, 0.0, (double)forward);
    }

    /**
     * Ridden speed: 75% of walk speed on the ground, flying speed otherwise.
     */
    protected float getRiddenSpeed(Player player) {
        return this.onGround() ? (float)this.getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.75F : (float)this.getAttributeValue(Attributes.FLYING_SPEED);
    }

    /**
     * Each ridden tick off the ground trains the rider's skyborne glide counter.
     */
    protected void tickRidden(Player player, Vec3 travelVector) {
        super.tickRidden(player, travelVector);
        if (!this.onGround()) {
            SkillEffects.trainCounter(player, ModSkills.SKYBORNE_GLIDE.trainingCounterKey());
        }

    }

    /**
     * When the last rider leaves, the flight controller is told whether the gryphon is grounded or
     * airborne. The passenger's fall distance is cleared, and a player loses the mounted-combat
     * armor bonus added in tickMountedCombatBuffs.
     */
    public void removePassenger(Entity passenger) {
        super.removePassenger(passenger);
        if (!this.isVehicle()) {
            if (this.onGround()) {
                this.flight.markLanded();
            } else {
                this.flight.markFlying();
            }
        }

        if (passenger instanceof LivingEntity) {
            LivingEntity entity = (LivingEntity)passenger;
            entity.fallDistance = 0.0;
        }

        if (passenger instanceof Player) {
            Player player = (Player)passenger;
            AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
            if (armor != null) {
                armor.removeModifier(MOUNTED_COMBAT_ARMOR_MODIFIER_ID);
            }
        }

    }

    /**
     * Gryphons take no fall damage.
     */
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Reports flying whenever the gryphon is not on the ground, including short hops and ledge
     * drops.
     */
    public boolean isFlying() {
        return !this.onGround();
    }

    protected SoundEvent getAmbientSound() {
        return (SoundEvent)ModSounds.GRYPHON_AMBIENT.get();
    }

    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return (SoundEvent)ModSounds.GRYPHON_HURT.get();
    }

    protected SoundEvent getDeathSound() {
        return (SoundEvent)ModSounds.GRYPHON_DEATH.get();
    }

    /**
     * The voice is pitched 30% lower than the default.
     */
    public float getVoicePitch() {
        return super.getVoicePitch() * 0.7F;
    }

    /**
     * Plays a wing flap every 16 ticks while away from the ground and not gliding.
     */
    private void tickFlapSound() {
        if (this.isNearGround() || this.isGliding() || this.tickCount % 16 != 0) {
            return;
        }

        this.level().playSound((Entity)null, (Entity)this, SoundEvents.ENDER_DRAGON_FLAP, SoundSource.NEUTRAL, 0.5F, 1.4F);
    }

    /**
     * Plays a wind sound every 40 ticks during a glide.
     */
    private void tickGlideSound() {
        if (!this.isGliding() || this.tickCount % 40 != 0) {
            return;
        }

        this.level().playSound((Entity)null, (Entity)this, SoundEvents.ELYTRA_FLYING, SoundSource.NEUTRAL, 1.0F, 0.8F);
    }

    /**
     * Both sides update the movement debounce. The server then runs its timed systems in a fixed
     * order: age, hunger, trust, level from trust, mounted buffs, saddlebag finds, growth, mood
     * and flee risk, wounds, runestone passives, flight, then sounds. Clients only spawn feather
     * particles.
     */
    public void tick() {
        super.tick();
        if (this.getDeltaMovement().horizontalDistanceSqr() > 0.0025) {
            this.stillTicks = 0;
        } else if (this.stillTicks < IDLE_DEBOUNCE_TICKS) {
            ++this.stillTicks;
        }

        if (!this.level().isClientSide()) {
            if (this.riddenAttackCooldown > 0) {
                --this.riddenAttackCooldown;
            }

            this.tickAge();
            long currentDay = this.currentDay();
            this.tickHungerEconomy(currentDay);
            this.tickTrustDecay(currentDay);
            // Runs after trust decay, so the level follows the day's trust; this step only ever
            // raises the level.
            this.tickLevelGate();
            this.tickMountedCombatBuffs();
            this.tickSaddlebagFind(currentDay);
            this.tickVitalityRecoveryGrowth();
            this.tickFullFlightGrowth();
            this.tickMoodEconomy(currentDay);
            this.tickWound();
            RunestonePassives.tick(this);
            this.flight.tick();
            this.tickFlapSound();
            this.tickGlideSound();
        } else {
            this.spawnFlightFeathers();
        }

    }

    private void tickAge() {
        int newAge = this.getAgeTicks() + 1;
        this.entityData.set(DATA_AGE_TICKS, newAge);
    }

    /**
     * Catches up all missed days in one step: days elapsed times 2, halved by WUNJO and multiplied
     * by 0.7 for WARM_BLOODED. The first call only records the day.
     */
    private void tickHungerEconomy(long currentDay) {
        if (this.lastHungerDecayDay == -1L) {
            this.lastHungerDecayDay = currentDay;
        } else if (currentDay > this.lastHungerDecayDay) {
            long days = currentDay - this.lastHungerDecayDay;
            // Example: after 3 days unloaded with WUNJO, the next tick removes 3 × 1.0 = 3 hunger.
            float decayRate = 2.0F * (this.hasRunestone(RunestoneEffect.WUNJO) ? 0.5F : 1.0F) * (this.getAbility() == GryphonAbility.WARM_BLOODED ? 0.7F : 1.0F);
            this.setHunger(this.getHunger() - decayRate * (float)days);
            this.lastHungerDecayDay = currentDay;
        }

        if (this.hungerGainDay == -1L) {
            this.hungerGainDay = currentDay;
        } else if (currentDay > this.hungerGainDay) {
            this.hungerGainDay = currentDay;
            this.hungerGainedToday = 0.0F;
        }

    }

    /**
     * Daily trust decay: 2 per day, doubled below 20 hunger, scaled by the owner's soul-bound
     * skill, halved by WUNJO, then multiplied by days elapsed. It goes through addTrust, so enough
     * decay can send a tame gryphon back to the wild.
     */
    private void tickTrustDecay(long currentDay) {
        if (this.lastTrustDecayDay == -1L) {
            this.lastTrustDecayDay = currentDay;
        } else if (currentDay > this.lastTrustDecayDay) {
            long days = currentDay - this.lastTrustDecayDay;
            // Example: hunger 10, no skill and no WUNJO, over 2 days: 2 × 2 × 2 = 8 trust lost.
            float decayPerDay = 2.0F * (this.getHunger() < 20.0F ? 2.0F : 1.0F);
            if (this.getOwner() instanceof ServerPlayer) {
                ServerPlayer serverOwner = (ServerPlayer)this.getOwner();
                decayPerDay *= SkillEffects.soulBoundDecayMultiplier(serverOwner);
            }

            if (this.hasRunestone(RunestoneEffect.WUNJO)) {
                decayPerDay *= 0.5F;
            }

            this.addTrust(-decayPerDay * (float)days);
            this.lastTrustDecayDay = currentDay;
        }

    }

    /**
     * Level from synced trust: 1 plus trust divided by 512/49, capped at 50. Example: trust 100
     * gives 1 + 9 = 10. A rise broadcasts hearts and grants any milestones passed; lower trust
     * never lowers the level here.
     */
    private void tickLevelGate() {
        int previousLevel = this.getLevel();
        int targetLevel = Math.min(50, 1 + (int)(this.getTrust() / 10.448979F));
        if (targetLevel > previousLevel) {
            this.setLevel(targetLevel);
            this.level().broadcastEntityEvent(this, (byte)7);
            this.grantLevelMilestones(previousLevel, targetLevel);
        }

    }

    /**
     * Whole game days since the world started; every day-based cooldown compares these numbers.
     */
    private long currentDay() {
        return this.level().getGameTime() / 24000L;
    }

    private static final int[] LEVEL_MILESTONES = {20, 30, 40, 50};

    /**
     * Grants every milestone the jump passes, so a rise from level 18 to 31 grants both 20 and 30.
     */
    private void grantLevelMilestones(int previousLevel, int newLevel) {
        if (this.getOwner() instanceof ServerPlayer) {
            ServerPlayer serverOwner = (ServerPlayer)this.getOwner();
            for(int milestone : LEVEL_MILESTONES) {
                if (previousLevel < milestone && newLevel >= milestone) {
                    ModAdvancementHelper.grant(serverOwner, "gryphon_level_" + milestone, "code_triggered");
                }
            }

        }
    }

    /**
     * Common saddlebag finds, drawn uniformly. The rare pool is used instead when the owner's
     * rare-find roll succeeds.
     */
    private static final Item[] SADDLEBAG_FIND_POOL = {Items.BONE, Items.EGG, Items.RABBIT_FOOT, Items.RABBIT_HIDE, Items.RABBIT, Items.GOLD_NUGGET, Items.WHEAT_SEEDS, (Item)ModItems.GRYPHON_FEATHER.get(), Items.LEATHER};

    /**
     * Recomputed every tick. The gryphon's walk and fly speed bonus and the rider's armor bonus
     * come from the rider's skills, and are removed first so a change of rider or skill applies at
     * once.
     */
    private void tickMountedCombatBuffs() {
        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        AttributeInstance flySpeed = this.getAttribute(Attributes.FLYING_SPEED);
        if (speed != null) {
            speed.removeModifier(MOUNTED_COMBAT_SPEED_MODIFIER_ID);
        }

        if (flySpeed != null) {
            flySpeed.removeModifier(MOUNTED_COMBAT_FLY_SPEED_MODIFIER_ID);
        }

        if (this.getControllingPassenger() instanceof Player) {
            Player rider = (Player)this.getControllingPassenger();
            float speedBonus = SkillEffects.mountedCombatSpeedBonus(rider);
            if (speedBonus > 0.0F) {
                if (speed != null) {
                    speed.addTransientModifier(new AttributeModifier(MOUNTED_COMBAT_SPEED_MODIFIER_ID, (double)speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }

                if (flySpeed != null) {
                    flySpeed.addTransientModifier(new AttributeModifier(MOUNTED_COMBAT_FLY_SPEED_MODIFIER_ID, (double)speedBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }

            AttributeInstance riderArmor = rider.getAttribute(Attributes.ARMOR);
            if (riderArmor != null) {
                riderArmor.removeModifier(MOUNTED_COMBAT_ARMOR_MODIFIER_ID);
                float armorBonus = SkillEffects.mountedCombatArmorBonus(rider);
                if (armorBonus > 0.0F) {
                    riderArmor.addTransientModifier(new AttributeModifier(MOUNTED_COMBAT_ARMOR_MODIFIER_ID, (double)armorBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            }
        }

    }

    private static final Item[] SADDLEBAG_RARE_FIND_POOL = {Items.NETHERITE_SCRAP, Items.DIAMOND};
    private static final int WOUND_FLAG_BITS_PER_LIMB = 4;
    private static final float TALON_CLAW_DROP_CHANCE = 0.1F;
    private static final float FEATHER_DROP_CHANCE = 0.18F;
    private static final float NEST_ESSENCE_DROP_CHANCE = 0.1F;
    private static final float NEST_CRYSTAL_SHARD_DROP_CHANCE = 0.15F;
    private static final float MINIGAME_HUNGER_COST = 8.0F;
    private static final double ESCORT_TARGET_SEARCH_RADIUS = 16.0;
    @Nullable
    private BlockPos perchTarget;
    private boolean perchSearchAttempted;
    private int perchSearchCooldownTicks;
    private static final int PERCH_SEARCH_RETRY_TICKS = 6000;
    private static final int PERCH_SEARCH_RADIUS_CHUNKS = 10;
    private static final int PERCH_TOP_SEARCH_START_ABOVE_ANCHOR = 60;
    private static final int PERCH_TOP_SEARCH_RANGE = 100;
    private boolean perched;

    /**
     * A tame gryphon wearing a saddlebag, once 5 days have passed since its last find, has a 1 in
     * 2400 chance each tick to drop an item, gain 3 Intellect growth and tell its owner.
     */
    private void tickSaddlebagFind(long currentDay) {
        if (this.isTame() && this.hasChestEquipped()) {
            if (this.lastSaddlebagFindDay == -1L) {
                // On first sighting the stamp is set 5 days back, so the cooldown is already met.
                this.lastSaddlebagFindDay = currentDay - 5L;
            } else if (currentDay - this.lastSaddlebagFindDay < 5L) {
            } else if (this.random.nextInt(2400) != 0) {
            } else {
                Entity owner = this.getOwner();
                Item found;
                if (owner instanceof ServerPlayer serverOwner && this.random.nextFloat() < SkillEffects.gryphoneerRareFindChance(serverOwner)) {
                    found = SADDLEBAG_RARE_FIND_POOL[this.random.nextInt(SADDLEBAG_RARE_FIND_POOL.length)];
                } else {
                    found = SADDLEBAG_FIND_POOL[this.random.nextInt(SADDLEBAG_FIND_POOL.length)];
                }

                this.spawnAtLocation((ServerLevel)this.level(), found);
                this.addGrowthPoints(GryphonStat.INTELLECT, 3);
                this.lastSaddlebagFindDay = currentDay;
                if (owner instanceof ServerPlayer ownerPlayer) {
                    ClientMessages.displayClientMessage(ownerPlayer, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal("Your gryphon's saddlebag turned up something: ").withStyle(ChatFormatting.YELLOW)).append(Component.translatable(found.getDescriptionId()).withStyle(ChatFormatting.WHITE)), false);
                }

            }
        }
    }

    /**
     * Runs only while alive. Falling to 20% health or less arms the flag, and climbing back to 50%
     * or more pays 6 Vitality growth once and disarms it. Example: at max health 40, health 8 arms
     * it and health 20 pays.
     */
    private void tickVitalityRecoveryGrowth() {
        if (this.isAlive()) {
            float healthFraction = this.getHealth() / this.getMaxHealth();
            if (healthFraction <= 0.2F) {
                this.nearDeathFlag = true;
            } else if (this.nearDeathFlag && healthFraction >= 0.5F) {
                this.addGrowthPoints(GryphonStat.VITALITY, 6);
                this.nearDeathFlag = false;
            }

        }
    }

    /**
     * Counts consecutive ticks airborne with any passenger. The reward fires exactly at tick 600,
     * so one long flight pays only once.
     */
    private void tickFullFlightGrowth() {
        boolean flying = this.isVehicle() && !this.onGround();
        if (!flying) {
            this.continuousFlightTicks = 0;
        } else {
            ++this.continuousFlightTicks;
            if (this.continuousFlightTicks == 600) {
                this.addGrowthPoints(GryphonStat.WILL, 5);
            }
        }

    }

    /**
     * Near rest means a home exists and the gryphon is within 16 blocks of the home position, or,
     * when the home is a gryphon pen, within 16 blocks of the nest that pen assigns to it.
     */
    private boolean isNearValidRestLocation() {
        if (!this.hasHome()) {
            return false;
        } else {
            BlockPos center = this.getHomePosition();
            if (this.withinRestDistance(center)) {
                return true;
            } else if (this.level() instanceof ServerLevel && this.level().getBlockEntity(center) instanceof GryphonPenBlockEntity) {
                GryphonPenBlockEntity pen = (GryphonPenBlockEntity)this.level().getBlockEntity(center);
                BlockPos ownNest = pen.getAssignedNest(this.getUUID());
                return ownNest != null && this.withinRestDistance(ownNest);
            } else {
                return false;
            }
        }
    }

    /**
     * Measures from the block's horizontal center and its bottom Y; 256 is 16 squared.
     */
    private boolean withinRestDistance(BlockPos center) {
        double dx = this.getX() - ((double)center.getX() + 0.5);
        double dy = this.getY() - (double)center.getY();
        double dz = this.getZ() - ((double)center.getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz <= 256.0;
    }

    /**
     * Every server tick, updates the rest-distance and grooming timers and the day distrust began,
     * then checks flee risk.
     */
    private void tickMoodEconomy(long currentDay) {
        if (this.isNearValidRestLocation()) {
            this.ticksAwayFromRest = 0;
        } else {
            ++this.ticksAwayFromRest;
        }

        if (this.groomedTicksRemaining > 0) {
            --this.groomedTicksRemaining;
        }

        // Uses displayed trust, which floors at zero.
        boolean currentlyDistrustful = this.getTrust() < 512.0F * 0.2F;
        if (!currentlyDistrustful) {
            this.distrustfulSinceDay = -1L;
        } else if (this.distrustfulSinceDay == -1L) {
            this.distrustfulSinceDay = currentDay;
        }

        this.tickFleeRisk(currentDay);
    }

    /**
     * A terminal mood is 10 days away from rest or 4 days of distrust. While terminal, the roll
     * runs once per game day: 8% flees, otherwise the owner is warned. Leaving the terminal mood
     * resets the day, so a later return rolls again at once.
     */
    private void tickFleeRisk(long currentDay) {
        boolean terminal = this.ticksAwayFromRest >= 240000 || this.distrustfulSinceDay != -1L && currentDay - this.distrustfulSinceDay >= 4L;
        if (!terminal) {
            this.lastFleeRiskCheckDay = -1L;
        } else if (this.lastFleeRiskCheckDay == currentDay) {
        } else {
            this.lastFleeRiskCheckDay = currentDay;
            if (this.random.nextFloat() < 0.08F) {
                this.fleeForever();
            } else {
                if (this.getOwner() instanceof ServerPlayer) {
                    ServerPlayer serverOwner = (ServerPlayer)this.getOwner();
                    String name = this.hasCustomName() ? this.getCustomName().getString() : "Your gryphon";
                    ClientMessages.displayClientMessage(serverOwner, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal(name + " looks like it might leave for good if this continues - it needs care.").withStyle(ChatFormatting.RED)), false);
                }

            }
        }
    }

    /**
     * Tells the owner, plays a sound, releases any pen registration and removes the entity; no
     * heart item drops on this path.
     */
    private void fleeForever() {
        Entity owner = this.getOwner();
        if (owner instanceof ServerPlayer) {
            ServerPlayer serverOwner = (ServerPlayer)owner;
            String name = this.hasCustomName() ? this.getCustomName().getString() : "Your gryphon";
            ClientMessages.displayClientMessage(serverOwner, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal(name + " has fled for good, unable to bear the neglect any longer.").withStyle(ChatFormatting.RED)), false);
        }

        if (this.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)this.level();
            serverLevel.playSound((Entity)null, (Entity)this, SoundEvents.ELYTRA_FLYING, SoundSource.NEUTRAL, 1.0F, 0.6F);
            this.unregisterFromPen(serverLevel);
        }

        this.discard();
    }

    /**
     * Builds the moodle set: at most one moodle each for hunger, trust, rest and the worst limb
     * state, plus grooming, poison and infection. Each limb counts once, in the order fracture,
     * crippled (75 bleed), bleeding, recovering, and across limbs the worst state wins.
     */
    public EnumSet<GryphonMoodle> getActiveMoodles() {
        EnumSet<GryphonMoodle> active = EnumSet.noneOf(GryphonMoodle.class);
        if (this.getHunger() <= 15.0F) {
            active.add(GryphonMoodle.STARVING);
        } else if (this.getHunger() < 40.0F) {
            active.add(GryphonMoodle.HUNGRY);
        } else if (this.getHunger() >= 80.0F) {
            active.add(GryphonMoodle.WELL_FED);
        }

        // DISTRESSED replaces the distrust moodle once distrust has lasted 4 days.
        boolean distressed = this.distrustfulSinceDay != -1L && this.currentDay() - this.distrustfulSinceDay >= 4L;
        if (distressed) {
            active.add(GryphonMoodle.DISTRESSED);
        } else if (this.getTrust() < 512.0F * 0.2F) {
            active.add(GryphonMoodle.DISTRUSTFUL);
        } else if (this.getTrust() >= 512.0F * 0.7F) {
            active.add(GryphonMoodle.BONDED);
        }

        if (this.ticksAwayFromRest >= 240000) {
            active.add(GryphonMoodle.DEPRESSED);
        } else if (this.ticksAwayFromRest >= 192000) {
            active.add(GryphonMoodle.EXHAUSTED);
        } else if (this.ticksAwayFromRest >= 144000) {
            active.add(GryphonMoodle.FATIGUED);
        }

        if (this.groomedTicksRemaining > 0) {
            active.add(GryphonMoodle.WELL_GROOMED);
        }

        boolean anyFractured = false;
        boolean anyCrippled = false;
        boolean anyBleeding = false;
        boolean anyRecovering = false;
        boolean anyPoisoned = false;
        boolean anyInfected = false;

        for(MountLimb limb : MountLimb.values()) {
            if (this.isFractured(limb)) {
                anyFractured = true;
            } else if (this.getBleed(limb) >= 75.0F) {
                anyCrippled = true;
            } else if (this.getBleed(limb) > 0.0F) {
                anyBleeding = true;
            } else if (this.getLimbHealth(limb) < 100.0F) {
                anyRecovering = true;
            }

            if (this.hasPoison(limb)) {
                anyPoisoned = true;
            }

            if (this.hasInfection(limb)) {
                anyInfected = true;
            }
        }

        if (anyFractured) {
            active.add(GryphonMoodle.FRACTURE);
        } else if (anyCrippled) {
            active.add(GryphonMoodle.CRIPPLED);
        } else if (anyBleeding) {
            active.add(GryphonMoodle.BLEEDING);
        } else if (anyRecovering) {
            active.add(GryphonMoodle.RECOVERING);
        }

        if (anyPoisoned) {
            active.add(GryphonMoodle.POISONED);
        }

        if (anyInfected) {
            active.add(GryphonMoodle.INFECTED);
        }

        return active;
    }

    /**
     * Sets six thousand ticks of grooming; a repeat call refreshes the timer rather than adding to
     * it.
     */
    public void markGroomed() {
        this.groomedTicksRemaining = 6000;
    }

    /**
     * Maps a limb to its synced bleed value; limbHealthAccessor below does the same for limb
     * health.
     */
    private EntityDataAccessor<Float> bleedAccessor(MountLimb limb) {
        EntityDataAccessor accessor;
        switch (limb) {
            case BODY -> accessor = DATA_BLEED_BODY;
            case WINGS -> accessor = DATA_BLEED_WINGS;
            case LEGS -> accessor = DATA_BLEED_LEGS;
            case HEAD -> accessor = DATA_BLEED_HEAD;
            default -> throw new MatchException((String)null, (Throwable)null);
        }

        return accessor;
    }

    public float getBleed(MountLimb limb) {
        return this.entityData.get(this.bleedAccessor(limb));
    }

    private EntityDataAccessor<Float> limbHealthAccessor(MountLimb limb) {
        EntityDataAccessor accessor;
        switch (limb) {
            case BODY -> accessor = DATA_LIMB_HEALTH_BODY;
            case WINGS -> accessor = DATA_LIMB_HEALTH_WINGS;
            case LEGS -> accessor = DATA_LIMB_HEALTH_LEGS;
            case HEAD -> accessor = DATA_LIMB_HEALTH_HEAD;
            default -> throw new MatchException((String)null, (Throwable)null);
        }

        return accessor;
    }

    public float getLimbHealth(MountLimb limb) {
        return this.entityData.get(this.limbHealthAccessor(limb));
    }

    private void setLimbHealth(MountLimb limb, float value) {
        this.entityData.set(this.limbHealthAccessor(limb), Mth.clamp(value, 0.0F, 100.0F));
    }

    /**
     * Sum over all limbs, up to 400; syncWoundModifiers uses it to tell whether any limb still
     * bleeds.
     */
    public float getBleed() {
        float total = 0.0F;

        for(MountLimb limb : MountLimb.values()) {
            total += this.getBleed(limb);
        }

        return total;
    }

    private void setBleed(MountLimb limb, float value) {
        this.entityData.set(this.bleedAccessor(limb), Mth.clamp(value, 0.0F, 100.0F));
    }

    // Each limb owns four flag bits: fracture, shrapnel, poison, infection.
    private boolean woundFlag(MountLimb limb, int bitOffset) {
        // Example: a limb with ordinal 2 and offset 2 (poison) uses bit 2 × 4 + 2 = 10, which is
        // the value 1024.
        int bit = 1 << limb.ordinal() * 4 + bitOffset;
        return (this.entityData.get(DATA_WOUND_FLAGS) & bit) != 0;
    }

    private void setWoundFlag(MountLimb limb, int bitOffset, boolean value) {
        int bit = 1 << limb.ordinal() * 4 + bitOffset;
        int current = this.entityData.get(DATA_WOUND_FLAGS);
        // Reads the int, changes one bit and writes the whole int back, so other limbs' flags are
        // kept.
        this.entityData.set(DATA_WOUND_FLAGS, value ? current | bit : current & ~bit);
    }

    public boolean isFractured(MountLimb limb) {
        return this.woundFlag(limb, 0);
    }

    private void setFractured(MountLimb limb, boolean value) {
        this.setWoundFlag(limb, 0, value);
    }

    public boolean hasShrapnel(MountLimb limb) {
        return this.woundFlag(limb, 1);
    }

    public void setShrapnel(MountLimb limb, boolean value) {
        this.setWoundFlag(limb, 1, value);
    }

    public boolean hasPoison(MountLimb limb) {
        return this.woundFlag(limb, 2);
    }

    public void setPoison(MountLimb limb, boolean value) {
        this.setWoundFlag(limb, 2, value);
    }

    public boolean hasInfection(MountLimb limb) {
        return this.woundFlag(limb, 3);
    }

    public void setInfection(MountLimb limb, boolean value) {
        this.setWoundFlag(limb, 3, value);
    }

    /**
     * The remove methods act only on the server; on the client they do nothing, and the synced
     * flags arrive from the server.
     */
    public void removeShrapnel(MountLimb limb) {
        if (this.level().isClientSide()) {
        } else {
            this.setShrapnel(limb, false);
        }
    }

    public void removePoison(MountLimb limb) {
        if (this.level().isClientSide()) {
        } else {
            this.setPoison(limb, false);
        }
    }

    public void removeInfection(MountLimb limb) {
        if (this.level().isClientSide()) {
        } else {
            this.setInfection(limb, false);
        }
    }

    /**
     * Picks a random limb, other than the given one, that is not yet poisoned, or returns null
     * when all others are. The infection version below works the same way.
     */
    private @Nullable MountLimb randomUnpoisonedOtherLimb(MountLimb from) {
        MountLimb[] limbs = MountLimb.values();
        MountLimb[] candidates = new MountLimb[limbs.length];
        int count = 0;

        for(MountLimb limb : limbs) {
            if (limb != from && !this.hasPoison(limb)) {
                candidates[count++] = limb;
            }
        }

        return count == 0 ? null : candidates[this.random.nextInt(count)];
    }

    private @Nullable MountLimb randomUninfectedOtherLimb(MountLimb from) {
        MountLimb[] limbs = MountLimb.values();
        MountLimb[] candidates = new MountLimb[limbs.length];
        int count = 0;

        for(MountLimb limb : limbs) {
            if (limb != from && !this.hasInfection(limb)) {
                candidates[count++] = limb;
            }
        }

        return count == 0 ? null : candidates[this.random.nextInt(count)];
    }

    /**
     * Applies the wound to a uniformly random limb.
     */
    public void applyWound(float amount) {
        MountLimb[] limbs = MountLimb.values();
        this.applyWound(limbs[this.random.nextInt(limbs.length)], amount);
    }

    /**
     * Server only; amounts of zero or less are ignored. Adds bleed, takes the same amount from
     * limb health, restarts the fracture timer, may add shrapnel, and refreshes the damage and
     * speed penalties.
     */
    public void applyWound(MountLimb limb, float amount) {
        if (!this.level().isClientSide() && !(amount <= 0.0F)) {
            this.setBleed(limb, this.getBleed(limb) + amount);
            this.setLimbHealth(limb, this.getLimbHealth(limb) - amount);
            this.untreatedTicks[limb.ordinal()] = 0;
            if (amount >= 12.0F && this.random.nextFloat() < 0.2F) {
                this.setShrapnel(limb, true);
            }

            this.syncWoundModifiers();
        }
    }

    /**
     * Lowers bleed. If this brings a bleeding limb to zero, its fracture and timer are cleared as
     * well. Example: bleed 10 reduced by 15 ends at 0 and heals the fracture.
     */
    public void reduceBleed(MountLimb limb, float amount) {
        if (!this.level().isClientSide() && !(amount <= 0.0F)) {
            float before = this.getBleed(limb);
            this.setBleed(limb, before - amount);
            if (before > 0.0F && this.getBleed(limb) <= 0.0F) {
                this.setFractured(limb, false);
                this.untreatedTicks[limb.ordinal()] = 0;
            }

            this.syncWoundModifiers();
        }
    }

    /**
     * Each server tick, for each limb: advance the fracture timer, heal a recovering limb
     * slightly, and every 40 qualifying ticks apply the bleed, poison and infection effects.
     * Afterward, the death roll runs while any limb is wounded.
     */
    private void tickWound() {
        boolean anyWounded = false;
        boolean fractureChanged = false;

        for(MountLimb limb : MountLimb.values()) {
            int i = limb.ordinal();
            boolean bleeding = this.getBleed(limb) > 0.0F;
            boolean poisoned = this.hasPoison(limb);
            boolean infected = this.hasInfection(limb);
            // Recovering means below full health with no bleed, poison or infection; a fracture
            // alone does not stop recovery.
            boolean recovering = !bleeding && !poisoned && !infected && this.getLimbHealth(limb) < 100.0F;
            if (bleeding || this.isFractured(limb) || poisoned || infected) {
                anyWounded = true;
            }

            if (bleeding || this.isFractured(limb)) {
                this.untreatedTicks[i]++;
                // After 12000 untreated ticks the limb fractures. The penalty modifiers are
                // refreshed once, after the loop.
                if (!this.isFractured(limb) && this.untreatedTicks[i] >= 12000) {
                    this.setFractured(limb, true);
                    fractureChanged = true;
                }
            }

            if (recovering) {
                this.setLimbHealth(limb, this.getLimbHealth(limb) + 0.0016666667F);
            }

            // Only limbs with some active condition advance their 40-tick counter.
            if (bleeding || this.isFractured(limb) || poisoned || infected || recovering) {
                this.bleedAccumulators[i] += 1.0F;
                if (!(this.bleedAccumulators[i] < 40.0F)) {
                    this.bleedAccumulators[i] -= 40.0F;
                    if (bleeding) {
                        float severity = this.getBleed(limb);
                        this.addTrust(-(0.4F + severity * 0.015F));
                        if (this.random.nextFloat() < severity * 0.0025F) {
                            this.hurt(this.damageSources().generic(), 1.0F);
                        }
                    }

                    if (poisoned) {
                        this.setLimbHealth(limb, this.getLimbHealth(limb) - 1.0F);
                        if (this.random.nextFloat() < 0.01F) {
                            MountLimb spreadTarget = this.randomUnpoisonedOtherLimb(limb);
                            if (spreadTarget != null) {
                                this.setPoison(spreadTarget, true);
                            }
                        }
                    }

                    if (infected) {
                        this.setLimbHealth(limb, this.getLimbHealth(limb) - 0.5F);
                        if (this.random.nextFloat() < 0.005F) {
                            MountLimb spreadTarget = this.randomUninfectedOtherLimb(limb);
                            if (spreadTarget != null) {
                                this.setInfection(spreadTarget, true);
                            }
                        }
                    } else if (recovering && this.random.nextFloat() < 0.002F) {
                        this.setInfection(limb, true);
                    }
                }
            }
        }

        if (fractureChanged) {
            this.syncWoundModifiers();
        }

        if (!anyWounded) {
            this.deathRollAccumulator = 0;
        } else {
            this.deathRollAccumulator++;
            if (!(this.deathRollAccumulator < 40.0F)) {
                this.deathRollAccumulator = 0;
                // Example: at max health 40 and health 9 (22.5%), there is a 1% chance per 40
                // ticks of a hit for 10, which is enough to kill.
                if (this.getHealth() / this.getMaxHealth() <= 0.25F && this.random.nextFloat() < 0.01F) {
                    this.hurt(this.damageSources().generic(), this.getHealth() + 1.0F);
                }

            }
        }
    }

    /**
     * Rebuilds the wound penalties from the current state: damage −20% of base with any fracture,
     * otherwise −10% with any bleed, and speed −30% of base with any fracture. The damage display
     * is refreshed afterward.
     */
    private void syncWoundModifiers() {
        boolean anyFractured = false;

        for(MountLimb limb : MountLimb.values()) {
            if (this.isFractured(limb)) {
                anyFractured = true;
                break;
            }
        }

        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.removeModifier(WOUND_DAMAGE_MODIFIER_ID);
            float penalty = anyFractured ? 0.2F : (this.getBleed() > 0.0F ? 0.1F : 0.0F);
            if (penalty > 0.0F) {
                damage.addTransientModifier(new AttributeModifier(WOUND_DAMAGE_MODIFIER_ID, (double)(-penalty), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(FRACTURE_SPEED_MODIFIER_ID);
            if (anyFractured) {
                speed.addTransientModifier(new AttributeModifier(FRACTURE_SPEED_MODIFIER_ID, (double)-0.3F, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        this.syncDamageDisplay();
    }

    /**
     * Client only. While moving faster than 0.05 per tick horizontally or 0.02 vertically, each
     * tick has a 1 in 40 chance of a feather particle at a random spot within the body's width and
     * 40% to 70% of its height.
     */
    private void spawnFlightFeathers() {
        Vec3 motion = this.getDeltaMovement();
        boolean moving = motion.horizontalDistanceSqr() > 0.0025 || Math.abs(motion.y) > 0.02;
        if (moving) {
            if (this.random.nextInt(40) == 0) {
                double offsetX = (this.random.nextDouble() - 0.5) * (double)this.getBbWidth();
                double offsetZ = (this.random.nextDouble() - 0.5) * (double)this.getBbWidth();
                double px = this.getX() + offsetX;
                double py = this.getY() + (double)this.getBbHeight() * (0.4 + this.random.nextDouble() * 0.3);
                double pz = this.getZ() + offsetZ;
                this.level().addParticle((ParticleOptions)ModParticleTypes.FALLING_FEATHER.get(), px, py, pz, 0.0, 0.0, 0.0);
            }
        }
    }

    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.noActionTime = 0;
        // noActionTime stays zero every step. When not ridden, not sitting and idle, the cooldown
        // counts down and it wanders 4 to 10 blocks every 40 ticks, to a spot within its home when
        // it has one.
        if (!this.isVehicle() && !this.isOrderedToSit() && this.getNavigation().isDone() && --this.wanderCooldown <= 0) {
            this.wanderCooldown = 40;
            double angle = this.random.nextDouble() * (Math.PI * 2D);
            double dist = 4.0 + this.random.nextDouble() * 6.0;
            double wx = this.getX() + Math.cos(angle) * dist;
            double wz = this.getZ() + Math.sin(angle) * dist;
            if (this.isWithinHome(BlockPos.containing(wx, this.getY(), wz))) {
                this.getNavigation().moveTo(wx, this.getY(), wz, 1.0);
            }
        }
    }

    protected boolean shouldDropLoot(ServerLevel level) {
        return true;
    }

    /**
     * Releases the pen slot. A tame gryphon also drops a heart item holding a full save snapshot
     * and its custom name, which is empty when unnamed.
     */
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, damageSource, recentlyHit);
        this.unregisterFromPen(level);
        if (this.isTame()) {
            ItemStack heart = new ItemStack((ItemLike)ModItems.GRYPHON_HEART.get());
            TagValueOutput heartOutput = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, this.registryAccess());
            this.saveWithoutId(heartOutput);
            CompoundTag snapshot = heartOutput.buildResult();
            String customName = this.hasCustomName() ? this.getCustomName().getString() : "";
            heart.set((DataComponentType)ModDataComponents.GRYPHON_HEART_DATA.get(), new GryphonHeartData(customName, CustomData.of(snapshot)));
            this.spawnAtLocation((ServerLevel)this.level(), heart);
        }

    }

    /**
     * Asks the pen at the home position to drop this gryphon's UUID, but only when a home is set
     * and a pen is there.
     */
    private void unregisterFromPen(ServerLevel level) {
        if (this.hasHome()) {
            if (level.getBlockEntity(this.getHomePosition()) instanceof GryphonPenBlockEntity) {
                GryphonPenBlockEntity pen = (GryphonPenBlockEntity)level.getBlockEntity(this.getHomePosition());
                pen.unregister(level, this.getUUID());
            }

        }
    }

    /**
     * Writes the inventories, server-only fields and synced values. Attribute modifiers are not
     * written; readAdditionalSaveData rebuilds them.
     */
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        this.inventory.serialize(tag.child("GryphonInventory"));
        this.gearInventory.serialize(tag.child("GryphonGear"));
        tag.putFloat("Hunger", this.getHunger());
        tag.putFloat("TrueTrust", this.trueTrust);

        for(MountLimb limb : MountLimb.values()) {
            tag.putFloat("Bleed" + limb.name(), this.getBleed(limb));
            tag.putFloat("LimbHealth" + limb.name(), this.getLimbHealth(limb));
        }

        tag.putInt("WoundFlags", this.entityData.get(DATA_WOUND_FLAGS));
        tag.putBoolean("Gender", this.isGenderMale());
        tag.putInt("GryphonLevel", this.getLevel());
        tag.putInt("AgeTicks", this.getAgeTicks());
        tag.putLong("LastMinigameDay", this.lastMinigameDay);
        tag.putLong("LastTrustDecayDay", this.lastTrustDecayDay);
        tag.putLong("LastHungerDecayDay", this.lastHungerDecayDay);
        tag.putLong("LastTreatDay", this.lastTreatDay);
        tag.putLong("LastFeedTrustDay", this.lastFeedTrustDay);
        tag.putLong("LastShearDay", this.lastShearDay);
        tag.putLong("LastSaddlebagFindDay", this.lastSaddlebagFindDay);
        tag.putLong("HungerGainDay", this.hungerGainDay);
        tag.putFloat("HungerGainedToday", this.hungerGainedToday);
        tag.putLong("LastPerthroRollDay", this.lastPerthroRollDay);
        tag.putBoolean("IdentityRolled", this.identityRolled);
        tag.putInt("Nature", this.getNature().ordinal());
        tag.putInt("Ability", this.getAbility().ordinal());

        for(GryphonStat stat : GryphonStat.values()) {
            tag.putInt("StatBase" + stat.name(), this.getStatBase(stat));
            tag.putInt("Growth" + stat.name(), this.getGrowthPoints(stat));
        }

        tag.putLong("DistrustfulSinceDay", this.distrustfulSinceDay);
        tag.putInt("TicksAwayFromRest", this.ticksAwayFromRest);
        tag.putLong("LastFleeRiskCheckDay", this.lastFleeRiskCheckDay);
        tag.putInt("Order", this.getOrder().ordinal());
        if (this.guardPosition != null) {
            tag.putInt("GuardPosX", this.guardPosition.getX());
            tag.putInt("GuardPosY", this.guardPosition.getY());
            tag.putInt("GuardPosZ", this.guardPosition.getZ());
        }

        if (this.escortTargetId != null) {
            tag.store("EscortTargetId", UUIDUtil.CODEC, this.escortTargetId);
        }

    }

    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Falls back to the current health when the save has no Health key.
        float loadedHealth = tag.getFloatOr("Health", this.getHealth());
        tag.child("GryphonInventory").ifPresent(this.inventory::deserialize);
        // The saddle flag is refreshed from slot 0 only when a saved gear tag exists.
        if (tag.child("GryphonGear").map((child) -> {
            this.gearInventory.deserialize(child);
            return true;
        }).orElse(false)) {
            this.syncSaddleData();
        }

        this.setHunger(tag.getFloatOr("Hunger", 0.0F));
        // Reads TrueTrust, otherwise a Trust key, otherwise 0, and then updates the clamped
        // display value.
        this.trueTrust = tag.getFloatOr("TrueTrust", tag.getFloatOr("Trust", 0.0F));
        this.syncTrustDisplay();

        for(MountLimb limb : MountLimb.values()) {
            this.entityData.set(this.bleedAccessor(limb), tag.getFloatOr("Bleed" + limb.name(), 0.0F));
            String healthKey = "LimbHealth" + limb.name();
            this.entityData.set(this.limbHealthAccessor(limb), tag.getFloatOr(healthKey, 100.0F));
        }

        this.entityData.set(DATA_WOUND_FLAGS, tag.getIntOr("WoundFlags", 0));
        this.syncWoundModifiers();
        // A missing gender reads as not male.
        this.setGender(tag.getBooleanOr("Gender", false));
        // A missing key reads as 0, which setLevel clamps to 1; setLevel also rebuilds the level
        // health modifier.
        this.setLevel(tag.getIntOr("GryphonLevel", 0));
        this.entityData.set(DATA_AGE_TICKS, Math.max(0, tag.getIntOr("AgeTicks", 0)));
        this.lastMinigameDay = tag.getLongOr("LastMinigameDay", -1L);
        this.lastTrustDecayDay = tag.getLongOr("LastTrustDecayDay", -1L);
        this.lastHungerDecayDay = tag.getLongOr("LastHungerDecayDay", -1L);
        this.lastTreatDay = tag.getLongOr("LastTreatDay", -1L);
        this.lastFeedTrustDay = tag.getLongOr("LastFeedTrustDay", -1L);
        this.lastShearDay = tag.getLongOr("LastShearDay", -1L);
        this.lastSaddlebagFindDay = tag.getLongOr("LastSaddlebagFindDay", -1L);
        this.hungerGainDay = tag.getLongOr("HungerGainDay", -1L);
        this.hungerGainedToday = tag.getFloatOr("HungerGainedToday", 0.0F);
        this.lastPerthroRollDay = tag.getLongOr("LastPerthroRollDay", -1L);
        this.identityRolled = tag.getBooleanOr("IdentityRolled", false);
        // Restores a saved identity with ordinals clamped into range. A base of 0 in any stat
        // counts as corrupt, and the whole identity is rolled again while the loaded growth points
        // are kept.
        if (this.identityRolled) {
            GryphonNature[] natures = GryphonNature.values();
            this.setNature(natures[Mth.clamp(tag.getIntOr("Nature", 0), 0, natures.length - 1)]);
            GryphonAbility[] abilities = GryphonAbility.values();
            this.setAbility(abilities[Mth.clamp(tag.getIntOr("Ability", 0), 0, abilities.length - 1)]);
            boolean corrupted = false;

            for(GryphonStat stat : GryphonStat.values()) {
                int base = tag.getIntOr("StatBase" + stat.name(), 0);
                if (base == 0) {
                    corrupted = true;
                }

                this.setStatBase(stat, base);
                this.setGrowthPointsRaw(stat, tag.getIntOr("Growth" + stat.name(), 0));
            }

            if (corrupted) {
                this.identityRolled = false;
                this.rollIdentity();
            }
        } else {
            // A save without a rolled identity gets one now.
            this.rollIdentity();
        }

        this.distrustfulSinceDay = tag.getLongOr("DistrustfulSinceDay", -1L);
        this.ticksAwayFromRest = tag.getIntOr("TicksAwayFromRest", 0);
        this.lastFleeRiskCheckDay = tag.getLongOr("LastFleeRiskCheckDay", -1L);
        GryphonOrder[] orders = GryphonOrder.values();
        // The stored order is clamped into the valid range.
        this.entityData.set(DATA_ORDER, Mth.clamp(tag.getIntOr("Order", 0), 0, orders.length - 1));
        // A guard position exists only when GuardPosX was saved; a missing Y or Z reads as 0.
        this.guardPosition = tag.getInt("GuardPosX").map((x) -> new BlockPos(x, tag.getIntOr("GuardPosY", 0), tag.getIntOr("GuardPosZ", 0))).orElse(null);
        this.escortTargetId = tag.read("EscortTargetId", UUIDUtil.CODEC).orElse(null);
        // Transient attribute modifiers are not written to the save, so gear, runestone, ability
        // and stat bonuses are rebuilt from the loaded state here. syncLevelHealth already ran
        // inside setLevel. The saved health is then restored against the full maximum.
        this.syncGearBonuses();
        this.syncFlyingSpeed();
        this.syncStatBonuses();
        this.setHealth(loadedHealth);
    }

    private void markInventoryDirty() {
        this.inventoryDirty = true;
    }

    /**
     * Action-bar notice after the staff toggles sitting.
     */
    private void announceSitToggle(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            String text = this.isOrderedToSit() ? "Gryphon is now sitting." : "Gryphon is now standing.";
            ClientMessages.displayClientMessage(serverPlayer, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal(text).withStyle(ChatFormatting.YELLOW)), true);
        }

    }

    /**
     * Event 7 shows seven heart particles, sent on tame success, treats and level-ups. Event 6
     * shows smoke, sent on a failed tame. Any other id goes to the parent.
     */
    public void handleEntityEvent(byte id) {
        if (id == 7) {
            this.spawnParticles(ParticleTypes.HEART, 7);
        } else if (id == 6) {
            this.spawnParticles(ParticleTypes.SMOKE, 7);
        } else {
            super.handleEntityEvent(id);
        }

    }

    private void spawnParticles(SimpleParticleType type, int count) {
        for(int i = 0; i < count; ++i) {
            double dx = this.random.nextGaussian() * 0.02;
            double dy = this.random.nextGaussian() * 0.02;
            double dz = this.random.nextGaussian() * 0.02;
            this.level().addParticle(type, this.getRandomX(1.0), this.getRandomY() + 0.5, this.getRandomZ(1.0), dx, dy, dz);
        }

    }

    /**
     * Counts taming foods, the trust food and treats as food for the parent's food checks.
     */
    public boolean isFood(ItemStack stack) {
        return isTamingFood(stack) || stack.is(TRUST_FOOD) || stack.is((Item)ModItems.GRYPHON_TREAT.get());
    }

    static boolean isTamingFood(ItemStack stack) {
        for(Item food : TAMING_FOODS) {
            if (stack.is(food)) {
                return true;
            }
        }

        return stack.is((Item)ModItems.RAW_HORSE_MEAT.get());
    }

    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        return null;
    }

    public float getHunger() {
        return this.entityData.get(DATA_HUNGER);
    }

    /**
     * Clamps hunger to 0..100.
     */
    public void setHunger(float v) {
        this.entityData.set(DATA_HUNGER, Math.max(0.0F, Math.min(100.0F, v)));
    }

    /**
     * Adds food hunger from a daily budget of 20. Example: with 12 already gained today, an offer
     * of 25 adds 8, and any further feeding that day adds 0.
     */
    private void gainHunger(float rawAmount) {
        float remaining = 20.0F - this.hungerGainedToday;
        float actual = Math.max(0.0F, Math.min(rawAmount, remaining));
        this.hungerGainedToday += actual;
        this.setHunger(this.getHunger() + actual);
    }

    /**
     * Day cooldown checks: -1 means never done, otherwise enough whole days must have passed since
     * the stamp.
     */
    private boolean canReceiveTreatToday() {
        return this.lastTreatDay == -1L || this.currentDay() - this.lastTreatDay >= 3L;
    }

    private boolean canReceiveFeedTrustToday() {
        return this.lastFeedTrustDay == -1L || this.currentDay() - this.lastFeedTrustDay >= 1L;
    }

    private boolean canShearToday() {
        return this.lastShearDay == -1L || this.currentDay() - this.lastShearDay >= 6L;
    }

    public float getTrust() {
        return this.entityData.get(DATA_TRUST);
    }

    /**
     * Clamps trueTrust to -128..512, updates the display, and releases a tame gryphon once trust
     * reaches -128.
     */
    public void setTrust(float v) {
        this.trueTrust = Math.max(-128.0F, Math.min(512.0F, v));
        this.syncTrustDisplay();
        if (this.isTame() && this.trueTrust <= -128.0F && !this.isRemoved()) {
            this.returnToWild();
        }

    }

    public void addTrust(float delta) {
        this.setTrust(this.trueTrust + delta);
    }

    /**
     * Trust gain with bonuses: +2 when hunger is at least 80, +2 while groomed, then times the
     * stat multiplier, times 1.15 for BRIGHT_MIND, and times the owner's soul-bound multiplier,
     * which also trains that skill. Example: base 3, well fed and groomed, all multipliers 1,
     * gives 7.
     */
    public void grantTrust(float baseAmount) {
        float bonus = this.getHunger() >= 80.0F ? 2.0F : 0.0F;
        if (this.groomedTicksRemaining > 0) {
            bonus += 2.0F;
        }

        float amount = (baseAmount + bonus) * GryphonStatFormulas.trustGainMultiplier(this);
        if (this.getAbility() == GryphonAbility.BRIGHT_MIND) {
            amount *= 1.15F;
        }

        if (this.getOwner() instanceof ServerPlayer) {
            ServerPlayer serverOwner = (ServerPlayer)this.getOwner();
            amount *= SkillEffects.soulBoundTrustGainMultiplier(serverOwner);
            SkillEffects.trainCounter(serverOwner, ModSkills.SOUL_BOUND.trainingCounterKey());
        }

        this.addTrust(amount);
    }

    private void syncTrustDisplay() {
        this.entityData.set(DATA_TRUST, Math.max(0.0F, Math.min(512.0F, this.trueTrust)));
    }

    /**
     * Warns the owner, plays a sound and removes the entity; unlike a death, no heart item drops.
     */
    private void returnToWild() {
        Entity owner = this.getOwner();
        if (owner instanceof ServerPlayer) {
            ServerPlayer serverOwner = (ServerPlayer)owner;
            String name = this.hasCustomName() ? this.getCustomName().getString() : "Your gryphon";
            ClientMessages.displayClientMessage(serverOwner, Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD).append(Component.literal(name + " has lost too much trust and returned to the wild.").withStyle(ChatFormatting.RED)), false);
        }

        if (this.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)this.level();
            serverLevel.playSound((Entity)null, (Entity)this, SoundEvents.ELYTRA_FLYING, SoundSource.NEUTRAL, 1.0F, 0.7F);
        }

        this.discard();
    }

    /**
     * True when the minigame stamp equals today.
     */
    public boolean hasPlayedMinigameToday() {
        return this.lastMinigameDay == this.currentDay();
    }

    public void markMinigamePlayedToday() {
        this.lastMinigameDay = this.currentDay();
    }

    /**
     * Rewards a finished minigame. Trust of 5 plus 0.05 per level goes through grantTrust, and 8
     * hunger is spent directly through setHunger, outside the daily gain cap. There may also be a
     * drop, Will growth for some games and grooming after preening or brushing, and today's stamp
     * is set.
     */
    public void onMinigameCompleted(String minigameId) {
        float levelBonus = (float)this.getLevel() * 0.05F;
        this.grantTrust(5.0F + levelBonus);
        this.setHunger(this.getHunger() - 8.0F);
        this.rollMinigameDrop(minigameId);
        this.growWillFromMinigame(minigameId);
        if (minigameId.equals("preening") || minigameId.equals("brushing")) {
            this.markGroomed();
        }

        this.markMinigamePlayedToday();
    }

    /**
     * Only song, nest and belly add Will growth; other ids add nothing.
     */
    private void growWillFromMinigame(String minigameId) {
        switch (minigameId) {
            case "song":
            case "nest":
            case "belly":
                this.addGrowthPoints(GryphonStat.WILL, 4);
            default:
        }
    }

    /**
     * Drop chances scale with the owner's gryphoneer multiplier: talon has 10% for a claw, and
     * stretch or preening 18% for a feather. Nest depends on conditions: during thunder 10% storm
     * essence, in the dark 10% wind essence, otherwise 15% crystal shard. Other ids drop nothing.
     */
    private void rollMinigameDrop(String minigameId) {
        float dropMultiplier = this.getOwner() instanceof ServerPlayer ? SkillEffects.gryphoneerMinigameDropMultiplier((ServerPlayer)this.getOwner()) : 1.0F;
        switch (minigameId) {
            case "talon" -> {
                if (this.random.nextFloat() < 0.1F * dropMultiplier) {
                    this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.GRYPHON_CLAW.get());
                }
            }
            case "stretch", "preening" -> {
                if (this.random.nextFloat() < 0.18F * dropMultiplier) {
                    this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.GRYPHON_FEATHER.get());
                }
            }
            case "nest" -> {
                if (this.level().isThundering()) {
                    if (this.random.nextFloat() < 0.1F * dropMultiplier) {
                        this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.STORM_ESSENCE.get());
                    }
                } else if (this.level().isDarkOutside()) {
                    if (this.random.nextFloat() < 0.1F * dropMultiplier) {
                        this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.WIND_ESSENCE.get());
                    }
                } else if (this.random.nextFloat() < 0.15F * dropMultiplier) {
                    this.spawnAtLocation((ServerLevel)this.level(), (ItemLike)ModItems.AETHER_CRYSTAL_SHARD.get());
                }
            }
        }

    }

    public boolean isGenderMale() {
        return this.entityData.get(DATA_GENDER);
    }

    public void setGender(boolean male) {
        this.entityData.set(DATA_GENDER, male);
    }

    public int getLevel() {
        return this.entityData.get(DATA_LEVEL);
    }

    /**
     * Clamps to 1..50 and rebuilds the max-health bonus for that level.
     */
    public void setLevel(int v) {
        int clamped = Math.max(1, Math.min(50, v));
        this.entityData.set(DATA_LEVEL, clamped);
        this.syncLevelHealth(clamped);
    }

    /**
     * Replaces the level health modifier with 2 health per bonus heart; level 1 has no bonus.
     */
    private void syncLevelHealth(int level) {
        AttributeInstance attr = this.getAttribute(Attributes.MAX_HEALTH);
        if (attr != null) {
            attr.removeModifier(LEVEL_HEALTH_MODIFIER_ID);
            double bonus = heartsBonusForLevel(level) * 2.0;
            if (bonus > 0.0) {
                attr.addTransientModifier(new AttributeModifier(LEVEL_HEALTH_MODIFIER_ID, bonus, AttributeModifier.Operation.ADD_VALUE));
            }

        }
    }

    /**
     * Hearts for levels 2 through the given level: 2 each, plus 1 for every completed ten of lv
     * minus 1. Example: level 12 gives 9 × 2 + 3 + 3 = 24 hearts, or 48 health; level 50 gives 198
     * hearts.
     */
    private static double heartsBonusForLevel(int level) {
        double hearts = 0.0;

        for(int lv = 2; lv <= level; ++lv) {
            int tier = (lv - 1) / 10;
            hearts += (double)(2.0F + (float)tier);
        }

        return hearts;
    }

    public int getAgeTicks() {
        return this.entityData.get(DATA_AGE_TICKS);
    }

    /**
     * Whole days, rounded down.
     */
    public int getAgeInDays() {
        return this.getAgeTicks() / (int)24000L;
    }

    public boolean hasSaddleEquipped() {
        return this.entityData.get(DATA_SADDLED);
    }

    /**
     * Saddled means slot 0 holds the gryphon saddle; the flag is synced so clients see it.
     */
    private void syncSaddleData() {
        this.entityData.set(DATA_SADDLED, this.gearInventory.getStackInSlot(0).is((Item)ModItems.GRYPHON_SADDLE.get()));
    }

    /**
     * Reads the gear slot directly rather than synced data.
     */
    public boolean hasChestEquipped() {
        return this.gearInventory.getStackInSlot(3).is((Item)ModItems.GRYPHON_SADDLEBAG.get());
    }

    /**
     * Sets the flying base to 2.5 times the walk attribute's current value, modifiers included, as
     * of this call. Example: walk 0.3 with RAIDHO's 25% gives 0.375, so the flying base is 0.9375.
     */
    private void syncFlyingSpeed() {
        AttributeInstance fly = this.getAttribute(Attributes.FLYING_SPEED);
        if (fly != null) {
            double walkSpeed = this.getAttributeValue(Attributes.MOVEMENT_SPEED);
            fly.setBaseValue(walkSpeed * 2.5);
        }

    }

    /**
     * Rebuilds every gear and runestone modifier from the current slots, then re-derives flying
     * speed and the damage display.
     */
    private void syncGearBonuses() {
        boolean eihwaz = this.hasRunestone(RunestoneEffect.EIHWAZ);
        boolean raidho = this.hasRunestone(RunestoneEffect.RAIDHO);
        AttributeInstance armor = this.getAttribute(Attributes.ARMOR);
        if (armor != null) {
            armor.removeModifier(SADDLE_ARMOR_MODIFIER_ID);
            armor.removeModifier(HARNESS_ARMOR_MODIFIER_ID);
            armor.removeModifier(SADDLEBAG_ARMOR_MODIFIER_ID);
            armor.removeModifier(EIHWAZ_ARMOR_MODIFIER_ID);
            // Armor checks each slot only for being non-empty, not for a particular item.
            if (!this.gearInventory.getStackInSlot(0).isEmpty()) {
                armor.addTransientModifier(new AttributeModifier(SADDLE_ARMOR_MODIFIER_ID, 1.0, AttributeModifier.Operation.ADD_VALUE));
            }

            if (!this.gearInventory.getStackInSlot(2).isEmpty()) {
                armor.addTransientModifier(new AttributeModifier(HARNESS_ARMOR_MODIFIER_ID, 2.0, AttributeModifier.Operation.ADD_VALUE));
            }

            if (!this.gearInventory.getStackInSlot(3).isEmpty()) {
                armor.addTransientModifier(new AttributeModifier(SADDLEBAG_ARMOR_MODIFIER_ID, 1.0, AttributeModifier.Operation.ADD_VALUE));
            }

            if (eihwaz) {
                armor.addTransientModifier(new AttributeModifier(EIHWAZ_ARMOR_MODIFIER_ID, 5.0, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        AttributeInstance knockbackResistance = this.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
        if (knockbackResistance != null) {
            knockbackResistance.removeModifier(EIHWAZ_KNOCKBACK_MODIFIER_ID);
            if (eihwaz) {
                knockbackResistance.addTransientModifier(new AttributeModifier(EIHWAZ_KNOCKBACK_MODIFIER_ID, 0.6, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.removeModifier(HARNESS_DAMAGE_MODIFIER_ID);
            damage.removeModifier(HARNESS_FLAT_DAMAGE_MODIFIER_ID);
            if (!this.gearInventory.getStackInSlot(2).isEmpty()) {
                // Example: with base damage 6, the harness adds 1.2 and then 12 more.
                damage.addTransientModifier(new AttributeModifier(HARNESS_DAMAGE_MODIFIER_ID, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                damage.addTransientModifier(new AttributeModifier(HARNESS_FLAT_DAMAGE_MODIFIER_ID, 12.0, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(RAIDHO_SPEED_MODIFIER_ID);
            if (raidho) {
                speed.addTransientModifier(new AttributeModifier(RAIDHO_SPEED_MODIFIER_ID, 0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }

            this.syncFlyingSpeed();
        }

        this.syncDamageDisplay();
    }

    /**
     * Copies the damage attribute into synced data so clients can show it.
     */
    private void syncDamageDisplay() {
        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            this.entityData.set(DATA_DAMAGE_DISPLAY, (float)damage.getValue());
        }

    }

    /**
     * Rolls once per entity: a random nature, a random ability and base stats of 10 to 100 each,
     * then rebuilds the stat modifiers. Later calls do nothing while identityRolled stays set.
     */
    public void rollIdentity() {
        if (!this.identityRolled) {
            this.identityRolled = true;
            GryphonNature[] natures = GryphonNature.values();
            this.setNature(natures[this.random.nextInt(natures.length)]);
            GryphonAbility[] abilities = GryphonAbility.values();
            this.setAbility(abilities[this.random.nextInt(abilities.length)]);
            int span = 91;

            for(GryphonStat stat : GryphonStat.values()) {
                this.setStatBase(stat, 10 + this.random.nextInt(span));
            }

            this.syncStatBonuses();
        }
    }

    /**
     * Indexes values() with the synced ordinal.
     */
    public GryphonNature getNature() {
        return GryphonNature.values()[this.entityData.get(DATA_NATURE)];
    }

    public void setNature(GryphonNature nature) {
        this.entityData.set(DATA_NATURE, nature.ordinal());
    }

    public GryphonAbility getAbility() {
        return GryphonAbility.values()[this.entityData.get(DATA_ABILITY)];
    }

    public void setAbility(GryphonAbility ability) {
        this.entityData.set(DATA_ABILITY, ability.ordinal());
    }

    public int getStatBase(GryphonStat stat) {
        int value;
        switch (stat) {
            case STRENGTH -> value = this.entityData.get(DATA_STAT_BASE_STRENGTH);
            case AGILITY -> value = this.entityData.get(DATA_STAT_BASE_AGILITY);
            case VITALITY -> value = this.entityData.get(DATA_STAT_BASE_VITALITY);
            case INTELLECT -> value = this.entityData.get(DATA_STAT_BASE_INTELLECT);
            case WILL -> value = this.entityData.get(DATA_STAT_BASE_WILL);
            default -> throw new MatchException((String)null, (Throwable)null);
        }

        return value;
    }

    public void setStatBase(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> this.entityData.set(DATA_STAT_BASE_STRENGTH, value);
            case AGILITY -> this.entityData.set(DATA_STAT_BASE_AGILITY, value);
            case VITALITY -> this.entityData.set(DATA_STAT_BASE_VITALITY, value);
            case INTELLECT -> this.entityData.set(DATA_STAT_BASE_INTELLECT, value);
            case WILL -> this.entityData.set(DATA_STAT_BASE_WILL, value);
        }

    }

    public int getGrowthPoints(GryphonStat stat) {
        int value;
        switch (stat) {
            case STRENGTH -> value = this.entityData.get(DATA_GROWTH_STRENGTH);
            case AGILITY -> value = this.entityData.get(DATA_GROWTH_AGILITY);
            case VITALITY -> value = this.entityData.get(DATA_GROWTH_VITALITY);
            case INTELLECT -> value = this.entityData.get(DATA_GROWTH_INTELLECT);
            case WILL -> value = this.entityData.get(DATA_GROWTH_WILL);
            default -> throw new MatchException((String)null, (Throwable)null);
        }

        return value;
    }

    private void setGrowthPointsRaw(GryphonStat stat, int value) {
        switch (stat) {
            case STRENGTH -> this.entityData.set(DATA_GROWTH_STRENGTH, value);
            case AGILITY -> this.entityData.set(DATA_GROWTH_AGILITY, value);
            case VITALITY -> this.entityData.set(DATA_GROWTH_VITALITY, value);
            case INTELLECT -> this.entityData.set(DATA_GROWTH_INTELLECT, value);
            case WILL -> this.entityData.set(DATA_GROWTH_WILL, value);
        }

    }

    /**
     * Adds only positive amounts, trimmed to the room left: 252 in the stat and 510 across all
     * stats. Example: a stat at 250 with 508 total and 5 offered gains 2. Modifiers are rebuilt
     * only when something was added.
     */
    public void addGrowthPoints(GryphonStat stat, int amount) {
        if (amount > 0) {
            int current = this.getGrowthPoints(stat);
            int totalNow = 0;

            for(GryphonStat s : GryphonStat.values()) {
                totalNow += this.getGrowthPoints(s);
            }

            int roomInStat = 252 - current;
            int roomInTotal = 510 - totalNow;
            int actual = Math.max(0, Math.min(amount, Math.min(roomInStat, roomInTotal)));
            if (actual > 0) {
                this.setGrowthPointsRaw(stat, current + actual);
                this.syncStatBonuses();
            }
        }
    }

    /**
     * A direct set clamped to 0..252 per stat; unlike addGrowthPoints it does not check the 510
     * total.
     */
    public void setGrowthPoints(GryphonStat stat, int value) {
        this.setGrowthPointsRaw(stat, Mth.clamp(value, 0, 252));
        this.syncStatBonuses();
    }

    /**
     * Rebuilds the stat and ability modifiers: strength adds a share of base damage, vitality adds
     * flat max health, SWIFT adds 10% of base walk speed and UPDRAFT adds 10% of total flying
     * speed.
     */
    private void syncStatBonuses() {
        AttributeInstance damage = this.getAttribute(Attributes.ATTACK_DAMAGE);
        if (damage != null) {
            damage.removeModifier(STAT_STRENGTH_DAMAGE_MODIFIER_ID);
            float pct = GryphonStatFormulas.strengthDamageMultiplier(this);
            if (pct != 0.0F) {
                damage.addTransientModifier(new AttributeModifier(STAT_STRENGTH_DAMAGE_MODIFIER_ID, (double)pct, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
        }

        AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
        if (health != null) {
            health.removeModifier(STAT_VITALITY_HEALTH_MODIFIER_ID);
            float bonus = GryphonStatFormulas.vitalityHealthBonus(this);
            if (bonus != 0.0F) {
                health.addTransientModifier(new AttributeModifier(STAT_VITALITY_HEALTH_MODIFIER_ID, (double)bonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }

        AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(ABILITY_SWIFT_SPEED_MODIFIER_ID);
            if (this.getAbility() == GryphonAbility.SWIFT) {
                speed.addTransientModifier(new AttributeModifier(ABILITY_SWIFT_SPEED_MODIFIER_ID, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }

            // The flying base is re-derived after the SWIFT change, so it includes it, before the
            // UPDRAFT modifier is added on top.
            this.syncFlyingSpeed();
        }

        AttributeInstance flySpeed = this.getAttribute(Attributes.FLYING_SPEED);
        if (flySpeed != null) {
            flySpeed.removeModifier(ABILITY_UPDRAFT_SPEED_MODIFIER_ID);
            if (this.getAbility() == GryphonAbility.UPDRAFT) {
                flySpeed.addTransientModifier(new AttributeModifier(ABILITY_UPDRAFT_SPEED_MODIFIER_ID, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }

        this.syncDamageDisplay();
    }

    public GryphonOrder getOrder() {
        return GryphonOrder.values()[this.entityData.get(DATA_ORDER)];
    }

    /**
     * Sets the order. GUARD records the current block as the guard post, and ESCORT picks an
     * escort target now. Other orders leave the stored post and target unchanged.
     */
    public void setOrder(GryphonOrder order) {
        this.entityData.set(DATA_ORDER, order.ordinal());
        if (order == GryphonOrder.GUARD) {
            this.guardPosition = this.blockPosition();
        } else if (order == GryphonOrder.ESCORT) {
            this.escortTargetId = this.findEscortCandidate();
        }

    }

    /**
     * Returns the nearest tame animal within 16 blocks whose owner is the same entity as this
     * gryphon's, by squared distance. Returns null with no owner or off the server.
     */
    private @Nullable UUID findEscortCandidate() {
        if (this.level() instanceof ServerLevel && this.getOwner() != null) {
            ServerLevel serverLevel = (ServerLevel)this.level();
            return (UUID)serverLevel.getEntitiesOfClass(TamableAnimal.class, this.getBoundingBox().inflate(16.0), (e) -> e != this && e.isTame() && e.getOwner() == this.getOwner()).stream().min((a, b) -> Double.compare(this.distanceToSqr(a), this.distanceToSqr(b))).map(Entity::getUUID).orElse(null);
        } else {
            return null;
        }
    }

    public @Nullable BlockPos getGuardPosition() {
        return this.guardPosition;
    }

    /**
     * Finds the perch on the first call and caches it. After a failed search, the next one waits
     * 6000 calls, since the countdown only moves when this method is called. The perch is the
     * block above the first sturdy top face found scanning down from 16 blocks above the structure
     * column's surface.
     */
    public @Nullable BlockPos getPerchTarget() {
        if (this.perchTarget == null) {
            if (this.perchSearchAttempted && this.perchSearchCooldownTicks > 0) {
                --this.perchSearchCooldownTicks;
                return null;
            }

            this.perchSearchAttempted = true;
            this.perchSearchCooldownTicks = 6000;
            if (this.level() instanceof ServerLevel) {
                ServerLevel serverLevel = (ServerLevel)this.level();
                // Looks for the nearest perch pillar structure within a search radius of 10.
                BlockPos anchor = serverLevel.findNearestMapStructure(ModStructureTags.GRYPHON_PERCH_PILLAR, this.blockPosition(), 10, false);
                if (anchor != null) {
                    // A located start carries Y 0, so the scan starts 16 above the column's surface.
                    int topY = findPillarTopY(serverLevel, anchor.getX(), anchor.getZ(),
                            serverLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, anchor.getX(), anchor.getZ()) + 16);
                    // If no sturdy face lies within 100 blocks, the target stays null and the
                    // retry countdown keeps running.
                    if (topY != Integer.MIN_VALUE) {
                        this.perchTarget = new BlockPos(anchor.getX(), topY + 1, anchor.getZ());
                    }
                }
            }
        }

        return this.perchTarget;
    }

    private static int findPillarTopY(ServerLevel level, int x, int z, int searchFromY) {
        BlockPos.MutableBlockPos pos = (new BlockPos(x, searchFromY, z)).mutable();

        // Scans down from searchFromY for up to 100 blocks and stops at the first block
        // with a sturdy top face. The perch is the block above it.
        for(int i = 0; i < 100; ++i) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.getY();
            }

            pos.move(Direction.DOWN);
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Perch flag set by callers; it is not saved.
     */
    public boolean isPerched() {
        return this.perched;
    }

    public void setPerched(boolean perched) {
        this.perched = perched;
    }

    /**
     * Resolves the stored UUID on each call; null when unset, unloaded, not a living entity, or
     * dead.
     */
    public @Nullable LivingEntity getEscortTarget() {
        if (this.escortTargetId != null && this.level() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel)this.level();
            Entity escort = serverLevel.getEntity(this.escortTargetId);
            if (escort instanceof LivingEntity) {
                LivingEntity living = (LivingEntity)escort;
                if (living.isAlive()) {
                    return living;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Same slot roles as gearInventory.isItemValid; -1 means the item is not gear.
     */
    private int getGearSlotFor(ItemStack stack) {
        if (stack.is((Item)ModItems.GRYPHON_SADDLE.get())) {
            return 0;
        } else if (stack.getItem() instanceof RunestoneItem) {
            return 1;
        } else if (stack.is((Item)ModItems.GRYPHON_HARNESS.get())) {
            return 2;
        } else {
            return stack.is((Item)ModItems.GRYPHON_SADDLEBAG.get()) ? 3 : -1;
        }
    }

    /**
     * Effect of the runestone in slot 1, if there is one.
     */
    public Optional<RunestoneEffect> getEquippedRunestone() {
        ItemStack stack = this.gearInventory.getStackInSlot(1);
        if (stack.getItem() instanceof RunestoneItem) {
            RunestoneItem runestoneItem = (RunestoneItem)stack.getItem();
            return Optional.of(runestoneItem.effect());
        } else {
            return Optional.empty();
        }
    }

    public boolean hasRunestone(RunestoneEffect effect) {
        return this.getEquippedRunestone().filter((e) -> e == effect).isPresent();
    }

    public long getLastPerthroRollDay() {
        return this.lastPerthroRollDay;
    }

    public void setLastPerthroRollDay(long day) {
        this.lastPerthroRollDay = day;
    }

    public int getUruzCooldownTicks() {
        return this.uruzCooldownTicks;
    }

    public void setUruzCooldownTicks(int ticks) {
        this.uruzCooldownTicks = ticks;
    }

    public int getTiwazVisualTicks() {
        return this.tiwazVisualTicks;
    }

    public void setTiwazVisualTicks(int ticks) {
        this.tiwazVisualTicks = ticks;
    }

    public int getTiwazCooldownTicks() {
        return this.tiwazCooldownTicks;
    }

    public void setTiwazCooldownTicks(int ticks) {
        this.tiwazCooldownTicks = ticks;
    }

    /**
     * Display values: speeds are per tick, so multiplying by 20 gives blocks per second.
     */
    public double getSpeedForDisplay() {
        return this.getAttribute(Attributes.MOVEMENT_SPEED).getValue() * 20.0;
    }

    public double getFlySpeedForDisplay() {
        return this.getAttribute(Attributes.FLYING_SPEED).getValue() * 20.0;
    }

    public double getDamageForDisplay() {
        return (double)this.entityData.get(DATA_DAMAGE_DISPLAY);
    }

    public double getArmorForDisplay() {
        return this.getAttribute(Attributes.ARMOR).getValue();
    }
}
