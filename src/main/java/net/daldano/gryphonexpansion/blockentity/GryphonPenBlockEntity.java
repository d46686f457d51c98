package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Core of the gryphon pen. Tracks up to {@value #MAX_GRYPHONS} registered gryphons plus the
 * breeding upgrade flag and the current egg-growth timer.
 *
 * <p>Breeding: a pair becomes eligible when one registered gryphon is male and another is
 * female. When the daily timer elapses, the timer resets and, if a nest is in range
 * ({@link #findNestInRange}) and the chance roll succeeds, a {@code gryphon_egg} is offered
 * to that nest.
 */
public class GryphonPenBlockEntity extends BlockEntity implements GeoBlockEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /** Fixed capacity — adding a 4th gryphon is rejected. */
    public static final int MAX_GRYPHONS = 3;

    /**
     * Reach used by the pen for everything that scans {@code RESTRICT_RADIUS} blocks around
     * itself: how far a registered gryphon can wander from the pen, which hostiles it is sent
     * after, and which nests count as "in range" for the egg delivery step.
     */
    public static final int RESTRICT_RADIUS = 32;

    /** Vanilla day length in ticks — the per-day egg-growth timer counts down a base of 24000. */
    private static final int DAY_LENGTH = 24000;
    /** Base chance (0..1) that the demigryph breeding step lays a demigryph egg daily. */
    private static final float DEMIGRYPH_BREED_CHANCE = 0.4f;
    /** How often (ticks) to verify a nest is still in range. */
    private static final int NEST_PRESENCE_CHECK_INTERVAL = 100;

    /**
     * Registered gryphon UUIDs. Resolved to live entities lazily — when a gryphon is not
     * loaded the entry is left in place but the pen treats that gryphon as absent.
     */
    private final List<UUID> registered = new ArrayList<>();

    /**
     * Whether the pen's breeding upgrade is active. Persisted; cleared by
     * {@link #checkNestPresence} once no nest remains in range.
     */
    private boolean breedingUpgraded = false;

    /** Daily timers of the demigryph, demigryph variant and hippogryph breeding steps. */
    private int demigryphEggTimer = DAY_LENGTH;
    private int demigryphVariantEggTimer = DAY_LENGTH;
    private int hippogryphEggTimer = DAY_LENGTH;
    private static final int NEST_ASSIGNMENT_CHECK_INTERVAL = 100;
    /**
     * Maps each registered gryphon UUID to its assigned nest position. Assigned lazily
     * when the gryphon is first seen near the pen; persisted across restarts.
     */
    private final Map<UUID, BlockPos> gryphonNests = new HashMap<>();

    @Nullable
    public BlockPos getAssignedNest(UUID gryphonUuid) {
        return gryphonNests.get(gryphonUuid);
    }
    /** Ticks until the next daily egg delivery attempt. Starts at {@link #DAY_LENGTH}; load defaults to 0 when the key is missing. */
    private int eggTimer = DAY_LENGTH;

    public GryphonPenBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRYPHON_PEN.get(), pos, state);
    }

    /** True when no more gryphons can be registered. */
    public boolean isFull() {
        // Uses >= so the cap holds even if a loaded list is longer than MAX_GRYPHONS.
        return registered.size() >= MAX_GRYPHONS;
    }

    public boolean isRegistered(UUID uuid) {
        return registered.contains(uuid);
    }

    public List<UUID> registeredIds() {
        // Returns an unmodifiable copy, so callers cannot change the registry behind setChanged.
        return List.copyOf(registered);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Clear every registered Gryphon's home before the BE goes away.
        if (level instanceof ServerLevel serverLevel) {
            // Only Gryphons loaded at removal time get their home cleared. Unloaded ones and
            // registered horses are left untouched.
            for (UUID id : registeredIds()) {
                if (serverLevel.getEntity(id) instanceof GryphonEntity gryphon) {
                    gryphon.clearHome();
                }
            }
        }
    }

    public boolean isBreedingUpgraded() {
        return breedingUpgraded;
    }

    /**
     * Stores a UUID as registered. Returns {@code false} if the pen was full or the gryphon
     * was already registered.
     */
    public boolean register(UUID uuid) {
        // Rejects duplicates as well as overflow, so registered never holds the same UUID twice.
        // This is what keeps size() an accurate count against MAX_GRYPHONS.
        if (isFull() || registered.contains(uuid)) return false;
        registered.add(uuid);
        setChanged();
        return true;
    }

    /** Unregisters a UUID, drops its nest assignment and clears the live entity's home if loaded. */
    public boolean unregister(ServerLevel level, UUID uuid) {
        // This is a UUID argument, so List.remove(Object) runs: it removes the matching element,
        // not an index.
        boolean removed = registered.remove(uuid);
        if (removed) {
            gryphonNests.remove(uuid);
            // getEntity only finds loaded entities. An unloaded gryphon keeps its old home until
            // something else clears it.
            if (level.getEntity(uuid) instanceof GryphonEntity gryphon) {
                gryphon.clearHome();
            }
            setChanged();
        }
        return removed;
    }

    public void setBreedingUpgraded(boolean value) {
        this.breedingUpgraded = value;
        setChanged();
    }

    /** True when a nest exists within {@link #RESTRICT_RADIUS} of the pen. */
    public boolean hasNestInRange(ServerLevel level) {
        return findNestInRange(level, this.worldPosition) != null;
    }

    /**
     * The block entity's ticker. Each tick, walks the registered UUIDs and keeps every
     * currently-loaded gryphon steered toward THIS pen as its home — handles the
     * "entity moved far from the pen" case without needing a chunk-unload hook. When
     * {@link #breedingUpgraded} is set, also runs the breeding steps.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, GryphonPenBlockEntity be) {
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) return;
        // Snapshot resolved live gryphons once — each section below iterates this list instead of
        // re-resolving the UUID registry independently.
        List<GryphonEntity> present = new ArrayList<>();
        for (UUID uuid : be.registered) {
            // Unloaded, dead or untamed entries stay registered but are left out of present, so
            // every section below treats them as absent this tick.
            if (!(serverLevel.getEntity(uuid) instanceof GryphonEntity gryphon) || !gryphon.isAlive()
                    || !gryphon.isTame()) continue;
            // Reapplied every tick so that any loaded gryphon keeps this pen as home, even if
            // something else changed its home.
            gryphon.setHomeTo(pos, RESTRICT_RADIUS);
            present.add(gryphon);
        }
        be.applyPenWardenEffects(serverLevel, pos, present);
        be.assignNestsToGryphons(serverLevel, pos, present);
        // Verify a nest is still in range every 100 ticks; self-clears breedingUpgraded
        // if the nest is gone.
        if (be.breedingUpgraded) {
            be.checkNestPresence(serverLevel, pos);
        }
        if (be.breedingUpgraded) {
            be.tickBreeding(serverLevel, pos, present);
            be.tickDemigryphBreeding(serverLevel, pos, present);
            be.tickDemigryphVariantBreeding(serverLevel, pos);
            be.tickHippogryphBreeding(serverLevel, pos);
            be.tickHippogryphFromGryphonBreeding(serverLevel, pos, present);
        }
    }

    private void checkNestPresence(ServerLevel level, BlockPos pos) {
        // Every pen checks on the same game-time tick. Between checks, breeding keeps running on
        // the last result.
        if (level.getGameTime() % NEST_PRESENCE_CHECK_INTERVAL != 0) return;
        if (!hasNestInRange(level)) {
            setBreedingUpgraded(false);
        }
    }

    /**
     * Pen Warden: every 100 ticks, apply Regeneration to registered gryphons owned by
     * unlocked players. Each tick, also aim untargeted gryphons at a hostile mob inside
     * {@link #RESTRICT_RADIUS} blocks of the pen.
     */
    private void applyPenWardenEffects(ServerLevel level, BlockPos pos, List<GryphonEntity> present) {
        // Reuse {@code present} (the registered gryphons already resolved this tick) instead of
        // re-scanning the registry.
        for (GryphonEntity gryphon : present) {
            Player owner = gryphon.getOwner() instanceof Player p ? p : null;
            if (owner == null) continue;
            if (!SkillEffects.penWardenUnlocked(owner)) continue;

            // Regeneration for 7 seconds.
            if (level.getGameTime() % 100 == 0) {
                int amp = SkillEffects.penWardenRegenAmplifier(owner);
                gryphon.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 140, amp, false, false));
            }

            // Target sweep: if untargeted, aim at a nearby hostile.
            if (gryphon.getTarget() != null && gryphon.getTarget().isAlive()) continue;
            // AABB(pos) is a one-block box, so inflating it by 32 spans from pos − 32 to pos + 33
            // on each axis. This is a cube, not a sphere. It is rebuilt and rescanned per
            // untargeted gryphon each tick.
            List<Monster> targets = level.getEntitiesOfClass(Monster.class,
                    new net.minecraft.world.phys.AABB(pos).inflate(RESTRICT_RADIUS),
                    LivingEntity::isAlive);
            if (targets.isEmpty()) continue;
            // Each untargeted gryphon draws its own random pick, so several gryphons may go after
            // different monsters. targets is non-empty here, so nextInt has a positive bound.
            Monster pick = targets.get(level.getRandom().nextInt(targets.size()));
            gryphon.setTarget(pick);
        }
    }

    /**
     * Per-tick daily-timer decrement while a male/female pair is present. When the timer
     * reaches 0 it resets to a full day; if a nest is in range and the chance roll succeeds,
     * a {@code gryphon_egg} is offered to that nest.
     */
    private void tickBreeding(ServerLevel level, BlockPos pos, List<GryphonEntity> present) {
        // Reuse {@code present} (the registered gryphons already resolved this tick) instead of
        // re-scanning the registry.
        GryphonEntity male = null, female = null;
        for (GryphonEntity gryphon : present) {
            // Only the first male and the first female in registration order form the pair. Every
            // non-male gryphon counts as female.
            if (gryphon.isGenderMale()) { if (male == null) male = gryphon; }
            else { if (female == null) female = gryphon; }
        }
        if (male == null || female == null) return;
        // The timer only counts down on ticks where both a male and a female are present, so an
        // incomplete pair pauses it. At 20 ticks per second, 24000 ticks is 20 minutes of pair
        // time.
        if (eggTimer > 0) { eggTimer--; return; }
        // The timer resets before the nest lookup and the roll. A missing nest, a failed roll or a
        // refused egg each use up the whole day.
        eggTimer = DAY_LENGTH;

        GryphonNestBlockEntity nest = findNestInRange(level, pos);
        if (nest == null) return;

        // Max of both owners' daily-egg-chance tiers.
        Player maleOwner = male.getOwner() instanceof Player p ? p : null;
        // Either owner may be null here when getOwner does not resolve to a Player. The value is
        // passed on as is.
        Player femaleOwner = female.getOwner() instanceof Player p ? p : null;
        float dailyChance = Math.max(
                SkillEffects.penWardenDailyEggChance(maleOwner),
                SkillEffects.penWardenDailyEggChance(femaleOwner));
        if (male.hasRunestone(net.daldano.gryphonexpansion.runestone.RunestoneEffect.BERKANO)
                || female.hasRunestone(net.daldano.gryphonexpansion.runestone.RunestoneEffect.BERKANO)) {
            // The doubling applies once even if both parents carry BERKANO. The result is not
            // capped; any value of 1 or more already succeeds on every roll.
            dailyChance *= 2f;
        }
        // nextFloat is in [0, 1), so a chance of 0 never lays and a chance of 1 or more always
        // lays. For example, a base chance of 0.5 doubled by BERKANO becomes 1.0, which is
        // certain.
        if (level.getRandom().nextFloat() >= dailyChance) return;
        // If the nest refuses the egg, no sound or particles play and the day's attempt is lost.
        if (nest.tryInsertEgg(new ItemStack(ModItems.GRYPHON_EGG.get()))) {
            BlockPos nestPos = nest.getBlockPos();
            level.playSound(null, nestPos, SoundEvents.TURTLE_LAY_EGG, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    nestPos.getX() + 0.5, nestPos.getY() + 1.0, nestPos.getZ() + 0.5,
                    8, 0.4, 0.4, 0.4, 0.0);
        }
    }

    /**
     * Demigryph daily breeding — same shape as {@link #tickBreeding}, but requires a tamed
     * hippogryph in range and the first registered gryphon, whose owner must have unlocked
     * demigryph breeding. The Demigryph Husbandry skill bumps the chance.
     */
    private void tickDemigryphBreeding(ServerLevel level, BlockPos pos, List<GryphonEntity> present) {
        if (present.isEmpty()) return;
        // This is the first present gryphon: loaded, alive and tame, in registration order. It is
        // not necessarily registered[0].
        GryphonEntity gryphon = present.get(0);
        if (!(gryphon.getOwner() instanceof ServerPlayer owner)) return;
        if (!SkillEffects.demigryphBreedUnlocked(owner)) return;
        PlayerAbilityData ownerData = owner.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        if (!ownerData.isBreedingUnlocked("demigryph")) return;

        // Any tamed hippogryph in the box qualifies. Its owner is not compared with the gryphon's
        // owner.
        HippogryphEntity hippogryph = findNearbyTamedHippogryph(level, pos);
        if (hippogryph == null) return;

        // The timer only counts down on ticks where every check above passes. Any early return
        // pauses it rather than resetting it.
        if (demigryphEggTimer > 0) { demigryphEggTimer--; return; }
        demigryphEggTimer = DAY_LENGTH;

        GryphonNestBlockEntity nest = findNestInRange(level, pos);
        if (nest == null) return;
        // Practice toward Demigryph Husbandry on every breed attempt.
        SkillEffects.trainCounter(owner, ModSkills.DEMIGRYPH_HUSBANDRY.trainingCounterKey());

        float chance = DEMIGRYPH_BREED_CHANCE + SkillEffects.demigryphBreedQualityBonus(owner);
        if (level.getRandom().nextFloat() >= chance) return;
        ItemStack egg = new ItemStack(ModItems.DEMIGRYPH_EGG.get());
        // Readers of the egg expect the owner UUID under the "Owner" key of CUSTOM_DATA. Renaming
        // it breaks hatching ownership for eggs already laid.
        net.minecraft.nbt.CompoundTag ownerTag = new net.minecraft.nbt.CompoundTag();
        ownerTag.store("Owner", net.minecraft.core.UUIDUtil.CODEC, owner.getUUID());
        egg.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(ownerTag));
        if (nest.tryInsertEgg(egg)) {
            BlockPos nestPos = nest.getBlockPos();
            level.playSound(null, nestPos, SoundEvents.TURTLE_LAY_EGG, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    nestPos.getX() + 0.5, nestPos.getY() + 1.0, nestPos.getZ() + 0.5,
                    8, 0.4, 0.4, 0.4, 0.0);
        }
    }

    /**
     * Demigryph X Demigryph variant breeding. With a tamed-by-the-same-owner pair of
     * demigryphs in range, each daily roll averages their quality, applies ±5% mutation
     * and stamps the result onto the laid egg.
     */
    private void tickDemigryphVariantBreeding(ServerLevel level, BlockPos pos) {
        DemigryphEntity[] pair = findNearbyTamedDemigryphPair(level, pos);
        if (pair == null) return;
        // Both members of the pair share this owner, as guaranteed by
        // findNearbyTamedDemigryphPair.
        if (!(pair[0].getOwner() instanceof ServerPlayer owner)) return;
        if (!SkillEffects.demigryphVariantBreedingUnlocked(owner)) return;
        PlayerAbilityData ownerData = owner.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        if (!ownerData.isBreedingUnlocked("demigryph_variant")) return;

        if (demigryphVariantEggTimer > 0) { demigryphVariantEggTimer--; return; }
        demigryphVariantEggTimer = DAY_LENGTH;

        GryphonNestBlockEntity nest = findNestInRange(level, pos);
        if (nest == null) return;
        // Practice toward Demigryph Husbandry on every breed attempt.
        SkillEffects.trainCounter(owner, ModSkills.DEMIGRYPH_HUSBANDRY.trainingCounterKey());

        // Variant breeding has a higher base chance than the demigryph breeding step.
        float chance = 0.45f + SkillEffects.demigryphBreedQualityBonus(owner);
        if (level.getRandom().nextFloat() >= chance) return;
        float averaged = (pair[0].getQuality() + pair[1].getQuality()) / 2f;
        // ±5% mutation around the midpoint, clamped to [0.85, 1.15].
        float mutationDelta = (level.getRandom().nextFloat() - 0.5f) * 0.10f;
        // The clamp only bites near the ends. An average of 1.14 plus 0.04 gives 1.18, which is
        // stored as 1.15.
        float quality = net.minecraft.util.Mth.clamp(averaged + mutationDelta, 0.85f, 1.15f);
        // Embed both the owner AND the child's quality in the egg.
        ItemStack egg = new ItemStack(ModItems.DEMIGRYPH_EGG.get());
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.store("Owner", net.minecraft.core.UUIDUtil.CODEC, owner.getUUID());
        // Stored alongside "Owner". The value is always within [0.85, 1.15] because of the clamp
        // above.
        tag.putFloat("Quality", quality);
        egg.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(tag));
        if (nest.tryInsertEgg(egg)) {
            BlockPos nestPos = nest.getBlockPos();
            level.playSound(null, nestPos, SoundEvents.TURTLE_LAY_EGG, SoundSource.BLOCKS, 1.0f, 1.0f);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                    nestPos.getX() + 0.5, nestPos.getY() + 1.0, nestPos.getZ() + 0.5,
                    8, 0.4, 0.4, 0.4, 0.0);
        }
    }

    /**
     * Hippogryph pair breeding (tamed by the same owner) on its own daily timer; on a
     * successful roll spawns a tamed baby hippogryph next to the first parent.
     */
    private void tickHippogryphBreeding(ServerLevel level, BlockPos pos) {
        HippogryphEntity[] pair = findNearbyTamedHippogryphPair(level, pos);
        if (pair == null) return;
        if (!(pair[0].getOwner() instanceof ServerPlayer owner)) return;
        if (!SkillEffects.hippogryphBreedUnlocked(owner)) return;
        PlayerAbilityData ownerData = owner.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        if (!ownerData.isBreedingUnlocked("hippogryph")) return;

        if (hippogryphEggTimer > 0) { hippogryphEggTimer--; return; }
        hippogryphEggTimer = DAY_LENGTH;
        // Practice toward Hippogryph Taming on every breed attempt.
        SkillEffects.trainCounter(owner, ModSkills.HIPPOGRYPH_TAMING.trainingCounterKey());

        // The cap has no effect on the roll outcome, because any chance of 1 or more already
        // always succeeds.
        float chance = Math.min(1.0f, 0.35f + SkillEffects.hippogryphTameBonusChance(owner));
        if (level.getRandom().nextFloat() >= chance) return;
        spawnBabyHippogryph(level, pair[0].position(), owner.getUUID());
    }

    private int hippogryphFromGryphonEggTimer = DAY_LENGTH;
    /**
     * Registered tamed horse × registered gryphon produces a baby hippogryph occasionally
     * (50% per daily roll).
     */
    private void tickHippogryphFromGryphonBreeding(ServerLevel level, BlockPos pos, List<GryphonEntity> present) {
        if (registeredHorses.isEmpty() || present.isEmpty()) return;
        // Only the first registered horse is ever consulted, which matches MAX_HORSES of 1. An
        // unloaded, dead or untamed horse pauses this timer.
        if (!(level.getEntity(registeredHorses.get(0)) instanceof net.minecraft.world.entity.animal.equine.Horse horse)
            || !horse.isAlive() || !horse.isTamed()) return;
        GryphonEntity gryphon = present.get(0);
        if (!(gryphon.getOwner() instanceof ServerPlayer owner)) return;
        PlayerAbilityData ownerData = owner.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        if (!ownerData.isBreedingUnlocked("hippogryph_from_gryphon")) return;

        if (hippogryphFromGryphonEggTimer > 0) { hippogryphFromGryphonEggTimer--; return; }
        hippogryphFromGryphonEggTimer = DAY_LENGTH;

        // The roll comes before training, so on this path Demigryph Husbandry practice is counted
        // only when a baby is actually spawned.
        if (level.getRandom().nextFloat() >= 0.5f) return;
        // Practice toward Demigryph Husbandry on a successful breed.
        SkillEffects.trainCounter(owner, ModSkills.DEMIGRYPH_HUSBANDRY.trainingCounterKey());
        spawnBabyHippogryph(level, gryphon.position(), owner.getUUID());
    }

    /** Shared baby-spawn helper used by every hippogryph breeding path. */
    private void spawnBabyHippogryph(ServerLevel level, Vec3 nearPos, UUID ownerId) {
        // create may return null, for example when the entity type is disabled. In that case
        // nothing spawns, but the timer has already been reset.
        HippogryphEntity baby = ModEntities.HIPPOGRYPH.get().create(level, EntitySpawnReason.BREEDING);
        if (baby == null) return;
        // A negative age marks a baby that grows up as the age counts up to 0. Here that is one
        // full DAY_LENGTH.
        baby.setAge(-24000); // matches vanilla baby duration
        baby.snapTo(nearPos.x, nearPos.y, nearPos.z, level.getRandom().nextFloat() * 360f, 0);
        // Owner and tame state are set before addFreshEntity, so the baby enters the world already
        // tamed.
        baby.setOwnerReference(net.minecraft.world.entity.EntityReference.of(ownerId));
        baby.setTame(true, true);
        baby.rollIdentity();
        level.addFreshEntity(baby);
        level.playSound(null, baby.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.NEUTRAL, 1.0f, 1.4f);
        level.sendParticles(net.minecraft.core.particles.ParticleTypes.HEART,
                nearPos.x, nearPos.y + 1, nearPos.z, 8, 0.4, 0.4, 0.4, 0.0);
    }

    /** Finds a tamed-by-the-same-player pair of HippogryphEntities within range, or null. */
    @Nullable
    private HippogryphEntity[] findNearbyTamedHippogryphPair(ServerLevel level, BlockPos pos) {
        AABB aabb = new AABB(pos).inflate(RESTRICT_RADIUS);
        java.util.List<HippogryphEntity> hippogryphs = level.getEntitiesOfClass(
                HippogryphEntity.class, aabb, TamableAnimal::isTame);
        for (int i = 0; i < hippogryphs.size(); i++) {
            for (int j = i + 1; j < hippogryphs.size(); j++) {
                // Owners are compared by reference, and a null owner never forms a pair. The first
                // matching pair in entity-list order is returned, and its order fixes which parent
                // is pair[0].
                if (hippogryphs.get(i).getOwner() != null
                        && hippogryphs.get(i).getOwner() == hippogryphs.get(j).getOwner()) {
                    return new HippogryphEntity[]{hippogryphs.get(i), hippogryphs.get(j)};
                }
            }
        }
        return null;
    }

    /** Finds a tamed-by-the-same-player pair of DemigryphEntities within range, or null. */
    @Nullable
    private DemigryphEntity[] findNearbyTamedDemigryphPair(ServerLevel level, BlockPos pos) {
        AABB aabb = new AABB(pos).inflate(RESTRICT_RADIUS);
        java.util.List<DemigryphEntity> demigryphs = level.getEntitiesOfClass(
                DemigryphEntity.class, aabb, TamableAnimal::isTame);
        for (int i = 0; i < demigryphs.size(); i++) {
            for (int j = i + 1; j < demigryphs.size(); j++) {
                if (demigryphs.get(i).getOwner() != null
                        && demigryphs.get(i).getOwner() == demigryphs.get(j).getOwner()) {
                    return new DemigryphEntity[]{demigryphs.get(i), demigryphs.get(j)};
                }
            }
        }
        return null;
    }

    private HippogryphEntity findNearbyTamedHippogryph(ServerLevel level, BlockPos pos) {
        AABB aabb = new AABB(pos).inflate(RESTRICT_RADIUS);
        java.util.List<HippogryphEntity> hippogryphs = level.getEntitiesOfClass(
                HippogryphEntity.class, aabb, TamableAnimal::isTame);
        return hippogryphs.isEmpty() ? null : hippogryphs.get(0);
    }

    /**
     * Every 5 seconds, assigns a nest to each registered gryphon near the pen that
     * doesn't already have one. Scans the cube around the pen for the first unclaimed
     * GryphonNestBlockEntity within {@link #RESTRICT_RADIUS}.
     */
    private void assignNestsToGryphons(ServerLevel level, BlockPos pos, List<GryphonEntity> present) {
        if (level.getGameTime() % NEST_ASSIGNMENT_CHECK_INTERVAL != 0) return;
        // Prune nests that have been broken since last check.
        gryphonNests.entrySet().removeIf(e ->
                !(level.getBlockEntity(e.getValue()) instanceof GryphonNestBlockEntity));
        // Reuse {@code present} (already resolved this tick); only unclaimed gryphons get a nest.
        for (GryphonEntity gryphon : present) {
            if (gryphonNests.containsKey(gryphon.getUUID())) continue;
            BlockPos claimed = findUnclaimedNestInRange(level, pos);
            if (claimed != null) {
                gryphonNests.put(gryphon.getUUID(), claimed);
                setChanged();
            }
        }
    }

    /** First unclaimed GryphonNestBlockEntity within {@link #RESTRICT_RADIUS} of the pen, or {@code null}. */
    private BlockPos findUnclaimedNestInRange(ServerLevel level, BlockPos pos) {
        // This visits up to 65 × 65 × 65 = 274,625 positions. It runs once per unassigned gryphon
        // on each 100-tick pass.
        for (BlockPos check : BlockPos.betweenClosed(
                pos.offset(-RESTRICT_RADIUS, -RESTRICT_RADIUS, -RESTRICT_RADIUS),
                pos.offset(RESTRICT_RADIUS, RESTRICT_RADIUS, RESTRICT_RADIUS))) {
            if (level.getBlockEntity(check) instanceof GryphonNestBlockEntity
                    && !gryphonNests.containsValue(check)) {
                // betweenClosed reuses one mutable cursor across iterations, so the position must
                // be copied before it is stored in gryphonNests.
                return check.immutable();
            }
        }
        return null;
    }

    /**
     * First gryphon-nest block entity within the {@link #RESTRICT_RADIUS} cube around the
     * pen, or {@code null} if none.
     */
    @Nullable
    private GryphonNestBlockEntity findNestInRange(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos check = new BlockPos.MutableBlockPos();
        for (BlockPos probe : BlockPos.betweenClosed(
                pos.offset(-RESTRICT_RADIUS, -RESTRICT_RADIUS, -RESTRICT_RADIUS),
                pos.offset(RESTRICT_RADIUS, RESTRICT_RADIUS, RESTRICT_RADIUS))) {
            BlockEntity be = level.getBlockEntity(check.set(probe));
            // Returns the first nest in iteration order, which can differ from the nest assigned
            // to a given gryphon.
            if (be instanceof GryphonNestBlockEntity nest) return nest;
        }
        return null;
    }

    // ---------- Horse registry ----------

    /** Fixed capacity for horses — independent from gryphon cap. */
    public static final int MAX_HORSES = 1;

    /** Registered horse UUIDs. */
    private final List<UUID> registeredHorses = new ArrayList<>();

    public boolean isHorseFull() {
        return registeredHorses.size() >= MAX_HORSES;
    }

    public boolean isHorseRegistered(UUID uuid) {
        return registeredHorses.contains(uuid);
    }

    public List<UUID> registeredHorseIds() {
        return List.copyOf(registeredHorses);
    }

    public boolean registerHorse(UUID uuid) {
        if (isHorseFull() || registeredHorses.contains(uuid)) return false;
        registeredHorses.add(uuid);
        setChanged();
        return true;
    }

    public boolean unregisterHorse(UUID uuid) {
        boolean removed = registeredHorses.remove(uuid);
        if (removed) setChanged();
        return removed;
    }

    // ---------- NBT ----------

    @Override
    protected void saveAdditional(ValueOutput tag) {
        super.saveAdditional(tag);
        tag.store("registered", UUIDUtil.CODEC.listOf(), registered);
        tag.putBoolean("breedingUpgraded", breedingUpgraded);
        tag.putInt("eggTimer", eggTimer);
        // Horse registry
        tag.store("registeredHorses", UUIDUtil.CODEC.listOf(), registeredHorses);
        tag.putInt("demigryphEggTimer", demigryphEggTimer);
        tag.putInt("demigryphVariantEggTimer", demigryphVariantEggTimer);
        tag.putInt("hippogryphEggTimer", hippogryphEggTimer);
        tag.putInt("hippogryphFromGryphonEggTimer", hippogryphFromGryphonEggTimer);
        // Nest assignments: serialize as list of {gryphon: UUID, x, y, z}
        List<CompoundTag> nestList = new ArrayList<>();
        for (Map.Entry<UUID, BlockPos> e : gryphonNests.entrySet()) {
            CompoundTag entry = new CompoundTag();
            entry.store("gryphon", UUIDUtil.CODEC, e.getKey());
            entry.putInt("x", e.getValue().getX());
            entry.putInt("y", e.getValue().getY());
            entry.putInt("z", e.getValue().getZ());
            nestList.add(entry);
        }
        tag.store("gryphonNests", CompoundTag.CODEC.listOf(), nestList);
    }

    @Override
    public void loadAdditional(ValueInput tag) {
        super.loadAdditional(tag);
        // Clear before filling so that loading into an existing instance replaces the lists rather
        // than appending to them.
        registered.clear();
        registered.addAll(tag.read("registered", UUIDUtil.CODEC.listOf()).orElse(List.of()));
        // Migration: pre-breeding blocks have no key, default off.
        breedingUpgraded = tag.getBooleanOr("breedingUpgraded", false);
        // Unlike the other timers, a missing key loads as 0 rather than a full day. A pen saved
        // without it runs the gryphon-egg attempt on the first tick a male/female pair is present.
        eggTimer = tag.getIntOr("eggTimer", 0);
        registeredHorses.clear();
        registeredHorses.addAll(tag.read("registeredHorses", UUIDUtil.CODEC.listOf()).orElse(List.of()));
        demigryphEggTimer = tag.getIntOr("demigryphEggTimer", DAY_LENGTH);
        demigryphVariantEggTimer = tag.getIntOr("demigryphVariantEggTimer", DAY_LENGTH);
        hippogryphEggTimer = tag.getIntOr("hippogryphEggTimer", DAY_LENGTH);
        hippogryphFromGryphonEggTimer = tag.getIntOr("hippogryphFromGryphonEggTimer", DAY_LENGTH);
        gryphonNests.clear();
        for (CompoundTag entry : tag.read("gryphonNests", CompoundTag.CODEC.listOf()).orElse(List.of())) {
            UUID gryphon = entry.read("gryphon", UUIDUtil.CODEC).orElse(null);
            BlockPos nest = new BlockPos(
                    entry.getIntOr("x", 0),
                    entry.getIntOr("y", 0),
                    entry.getIntOr("z", 0));
            // Entries without a readable UUID are dropped. Missing coordinates fall back to 0.
            if (gryphon != null) gryphonNests.put(gryphon, nest);
        }
    }

    // ---------- Client sync ----------

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Full data on initial chunk-load so the client sees the persisted state.
        return saveCustomOnly(registries);
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet body comes from getUpdateTag, so clients receive the full saved state.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    // GeckoLib — a single controller looping the idle animation.
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // setAndContinue keeps the controller playing, so the idle loop never stops.
        controllers.add(new AnimationController<>("idle", state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
