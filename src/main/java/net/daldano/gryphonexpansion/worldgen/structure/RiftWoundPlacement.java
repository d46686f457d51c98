package net.daldano.gryphonexpansion.worldgen.structure;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Start placement shared by the four rift-wound structures: a wound only starts on dry land near
 * the chunk's middle, never on water.
 */
public final class RiftWoundPlacement {

    /** Columns are tried on a grid of this step, out to SEARCH_RADIUS blocks from the center. */
    private static final int SEARCH_STEP = 4;
    private static final int SEARCH_RADIUS = 8;

    private RiftWoundPlacement() {
    }

    /**
     * Returns the surface position (the first free Y, from the generator's noise) of the nearest
     * dry column around (x, z), or empty when every column tried is under water. Dry means the
     * world surface and ocean floor heightmaps agree, as in IskaranWellSiting. Columns are tried
     * ring by ring, the center first.
     */
    public static Optional<BlockPos> findLandAnchor(Structure.GenerationContext context, int x, int z) {
        for (int ring = 0; ring <= SEARCH_RADIUS; ring += SEARCH_STEP) {
            for (int dx = -ring; dx <= ring; dx += SEARCH_STEP) {
                for (int dz = -ring; dz <= ring; dz += SEARCH_STEP) {
                    // Only the ring's edge; its inside was tried with the smaller rings.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    int surface = context.chunkGenerator().getBaseHeight(x + dx, z + dz,
                            Heightmap.Types.WORLD_SURFACE_WG, context.heightAccessor(), context.randomState());
                    int floor = context.chunkGenerator().getBaseHeight(x + dx, z + dz,
                            Heightmap.Types.OCEAN_FLOOR_WG, context.heightAccessor(), context.randomState());
                    if (surface == floor) {
                        return Optional.of(new BlockPos(x + dx, surface, z + dz));
                    }
                }
            }
        }
        return Optional.empty();
    }
}
