/*
 * Turns a creature's stored base values, nature and growth points into effective stats, then
 * derives damage, health and trust modifiers from them, each centered on an effective value of 50.
 */
package net.daldano.gryphonexpansion.stats;

import net.daldano.gryphonexpansion.entity.GryphonEntity;

public final class GryphonStatFormulas {
    public static final int BASE_STAT_MIN = 10;
    public static final int BASE_STAT_MAX = 100;

    /**
     * Declared caps for growth points per stat and in total; effectiveStat reads the stored values
     * without clamping them.
     */
    public static final int GROWTH_CAP_PER_STAT = 252;
    public static final int GROWTH_CAP_TOTAL = 510;

    private static final float GROWTH_TO_STAT_DIVISOR = 5.0f;

    private static final float STRENGTH_DAMAGE_PCT_PER_POINT = 0.003f;
    private static final float VITALITY_HEALTH_PER_POINT = 0.4f;
    private static final float WILL_TRUST_PCT_PER_POINT = 0.002f;
    private static final float INTELLECT_TRUST_PCT_PER_POINT = 0.001f;

    private GryphonStatFormulas() {
        throw new UnsupportedOperationException();
    }

    public static float effectiveStat(MythicalStatCreature creature, GryphonStat stat) {
        float base = creature.getStatBase(stat);
        float natureMod = creature.getNature().modifierFor(stat);
        float growth = creature.getGrowthPoints(stat);
        // Five growth points add one stat point: base 60 with a +10% nature and 100 growth gives
        // 66 + 20 = 86.
        return base * (1.0f + natureMod) + growth / GROWTH_TO_STAT_DIVISOR;
    }

    public static float baseEffectiveStat(MythicalStatCreature creature, GryphonStat stat) {
        float base = creature.getStatBase(stat);
        float natureMod = creature.getNature().modifierFor(stat);
        return base * (1.0f + natureMod);
    }

    public static float strengthDamageMultiplier(MythicalStatCreature creature) {
        float effective = effectiveStat(creature, GryphonStat.STRENGTH);
        // Returns a fraction that turns negative below 50: an effective 86 gives (86 - 50) * 0.003
        // = 0.108.
        return (effective - 50.0f) * STRENGTH_DAMAGE_PCT_PER_POINT;
    }

    public static float vitalityHealthBonus(MythicalStatCreature creature) {
        float effective = effectiveStat(creature, GryphonStat.VITALITY);
        return (effective - 50.0f) * VITALITY_HEALTH_PER_POINT;
    }

    public static float trustGainMultiplier(GryphonEntity gryphon) {
        float will = effectiveStat(gryphon, GryphonStat.WILL);
        float intellect = effectiveStat(gryphon, GryphonStat.INTELLECT);
        // Will counts twice as much as Intellect: Will 70 and Intellect 30 give 0.04 - 0.02, a
        // multiplier of 1.02.
        float bonus = (will - 50.0f) * WILL_TRUST_PCT_PER_POINT
                + (intellect - 50.0f) * INTELLECT_TRUST_PCT_PER_POINT;
        return 1.0f + bonus;
    }
}
