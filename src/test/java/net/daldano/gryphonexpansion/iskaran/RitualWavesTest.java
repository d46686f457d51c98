/*
 * Tests the wave-building rules that the ritual and the siege share, using a seeded random source
 * so the results repeat. It checks that waves scale with the number of participants and round up,
 * which variants and elites appear in which waves, the single elite that closes each finale, that
 * a wave number past the last one throws, and the pillar count for each wave.
 */
package net.daldano.gryphonexpansion.iskaran;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.entity.IskarylVariant;
import net.daldano.gryphonexpansion.iskaran.RitualWaves.Kind;
import net.daldano.gryphonexpansion.iskaran.RitualWaves.Spawn;
import net.minecraft.util.RandomSource;

/** The wave rules the ritual and the siege are built on. */
class RitualWavesTest {
    /**
     * Counts spawns of the given kind; a null variant matches any variant.
     */
    private static long count(List<Spawn> spawns, Kind kind, IskarylVariant variant) {
        return spawns.stream().filter(s -> s.kind() == kind && (variant == null || s.variant() == variant)).count();
    }

    @Test
    void wavesScaleWithParticipantsRoundingUpAndEndOnOneEliteFinale() {
        // Seed 7 keeps every build in this test the same from run to run.
        RandomSource random = RandomSource.create(7);
        assertEquals(4, RitualWaves.build(1, 1, random).size());
        assertEquals(4, RitualWaves.build(1, 0, random).size(), "nobody near still counts as one");
        assertEquals(6, RitualWaves.build(1, 2, random).size(), "4 x 1.4 rounds up");
        List<Spawn> third = RitualWaves.build(3, 2, random);
        // Wave 3 with two participants gives 14 spawns.
        assertEquals(14, third.size());
        assertEquals(2, count(third, Kind.TAILMOUTH, IskarylVariant.LARGE), "fixed large entries scale too");
        assertTrue(third.stream().noneMatch(s -> s.variant() == IskarylVariant.TINY || s.elite()), "tiny only in waves 1-2");

        List<Spawn> last = RitualWaves.build(RitualWaves.WAVE_COUNT, 3, random);
        assertEquals(28, last.size());
        // The last wave with three participants gives 28 spawns, and the last one is the only
        // elite: a large stalker.
        assertEquals(new Spawn(Kind.STALKER, IskarylVariant.LARGE, true), last.get(last.size() - 1));
        assertEquals(1, last.stream().filter(Spawn::elite).count());

        List<Spawn> siege = RitualWaves.buildSiege(RitualWaves.SIEGE_WAVE_COUNT, 1, random);
        assertEquals(10, siege.size());
        // The siege's last wave ends on an elite large gryphon stalker instead of the ritual's
        // stalker.
        assertEquals(new Spawn(Kind.GRYPHON_STALKER, IskarylVariant.LARGE, true), siege.get(siege.size() - 1));
        assertTrue(RitualWaves.buildSiege(1, 1, random).stream().noneMatch(Spawn::elite));
        // Waves go up to WAVE_COUNT; any higher wave number throws IndexOutOfBoundsException.
        assertThrows(IndexOutOfBoundsException.class, () -> RitualWaves.build(RitualWaves.WAVE_COUNT + 1, 1, random));

        // The expected pillar counts for wave numbers 0 to 6.
        int[] pillars = {2, 2, 2, 3, 3, 4, 4};
        for (int wave = 0; wave <= 6; wave++) assertEquals(pillars[wave], RitualWaves.pillarsForWave(wave), "wave " + wave);
    }
}
