package net.daldano.gryphonexpansion.capability;

/**
 * Static definition of a single passive (or tiered) ability.
 * Ranks are stored in {@link PlayerAbilityData#getRank(String)}.
 */
public record SkillDefinition(
        String id,
        SkillBranch branch,
        /** Key of the training counter that tracks progress. */
        String trainingCounterKey,
        /** Training counts required to reach ranks 1 through N (length = max rank). */
        int[] trainingThresholds,
        /** Ability points required per rank-up. */
        int apCostPerRank) {

    public int maxRank() {
        // The array length is the max rank, so an empty array means the skill has no ranks.
        return trainingThresholds.length;
    }

    public int trainingRequiredForRank(int rank) {
        // Ranks are 1-based: rank 1 reads index 0. Rank 0 or a rank above maxRank throws
        // ArrayIndexOutOfBoundsException.
        return trainingThresholds[rank - 1];
    }

    public String nameKey() {
        return "skill.gryphonexpansion." + id + ".name";
    }

    public String descriptionKey() {
        return "skill.gryphonexpansion." + id + ".description";
    }
}
