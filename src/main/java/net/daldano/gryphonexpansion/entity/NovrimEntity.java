/*
 * A pathfinding guardian mob that links to a well recorded in IskaranWellData and keeps a synced
 * NovrimState, which drives its goals, server tick, collision, bounding box and animation. A
 * main-hand click hands off to NovrimDialogs. Dialog and ritual code then change the state through
 * enterDialog, bindAndFollow, follow, waitHere, beginChannel, abortChannel or startAscending. Each
 * server tick enforces the current state: it holds the channel point, times out dialogs, tracks
 * the bound player and releases the binding after a long absence, and refreshes the well link
 * every LINK_TOUCH_INTERVAL ticks. Channeling adds attribute modifiers, and removeChannelModifiers
 * strips them on abort, ascension and load. Saved data never stores DIALOG or CHANNELING, and an
 * ascending entity is discarded on load.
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
import java.util.UUID;

import net.daldano.gryphonexpansion.iskaran.IskaranRituals;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.daldano.gryphonexpansion.iskaran.NovrimDialogs;
import net.daldano.gryphonexpansion.necrosis.NecrosisConversion;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * Novrim, the guardian of an Iskaran well.
 *
 * <p>A Novrim is linked to a well ({@link IskaranWellData.Well}) and can be talked to,
 * bound to a player and made to follow or wait. During a ritual it is held still at a
 * channel point, and it finally ascends and leaves the world.
 */
public class NovrimEntity extends PathfinderMob implements GeoEntity, AetherAlchemyVulnerable {

    /**
     * Looping clips chosen by movementPredicate. ANIM_JUMP plays the jump once and then loops the
     * fall, ANIM_ASCEND plays the pulse once and then loops the ascent, and ANIM_DEATH holds its
     * last frame.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.idle");
    private static final RawAnimation ANIM_WALK = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.walk");
    private static final RawAnimation ANIM_RUN = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.run");
    private static final RawAnimation ANIM_RINGS = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.rings");
    private static final RawAnimation ANIM_SNEAK_IDLE = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.sneak_idle");
    private static final RawAnimation ANIM_SNEAK_WALK = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.sneak_walk");
    private static final RawAnimation ANIM_LYING_DOWN = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.lying_down");
    private static final RawAnimation ANIM_CHANNEL = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.channel");
    private static final RawAnimation ANIM_SWIM = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.swim");
    private static final RawAnimation ANIM_FALL = RawAnimation.begin()
            .thenLoop("animation.tailmouth_seraph.fall");
    private static final RawAnimation ANIM_JUMP = RawAnimation.begin()
            .thenPlay("animation.tailmouth_seraph.jump")
            .thenLoop("animation.tailmouth_seraph.fall");
    private static final RawAnimation ANIM_ASCEND = RawAnimation.begin()
            .thenPlay("animation.tailmouth_seraph.magic_pulse")
            .thenLoop("animation.tailmouth_seraph.ascend");
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin()
            .thenPlayAndHold("animation.tailmouth_seraph.death");
    /** One-shot magic pulse played on the attack controller. */
    private static final String ANIM_MAGIC_PULSE = "animation.tailmouth_seraph.magic_pulse";

    /** Bounding box used while channeling. */
    private static final EntityDimensions CHANNEL_DIMENSIONS = EntityDimensions.scalable(3.0F, 3.0F);

    /**
     * Controller registered in registerControllers with triggerable clips, so every triggerAnim
     * call must pass this name and one of the keys registered there.
     */
    private static final String ATTACK_CONTROLLER = "attack";
    /**
     * Each string is both the triggerable-animation key and the name of the clip it plays.
     */
    private static final String ANIM_BITE = "animation.tailmouth_seraph.bite";
    private static final String ANIM_CLAW = "animation.tailmouth_seraph.claw";
    private static final String ANIM_TAIL_BITE = "animation.tailmouth_seraph.tail_bite";

