package net.daldano.gryphonexpansion.worldgen.structure;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Sample-and-test helper for finding a plausible cliff wall face near a center
 * position during world generation.
 *
 * <p>Algorithm: pick random columns near the center; for each, find the surface
 * Y (first block with a sturdy top face, scanning downward); then probe the four
 * horizontal neighbors {@code PROBE_DISTANCE} blocks away to find one whose
 * surface Y is lower by at least {@code minWallHeight}. If found, return that as
 * the cliff site; otherwise return empty.</p>
 */
public final class CliffFaceFinder {
    private static final int PROBE_DISTANCE = 3;
    private static final int GROUND_SEARCH_RANGE = 48;

    /**
     * Found cliff wall site.
     *
     * @param wallPos    the BlockPos inside the wall, below the high ground's
     *                   surface, where the pocket should start
     * @param outward    horizontal {@link Direction} pointing from the high ground
     *                   toward the lower ground in front of the wall
     * @param wallHeight height difference between the high and low surfaces
     */
    public record CliffSite(BlockPos wallPos, Direction outward, int wallHeight) {}

    /**
     * Find a cliff site by sampling {@code attempts} columns within
     * {@code searchRadius} blocks of {@code center}.
     */
    public static Optional<CliffSite> find(
            WorldGenLevel level,
            BlockPos center,
            int searchRadius,
            int minWallHeight,
            int attempts,
            RandomSource random) {
        // Sample random column candidates first.
        List<int[]> candidates = new ArrayList<>(attempts);
        // All columns are drawn before any block is read, so the sampled sequence does not depend
        // on what the probes find. This consumes 2 × attempts random values up front.
        for (int i = 0; i < attempts; i++) {
            // nextInt(2r + 1) - r gives offsets in [-r, r]. For example, r = 24 gives nextInt(49)
            // - 24, which is -24..24. searchRadius must be non-negative so the bound stays
            // positive.
            int dx = random.nextInt(searchRadius * 2 + 1) - searchRadius;
            int dz = random.nextInt(searchRadius * 2 + 1) - searchRadius;
            candidates.add(new int[] { center.getX() + dx, center.getZ() + dz });
        }
        for (int[] candidate : candidates) {
            int highX = candidate[0];
            int highZ = candidate[1];
            // The scan starts 32 above center and runs GROUND_SEARCH_RANGE blocks down. With
            // center Y 100 it checks Y 132 down to 85.
            int highY = findSurfaceY(level, highX, highZ, center.getY() + 32);
            if (highY == Integer.MIN_VALUE) {
                continue;
            }
            // The first horizontal direction that qualifies wins, so the iteration order of
            // Plane.HORIZONTAL decides ties.
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                int lowX = highX + dir.getStepX() * PROBE_DISTANCE;
                int lowZ = highZ + dir.getStepZ() * PROBE_DISTANCE;
                // Starting 4 above highY covers highY + 4 down to highY - 43, so drops of at most
                // 43 can be seen. A taller neighbour gives a negative drop, which the next check
                // rejects.
                int lowY = findSurfaceY(level, lowX, lowZ, highY + 4);
                if (lowY == Integer.MIN_VALUE) {
                    continue;
                }
                int drop = highY - lowY;
                if (drop < minWallHeight) {
                    continue;
                }
                // Pocket opens somewhere in the middle of the wall height.
                int depthIntoWall = minWallHeight / 2
                        + random.nextInt(Math.max(1, drop - minWallHeight) + 1);
                // Worked example: minWallHeight 12, drop 15 gives 6 + nextInt(4), so 6..9 below
                // the high surface. When drop equals minWallHeight, the max(1, …) keeps the bound
                // at 2, giving 6..7.
                int targetY = highY - depthIntoWall;
                BlockPos wallPos = new BlockPos(highX, targetY, highZ);
                return Optional.of(new CliffSite(wallPos, dir, drop));
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the Y of the first block, scanning down from searchFromY inclusive, whose top face
     * is sturdy. Returns Integer.MIN_VALUE if none is found within GROUND_SEARCH_RANGE blocks.
     */
    private static int findSurfaceY(WorldGenLevel level, int x, int z, int searchFromY) {
        BlockPos.MutableBlockPos pos = new BlockPos(x, searchFromY, z).mutable();
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.getY();
            }
            pos.move(Direction.DOWN);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Static helper only, so construction is refused.
     */
    private CliffFaceFinder() {
        throw new UnsupportedOperationException();
    }
}
