/*
 * Carves a glowing crack into the terrain around an anchor and stands a short marker pillar off to
 * one side. The only saved state is the bounding box, so postProcess recovers the anchor from it,
 * searches down for ground, and runs buildCrack before buildMarkerObelisk. Both find ground per
 * column with findGround and write through placeBlockAt, which ignores positions outside the
 * current chunk box. If no ground is found under the anchor, nothing is placed.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class GroundRiftWoundPiece extends StructurePiece {
    private static final int CRACK_RADIUS = 3;
    private static final int MARKER_OFFSET = 4;
    private static final int MARKER_HEIGHT = 5;
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    public GroundRiftWoundPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.GROUND_RIFT_WOUND_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    /**
     * The base constructor restores the bounding box from the tag, and postProcess derives
     * everything else from it.
     */
    public GroundRiftWoundPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.GROUND_RIFT_WOUND_PIECE.get(), tag);
    }

    /**
     * Nothing extra is stored, because the anchor is recovered from the bounding box.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    /**
     * A pad of 8 gives a 17 by 17 footprint with room for the marker at offset 4 on both axes.
     * Vertically the box spans from 16 below the anchor to 9 above it (MARKER_HEIGHT +
     * MARKER_OFFSET).
     */
    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        int pad = 8;
        return new BoundingBox(
                anchor.getX() - pad,
                anchor.getY() - GROUND_SEARCH_ABOVE * 2,
                anchor.getZ() - pad,
                anchor.getX() + pad,
                anchor.getY() + MARKER_HEIGHT + MARKER_OFFSET,
                anchor.getZ() + pad
        );
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The box centre is exactly the anchor even for negative coordinates: anchor z -40 gives
        // (-48 + -32) / 2 = -40. minY + 16 gives back the anchor's y.
        BlockPos estimate = new BlockPos(
                (boundingBox.minX() + boundingBox.maxX()) / 2,
                boundingBox.minY() + GROUND_SEARCH_ABOVE * 2,
                (boundingBox.minZ() + boundingBox.maxZ()) / 2
        );
        BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) {
            return;
        }

        BlockState crack = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        BlockState blackstone = Blocks.BLACKSTONE.defaultBlockState();
        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockState cyanCluster = ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCluster = ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        BlockState purpleCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState();

        buildCrack(level, chunkBox, random, base, crack, blackstone, cyanCluster, purpleCluster);
        buildMarkerObelisk(level, chunkBox, random, base, deepslate, blackstone, purpleCrystal);
    }

    private void buildCrack(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                            BlockState crack, BlockState blackstone, BlockState cyanCluster,
                            BlockState purpleCluster) {
        for (int dx = -CRACK_RADIUS; dx <= CRACK_RADIUS; dx++) {
            for (int dz = -CRACK_RADIUS; dz <= CRACK_RADIUS; dz++) {
                // The jitter is uniform in [-0.75, 0.75), which blurs the rim. For example, (3, 2)
                // at a true distance of 3.606 passes only when the jitter is below -0.606, while
                // (3, 0) at exactly 3 passes when the jitter is at most 0. The centre column
                // always passes and always lands in the core.
                double dist = Math.sqrt(dx * dx + dz * dz) + (random.nextFloat() - 0.5) * 1.5;
                if (dist > CRACK_RADIUS) {
                    continue;
                }
                BlockPos ground = findGround(level, base.offset(dx, 4, dz));
                if (ground == null) {
                    continue;
                }
                // For example, (1, 1) at a true distance of 1.414 becomes core with jitter -0.5
                // (0.914) and rim with jitter +0.5 (1.914).
                if (dist < 1.5) {
                    placeBlockAt(level, crack, ground.below(), chunkBox);
                    if (random.nextFloat() < 0.3f) {
                        BlockState cluster = random.nextBoolean() ? cyanCluster : purpleCluster;
                        placeBlockAt(level, cluster, ground, chunkBox);
                    } else {
                        // Setting air above the obsidian removes whatever stood on the surface
                        // there, leaving the core open.
                        placeBlockAt(level, Blocks.AIR.defaultBlockState(), ground, chunkBox);
                    }
                } else {
                    // Rim columns replace the surface block with blackstone 60% of the time and
                    // crying obsidian otherwise, and place nothing above it.
                    BlockState edge = random.nextFloat() < 0.6f ? blackstone : crack;
                    placeBlockAt(level, edge, ground.below(), chunkBox);
                }
            }
        }
    }

    private void buildMarkerObelisk(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                                    BlockState deepslate, BlockState blackstone,
                                    BlockState purpleCrystal) {
        // The marker column at (4, 4) is 5.66 from the centre, beyond the crack's greatest reach
        // of 3.75. If no ground is found there, only the marker is skipped and the crack already
        // placed stays.
        BlockPos markerBase = findGround(level, base.offset(MARKER_OFFSET, 4, MARKER_OFFSET));
        if (markerBase == null) {
            return;
        }
        for (int y = 0; y < MARKER_HEIGHT; y++) {
            BlockState state = random.nextFloat() < 0.6f ? deepslate : blackstone;
            placeBlockAt(level, state, markerBase.above(y), chunkBox);
        }
        // The crystal sits on the block just above the fifth layer.
        placeBlockAt(level, purpleCrystal, markerBase.above(MARKER_HEIGHT), chunkBox);
    }

    /**
     * Checks the start position first, then steps down at most 48 blocks, and returns the position
     * just above the first block with a sturdy top face, or null if none is found.
     */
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

    /**
     * Positions outside the current chunk box are skipped. Flag 2 updates clients without
     * neighbour block updates.
     */
    private void placeBlockAt(WorldGenLevel level, BlockState state, BlockPos pos, BoundingBox chunkBox) {
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
