package net.daldano.gryphonexpansion.iskaran;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Geometry of an iskaran well. Offsets are relative to the well's floor
 * centre, which lies {@link #SHAFT_DEPTH} blocks above the core.
 */
public final class IskaranWellLayout {

    /** Outer radius of the well chamber. */
    public static final int RADIUS = 10;

    /** Half-width of the shaft. */
    public static final int SHAFT_HALF = 2;

    /** Height of the floor above the core. */
    public static final int SHAFT_DEPTH = 11;

    /** Inner and outer radius of the ring. */
    public static final int RING_INNER = 8;
    /**
     * The ring occupies radii 8 to 9, inside the chamber RADIUS of 10.
     */
    public static final int RING_OUTER = 9;
    /**
     * Pillars sit on the diagonals at (±7, ±7) from the floor centre.
     */
    public static final int PILLAR_OFFSET = 7;
    /** Pillar offsets from the floor centre. */
    public static final List<BlockPos> PILLAR_OFFSETS = List.of(
            new BlockPos(PILLAR_OFFSET, 0, PILLAR_OFFSET),
            new BlockPos(-PILLAR_OFFSET, 0, PILLAR_OFFSET),
            new BlockPos(PILLAR_OFFSET, 0, -PILLAR_OFFSET),
            new BlockPos(-PILLAR_OFFSET, 0, -PILLAR_OFFSET));

    /** Height of clear air above the chamber floor. */
    public static final int CLEAR_HEIGHT = 12;

    /** Depth of the foundation below the floor. */
    public static final int FOUNDATION_DEPTH = 24;

    private IskaranWellLayout() {}

    /** Floor centre for the given core position. */
    public static BlockPos floorFromCore(BlockPos corePos) {
        // The floor is 11 blocks above the core, so a core at Y 40 gives a floor at Y 51.
        return corePos.above(SHAFT_DEPTH);
    }

    /** Centre of the block directly above the floor centre. */
    public static Vec3 channelPoint(BlockPos floor) {
        return new Vec3(floor.getX() + 0.5, floor.getY() + 1.0, floor.getZ() + 0.5);
    }

    /**
     * Spawn position for a pillar index (wrapped around the pillar list): one
     * block above the floor, two blocks in from the pillar toward the centre.
     */
    public static BlockPos spawnPoint(BlockPos floor, int currentPillars) {
        // floorMod also wraps negative counts, so -1 selects the last pillar and 4 the first.
        BlockPos pillarOffset = PILLAR_OFFSETS.get(Math.floorMod(currentPillars, PILLAR_OFFSETS.size()));
        int sx = Integer.signum(pillarOffset.getX());
        int sz = Integer.signum(pillarOffset.getZ());
        // Pillar offset (7,0,-7) gives spawn offset (5,1,-5).
        return floor.offset(pillarOffset.getX() - 2 * sx, 1, pillarOffset.getZ() - 2 * sz);
    }
}
