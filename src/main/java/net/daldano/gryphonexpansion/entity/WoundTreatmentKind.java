package net.daldano.gryphonexpansion.entity;

/** Which treatment item/minigame a player is applying to a wounded mount. */
public enum WoundTreatmentKind {
    /**
     * tryTreatWoundOnLimb has no default branch, so a new constant does nothing there until it
     * gets its own case.
     */
    SHRAPNEL,
    BLEED,
    POISON,
    INFECTION
}
