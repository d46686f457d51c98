/*
 * Defines the twenty gryphon natures, each raising one stat and lowering a different one by the
 * shared MAGNITUDE. modifierFor turns a nature into a per-stat offset, which GryphonStatFormulas
 * applies to base stats.
 */
package net.daldano.gryphonexpansion.stats;

import java.util.Locale;

/**
 * Every ordered pair of two different stats appears once, so each stat is raised by four natures
 * and lowered by four, and no nature is neutral.
 */
public enum GryphonNature {
    BRASH(GryphonStat.STRENGTH, GryphonStat.AGILITY),
    RECKLESS(GryphonStat.STRENGTH, GryphonStat.VITALITY),
    SAVAGE(GryphonStat.STRENGTH, GryphonStat.INTELLECT),
    FIERCE(GryphonStat.STRENGTH, GryphonStat.WILL),
    NIMBLE(GryphonStat.AGILITY, GryphonStat.STRENGTH),
    FLIGHTY(GryphonStat.AGILITY, GryphonStat.VITALITY),
    IMPULSIVE(GryphonStat.AGILITY, GryphonStat.INTELLECT),
    RESTLESS(GryphonStat.AGILITY, GryphonStat.WILL),
    HARDY(GryphonStat.VITALITY, GryphonStat.STRENGTH),
    STOIC(GryphonStat.VITALITY, GryphonStat.AGILITY),
    PLACID(GryphonStat.VITALITY, GryphonStat.INTELLECT),
    STURDY(GryphonStat.VITALITY, GryphonStat.WILL),
    CLEVER(GryphonStat.INTELLECT, GryphonStat.STRENGTH),
    CAREFUL(GryphonStat.INTELLECT, GryphonStat.AGILITY),
    CURIOUS(GryphonStat.INTELLECT, GryphonStat.VITALITY),
    CALCULATING(GryphonStat.INTELLECT, GryphonStat.WILL),
    GENTLE(GryphonStat.WILL, GryphonStat.STRENGTH),
    PATIENT(GryphonStat.WILL, GryphonStat.AGILITY),
    DEVOTED(GryphonStat.WILL, GryphonStat.VITALITY),
    INSTINCTIVE(GryphonStat.WILL, GryphonStat.INTELLECT);

    public static final float MAGNITUDE = 0.10f;

    private final GryphonStat positiveStat;
    private final GryphonStat negativeStat;

    GryphonNature(GryphonStat positiveStat, GryphonStat negativeStat) {
        this.positiveStat = positiveStat;
        this.negativeStat = negativeStat;
    }

    public GryphonStat positiveStat() {
        return positiveStat;
    }

    public GryphonStat negativeStat() {
        return negativeStat;
    }

    /**
     * Returns +0.10 for the raised stat, -0.10 for the lowered one and 0 for the other three; a
     * base of 50 becomes 55 under the raised stat or 45 under the lowered one.
     */
    public float modifierFor(GryphonStat stat) {
        if (stat == positiveStat) return MAGNITUDE;
        if (stat == negativeStat) return -MAGNITUDE;
        return 0.0f;
    }

    public String nameKey() {
        return "gryphon_nature.gryphonexpansion." + name().toLowerCase(Locale.ROOT) + ".name";
    }
}
