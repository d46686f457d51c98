package net.daldano.gryphonexpansion.capability;

/**
 * Display names for skill ranks: Roman numerals, short enough for the codex rank table's narrow
 * rank column.
 */
public final class SkillRankNames {
    private SkillRankNames() {}

    private static final int[] VALUES = {10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"X", "IX", "V", "IV", "I"};

    /**
     * Rank 0 (untrained) shows an em dash, as SkillFormat does for a disabled value. Otherwise the
     * rank is written in Roman numerals, e.g. 4 gives "IV" and 14 gives "XIV".
     */
    public static String forRank(int rank) {
        if (rank <= 0) return "\u2014";
        StringBuilder name = new StringBuilder();
        int left = rank;
        // Greedy from the largest value: 14 takes X, then IV.
        for (int i = 0; i < VALUES.length; i++) {
            while (left >= VALUES[i]) {
                name.append(NUMERALS[i]);
                left -= VALUES[i];
            }
        }
        return name.toString();
    }
}
