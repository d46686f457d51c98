/*
 * Stat storage that GryphonStatFormulas reads: per-stat base and growth values, plus one nature.
 */
package net.daldano.gryphonexpansion.stats;

public interface MythicalStatCreature {
    int getStatBase(GryphonStat stat);

    void setStatBase(GryphonStat stat, int value);

    int getGrowthPoints(GryphonStat stat);

    void setGrowthPoints(GryphonStat stat, int value);

    GryphonNature getNature();

    void setNature(GryphonNature nature);
}