    /**
     * Fixed id for the transient damage modifier that doHurtTarget adds before one attack and
     * removes right after it by the same id.
     */
    private static final Identifier TAIL_BITE_MODIFIER_ID = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "novrim_tail_bite");

    /**
     * Fixed ids let beginChannel skip re-adding these modifiers and let removeChannelModifiers
     * find them again later.
     */
    private static final Identifier CHANNEL_HEALTH_ID = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "novrim_channel_health");
    private static final Identifier CHANNEL_ARMOR_ID = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "novrim_channel_armor");
    /** Bonus attack damage for a tail bite (+50% of the total). */
    private static final double TAIL_BITE_DAMAGE_BONUS = 0.5;
    /** Ticks between tail-bite attacks. */
    private static final int TAIL_BITE_COOLDOWN_TICKS = 160;
    /** Ticks of Wither a tail bite applies to the target. */
    private static final int TAIL_BITE_WITHER_TICKS = 80;
    /** Necrosis exposure at which a Rift Tailmouth becomes a target. */
    private static final float HOSTILE_CORRUPTION = 50.0F;
    /** Max health added while channeling. */
    private static final double CHANNEL_BONUS_HEALTH = 90.0;

    /**
     * Radius in blocks of the home area set around origin by linkToWell, by the binding release
     * and on load.
     */
    private static final int HOME_RADIUS = 24;
    /**
     * 20 * 60 = 1200 ticks, one minute at 20 ticks per second, after which an open dialog is
     * closed by tick.
     */
    private static final int DIALOG_TIMEOUT_TICKS = 20 * 60;
    /**
     * Compared as a square (100) against the speaker's squared distance in tick.
     */
    private static final double DIALOG_MAX_DISTANCE = 10.0;
    /**
     * Both follow distances are squared in FollowBoundPlayerGoal.tick: beyond 24 blocks (576)
     * Novrim teleports near the player, beyond 4 blocks (16) it walks, and closer than that it
     * stops.
     */
    private static final double FOLLOW_TELEPORT_DISTANCE = 24.0;
    private static final double FOLLOW_STOP_DISTANCE = 4.0;
    /** Ticks between link refreshes with the well. */
    private static final int LINK_TOUCH_INTERVAL = 100;
    /** A bound player absent this long releases the binding. */
    private static final long BINDING_OFFLINE_RELEASE_TICKS = 24000L;
    /** Length of the ascension in ticks. */
    private static final int ASCEND_TICKS = 60;

    /** -1 until rolled, then an index into {@link TextureVariants#NOVRIM}. */
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_VARIANT =
            SynchedEntityData.defineId(NovrimEntity.class, EntityDataSerializers.INT);
    /** {@link NovrimState} ordinal. */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.defineId(NovrimEntity.class, EntityDataSerializers.BYTE);
    /** Whether Novrim is linked to a well (synced to the client). */
    private static final EntityDataAccessor<Boolean> DATA_LINKED =
            SynchedEntityData.defineId(NovrimEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * GeckoLib animation state for this entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts down by one per server tick. At zero or below, the next successful hit is a tail
     * bite, which sets it back to TAIL_BITE_COOLDOWN_TICKS.
     */
    private int tailBiteCooldown;

    /** Linked well index in {@link IskaranWellData}, or -1 unlinked. */
    private int wellIndex = -1;
    /** Animation cue set from outside. */
    private boolean formSleeping;
    /** Animation cue set from outside. */
    private boolean formSwimming;
    /**
     * Set by movementPredicate when an airborne rise of more than 0.1 blocks per tick begins, so
     * the jump clip keeps playing until the entity lands or enters water.
     */
    private boolean jumpStarted;

    // === Binding — released after the bound player is away for BINDING_OFFLINE_RELEASE_TICKS. ===
    private UUID boundPlayer;
    /**
     * Game time at which the bound player was first found absent, or -1 while they are present or
     * nobody is bound.
     */
    private long boundOfflineSince = -1L;

    // === Transient dialog bookkeeping (not persisted). ===
    private UUID dialogPlayer;
    /**
     * State that leaveDialog restores. enterDialog only overwrites it when not already in DIALOG,
     * so a repeated enterDialog keeps the original state.
     */
    private NovrimState stateBeforeDialog = NovrimState.IDLE;
    /**
     * Ticks spent in the current dialog, reset to zero by enterDialog and compared with
     * DIALOG_TIMEOUT_TICKS in tick.
     */
    private int dialogTicks;

    /** Spawn origin — used as home while linked and unbound. */
    private BlockPos origin;
    /** Point Novrim is held at while channeling. */
    private Vec3 channelPoint;
    /**
     * Ticks since startAscending; tickAscending discards the entity once this reaches
     * ASCEND_TICKS.
     */
    private int ascendTicks;

    public NovrimEntity(EntityType<? extends NovrimEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Base values. MAX_HEALTH 30 becomes 120 with the channel bonus of 90, and ARMOR 2 becomes 2 ×
     * (1 − 1) = 0 under the channel multiplier.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30.0)
                .add(Attributes.MOVEMENT_SPEED, 0.32)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.FOLLOW_RANGE, 24.0)
                .add(Attributes.ARMOR, 2.0)
                .add(Attributes.SCALE, 1.0);
    }

    /**
     * Passes the raw synced index, including -1 before the server has rolled it, through
     * TextureVariants.clamp.
     */
    public int getTextureVariant() {
        return TextureVariants.clamp(TextureVariants.NOVRIM, entityData.get(DATA_TEXTURE_VARIANT));
    }

    /**
     * Decodes the synced byte written by setNovrimState back into a state through
     * NovrimState.byId.
     */
    public NovrimState getNovrimState() {
        return NovrimState.byId(entityData.get(DATA_STATE));
    }

    /**
     * Writing the synced value also runs onSyncedDataUpdated, which recomputes the bounding box
     * for the new state.
     */
    private void setNovrimState(NovrimState state) {
        entityData.set(DATA_STATE, (byte) state.ordinal());
    }

    public boolean isLinked() {
        return entityData.get(DATA_LINKED);
    }

    public int getWellIndex() {
        return wellIndex;
    }

    public UUID getBoundPlayer() {
        return boundPlayer;
    }

    public boolean isChanneling() {
        return getNovrimState() == NovrimState.CHANNELING;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // -1 marks the variant as not yet rolled, so the first server tick rolls one. The entity
        // starts idle and unlinked.
        builder.define(DATA_TEXTURE_VARIANT, -1);
        builder.define(DATA_STATE, (byte) NovrimState.IDLE.ordinal());
        builder.define(DATA_LINKED, false);
    }

    @Override
    protected void registerGoals() {
        // StateHoldGoal at priority 1 claims MOVE and JUMP, so in held states it outranks melee,
        // following and strolling, which all need MOVE. Melee at 2 likewise outranks following at
        // 3 while there is a target.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new StateHoldGoal());
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        goalSelector.addGoal(3, new FollowBoundPlayerGoal());
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        // Retaliate against attacking players, hunt necrotic creatures, and attack
        // Rift Tailmouths only once their Necrosis exposure is high enough.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, NecroticStalkerEntity.class, true));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, NecroticGryphonEntity.class, true));
        // This predicate makes Rift Tailmouths targets only once their NecrosisConversion exposure
        // reaches 50.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, RiftTailmouthEntity.class, true,
                (target, level) -> NecrosisConversion.getExposure(target) >= HOSTILE_CORRUPTION));
    }

    /** Links this Novrim to a well and homes it around the spawn origin. */
    public void linkToWell(int index, BlockPos spawnOrigin) {
        // The synced link flag enables both the client particles and the server upkeep in tick.
        // Setting the home keeps wandering within HOME_RADIUS of the spawn origin.
        this.wellIndex = index;
        this.origin = spawnOrigin;
        this.entityData.set(DATA_LINKED, true);
        setHomeTo(spawnOrigin, HOME_RADIUS);
    }

    private void unlink() {
        // Link, binding, home restriction, channel modifiers and state are reset together. origin
        // is kept, so a later linkToWell can supply a new one.
        wellIndex = -1;
        boundPlayer = null;
        entityData.set(DATA_LINKED, false);
        clearHome();
        removeChannelModifiers();
        setNovrimState(NovrimState.IDLE);
    }

    /** Novrim never despawns. */
    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    // === Interaction. ===

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Only the main hand opens a dialog, so one click is not handled twice. The off hand falls
        // back to the default behaviour.
        if (hand != InteractionHand.MAIN_HAND) {
            return super.mobInteract(player, hand);
        }
        // The dialog opens only on the server, but both sides report SUCCESS for the click.
        if (player instanceof ServerPlayer serverPlayer) {
            NovrimDialogs.open(serverPlayer, this);
        }
        return InteractionResult.SUCCESS;
    }

    /** Whether {@code player} may converse with Novrim right now. */
    public boolean canTalkTo(ServerPlayer player) {
        // Refuses while channeling or ascending and refuses a second player while another player's
        // dialog is open. Otherwise anyone may talk when Novrim is unbound, and only the bound
        // player when it is bound.
        NovrimState state = getNovrimState();
        if (state == NovrimState.CHANNELING || state == NovrimState.ASCENDING) {
            return false;
        }
        if (state == NovrimState.DIALOG && dialogPlayer != null && !dialogPlayer.equals(player.getUUID())) {
            return false;
        }
        return boundPlayer == null || boundPlayer.equals(player.getUUID());
    }

    public boolean isBoundTo(Player player) {
        return boundPlayer != null && boundPlayer.equals(player.getUUID());
    }

    public void enterDialog(ServerPlayer player) {
        NovrimState current = getNovrimState();
        if (current != NovrimState.DIALOG) {
            stateBeforeDialog = current;
        }
        // The speaker's UUID is what tick uses to check presence and distance. Clearing the target
        // and path stops combat and walking for the length of the dialog.
        dialogPlayer = player.getUUID();
        dialogTicks = 0;
        setTarget(null);
        getNavigation().stop();
        setNovrimState(NovrimState.DIALOG);
    }

    public NovrimState stateBeforeDialog() {
        return stateBeforeDialog;
    }

    public void leaveDialog() {
        // Does nothing outside DIALOG, so a late call cannot overwrite a state set after the
        // dialog ended.
        if (getNovrimState() != NovrimState.DIALOG) {
            return;
        }
        dialogPlayer = null;
        setNovrimState(stateBeforeDialog);
    }

    /**
     * Binds Novrim to {@code player} and starts following them.
     *
     * <p>The home restriction around the spawn origin is cleared while bound.
     */
    public void bindAndFollow(ServerPlayer player) {
        // A new binding starts with no recorded absence. Clearing the home lets following go
        // beyond HOME_RADIUS.
        boundPlayer = player.getUUID();
        boundOfflineSince = -1L;
        dialogPlayer = null;
        clearHome();
        setNovrimState(NovrimState.FOLLOWING);
    }

    public void follow() {
        // Binding is not checked here. Without a bound player, FOLLOWING moves nothing, because
        // FollowBoundPlayerGoal resolves no target and the binding upkeep in tick is skipped.
        dialogPlayer = null;
        setNovrimState(NovrimState.FOLLOWING);
    }

    public void waitHere() {
        dialogPlayer = null;
        // WAITING is a held state, so StateHoldGoal keeps the navigation stopped from the next
        // goal update on.
        getNavigation().stop();
        setNovrimState(NovrimState.WAITING);
    }

    /**
     * Pins Novrim at {@code point} for a ritual channel, with bonus max health,
     * full health and no armor.
     */
    public void beginChannel(Vec3 point) {
        // Novrim is placed exactly on the point with pitch zero and no velocity, so the per-tick
        // hold in tick starts with no leftover motion.
        dialogPlayer = null;
        channelPoint = point;
        setTarget(null);
        getNavigation().stop();
        snapTo(point.x, point.y, point.z, getYRot(), 0.0F);
        setDeltaMovement(Vec3.ZERO);
        AttributeInstance maxHealth = getAttribute(Attributes.MAX_HEALTH);
        // The hasModifier checks stop a repeated beginChannel from adding the same id twice, which
        // the attribute instance rejects.
        if (maxHealth != null && !maxHealth.hasModifier(CHANNEL_HEALTH_ID)) {
            maxHealth.addPermanentModifier(new AttributeModifier(
                    CHANNEL_HEALTH_ID, CHANNEL_BONUS_HEALTH, AttributeModifier.Operation.ADD_VALUE));
        }
        // Armor is multiplied down to zero while channeling.
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        if (armor != null && !armor.hasModifier(CHANNEL_ARMOR_ID)) {
            armor.addPermanentModifier(new AttributeModifier(
                    CHANNEL_ARMOR_ID, -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        // Health is set after the modifier is added, so it fills the raised maximum, for example
        // 30 + 90 = 120.
        setHealth(getMaxHealth());
        setNovrimState(NovrimState.CHANNELING);
    }

    /** Ends a channel early — back to following when bound, otherwise idle. */
    public void abortChannel() {
        // Removing the modifiers first clamps health back down to the normal maximum. The entity
        // stays where it was pinned.
        removeChannelModifiers();
        channelPoint = null;
        setNovrimState(boundPlayer != null ? NovrimState.FOLLOWING : NovrimState.IDLE);
    }

    /**
     * Starts the ascension: Novrim floats upward, invulnerable, and is removed
     * after {@link #ASCEND_TICKS}.
     */
    public void startAscending() {
        // The modifiers are removed before the state changes. With gravity off and invulnerability
        // on, tickAscending alone drives the upward motion until removal.
        removeChannelModifiers();
        setNoGravity(true);
        setInvulnerable(true);
        getNavigation().stop();
        ascendTicks = 0;
        setNovrimState(NovrimState.ASCENDING);
    }

    /**
     * Called unconditionally from unlink, abortChannel, startAscending and load. Health is clamped
     * afterwards, so 100 of 120 becomes 30 once max health drops back to 30.
     */
    private void removeChannelModifiers() {
        AttributeInstance maxHealth = getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.removeModifier(CHANNEL_HEALTH_ID);
        }
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        if (armor != null) {
            armor.removeModifier(CHANNEL_ARMOR_ID);
        }
        if (getHealth() > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel serverLevel)) {
            // Client: END_ROD particles circling above a linked Novrim.
            if (isLinked() && random.nextInt(6) == 0) {
                double angle = random.nextDouble() * (Math.PI * 2.0);
                level().addParticle(ParticleTypes.END_ROD,
                        getX() + Math.cos(angle) * 0.5,
                        getY() + getBbHeight() + 0.25,
                        getZ() + Math.sin(angle) * 0.5,
                        0.0, 0.01, 0.0);
            }
            return;
        }

        // The variant is rolled once on the server. It then syncs to clients and is saved, so it
        // stays fixed for the life of the entity.
        if (entityData.get(DATA_TEXTURE_VARIANT) < 0) {
            entityData.set(DATA_TEXTURE_VARIANT, TextureVariants.roll(TextureVariants.NOVRIM, random));
        }
        if (tailBiteCooldown > 0) {
            tailBiteCooldown--;
        }

        // Read once. Later branches use this snapshot even when an earlier step changed the state
        // this tick; after abortChannel, for example, the link check still sees CHANNELING and
        // does not unlink.
        NovrimState state = getNovrimState();

        // Ascension runs before the link check, so an ascending Novrim completes its ascent even
        // if it is unlinked.
        if (state == NovrimState.ASCENDING) {
            tickAscending(serverLevel);
            return;
        }

        // Unlinked Novrims skip dialog, binding and link upkeep entirely.
        if (!isLinked()) {
            return;
        }

        // Dialog and channeling both clear the target.
        if (state == NovrimState.DIALOG || state == NovrimState.CHANNELING) {
            setTarget(null);
        }

        if (state == NovrimState.CHANNELING) {
            // A channeling Novrim sheds wither and fire and stays on its point.
            if (hasEffect(MobEffects.WITHER)) {
                removeEffect(MobEffects.WITHER);
            }
            clearFire();
            if (channelPoint != null) {
                // 0.0001 is a squared distance, so any drift of more than 0.01 blocks is snapped
                // back to the point.
                if (position().distanceToSqr(channelPoint) > 0.0001) {
                    setPos(channelPoint.x, channelPoint.y, channelPoint.z);
                }
                setDeltaMovement(Vec3.ZERO);
            }
            // Abort when no ritual refers to this Novrim any more.
            if (IskaranRituals.forNovrim(getUUID()) == null) {
                abortChannel();
            }
        }

        if (state == NovrimState.DIALOG) {
            dialogTicks++;
            // A speaker who left or is in another level comes back null and closes the dialog, as
            // do a timeout past 1200 ticks and a squared distance above 100.
            Player speaker = dialogPlayer == null ? null : serverLevel.getPlayerByUUID(dialogPlayer);
            if (speaker == null || dialogTicks > DIALOG_TIMEOUT_TICKS
                    || speaker.distanceToSqr(this) > DIALOG_MAX_DISTANCE * DIALOG_MAX_DISTANCE) {
                leaveDialog();
            } else {
                getLookControl().setLookAt(speaker, 30.0F, 30.0F);
            }
        }

        // Absence is only tracked in FOLLOWING or WAITING, so idle, dialog and channel time does
        // not count toward release.
        if (boundPlayer != null && (state == NovrimState.FOLLOWING || state == NovrimState.WAITING)) {
            ServerPlayer owner = serverLevel.getServer().getPlayerList().getPlayer(boundPlayer);
            // The owner must be online and in this same level. Anything else counts as absent.
            if (owner != null && owner.level() == serverLevel) {
                boundOfflineSince = -1L;
                // The guide call runs only on ticks where tickCount is a multiple of 40.
                if (state == NovrimState.FOLLOWING && tickCount % 40 == 0) {
                    NovrimDialogs.guide(serverLevel, this, owner);
                }
            } else {
                // An absent owner turns FOLLOWING into WAITING, and a WAITING Novrim stays put.
                if (state == NovrimState.FOLLOWING) {
                    waitHere();
                }
                // The first absent tick records the time. Release needs more than 24000 ticks, so
                // an absence starting at 1000 releases at game time 25001.
                if (boundOfflineSince < 0) {
                    boundOfflineSince = serverLevel.getGameTime();
                } else if (serverLevel.getGameTime() - boundOfflineSince > BINDING_OFFLINE_RELEASE_TICKS) {
                    boundPlayer = null;
                    boundOfflineSince = -1L;
                    // The home is restored only if the spawn origin is known.
                    if (origin != null) {
                        setHomeTo(origin, HOME_RADIUS);
                    }
                    setNovrimState(NovrimState.IDLE);
                }
            }
        }

        // Periodically check the well is still recorded and the link is still live.
        // A channeling Novrim is never unlinked here.
        if (tickCount % LINK_TOUCH_INTERVAL == 0) {
            // touchLink receives this entity's UUID and the game time, and a false result is
            // treated like a missing well.
            IskaranWellData data = IskaranWellData.get(serverLevel);
            IskaranWellData.Well well = data.well(wellIndex);
            if (well == null || !data.touchLink(well, getUUID(), serverLevel.getGameTime())) {
                if (state != NovrimState.CHANNELING) {
                    unlink();
                }
            }
        }
    }

    /**
     * Each tick resets the velocity to 0.1 blocks straight up and emits 6 particles. On the tick
     * where ascendTicks reaches 60, a 60-particle burst is sent and the entity is discarded.
     */
    private void tickAscending(ServerLevel level) {
        ascendTicks++;
        setDeltaMovement(0.0, 0.1, 0.0);
        level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 0.8, getZ(),
                6, 0.4, 0.5, 0.4, 0.03);
        if (ascendTicks >= ASCEND_TICKS) {
            // Final particle burst before removal.
            level.sendParticles(ParticleTypes.END_ROD, getX(), getY() + 1.0, getZ(),
                    60, 0.3, 0.3, 0.3, 0.2);
            discard();
        }
    }

    // === Channel protections. ===

    @Override
    public void die(DamageSource damageSource) {
        // Captured before super.die runs, so the branch below follows the state at the moment of
        // death.
        boolean wasChanneling = isChanneling();
        super.die(damageSource);
        // Ritual and well bookkeeping is server-only.
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (wasChanneling) {
            // The ritual handles the death of a channeling Novrim.
            IskaranRituals.onNovrimDied(this);
        } else {
            // Otherwise death clears the well's link.
            if (wellIndex >= 0) {
                IskaranWellData data = IskaranWellData.get(serverLevel);
                IskaranWellData.Well well = data.well(wellIndex);
                if (well != null) {
                    data.clearLink(well, getUUID());
                }
            }
        }
    }

    @Override
    public void knockback(double power, double xd, double zd, DamageSource source, float cause, boolean sprinting) {
        // Knockback is ignored while channeling or ascending, so hits do not move it off the
        // channel point or its ascent path.
        if (!isChanneling() && getNovrimState() != NovrimState.ASCENDING) {
            super.knockback(power, xd, zd, source, cause, sprinting);
        }
    }

    @Override
    public boolean isPushable() {
        // While channeling, others cannot push it, yet they still collide with its enlarged box as
        // a solid obstacle.
        return !isChanneling() && super.isPushable();
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return isChanneling() || super.canBeCollidedWith(other);
    }

    @Override
    public void push(double x, double y, double z) {
        // Pushes are dropped while channeling, together with move, so only setPos can place the
        // body.
        if (isChanneling()) {
            return;
        }
        super.push(x, y, z);
    }

    @Override
    public void move(MoverType type, Vec3 movement) {
        if (isChanneling()) {
            // While channeling the body only moves through setPos.
            return;
        }
        super.move(type, movement);
    }

    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        // Guarded: super() calls this before entityData is assigned.
        if (entityData != null && isChanneling()) {
            return CHANNEL_DIMENSIONS;
        }
        return super.getDefaultDimensions(pose);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
        super.onSyncedDataUpdated(data);
        // A state change on either side recomputes the box, so CHANNEL_DIMENSIONS applies when
        // channeling starts and is dropped when it ends.
        if (DATA_STATE.equals(data)) {
            refreshDimensions();
        }
    }

    // === Well guard behaviour. ===

    /** True when Novrim is within {@code maxHorizontalDistance} of {@code well}'s center horizontally. */
    public boolean isNearWellCenter(IskaranWellData.Well well, double maxHorizontalDistance) {
        // Both sides are squared to avoid a square root; a limit of 5 blocks is compared with 25.
        return well.horizontalDistanceSqr(getX(), getZ()) <= maxHorizontalDistance * maxHorizontalDistance;
    }

    /** True when the linked well awaits a Novrim. */
    public boolean isWellDormant(ServerLevel level) {
        // False when the well lookup for the stored index finds nothing.
        IskaranWellData.Well well = IskaranWellData.get(level).well(wellIndex);
        return well != null && well.awaitsNovrim(level.getGameTime());
    }

    // === Combat. ===

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Once the cooldown has run out the next attack is a stronger tail bite.
        boolean tailBite = tailBiteCooldown <= 0;
        // The +0.5 multiplier applies to the total, so 7 attack damage becomes 7 × 1.5 = 10.5 for
        // a tail bite.
        AttributeInstance attack = getAttribute(Attributes.ATTACK_DAMAGE);
        if (tailBite && attack != null) {
            attack.addTransientModifier(new AttributeModifier(
                    TAIL_BITE_MODIFIER_ID, TAIL_BITE_DAMAGE_BONUS,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        boolean hit;
        // The finally block removes the transient bonus even if the attack throws, so it affects
        // only this one attack.
        try {
            hit = super.doHurtTarget(level, target);
        } finally {
            if (attack != null) {
                attack.removeModifier(TAIL_BITE_MODIFIER_ID);
            }
        }
        // A miss leaves the cooldown untouched and plays no animation, so the next attempt is
        // still a tail bite.
        if (!hit) {
            return false;
        }
        if (tailBite) {
            tailBiteCooldown = TAIL_BITE_COOLDOWN_TICKS;
            triggerAnim(ATTACK_CONTROLLER, ANIM_TAIL_BITE);
            // A tail bite inflicts Wither.
            if (target instanceof LivingEntity living) {
                living.addEffect(new MobEffectInstance(MobEffects.WITHER, TAIL_BITE_WITHER_TICKS, 0), this);
            }
        } else {
            // An ordinary hit picks bite or claw with equal odds.
            triggerAnim(ATTACK_CONTROLLER, random.nextBoolean() ? ANIM_BITE : ANIM_CLAW);
        }
        return true;
    }

    // === Animation cues. ===

    public void setFormSleeping(boolean sleeping) {
        // Neither cue is saved; movementPredicate reads both every frame.
        formSleeping = sleeping;
    }

    public void setFormSwimming(boolean swimming) {
        formSwimming = swimming;
    }

    /** Plays the one-shot magic pulse. */
    public void playMagicPulse() {
        // Runs on the attack controller, so it can overlap the movement clip.
        triggerAnim(ATTACK_CONTROLLER, ANIM_MAGIC_PULSE);
    }

    /** Plays a random bite or claw animation. */
    public void playFormAttack() {
        triggerAnim(ATTACK_CONTROLLER, random.nextBoolean() ? ANIM_BITE : ANIM_CLAW);
    }

    // === Animation. ===

    /**
     * Movement controller. Death overrides everything, then the sleeping cue,
     * then {@link NovrimState#ASCENDING} and {@link NovrimState#CHANNELING} each
     * with their own pose. Otherwise swimming, air and ground locomotion.
     */
    private PlayState movementPredicate(AnimationTest<NovrimEntity> state) {
        if (isDeadOrDying()) {
            return state.setAndContinue(ANIM_DEATH);
        }
        if (formSleeping) {
            return state.setAndContinue(ANIM_LYING_DOWN);
        }
        NovrimState novrimState = getNovrimState();
        if (novrimState == NovrimState.ASCENDING) {
            return state.setAndContinue(ANIM_ASCEND);
        }
        if (novrimState == NovrimState.CHANNELING) {
            return state.setAndContinue(ANIM_CHANNEL);
        }
        if (!formSwimming && !isInWater()) {
            // Vertical speed is the change in Y since the last tick. Off the ground, more than
            // 0.03 up or down plays the fall clip, and a rise above 0.1 (for example 0.42 on
            // takeoff) starts a jump that stays active until landing.
            double verticalSpeed = getY() - yo;
            if (onGround()) {
                jumpStarted = false;
            } else if (jumpStarted || Math.abs(verticalSpeed) > 0.03) {
                if (!jumpStarted && verticalSpeed > 0.1) {
                    jumpStarted = true;
                }
                return state.setAndContinue(jumpStarted ? ANIM_JUMP : ANIM_FALL);
            }
            // Sneaking takes precedence over walk, run and idle.
            if (isShiftKeyDown()) {
                return state.setAndContinue(state.isMoving() ? ANIM_SNEAK_WALK : ANIM_SNEAK_IDLE);
            }
            if (state.isMoving()) {
                // Running is shown while aggressive or sprinting, otherwise walking.
                return state.setAndContinue(isAggressive() || isSprinting() ? ANIM_RUN : ANIM_WALK);
            }
            return state.setAndContinue(ANIM_IDLE);
        }
        // Entering water or the swim cue resets the jump flag, so leaving water does not resume a
        // stale jump clip.
        jumpStarted = false;
        return state.setAndContinue(ANIM_SWIM);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement clips blend over 4 ticks and the rings loop without blending. The attack
        // controller returns STOP, so it plays only clips started by triggerAnim.
        controllers.add(new AnimationController<>("movement", 4, this::movementPredicate));
        controllers.add(new AnimationController<>("rings", 0,
                state -> state.setAndContinue(ANIM_RINGS)));
        controllers.add(new AnimationController<>(ATTACK_CONTROLLER, 2, state -> PlayState.STOP)
                .triggerableAnim(ANIM_BITE, RawAnimation.begin().thenPlay(ANIM_BITE))
                .triggerableAnim(ANIM_CLAW, RawAnimation.begin().thenPlay(ANIM_CLAW))
                .triggerableAnim(ANIM_TAIL_BITE, RawAnimation.begin().thenPlay(ANIM_TAIL_BITE))
                .triggerableAnim(ANIM_MAGIC_PULSE, RawAnimation.begin().thenPlay(ANIM_MAGIC_PULSE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    // === Save data. ===

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        // The texture is saved raw, so an unrolled -1 reloads as unrolled.
        tag.putInt("TextureVariant", entityData.get(DATA_TEXTURE_VARIANT));
        tag.putInt("TailBiteCooldown", tailBiteCooldown);
        tag.putInt("WellIndex", wellIndex);
        NovrimState state = getNovrimState();
        // Dialog bookkeeping is not saved, so a dialog is stored as the state it interrupted.
        if (state == NovrimState.DIALOG) {
            state = stateBeforeDialog;
        }
        // Channeling is not saved — it is stored as following or idle instead.
        if (state == NovrimState.CHANNELING) {
            state = boundPlayer != null ? NovrimState.FOLLOWING : NovrimState.IDLE;
        }
        tag.putInt("NovrimState", state.ordinal());
        // Written only when bound; on read, a missing key gives null.
        if (boundPlayer != null) {
            tag.store("BoundPlayer", UUIDUtil.CODEC, boundPlayer);
        }
        tag.putLong("BoundOfflineSince", boundOfflineSince);
        if (origin != null) {
            // Stored as a packed long. The reader uses Long.MIN_VALUE as its marker for no origin.
            tag.putLong("Origin", origin.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        entityData.set(DATA_TEXTURE_VARIANT, tag.getIntOr("TextureVariant", -1));
        tailBiteCooldown = tag.getIntOr("TailBiteCooldown", 0);
        wellIndex = tag.getIntOr("WellIndex", -1);
        // The link flag is rebuilt from the index, not saved separately.
        entityData.set(DATA_LINKED, wellIndex >= 0);
        boundPlayer = tag.read("BoundPlayer", UUIDUtil.CODEC).orElse(null);
        boundOfflineSince = tag.getLongOr("BoundOfflineSince", -1L);
        long savedOrigin = tag.getLongOr("Origin", Long.MIN_VALUE);
        origin = savedOrigin == Long.MIN_VALUE ? null : BlockPos.of(savedOrigin);
        // A missing key reads as 0 and is decoded by NovrimState.byId.
        NovrimState state = NovrimState.byId(tag.getIntOr("NovrimState", 0));
        if (state == NovrimState.ASCENDING) {
            // An ascending Novrim is removed on load.
            discard();
            return;
        }
        // Any channel modifiers loaded with the attributes are dropped.
        removeChannelModifiers();
        setNovrimState(state);
        // The home is restored only for a linked, idle Novrim with a known origin. Bound states
        // keep the cleared home.
        if (wellIndex >= 0 && state == NovrimState.IDLE && origin != null) {
            setHomeTo(origin, HOME_RADIUS);
        }
    }

    // === Goals. ===

    /** Stops navigation in the held states. */
    private class StateHoldGoal extends Goal {
        /**
         * Claiming MOVE and JUMP makes every lower-priority goal that needs those flags wait while
         * a held state lasts.
         */
        StateHoldGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            NovrimState state = getNovrimState();
            return state == NovrimState.DIALOG || state == NovrimState.WAITING
                    || state == NovrimState.CHANNELING || state == NovrimState.ASCENDING;
        }

        @Override
        public void tick() {
            // Navigation is stopped every tick, so a path started by any other code is cancelled
            // straight away.
            getNavigation().stop();
        }
    }

    /**
     * Walks toward the bound player while in FOLLOWING and teleports next to them when they get
     * too far away.
     */
    private class FollowBoundPlayerGoal extends Goal {
        private Player target;
        private int recalc;

        FollowBoundPlayerGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        private Player resolve() {
            // Null when unbound, not following, not in this level or spectating. canUse and
            // canContinueToUse re-resolve on each check, so the goal ends as soon as the state
            // changes.
            if (boundPlayer == null || getNovrimState() != NovrimState.FOLLOWING) {
                return null;
            }
            Player player = level().getPlayerByUUID(boundPlayer);
            return player == null || player.isSpectator() ? null : player;
        }

        @Override
        public boolean canUse() {
            target = resolve();
            return target != null;
        }

        @Override
        public boolean canContinueToUse() {
            target = resolve();
            return target != null;
        }

        @Override
        public void start() {
            recalc = 0;
        }

        @Override
        public void stop() {
            target = null;
            getNavigation().stop();
        }

        @Override
        public void tick() {
            Player followed = target;
            if (followed == null) {
                return;
            }
            getLookControl().setLookAt(followed, 10.0F, getMaxHeadXRot());
            // recalc starts at 0, so the first tick decrements it to -1 and plans at once. After
            // that, paths are recomputed every 10 ticks while the look target updates every tick.
            if (--recalc > 0) {
                return;
            }
            recalc = 10;
            double distSqr = distanceToSqr(followed);
            if (distSqr > FOLLOW_TELEPORT_DISTANCE * FOLLOW_TELEPORT_DISTANCE) {
                teleportNear(followed);
            } else if (distSqr > FOLLOW_STOP_DISTANCE * FOLLOW_STOP_DISTANCE) {
                getNavigation().moveTo(followed, 1.2);
            } else {
                getNavigation().stop();
            }
        }

        /**
         * Tries up to 10 random offsets in the 7 × 7 square around the player, skipping the inner
         * 3 × 3 so the spot is at least 2 blocks off on one axis. The block below must have a
         * sturdy top face and the box must fit. If every try fails nothing moves, and the next
         * recalculation tries again while the player is still beyond 24 blocks.
         */
        private void teleportNear(Player player) {
            BlockPos base = player.blockPosition();
            for (int attempt = 0; attempt < 10; attempt++) {
                int dx = random.nextIntBetweenInclusive(-3, 3);
                int dz = random.nextIntBetweenInclusive(-3, 3);
                if (Math.abs(dx) < 2 && Math.abs(dz) < 2) {
                    continue;
                }
                BlockPos pos = base.offset(dx, 0, dz);
                if (!level().getBlockState(pos.below()).isFaceSturdy(level(), pos.below(), Direction.UP)) {
                    continue;
                }
                if (!level().noCollision(NovrimEntity.this,
                        getBoundingBox().move(pos.getX() + 0.5 - getX(),
                                pos.getY() - getY(),
                                pos.getZ() + 0.5 - getZ()))) {
                    continue;
                }
                snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, getYRot(), getXRot());
                getNavigation().stop();
                return;
            }
        }
    }
}
