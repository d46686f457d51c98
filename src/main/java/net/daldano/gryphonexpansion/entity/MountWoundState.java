package net.daldano.gryphonexpansion.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Server-side wound model for mounts. Bleeding, per-limb health, and wound flags are tracked per
 * {@link MountLimb} in synced entity data, so the owning entity supplies the accessors for each
 * limb (bleed and limb health) plus one packed accessor for the wound flags.
 */
public final class MountWoundState {

    // Bleeding / fracture tuning.
    public static final float MAX_BLEED = 100f;
    /**
     * Bleed damage, poison and infection effects, and the death roll all fire once per 40-tick
     * interval (2 seconds at 20 ticks per second), not every tick.
     */
    private static final float BLEED_TICK_INTERVAL_TICKS = 40f;
    private static final float BLEED_DAMAGE_CHANCE_BASE = 0.03f;
    /**
     * Per interval, the hit chance is the base plus bleed times this. Bleed 50 gives 0.03 + 0.2 =
     * 0.23, and a full 100 gives 0.43.
     */
    private static final float BLEED_DAMAGE_CHANCE_PER_SEVERITY = 0.004f;
    private static final float BLEED_DAMAGE_PER_HIT = 1.0f;
    /** Bleed level (out of {@link #MAX_BLEED}) at which a wound counts as crippling rather than
     *  merely bleeding. */
    public static final float CRIPPLED_BLEED_THRESHOLD = 75.0f;
    /** How long a wound may remain untreated before it fractures. */
    private static final int FRACTURE_UNTREATED_TICKS = 12000; // ~10 minutes
    /** Health fraction at or below which an open wound may kill the mount outright -- see
     *  {@link #tick()}. */
    private static final float LOW_HEALTH_DEATH_CHANCE_THRESHOLD = 0.25f;
    /**
     * Rolled once per 40-tick interval, so it averages one death per 100 intervals (about 200
     * seconds) spent at low health with an open wound.
     */
    private static final float DEATH_CHANCE_PER_INTERVAL = 0.01f;
    private static final float SHRAPNEL_CHANCE_ON_WOUND = 0.2f;
    /**
     * A single wound must reach this amount before the 20% shrapnel roll happens; smaller wounds
     * never embed shrapnel.
     */
    private static final float MIN_SEVERITY_FOR_SHRAPNEL = 12f;

    // Poison: limb health decay and spread chance per interval.
    private static final float POISON_LIMB_HEALTH_DECAY_PER_INTERVAL = 1.0f;
    private static final float POISON_SPREAD_CHANCE_PER_INTERVAL = 0.01f;

    // Infection decays and spreads more slowly than poison.
    private static final float INFECTION_CHANCE_PER_RECOVERY_INTERVAL = 0.002f;
    private static final float INFECTED_LIMB_HEALTH_DECAY_PER_INTERVAL = 0.5f;
    private static final float INFECTED_SPREAD_CHANCE_PER_INTERVAL = 0.005f;

    /** Upper bound of per-limb health. */
    public static final float MAX_LIMB_HEALTH = 100f;
    // Passive limb health recovery: 2 per minute, i.e. 2 / 1200 per tick.
    private static final float LIMB_HEALTH_RECOVERY_PER_MINUTE = 2.0f;
    /**
     * 2 / 1200 = 0.0016666667 per tick. Recovering from 0 to MAX_LIMB_HEALTH therefore takes 60000
     * ticks, about 50 minutes.
     */
    private static final float LIMB_HEALTH_RECOVERY_PER_TICK = 0.0016666667f;

    private final Mob owner;
    private final EntityDataAccessor<Float> bleedBody;
    private final EntityDataAccessor<Float> bleedWings;
    private final EntityDataAccessor<Float> bleedLegs;
    private final EntityDataAccessor<Float> bleedHead;
    private final EntityDataAccessor<Float> limbHealthBody;
    private final EntityDataAccessor<Float> limbHealthWings;
    private final EntityDataAccessor<Float> limbHealthLegs;
    private final EntityDataAccessor<Float> limbHealthHead;
    /** Per-limb wound state packed into a single synced int: four bits per limb, ordinal order
     *  ({@link MountLimb#ordinal()}), bits, from lowest, in order: fractured, shrapnel embedded,
     *  poisoned, infected. */
    private final EntityDataAccessor<Integer> woundFlags;

