package net.daldano.gryphonexpansion.entity;

/**
 * Orders the player can give a tamed gryphon.
 */
public enum GryphonOrder {
    /**
     * FetchItemsGoal acts only under FETCH and stops once the order changes.
     */
    FOLLOW,
    DEFEND,
    HELP_MINING,
    /** Scan for dropped items within range and pick them up. */
    FETCH,
    GUARD,
    ESCORT
}
