package net.daldano.gryphonexpansion.worldgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Cinderspring Vent - a water-filled basin ringed by jagged walls of calcite and orange
 * terracotta, split into angular segments of random height with some segments missing.
 * A magma block sits at the center of the basin floor.
 */
public class CinderspringVentPiece extends StructurePiece {
    /** Half-width of the footprint in blocks. */
    private static final int OUTER_RADIUS = 8;
    /** Wall thickness for the crater rim. */
    private static final int WALL_THICKNESS = 2;
    /** Basin floor is this many blocks below the ground surface. */
    private static final int BASIN_DEPTH = 5;
    /** Rim rises at most this many blocks above the ground. */
    private static final int WALL_HEIGHT = 4;

    /**
     * Radial crack pattern: number of segments around the crater and the chance any segment
     * is missing entirely (a broken-off shard).
     */
    private static final int SEGMENTS = 24;
    private static final float BROKEN_SEGMENT_CHANCE = 0.25f;

    /** Vertical scan window for locating the ground surface. */
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    /**
     * The ground under the anchor, found by the first chunk built. A chunk built after the
     * center's would find the carved basin floor there instead.
     */
    private BlockPos center;

    public CinderspringVentPiece(WorldgenRandom random, BlockPos anchor) {
        // Only the box is saved; postProcess recovers the anchor from it.
        super(ModStructurePieceTypes.CINDERSPRING_VENT_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    public CinderspringVentPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.CINDERSPRING_VENT_PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    /**
     * Spans the crater footprint from below the basin floor up past the tallest wall crest,
     * with a small buffer.
     */
    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        // 8 + 2 = 10 blocks each side, a 21-block square.
        int pad = OUTER_RADIUS + 2;
        // minY sits BASIN_DEPTH + WALL_HEIGHT = 9 below the anchor. postProcess adds the same 9
        // back, so the two must change together.
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - BASIN_DEPTH - WALL_HEIGHT,
                anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + WALL_HEIGHT + 4,
                anchor.getZ() + pad);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator generator, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Example: anchor (0, 70, 0) gives box X -10..10, Y 61..78, and estimate (0, 70, 0).
        BlockPos estimate = new BlockPos(
                (boundingBox.minX() + boundingBox.maxX()) / 2,
                boundingBox.minY() + BASIN_DEPTH + WALL_HEIGHT,
                (boundingBox.minZ() + boundingBox.maxZ()) / 2);
        if (this.center == null) this.center = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        BlockPos center = this.center;
        if (center == null) return;

        BlockState calcite = Blocks.CALCITE.defaultBlockState();
        BlockState orangeTerracotta = Blocks.DYED_TERRACOTTA.orange().defaultBlockState();

        /* Per-segment wall height; broken segments leave gaps */
        int[] segmentHeight = new int[SEGMENTS];
        boolean[] segmentBroken = new boolean[SEGMENTS];
        RandomSource segmentRandom = RandomSource.create(level.getSeed()
                ^ BlockPos.asLong(boundingBox.minX(), boundingBox.minY(), boundingBox.minZ()));
        for (int s = 0; s < SEGMENTS; s++) {
            // Heights run from 1 to 4 inclusive.
            segmentHeight[s] = 1 + segmentRandom.nextInt(WALL_HEIGHT);
            segmentBroken[s] = segmentRandom.nextFloat() < BROKEN_SEGMENT_CHANCE;
        }

        /* Walls follow the crater's angular segments, giving the broken jagged silhouette */
        for (int dx = -OUTER_RADIUS; dx <= OUTER_RADIUS; dx++) {
            for (int dz = -OUTER_RADIUS; dz <= OUTER_RADIUS; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                int innerRadius = OUTER_RADIUS - WALL_THICKNESS;
                // The wall ring is the band 6 to 8 blocks from the center.
                if (dist > OUTER_RADIUS || dist < innerRadius) continue;
                // atan2 + pi lies in (0, 2pi]. Scaled to 0..24 and rounded, then % folds 24 back
                // to 0. Example: (8,0) gives pi, so 0.5 * 24 = segment 12; (-8,0) gives 2pi, so
                // 24, which becomes segment 0.
                int segment = (int) Math.round((Math.atan2(dz, dx) + Math.PI) / (2 * Math.PI) * SEGMENTS) % SEGMENTS;
                if (segmentBroken[segment]) continue;
                // The scan starts BASIN_DEPTH + 1 above the center surface so each wall column
                // sits on its own ground.
                BlockPos columnGround = findGround(level,new BlockPos(center.getX() + dx, center.getY() + BASIN_DEPTH + 1, center.getZ() + dz));
                if (columnGround == null) continue;
                // Material is rolled per column, 60% calcite, so one segment mixes both.
                BlockState wallState = random.nextFloat() < 0.6f ? calcite : orangeTerracotta;
                for (int y = 0; y < segmentHeight[segment]; y++) {
                    placeBlockAt(level, wallState, columnGround.above(y), chunkBox);
                }
            }
        }

        // Runs after the walls. Columns exactly 6 blocks out, such as (6,0), belong to both loops,
        // and the basin scans them with the wall already standing.
        carveBasin(level, chunkBox, random, center, calcite);
    }

    private void carveBasin(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
                            BlockPos center, BlockState rimState) {
        int innerRadius = OUTER_RADIUS - WALL_THICKNESS;
        for (int dx = -innerRadius; dx <= innerRadius; dx++) {
            for (int dz = -innerRadius; dz <= innerRadius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > innerRadius) continue;
                BlockPos columnGround = findGround(level,new BlockPos(center.getX() + dx, center.getY() + BASIN_DEPTH + 1, center.getZ() + dz));
                if (columnGround == null) continue;
                // Carve the basin out of the natural ground
                for (int y = 0; y < BASIN_DEPTH; y++) {
                    // Clears the surface cell and the four cells below it.
                    placeBlockAt(level, Blocks.AIR.defaultBlockState(), columnGround.below(y), chunkBox);
                }
                // The floor is five below the surface cell. Water fills floor+1 to floor+4, so the
                // surface cell itself stays air.
                BlockPos floor = columnGround.below(BASIN_DEPTH);
                // At the outer edge, a distance above 5 gets a calcite floor and no water.
                if (dist > innerRadius - 1.0) {
                    placeBlockAt(level, rimState, floor, chunkBox);
                } else if (dx == 0 && dz == 0) {
                    // Central vent: a magma block with water above it
                    placeBlockAt(level, Blocks.MAGMA_BLOCK.defaultBlockState(), floor, chunkBox);
                    for (int y = 1; y < BASIN_DEPTH; y++) {
                        placeBlockAt(level, Blocks.WATER.defaultBlockState(), floor.above(y), chunkBox);
                    }
                } else {
                    // Elsewhere the floor cell itself is water, so the basin is one block deeper
                    // than at the rim and the center.
                    placeBlockAt(level, Blocks.WATER.defaultBlockState(), floor, chunkBox);
                    for (int y = 1; y < BASIN_DEPTH; y++) {
                        placeBlockAt(level, Blocks.WATER.defaultBlockState(), floor.above(y), chunkBox);
                    }
                }
            }
        }
    }

    /** Walks the column down from the scan start to the first ground block; null if none in range. */
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    private void placeBlockAt(WorldGenLevel level, BlockState state, BlockPos pos, BoundingBox chunkBox) {
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