    /**
     * These counters live in memory only. addSaveData does not write them, so fracture clocks and
     * interval progress restart from zero after each load.
     */
    private final int[] untreatedTicks = new int[MountLimb.values().length];
    private final float[] bleedTickAccumulators = new float[MountLimb.values().length];
    private int deathRollAccumulator = 0;

    public MountWoundState(
            Mob owner,
            EntityDataAccessor<Float> bleedBody,
            EntityDataAccessor<Float> bleedWings,
            EntityDataAccessor<Float> bleedLegs,
            EntityDataAccessor<Float> bleedHead,
            EntityDataAccessor<Float> limbHealthBody,
            EntityDataAccessor<Float> limbHealthWings,
            EntityDataAccessor<Float> limbHealthLegs,
            EntityDataAccessor<Float> limbHealthHead,
            EntityDataAccessor<Integer> woundFlags
    ) {
        this.owner = owner;
        this.bleedBody = bleedBody;
        this.bleedWings = bleedWings;
        this.bleedLegs = bleedLegs;
        this.bleedHead = bleedHead;
        this.limbHealthBody = limbHealthBody;
        this.limbHealthWings = limbHealthWings;
        this.limbHealthLegs = limbHealthLegs;
        this.limbHealthHead = limbHealthHead;
        this.woundFlags = woundFlags;
    }

    /**
     * The switch has no default, so it must name every MountLimb constant. A new limb won't
     * compile until it has accessors here and in limbHealthAccessor.
     */
    private EntityDataAccessor<Float> bleedAccessor(MountLimb limb) {
        return switch (limb) {
            case BODY -> this.bleedBody;
            case WINGS -> this.bleedWings;
            case LEGS -> this.bleedLegs;
            case HEAD -> this.bleedHead;
        };
    }

    private EntityDataAccessor<Float> limbHealthAccessor(MountLimb limb) {
        return switch (limb) {
            case BODY -> this.limbHealthBody;
            case WINGS -> this.limbHealthWings;
            case LEGS -> this.limbHealthLegs;
            case HEAD -> this.limbHealthHead;
        };
    }

    public float getBleed(MountLimb limb) {
        return owner.getEntityData().get(bleedAccessor(limb));
    }

    /**
     * Sums all four limbs, so the result ranges from 0 to 4 * MAX_BLEED = 400.
     */
    public float getBleed() {
        float total = 0f;
        for (MountLimb limb : MountLimb.values()) {
            total += getBleed(limb);
        }
        return total;
    }

    private void setBleed(MountLimb limb, float value) {
        // The clamp lets callers overshoot: applyWound past 100 stores 100, and reduceBleed past 0
        // stores 0.
        owner.getEntityData().set(bleedAccessor(limb), Mth.clamp(value, 0f, MAX_BLEED));
    }

    /** Current health for {@code limb}, in the range 0-{@link #MAX_LIMB_HEALTH}. Recovers passively
     *  once the limb is no longer bleeding, poisoned or infected. */
    public float getLimbHealth(MountLimb limb) {
        return owner.getEntityData().get(limbHealthAccessor(limb));
    }

    private void setLimbHealth(MountLimb limb, float value) {
        owner.getEntityData().set(limbHealthAccessor(limb), Mth.clamp(value, 0f, MAX_LIMB_HEALTH));
    }

    /** Reads the packed {@code woundFlags} value and extracts one limb-relative bit. */
    private boolean woundFlag(MountLimb limb, int bitOffset) {
        int packed = owner.getEntityData().get(woundFlags);
        // The bit index is ordinal * 4 + offset. For example, the infected bit (offset 3) of the
        // limb with ordinal 2 is bit 11. The four limbs use the low 16 bits.
        return (packed & (1 << (limb.ordinal() * 4 + bitOffset))) != 0;
    }

    /** Sets or clears one limb-relative bit and writes the whole packed {@code woundFlags} value
     *  back in a single synced update. */
    private void setWoundFlag(MountLimb limb, int bitOffset, boolean value) {
        // This rewrites the whole int, keeping other limbs' bits. Each flag change sends one
        // update of the packed value.
        int packed = owner.getEntityData().get(woundFlags);
        int bit = 1 << (limb.ordinal() * 4 + bitOffset);
        packed = value ? (packed | bit) : (packed & ~bit);
        owner.getEntityData().set(woundFlags, packed);
    }

