package net.daldano.gryphonexpansion.worldgen.structure;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Well siting: probes a set of sample points around each candidate column and
 * prefers the nearest spot where every sample is dry land, i.e. where the
 * world surface and ocean floor heightmaps agree.
 */
public final class IskaranWellSiting {

    /**
     * 17 x 17 grid offsets before the disc filter.
     */
    private static final int SEARCH_RADIUS = 64;
    private static final int SEARCH_STEP = 8;

    private static final int INNER_RADIUS = 9;
    private static final int OUTER_RADIUS = 16;

    /**
     * 17 samples: the center plus two rings of 8.
     */
    private static final int[][] SAMPLES = buildSamples();
    private static final List<int[]> CANDIDATES = buildCandidates();

    private IskaranWellSiting() {
    }

    /**
     * Picks an Iskaran Well center, in block coordinates, within SEARCH_RADIUS
     * blocks of the given chunk's center. Returns the first fully dry candidate,
     * otherwise the one with the most dry samples, or the chunk center if none
     * is better.
     */
    public static int[] find(ChunkGenerator generator, LevelHeightAccessor heightAccessor,
                             RandomState randomState, ChunkPos chunk) {
        int originX = chunk.getMiddleBlockX();
        int originZ = chunk.getMiddleBlockZ();
        int[] best = {originX, originZ};
        // Starting at -1 means the first candidate becomes best even with 0 dry samples.
        int bestDry = -1;

        for (int[] offset : CANDIDATES) {
            int x = originX + offset[0];
            int z = originZ + offset[1];
            // A count cut short is never above bestDry, so the comparison below stays correct.
            int dry = drySamples(generator, heightAccessor, randomState, x, z, bestDry);
            // Candidates are sorted nearest first, so this is the nearest fully dry spot.
            if (dry == SAMPLES.length) {
                return new int[] {x, z};
            }
            // Strict, so a tie keeps the nearer candidate.
            if (dry > bestDry) {
                bestDry = dry;
                best = new int[] {x, z};
            }
        }

        return best;
    }

    /**
     * Counts dry samples, bailing out as soon as the remaining samples can no
     * longer beat bestDry.
     */
    private static int drySamples(ChunkGenerator generator, LevelHeightAccessor heightAccessor,
                                  RandomState randomState, int x, int z, int bestDry) {
        int dry = 0;
        for (int i = 0; i < SAMPLES.length; i++) {
            int sx = x + SAMPLES[i][0];
            int sz = z + SAMPLES[i][1];
            int surface = generator.getBaseHeight(sx, sz, Heightmap.Types.WORLD_SURFACE_WG,
                heightAccessor, randomState);
            int floor = generator.getBaseHeight(sx, sz, Heightmap.Types.OCEAN_FLOOR_WG,
                heightAccessor, randomState);
            // Water counts toward the world surface but not toward the ocean floor, so equal
            // heights mean nothing is standing on the ground.
            if (surface == floor) {
                dry++;
            } else if (i == 0) {
                // Center in water: skip the remaining samples.
                return 0;
            }
            // If no remaining sample can lift the count above bestDry, stop. Example: i = 5 with
            // dry = 4 can reach at most 15, so stop when bestDry is 15.
            if (dry + (SAMPLES.length - 1 - i) <= bestDry) {
                return dry;
            }
        }
        return dry;
    }

    /**
     * Index 0 is the well center; the rest form two rings of eight points at
     * INNER_RADIUS and OUTER_RADIUS around it.
     */
    private static int[][] buildSamples() {
        List<int[]> list = new ArrayList<>();
        list.add(new int[] {0, 0});
        for (int radius : new int[] {INNER_RADIUS, OUTER_RADIUS}) {
            for (int i = 0; i < 8; i++) {
                // 45-degree steps, rounded: the diagonals land at (6, 6) and (11, 11).
                double angle = i * Math.PI / 4.0;
                list.add(new int[] {
                    (int) Math.round(Math.cos(angle) * radius),
                    (int) Math.round(Math.sin(angle) * radius)
                });
            }
        }
        return list.toArray(new int[0][]);
    }

    private static List<int[]> buildCandidates() {
        List<int[]> list = new ArrayList<>();
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx += SEARCH_STEP) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz += SEARCH_STEP) {
                if (dx * dx + dz * dz <= SEARCH_RADIUS * SEARCH_RADIUS) {
                    list.add(new int[] {dx, dz});
                }
            }
        }
        // By squared distance; List.sort is stable, so ties keep grid order.
        list.sort(Comparator.comparingInt(o -> o[0] * o[0] + o[1] * o[1]));
        return List.copyOf(list);
    }
}
