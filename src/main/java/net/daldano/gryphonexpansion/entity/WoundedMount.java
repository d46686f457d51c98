package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;

import net.daldano.gryphonexpansion.mood.GryphonMoodle;

/** Shared wound/treatment state for the mounts that can catch and carry injuries. */
public interface WoundedMount {
    float getBleed(MountLimb limb);

    float getLimbHealth(MountLimb limb);

    boolean isFractured(MountLimb limb);

    void applyWound(float damage);

    /** Applies {@code damage} directly to one limb instead of letting {@link #applyWound(float)} pick. */
    void applyWound(MountLimb limb, float damage);

    void reduceBleed(MountLimb limb, float amount);

    boolean hasShrapnel(MountLimb limb);

    void setShrapnel(MountLimb limb, boolean hasShrapnel);

    /** Clears this limb's shrapnel. */
    void removeShrapnel(MountLimb limb);

    boolean hasPoison(MountLimb limb);

    void setPoison(MountLimb limb, boolean hasPoison);

    /** Clears this limb's poison. */
    void removePoison(MountLimb limb);

    boolean hasInfection(MountLimb limb);

    void setInfection(MountLimb limb, boolean hasInfection);

    /** Clears this limb's infection. */
    void removeInfection(MountLimb limb);

    /**
     * Wound Moodles this mount currently qualifies for.
     *
     * <p>Bleed and recovery are decided per-limb and then combined by status: if any limb is
     * fractured, FRACTURE shows; otherwise if any limb's bleed is at or above 75, CRIPPLED shows;
     * otherwise if any limb is bleeding, BLEEDING shows; otherwise, if some limb is still under
     * max health, RECOVERING shows. POISONED and INFECTED are added independently when any limb
     * is flagged.
     */
    default EnumSet<GryphonMoodle> getActiveWoundMoodles() {
        // A mount with no wounds gets an empty set.
        EnumSet<GryphonMoodle> result = EnumSet.noneOf(GryphonMoodle.class);
        boolean anyFractured = false;
        boolean anyCrippled = false;
        boolean anyBleeding = false;
        boolean anyRecovering = false;
        boolean anyPoisoned = false;
        boolean anyInfected = false;
        // Each limb counts under only its first matching status. A fractured limb with bleed 80
        // counts as fractured and adds nothing to crippled.
        for (MountLimb limb : MountLimb.values()) {
            if (isFractured(limb)) {
                anyFractured = true;
            } else if (getBleed(limb) >= 75.0F) {
                anyCrippled = true;
            } else if (getBleed(limb) > 0.0F) {
                anyBleeding = true;
            } else if (getLimbHealth(limb) < 100.0F) {
                anyRecovering = true;
            }
            // Poison and infection are checked on every limb, whatever its status above.
            if (hasPoison(limb)) anyPoisoned = true;
            if (hasInfection(limb)) anyInfected = true;
        }
        // At most one of these four status moodles is added. A fracture on any limb hides bleeding
        // on every other limb.
        if (anyFractured) {
            result.add(GryphonMoodle.FRACTURE);
        } else if (anyCrippled) {
            result.add(GryphonMoodle.CRIPPLED);
        } else if (anyBleeding) {
            result.add(GryphonMoodle.BLEEDING);
        } else if (anyRecovering) {
            result.add(GryphonMoodle.RECOVERING);
        }
        if (anyPoisoned) result.add(GryphonMoodle.POISONED);
        if (anyInfected) result.add(GryphonMoodle.INFECTED);
        return result;
    }
}
