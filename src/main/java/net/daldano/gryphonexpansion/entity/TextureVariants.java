/*
 * Holds each creature's weighted pool of texture names and picks from it. roll draws a list index
 * with probability proportional to weight, and clamp maps a stored index back into a list's range.
 * Entities keep the index rather than the name, so list order is the contract: reordering or
 * inserting entries changes which texture an existing index shows.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.List;

import net.minecraft.util.RandomSource;

/**
 * Weighted texture variant pools per creature. Common variants share one weight; rare variants
 * carry a much lower one.
 */
public final class TextureVariants {

    /** A variant name and its relative roll weight. */
    public record Variant(String name, int weight) {}

    /**
     * Weight shared by ordinary variants. Only the ratio to RARE matters, because roll normalises
     * by the list's total.
     */
    private static final int COMMON = 10;
    /**
     * With 13 common entries, GRYPHON totals 131, so a rare entry comes up 1 time in 131. In
     * GRYPH_HOUND, 7 commons plus one rare total 71, giving 1 in 71.
     */
    private static final int RARE = 1;

    /**
     * Index 0 is what clamp falls back to, so the first entry doubles as the default texture.
     */
    public static final List<Variant> GRYPHON = List.of(
            new Variant("gryphon", COMMON),
            new Variant("gryphon_black_panther", COMMON),
            new Variant("gryphon_cheetah", COMMON),
            new Variant("gryphon_ghost", COMMON),
            new Variant("gryphon_golden_eagle", COMMON),
            new Variant("gryphon_peacock", COMMON),
            new Variant("gryphon_red_kite", COMMON),
            new Variant("gryphon_serval", COMMON),
            new Variant("gryphon_snow_leopard", COMMON),
            new Variant("gryphon_storm", COMMON),
            new Variant("gryphon_sunset", COMMON),
            new Variant("gryphon_tiger", COMMON),
            new Variant("gryphon_white_lion", COMMON),
            new Variant("gryphon_vaelkyr", RARE)
    );

    public static final List<Variant> HIPPOGRYPH = List.of(
            new Variant("hippogryph", COMMON),
            new Variant("hippogryph_appaloosa", COMMON),
            new Variant("hippogryph_black", COMMON),
            new Variant("hippogryph_buckskin", COMMON),
            new Variant("hippogryph_chestnut", COMMON),
            new Variant("hippogryph_dapple_grey", COMMON),
            new Variant("hippogryph_forest_dun", COMMON),
            new Variant("hippogryph_palomino", COMMON),
            new Variant("hippogryph_pinto", COMMON),
            new Variant("hippogryph_red_roan", COMMON),
            new Variant("hippogryph_sky", COMMON),
            new Variant("hippogryph_sunset", COMMON),
            new Variant("hippogryph_zebra", COMMON)
    );

    public static final List<Variant> DEMIGRYPH = List.of(
            new Variant("demigryph", COMMON),
            new Variant("demigryph_amethyst", COMMON),
            new Variant("demigryph_cobalt", COMMON),
            new Variant("demigryph_crimson", COMMON),
            new Variant("demigryph_dusk", COMMON),
            new Variant("demigryph_ember", COMMON),
            new Variant("demigryph_frost", COMMON),
            new Variant("demigryph_ironbeak", COMMON),
            new Variant("demigryph_ivory", COMMON),
            new Variant("demigryph_jade", COMMON),
            new Variant("demigryph_leopard", COMMON),
            new Variant("demigryph_sable", COMMON),
            new Variant("demigryph_tabby", COMMON)
    );

    public static final List<Variant> GRYPH_HOUND = List.of(
            new Variant("gryphhound_azure", COMMON),
            new Variant("gryphhound_ebony", COMMON),
            new Variant("gryphhound_golden", COMMON),
            new Variant("gryphhound_russet", COMMON),
            new Variant("gryphhound_sand", COMMON),
            new Variant("gryphhound_snow", COMMON),
            new Variant("gryphhound_storm", COMMON),
            new Variant("gryphhound_sigmar", RARE)
    );

    /**
     * Lists with one entry always roll 0, because the whole total is a single weight.
     */
    public static final List<Variant> NECROTIC_STALKER = List.of(
            new Variant("necrotic_stalker_bony", COMMON),
            new Variant("necrotic_stalker_crystal", COMMON)
    );

    public static final List<Variant> HOLLOW_TAILMOUTH = List.of(
            new Variant("hollow_tailmouth", COMMON)
    );

    public static final List<Variant> TOXIC_TAILMOUTH = List.of(
            new Variant("toxic_tailmouth", COMMON)
    );

    public static final List<Variant> NECROTIC_GRYPHON = List.of(
            new Variant("necrotic_gryphon", COMMON)
    );

    public static final List<Variant> NECROTIC_GRYPHON_STALKER = List.of(
            new Variant("necrotic_gryphon_stalker", COMMON)
    );

    public static final List<Variant> TAILMOUTH = List.of(
            new Variant("tailmouth_noxik", COMMON)
    );

    public static final List<Variant> NOVRIM = List.of(
            new Variant("novrim_seraph", COMMON),
            new Variant("novrim_seraph_umbral", COMMON)
    );

    private TextureVariants() {}

    /** Weighted random roll over an entity's variant list. */
    public static int roll(List<Variant> variants, RandomSource random) {
        // Sums all weights so the draw spans every entry. This needs a non-empty list with a
        // positive total, since nextInt takes it as the exclusive bound.
        int total = 0;
        for (Variant v : variants) total += v.weight();
        // pick is uniform in [0, total). For GRYPHON this is 0 to 130.
        int pick = random.nextInt(total);
        for (int i = 0; i < variants.size(); i++) {
            // Walks the cumulative weights. With pick 130 in GRYPHON, the 13 commons bring it to
            // 0, and the rare entry makes it -1, returning index 13.
            pick -= variants.get(i).weight();
            if (pick < 0) return i;
        }
        // The loop always returns first, because subtracting every weight leaves pick minus total,
        // which is negative.
        return 0;
    }

    /** Falls back to index 0 for an out-of-range variant index. */
    public static int clamp(List<Variant> variants, int index) {
        // For example, index 5 against NOVRIM (size 2) gives 0, while index 1 is kept.
        return (index < 0 || index >= variants.size()) ? 0 : index;
    }
}
