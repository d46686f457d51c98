/*
 * String keys shared by the pen breeding code. The private constructor stops instances being made,
 * so the constants are reached only statically.
 */
package net.daldano.gryphonexpansion.blockentity;

/**
 * Shared string keys used for pen breeding.
 */
public final class GryphonPenBreedingKeys {
    private GryphonPenBreedingKeys() {}

    public static final String DEMIGRYPH = "demigryph";
    public static final String DEMIGRYPH_VARIANT = "demigryph_variant";
    public static final String HIPPOGRYPH = "hippogryph";
    public static final String HIPPOGRYPH_FROM_GRYPHON = "hippogryph_from_gryphon";
}
