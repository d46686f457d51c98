package net.daldano.gryphonexpansion.iskaran;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.daldano.gryphonexpansion.entity.IskarylVariant;
import net.minecraft.util.RandomSource;

/**
 * The waves of an Iskaran Ritual and of a siege, as data. A wave is a list of entries; each entry
 * contributes {@code count} mobs of its kind, scaled up for every participant beyond the first.
 */
public final class RitualWaves {

    /**
     * Must equal the number of waves in TABLE, since waves are looked up by index.
     */
    public static final int WAVE_COUNT = 6;

    /** Each participant beyond the first adds this much to every wave (2 players = x1.4, 3 = x1.8). */
    private static final double EXTRA_PARTICIPANT_SCALE = 0.4;

    public enum Kind { TAILMOUTH, STALKER, GRYPHON, GRYPHON_STALKER }

    /**
     * count is per participant-scaled wave, before scaling. A null variant means the variant is
     * picked for each mob.
     */
    private record Entry(Kind kind, int count, IskarylVariant variant, boolean fixed) {
    }

    private static final List<List<Entry>> TABLE = List.of(
            // wave 1: 4 tailmouths
            List.of(
                    new Entry(Kind.TAILMOUTH, 4, null, false)),
            // wave 2: 4 tailmouths + 2 stalkers
            List.of(
                    new Entry(Kind.TAILMOUTH, 4, null, false),
                    new Entry(Kind.STALKER, 2, null, false)),
            // wave 3: 3 tailmouths + a large tailmouth + 3 stalkers + a gryphon
            List.of(
                    new Entry(Kind.TAILMOUTH, 3, null, false),
                    new Entry(Kind.TAILMOUTH, 1, IskarylVariant.LARGE, true),
                    new Entry(Kind.STALKER, 3, null, false),
                    new Entry(Kind.GRYPHON, 1, null, false)),
            // wave 4: 4 tailmouths + 5 stalkers + 2 gryphons
            List.of(
                    new Entry(Kind.TAILMOUTH, 4, null, false),
                    new Entry(Kind.STALKER, 5, null, false),
                    new Entry(Kind.GRYPHON, 2, null, false)),
            // wave 5: 4 tailmouths + a large tailmouth + 5 stalkers + a large stalker + 2 gryphons + a gryphon stalker
            List.of(
                    new Entry(Kind.TAILMOUTH, 4, null, false),
                    new Entry(Kind.TAILMOUTH, 1, IskarylVariant.LARGE, true),
                    new Entry(Kind.STALKER, 5, null, false),
                    new Entry(Kind.STALKER, 1, IskarylVariant.LARGE, true),
                    new Entry(Kind.GRYPHON, 2, null, false),
                    new Entry(Kind.GRYPHON_STALKER, 1, null, false)),
            // wave 6: 4 tailmouths + 6 stalkers + 2 gryphons + 2 gryphon stalkers (build adds the large final stalker)
            List.of(
                    new Entry(Kind.TAILMOUTH, 4, null, false),
                    new Entry(Kind.STALKER, 6, null, false),
                    new Entry(Kind.GRYPHON, 2, null, false),
                    new Entry(Kind.GRYPHON_STALKER, 2, null, false)));

    private RitualWaves() {
    }

    /** The four waves of a besieged Iskaran Well. */
    public static final int SIEGE_WAVE_COUNT = 4;