    /** Number of wound flag bits each limb occupies in the packed {@code woundFlags} field. */
    private static final int WOUND_FLAG_BITS_PER_LIMB = 4;

    public boolean isFractured(MountLimb limb) {
        return woundFlag(limb, 0);
    }

    private void setFractured(MountLimb limb, boolean value) {
        setWoundFlag(limb, 0, value);
    }

    /** True while shrapnel is embedded in {@code limb}'s wound. */
    public boolean hasShrapnel(MountLimb limb) {
        return woundFlag(limb, 1);
    }

    public void setShrapnel(MountLimb limb, boolean value) {
        setWoundFlag(limb, 1, value);
    }

    /** True while {@code limb} is poisoned; poison drains limb health and may spread to other
     *  limbs (see {@link #tick()}). */
    public boolean hasPoison(MountLimb limb) {
        return woundFlag(limb, 2);
    }

    public void setPoison(MountLimb limb, boolean value) {
        setWoundFlag(limb, 2, value);
    }

    /** True while {@code limb}'s wound is infected -- set by chance while the limb would otherwise
     *  passively recover (see {@link #tick()}); drains limb health and may spread to other limbs. */
    public boolean hasInfection(MountLimb limb) {
        return woundFlag(limb, 3);
    }

    public void setInfection(MountLimb limb, boolean value) {
        setWoundFlag(limb, 3, value);
    }

    /** Removes shrapnel from {@code limb}. */
    public void removeShrapnel(MountLimb limb) {
        // Synced data is written only on the server; calls on the client do nothing.
        if (owner.level().isClientSide()) {
            return;
        }
        setShrapnel(limb, false);
    }

    /** Cures poison on {@code limb}. Does not restore limb health, only stops further decay and
     *  spread. */
    public void removePoison(MountLimb limb) {
        if (owner.level().isClientSide()) {
            return;
        }
        setPoison(limb, false);
    }

    /** Cures infection on {@code limb}. */
    public void removeInfection(MountLimb limb) {
        if (owner.level().isClientSide()) {
            return;
        }
        setInfection(limb, false);
    }

    /** Picks a random limb other than {@code from} that isn't already poisoned, to spread poison
     *  to, or null if every other limb is already poisoned. Infection spread (see
     *  {@link #randomUninfectedOtherLimb}) works the same way but ignores poison entirely. */
    private MountLimb randomUnpoisonedOtherLimb(MountLimb from) {
        MountLimb[] all = MountLimb.values();
        MountLimb[] candidates = new MountLimb[all.length];
        int count = 0;
        for (MountLimb limb : all) {
            if (limb != from && !hasPoison(limb)) {
                candidates[count++] = limb;
            }
        }
        if (count == 0) {
            return null;
        }
        // nextInt(count) picks uniformly among the collected limbs. Slots at or past count stay
        // null and are never read.
        return candidates[owner.getRandom().nextInt(count)];
    }

    /** Picks a random limb other than {@code from} that isn't already infected, to spread infection
     *  to, or null if every other limb is already infected. Ignores poison entirely -- see
     *  {@link #randomUnpoisonedOtherLimb}. */
    private MountLimb randomUninfectedOtherLimb(MountLimb from) {
        MountLimb[] all = MountLimb.values();
        MountLimb[] candidates = new MountLimb[all.length];
        int count = 0;
        for (MountLimb limb : all) {
            if (limb != from && !hasInfection(limb)) {
                candidates[count++] = limb;
            }
        }
        if (count == 0) {
            return null;
        }
        return candidates[owner.getRandom().nextInt(count)];
    }

