package net.daldano.gryphonexpansion.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import com.geckolib.util.GeckoLibUtil;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.iskaran.IskaranRituals;
import net.daldano.gryphonexpansion.necrosis.NecrosisConversion;
import net.daldano.gryphonexpansion.necrosis.RiftHeartbeat;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * Shared base for rift beasts: emerge on spawn, ritual marking, tail-bite attacks and heartbeat
 * sound. Subclasses supply texture variants and may replace the animation set.
 */
public abstract class RiftBeastEntity extends Monster implements IskarylEntity, GeoEntity, TextureVariantHolder {

    /**
     * Must match the controller name registered in registerControllers, or triggerAnim finds
     * nothing.
     */
    private static final String ATTACK_CONTROLLER = "attack";
    /** Extra attack reach against a target Novrim that is channeling. */
    private static final double NOVRIM_REACH_BONUS = 1.5;
    /**
     * A fixed id lets the transient bonus be removed again right after the hit.
     */
    private static final Identifier TAIL_BITE_MODIFIER_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "rift_beast_tail_bite");
    /** A tail bite hits 50% harder than a normal swipe. */
    private static final double TAIL_BITE_DAMAGE_BONUS = 0.5;
    /** Ticks between tail bites. */
    private static final int TAIL_BITE_COOLDOWN_TICKS = 160;
    /** Duration of the wither inflicted on the victim of a tail bite. */
    private static final int TAIL_BITE_WITHER_TICKS = 80;
    /** Necrosis exposure the victim of a tail bite receives, on top of the wounds themselves. */
    private static final float TAIL_BITE_EXPOSURE = 20.0F;
    /** Byte-encoded {@link IskarylVariant} ordinal. */
    private static final EntityDataAccessor<Byte> DATA_VARIANT =
            SynchedEntityData.defineId(RiftBeastEntity.class, EntityDataSerializers.BYTE);
    /** Cosmetic texture index chosen from the species' variant list; {@code -1} until first tick. */
    private static final EntityDataAccessor<Integer> DATA_TEXTURE_VARIANT =
            SynchedEntityData.defineId(RiftBeastEntity.class, EntityDataSerializers.INT);
    /** Set while a ritual has marked this beast as a participant, so participation is visible in the world. */
    private static final EntityDataAccessor<Boolean> DATA_RITUAL_MARKED =
            SynchedEntityData.defineId(RiftBeastEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * 0 = not emerging; otherwise {@code index + 1} of the chosen emerge animation. Synced so clients
     * play the matching emerge clip.
     */
    private static final EntityDataAccessor<Byte> DATA_EMERGE =
            SynchedEntityData.defineId(RiftBeastEntity.class, EntityDataSerializers.BYTE);
    /** Purple outline every ritual participant wears. */
    private static final int RITUAL_OUTLINE_COLOR = 0xB24DFF;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Not saved, so after a reload a heartbeat can play on the first tick a player is near.
     */
    private int heartbeatCooldown;
    /**
     * 0 means the next successful hit is a tail bite. It starts at 0, so a fresh beast opens with
     * one.
     */
    private int tailBiteCooldown;
    /** Authoritative link to the ritual; the synced flag only exists for client rendering. */
    private UUID ritualId;
    /** Server-side hold while the current emerge clip plays. */
    private int emergeTicks;

    protected RiftBeastEntity(EntityType<? extends RiftBeastEntity> type, Level level) {
        super(type, level);
    }

    /** This species' cosmetic texture variants, in selection order (the saved index depends on it). */
    protected abstract List<TextureVariants.Variant> textureVariants();

    /** This species' model animation slot names. Defaults to the wolf set. */
    protected BeastAnimations animations() {
        return BeastAnimations.WOLF;
    }

    @Override
    public int getTextureVariant() {
        // clamp also covers the -1 held before the first server tick rolls a variant.
        return TextureVariants.clamp(textureVariants(), entityData.get(DATA_TEXTURE_VARIANT));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_VARIANT, (byte) IskarylVariant.NORMAL.ordinal());
        builder.define(DATA_TEXTURE_VARIANT, -1);
        builder.define(DATA_RITUAL_MARKED, false);
        builder.define(DATA_EMERGE, (byte) 0);
    }

    /**
     * Begins an emerge: picks one of the species' emerge animations at random and holds the entity in
     * place for that clip's length.
     */
    public void startEmerge() {
        BeastAnimations anims = animations();
        // emerge() must not be empty, since nextInt throws for a zero bound; emergeTicks() must be
        // indexed the same way.
        int index = random.nextInt(anims.emerge().length);
        // Stored as index + 1 so that 0 can mean "not emerging"; the byte limits the list to 127
        // clips.
        entityData.set(DATA_EMERGE, (byte) (index + 1));
        // Only the server counts this down; tick clears the synced flag when it reaches zero.
        this.emergeTicks = anims.emergeTicks()[index];
    }

    /** Whether this beast is playing its emerge animation. */
    public boolean isEmerging() {
        return entityData.get(DATA_EMERGE) > 0;
    }

    @Override
    protected AABB getAttackBoundingBox(double horizontalExpansion) {
        // Only against a Novrim that is channeling: 1.5 blocks more horizontal reach.
        if (getTarget() instanceof NovrimEntity novrim && novrim.isChanneling()) {
            return super.getAttackBoundingBox(horizontalExpansion + NOVRIM_REACH_BONUS);
        }
        return super.getAttackBoundingBox(horizontalExpansion);
    }

    /** A beast mid-emerge cannot move. */
    @Override
    protected boolean isImmobile() {
        // Reads the synced flag, so clients also see the beast as immobile while emerging.
        return super.isImmobile() || isEmerging();
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // Conversion, chunk-generation and structure spawns appear already emerged; every other
        // reason plays an emerge.
        if (reason != EntitySpawnReason.CONVERSION
                && reason != EntitySpawnReason.CHUNK_GENERATION
                && reason != EntitySpawnReason.STRUCTURE) {
            startEmerge();
        }
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    /** Triggers the claw animation on the attack controller. */
    public void playClawAnimation() {
        this.triggerAnim(ATTACK_CONTROLLER, animations().claw());
    }

    /** Whether a ritual has marked this beast as a participant. */
    public boolean isRitualMarked() {
        return entityData.get(DATA_RITUAL_MARKED);
    }

    public UUID getRitualId() {
        return this.ritualId;
    }

    /**
     * Marks this beast to the given ritual. Marked beasts are glow-outlined, do not despawn, and are
     * discarded if that ritual is no longer running.
     */
    public void markForRitual(UUID ritualId) {
        this.ritualId = ritualId;
        entityData.set(DATA_RITUAL_MARKED, true);
        // clearRitualMark does not undo this, so a beast that was once marked never despawns
        // naturally.
        setPersistenceRequired();
    }

    /** Clears the ritual mark; the beast reverts to being an ordinary rift beast. */
    public void clearRitualMark() {
        this.ritualId = null;
        entityData.set(DATA_RITUAL_MARKED, false);
    }

    @Override
    public boolean isCurrentlyGlowing() {
        return super.isCurrentlyGlowing() || isRitualMarked();
    }

    @Override
    public int getTeamColor() {
        return isRitualMarked() ? RITUAL_OUTLINE_COLOR : super.getTeamColor();
    }

    @Override
    protected void registerGoals() {
        // Lower numbers have higher priority: staying afloat first, then melee, then wandering and
        // looking.
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        goalSelector.addGoal(6, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The player must be visible to be targeted, but need not be reachable.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
    }

    @Override
    public void tick() {
        super.tick();
        // Everything below runs only on the server; clients follow the synced data.
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Ensure a cosmetic variant is set (rolled here unless one was already assigned).
        if (entityData.get(DATA_TEXTURE_VARIANT) < 0) {
            // Rolled once; the value is synced to clients and saved, so a loaded beast keeps its
            // texture.
            entityData.set(DATA_TEXTURE_VARIANT, TextureVariants.roll(textureVariants(), random));
        }
        if (tailBiteCooldown > 0) {
            tailBiteCooldown--;
        }
        // Emerge hold: stand planted while the clip plays, kicking up ground particles every third tick.
        if (emergeTicks > 0) {
            // Stopped every tick so no path resumes partway through the clip.
            getNavigation().stop();
            // With emergeTicks = N, the flag clears on the Nth tick. In between, particles appear
            // whenever the remaining count is a multiple of 3.
            if (--emergeTicks <= 0) {
                entityData.set(DATA_EMERGE, (byte) 0);
            } else if (emergeTicks % 3 == 0) {
                BlockState below = serverLevel.getBlockState(blockPosition().below());
                if (!below.isAir()) {
                    // Six block particles at the feet, spread over 40% of the hitbox width on each
                    // horizontal axis.
                    serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, below),
                            getX(), getY() + 0.1, getZ(), 6, getBbWidth() * 0.4, 0.05, getBbWidth() * 0.4, 0.1);
                }
            }
        }
        // Ritual participants are bound to their ritual: if it is no longer running, the beast vanishes.
        if (isRitualMarked() && (ritualId == null || !IskaranRituals.isRunning(ritualId))) {
            this.discard();
            // Returning here keeps a discarded beast from playing a heartbeat.
            return;
        }
        if (heartbeatCooldown > 0) {
            heartbeatCooldown--;
            // No player search while cooling down.
            return;
        }
        // Heartbeat every 60 ticks while a player is within 24 blocks.
        Player nearest = serverLevel.getNearestPlayer(this, 24.0);
        if (nearest == null) {
            // With no player near, the cooldown stays 0, so the search repeats every tick until
            // one comes within 24 blocks.
            return;
        }
        RiftHeartbeat.playBeat(serverLevel, blockPosition());
        heartbeatCooldown = 60;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // Whenever the cooldown has run out, the next swing is a tail bite.
        boolean tailBite = tailBiteCooldown <= 0;
        AttributeInstance damage = getAttribute(Attributes.ATTACK_DAMAGE);
        if (tailBite && damage != null) {
            // ADD_MULTIPLIED_TOTAL with 0.5 scales final damage by 1.5, for example 6 becomes 9.
            damage.addTransientModifier(new AttributeModifier(
                    TAIL_BITE_MODIFIER_ID, TAIL_BITE_DAMAGE_BONUS, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        boolean result;
        // The finally block makes sure the bonus never outlasts this single hit, even if the
        // attack throws.
        try {
            result = super.doHurtTarget(level, target);
        } finally {
            if (damage != null) {
                damage.removeModifier(TAIL_BITE_MODIFIER_ID);
            }
        }
        // A miss leaves the cooldown at zero, so the next swing is still a tail bite.
        if (!result) {
            return false;
        }
        if (tailBite) {
            tailBiteCooldown = TAIL_BITE_COOLDOWN_TICKS;
            this.triggerAnim(ATTACK_CONTROLLER, animations().special());
            // The tail bite's on-hit effects: wither and Necrosis exposure. Iskaryl entities are exempt.
            if (target instanceof LivingEntity living && !(target instanceof IskarylEntity)) {
                // Amplifier 0 is Wither I, lasting 80 ticks.
                living.addEffect(new MobEffectInstance(MobEffects.WITHER, TAIL_BITE_WITHER_TICKS, 0), this);
                NecrosisConversion.applyExposure(living, TAIL_BITE_EXPOSURE);
            }
        } else {
            this.triggerAnim(ATTACK_CONTROLLER,
                    random.nextBoolean() ? animations().bite() : animations().claw());
        }
        return true;
    }

    private PlayState movementPredicate(AnimationTest<RiftBeastEntity> state) {
        BeastAnimations anims = animations();
        int emerge = entityData.get(DATA_EMERGE);
        if (emerge > 0) {
            // min keeps an out-of-range synced value on the last emerge clip instead of
            // overrunning the array.
            return state.setAndContinue(anims.emerge()[Math.min(emerge, anims.emerge().length) - 1]);
        }
        // Only species with a fly clip use it, and only while airborne, out of water and falling
        // more than one block.
        if (anims.fly() != null && !onGround() && !isInWater() && fallDistance > 1.0) {
            return state.setAndContinue(anims.fly());
        }
        if (state.isMoving()) {
            // Aggressive beasts run; calm ones walk.
            return state.setAndContinue(isAggressive() ? anims.run() : anims.walk());
        }
        return state.setAndContinue(anims.idle());
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 4-tick blend between movement clips.
        controllers.add(new AnimationController<>("movement", 4, this::movementPredicate));
        BeastAnimations anims = animations();
        // Triggers use the clip name itself, so animations() must return the same set every time
        // it is called.
        controllers.add(new AnimationController<>(ATTACK_CONTROLLER, 2, state -> PlayState.STOP)
                .triggerableAnim(anims.bite(), RawAnimation.begin().thenPlay(anims.bite()))
                .triggerableAnim(anims.claw(), RawAnimation.begin().thenPlay(anims.claw()))
                .triggerableAnim(anims.special(), RawAnimation.begin().thenPlay(anims.special())));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSounds.ISKARYL_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSounds.ISKARYL_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSounds.ISKARYL_DEATH.get();
    }

    @Override
    public IskarylVariant getIskarylVariant() {
        return IskarylVariant.byId(entityData.get(DATA_VARIANT));
    }

    @Override
    public void setIskarylVariant(IskarylVariant variant) {
        entityData.set(DATA_VARIANT, (byte) variant.ordinal());
        AttributeInstance scale = getAttribute(Attributes.SCALE);
        if (scale != null) {
            // Size follows the variant. Loading goes through this setter, so the scale is restored
            // on reload.
            scale.setBaseValue(variant.scaleMultiplier());
        }
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putByte("IskarylVariant", (byte) getIskarylVariant().ordinal());
        // Stays -1 if no variant was ever rolled; tick rolls one after load.
        tag.putInt("TextureVariant", entityData.get(DATA_TEXTURE_VARIANT));
        tag.putInt("TailBiteCooldown", tailBiteCooldown);
        tag.putBoolean("RitualMarked", isRitualMarked());
        if (ritualId != null) {
            tag.store("RitualId", UUIDUtil.CODEC, ritualId);
        }
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Goes through the setter rather than writing data directly, so the scale attribute is
        // reapplied.
        setIskarylVariant(IskarylVariant.byId(
                tag.getByteOr("IskarylVariant", (byte) IskarylVariant.NORMAL.ordinal())));
        entityData.set(DATA_TEXTURE_VARIANT, tag.getIntOr("TextureVariant", -1));
        tailBiteCooldown = tag.getIntOr("TailBiteCooldown", 0);
        entityData.set(DATA_RITUAL_MARKED, tag.getBooleanOr("RitualMarked", false));
        // The emerge state is not saved, so a beast reloaded mid-emerge loads free to move.
        ritualId = tag.read("RitualId", UUIDUtil.CODEC).orElse(null);
    }
}