    private static final List<List<Entry>> SIEGE_TABLE = List.of(
            // wave 1: 3 tailmouths + 2 gryphons
            List.of(
                    new Entry(Kind.TAILMOUTH, 3, null, false),
                    new Entry(Kind.GRYPHON, 2, null, false)),
            // wave 2: 2 tailmouths + 2 stalkers + 3 gryphons
            List.of(
                    new Entry(Kind.TAILMOUTH, 2, null, false),
                    new Entry(Kind.STALKER, 2, null, false),
                    new Entry(Kind.GRYPHON, 3, null, false)),
            // wave 3: 2 stalkers + 4 gryphons + a gryphon stalker
            List.of(
                    new Entry(Kind.STALKER, 2, null, false),
                    new Entry(Kind.GRYPHON, 4, null, false),
                    new Entry(Kind.GRYPHON_STALKER, 1, null, false)),
            // wave 4: 2 stalkers + 4 gryphons + a large gryphon + 2 gryphon stalkers
            List.of(
                    new Entry(Kind.STALKER, 2, null, false),
                    new Entry(Kind.GRYPHON, 4, null, false),
                    new Entry(Kind.GRYPHON, 1, IskarylVariant.LARGE, true),
                    new Entry(Kind.GRYPHON_STALKER, 2, null, false)));

    /**
     * The siege roster for {@code wave} (1-{@link #SIEGE_WAVE_COUNT}), scaled for {@code participants}.
     * The last wave also gets a large elite gryphon stalker.
     */
    public static List<Spawn> buildSiege(int wave, int participants, RandomSource random) {
        // A wave outside 1-SIEGE_WAVE_COUNT makes the table lookup throw.
        List<Spawn> spawns = fromTable(SIEGE_TABLE, wave, participants, random);
        if (wave == SIEGE_WAVE_COUNT) {
            // Added after the shuffle, so the finale is always last and is never scaled by
            // participants.
            spawns.add(new Spawn(Kind.GRYPHON_STALKER, IskarylVariant.LARGE, true)); // the large elite finale
        }
        return spawns;
    }

    /**
     * The spawn list for {@code wave} (1-{@link #WAVE_COUNT}), scaled for {@code participants}
     * (1 = no scaling). Counts are rounded up. The table entries are shuffled; the final wave's large
     * elite stalker is appended after the shuffle.
     *
     * @param wave         1-based wave number
     * @param participants number of participants
     */
    public static List<Spawn> build(int wave, int participants, RandomSource random) {
        List<Spawn> spawns = fromTable(TABLE, wave, participants, random);
        if (wave == WAVE_COUNT) {
            // Appended after the shuffle, so the large elite stalker is always the last spawn and
            // is not scaled.
            spawns.add(new Spawn(Kind.STALKER, IskarylVariant.LARGE, true)); // the large elite finale
        }
        return spawns;
    }

    private static List<Spawn> fromTable(List<List<Entry>> table, int wave, int participants, RandomSource random) {
        // One participant or fewer, zero included, gives a scale of 1.
        double scale = 1.0 + EXTRA_PARTICIPANT_SCALE * Math.max(0, participants - 1);
        List<Spawn> spawns = new ArrayList<>();
        for (Entry entry : table.get(wave - 1)) {
            // Rounded up. Example: 4 tailmouths with 2 players is 4 × 1.4 = 5.6, giving 6.
            // Fixed-variant entries are scaled too: 1 large becomes 2.
            int count = (int) Math.ceil(entry.count() * scale);
            for (int i = 0; i < count; i++) {
                // Only entries without a fixed variant can roll TINY, 40% of the time in waves
                // 1-2. No table spawn is ever elite.
                IskarylVariant variant = entry.variant() != null ? entry.variant()
                        : (wave <= 2 && random.nextFloat() < 0.4F ? IskarylVariant.TINY : IskarylVariant.NORMAL);
                spawns.add(new Spawn(entry.kind(), variant, false));
            }
        }
        // Collections.shuffle needs a java.util.Random, so one is seeded from the level's
        // RandomSource.
        Collections.shuffle(spawns, new Random(random.nextLong()));
        return spawns;
    }

    /** How many pillars are used in this wave: 2 (waves 1-2), 3 (waves 3-4), 4 (waves 5 and later). */
    public static int pillarsForWave(int wave) {
        // Wave numbers below 1 also get 2 pillars.
        if (wave <= 2) {
            return 2;
        }
        if (wave <= 4) {
            return 3;
        }
        return 4;
    }

    public record Spawn(Kind kind, IskarylVariant variant, boolean elite) {
    }
}