    public boolean isAnyFractured() {
        for (MountLimb limb : MountLimb.values()) {
            if (isFractured(limb)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyCrippled() {
        for (MountLimb limb : MountLimb.values()) {
            // Crippled, bleeding and fractured are exclusive. Fractured limbs are skipped here,
            // and isAnyBleeding counts only bleed between 0 and 75.
            if (!isFractured(limb) && getBleed(limb) >= CRIPPLED_BLEED_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnyBleeding() {
        for (MountLimb limb : MountLimb.values()) {
            // Fractured and crippled limbs are reported separately.
            if (!isFractured(limb) && getBleed(limb) < CRIPPLED_BLEED_THRESHOLD && getBleed(limb) > 0f) {
                return true;
            }
        }
        return false;
    }

    /** True while any limb has stopped bleeding but is still below full limb health. */
    public boolean isRecovering() {
        for (MountLimb limb : MountLimb.values()) {
            // Unlike the recovering test in tick(), this ignores poison and infection. A poisoned
            // limb that has stopped bleeding still counts here.
            if (getBleed(limb) <= 0f && getLimbHealth(limb) < MAX_LIMB_HEALTH) {
                return true;
            }
        }
        return false;
    }

    /** Adds {@code amount} of bleeding to {@code limb} and subtracts the same amount from its limb
     *  health; a heavy enough wound may embed shrapnel. */
    public void applyWound(MountLimb limb, float amount) {
        if (owner.level().isClientSide() || amount <= 0f) {
            return;
        }
        // Each value is clamped separately. A wound of 30 on a limb at bleed 90 leaves bleed at
        // 100 but still takes the full 30 from limb health.
        setBleed(limb, getBleed(limb) + amount);
        setLimbHealth(limb, getLimbHealth(limb) - amount);
        // Any new wound restarts the fracture clock for that limb.
        untreatedTicks[limb.ordinal()] = 0;
        if (amount >= MIN_SEVERITY_FOR_SHRAPNEL && owner.getRandom().nextFloat() < SHRAPNEL_CHANCE_ON_WOUND) {
            setShrapnel(limb, true);
        }
    }

    /** Convenience overload that picks the limb at random. */
    public void applyWound(float amount) {
        // Each limb is equally likely.
        MountLimb limb = MountLimb.values()[owner.getRandom().nextInt(MountLimb.values().length)];
        applyWound(limb, amount);
    }

    /** Treats {@code amount} of bleeding on {@code limb}, and clears any fracture once bleeding has
     *  fully stopped. */
    public void reduceBleed(MountLimb limb, float amount) {
        if (owner.level().isClientSide()) {
            return;
        }
        float newValue = getBleed(limb) - amount;
        setBleed(limb, newValue);
        // A fracture clears only once bleed reaches 0 here; partial treatment leaves it set.
        if (newValue <= 0f && isFractured(limb)) {
            setFractured(limb, false);
        }
    }

    public void tick() {
        if (owner.level().isClientSide()) {
            return;
        }

        boolean anyOpenWoundThisTick = false;
        for (MountLimb limb : MountLimb.values()) {
            // bleed, poisoned and infected are read once per limb. Poison or infection spread this
            // tick to a limb later in values() order takes effect on that limb's own pass. Spread
            // to an earlier limb takes effect next tick.
            float bleed = getBleed(limb);
            boolean hasBleed = bleed > 0f;

            boolean poisoned = hasPoison(limb);
            boolean infected = hasInfection(limb);
            // A limb recovers only once it is no longer bleeding, poisoned or infected.
            boolean recovering = !hasBleed && !poisoned && !infected && getLimbHealth(limb) < MAX_LIMB_HEALTH;

            // A fracture counts as open even with no bleed, so it keeps the death roll active.
            if (hasBleed || isFractured(limb) || poisoned || infected) {
                anyOpenWoundThisTick = true;
            }

            // Only a bleeding or fractured limb counts as untreated; an untreated bleed fractures.
            if (!hasBleed && !isFractured(limb)) {
                untreatedTicks[limb.ordinal()] = 0;
            } else {
                // 12000 ticks (10 minutes at 20 per second) of continuous bleeding fractures the
                // limb. The counter keeps rising while the limb stays fractured.
                untreatedTicks[limb.ordinal()]++;
                if (!isFractured(limb) && untreatedTicks[limb.ordinal()] >= FRACTURE_UNTREATED_TICKS) {
                    setFractured(limb, true);
                }
            }

            if (recovering) {
                setLimbHealth(limb, getLimbHealth(limb)
                        + LIMB_HEALTH_RECOVERY_PER_TICK);
            }

            // isFractured is read again here, so a limb fractured just above starts counting
            // toward its interval this same tick. A limb meeting none of these conditions keeps
            // its partial count until it qualifies again.
            if (hasBleed || isFractured(limb) || poisoned || infected || recovering) {
                bleedTickAccumulators[limb.ordinal()] += 1f;
                if (bleedTickAccumulators[limb.ordinal()] >= BLEED_TICK_INTERVAL_TICKS) {
                    bleedTickAccumulators[limb.ordinal()] = 0f;
                    if (hasBleed) {
                        float chance = BLEED_DAMAGE_CHANCE_BASE + bleed * BLEED_DAMAGE_CHANCE_PER_SEVERITY;
                        if (owner.getRandom().nextFloat() < chance) {
                            // Bleed damage hits the mount's own health, not limb health.
                            owner.hurt(damageSource(), BLEED_DAMAGE_PER_HIT);
                        }
                    }
                    // Poison: steady health decay, plus a small chance each interval to spread
                    // the poison itself to another limb (see randomUnpoisonedOtherLimb).
                    if (poisoned) {
                        setLimbHealth(limb, getLimbHealth(limb)
                                - POISON_LIMB_HEALTH_DECAY_PER_INTERVAL);
                        if (owner.getRandom().nextFloat() < POISON_SPREAD_CHANCE_PER_INTERVAL) {
                            MountLimb other = randomUnpoisonedOtherLimb(limb);
                            if (other != null) {
                                setPoison(other, true);
                            }
                        }
                    }
                    // Infection decays and spreads independently of poison; a limb can carry both.
                    if (infected) {
                        setLimbHealth(limb, getLimbHealth(limb)
                                - INFECTED_LIMB_HEALTH_DECAY_PER_INTERVAL);
                        if (owner.getRandom().nextFloat() < INFECTED_SPREAD_CHANCE_PER_INTERVAL) {
                            MountLimb other = randomUninfectedOtherLimb(limb);
                            if (other != null) {
                                setInfection(other, true);
                            }
                        }
                    } else if (recovering && owner.getRandom().nextFloat() < INFECTION_CHANCE_PER_RECOVERY_INTERVAL) {
                        // Infection can only set in on a limb that is otherwise recovering.
                        setInfection(limb, true);
                    }
                }
            }
        }

        // A badly hurt mount with an open wound has a small chance each interval to die outright.
        if (anyOpenWoundThisTick && owner.getHealth() / owner.getMaxHealth() <= LOW_HEALTH_DEATH_CHANCE_THRESHOLD) {
            // This counter is separate, so the 40-tick death interval advances only while the
            // low-health condition holds. Leaving that condition resets its progress.
            deathRollAccumulator++;
            if (deathRollAccumulator >= (int) BLEED_TICK_INTERVAL_TICKS) {
                deathRollAccumulator = 0;
                if (owner.getRandom().nextFloat() < DEATH_CHANCE_PER_INTERVAL) {
                    // The damage equals current health plus 1, which is more than the mount has
                    // left.
                    owner.hurt(owner.damageSources().starve(), owner.getHealth() + 1.0f);
                }
            }
        } else {
            deathRollAccumulator = 0;
        }
    }

    private DamageSource damageSource() {
        return owner.damageSources().generic();
    }

    public void addSaveData(ValueOutput tag) {
        for (MountLimb limb : MountLimb.values()) {
            // Keys use the constant's name, so renaming a MountLimb constant loses its saved
            // values on load.
            tag.putFloat("Bleed" + limb.name(), getBleed(limb));
            tag.putFloat("LimbHealth" + limb.name(), getLimbHealth(limb));
        }
        // The packed int is stored raw. Reordering MountLimb constants or flag offsets changes
        // what stored flags mean.
        tag.putInt("WoundFlags", owner.getEntityData().get(woundFlags));
    }

    public void readSaveData(ValueInput tag) {
        for (MountLimb limb : MountLimb.values()) {
            // Missing keys load as an unwounded limb: bleed 0, full limb health and no flags.
            setBleed(limb, tag.getFloatOr("Bleed" + limb.name(), 0f));
            setLimbHealth(limb, tag.getFloatOr("LimbHealth" + limb.name(), MAX_LIMB_HEALTH));
        }
        owner.getEntityData().set(woundFlags, tag.getIntOr("WoundFlags", 0));
    }
}
