/*
 * Builds a bone ring, a crying-obsidian crack dotted with crystal clusters, and a deepslate marker
 * pillar around a structure anchor. Each column sits on ground found by scanning downward through
 * the level. postProcess recovers the anchor from the bounding box, finds the centre's ground
 * again on every call, then runs the ring, crack and pillar builders in that order. Every write is
 * clipped to the chunk box of the current call, so a piece that spans several chunks is completed
 * over several calls.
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * Bone ritual circle: a ring of bone blocks around a crying obsidian crack dotted with aether
 * crystal clusters, with a deepslate marker pillar topped by a large cyan aether crystal beside it.
 * All blocks follow the local ground surface.
 */
public class BoneCirclePortalWoundPiece extends StructurePiece {
    private static final int RING_RADIUS = 4;
    private static final int CRACK_RADIUS = 2;
    /**
     * The pillar stands this many blocks toward +X from the centre, with no Z offset.
     */
    private static final int MARKER_OFFSET = 6;
    private static final int MARKER_HEIGHT = 4;

    /** Scan window for the surface: start this far above the estimate and search this many blocks down. */
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    public BoneCirclePortalWoundPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.BONE_CIRCLE_PORTAL_WOUND_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    public BoneCirclePortalWoundPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.BONE_CIRCLE_PORTAL_WOUND_PIECE.get(), tag);
    }

    /**
     * Nothing extra needs saving, because postProcess derives everything from the bounding box,
     * which StructurePiece stores itself.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    /**
     * Covers the ring and the marker pillar horizontally, from 16 blocks below the anchor up past
     * the top of the marker.
     */
    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        // A pad of 4 + 6 + 1 = 11 reaches one block past the pillar at x + 10. That makes the box
        // 23 blocks square, running from anchor Y - 16 up to anchor Y + 8.
        int pad = RING_RADIUS + MARKER_OFFSET + 1;
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - 16,
                anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + MARKER_HEIGHT + 4,
                anchor.getZ() + pad);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
                            ChunkGenerator generator, RandomSource random,
                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // Undoes makeBoundingBox: the box is symmetric around the anchor, so the X and Z midpoints
        // and minY + 16 give back the anchor exactly.
        BlockPos estimate = new BlockPos(
                (boundingBox.minX() + boundingBox.maxX()) / 2,
                boundingBox.minY() + 16,
                (boundingBox.minZ() + boundingBox.maxZ()) / 2);
        // The scan runs from 8 above the anchor down to 39 below it. If no sturdy ground is found
        // in that range, nothing is built in this call.
        BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) return;

        BlockState boneBlock = Blocks.BONE_BLOCK.defaultBlockState();
        BlockState crack = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockState cyanCluster = ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCluster = ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        BlockState cyanCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState();

        buildBoneRing(level,chunkBox, random, base, boneBlock);
        buildCenterCrack(level, chunkBox, random, base, crack, cyanCluster, purpleCluster);
        buildMarkerPillar(level, chunkBox, random, base, deepslate, cyanCrystal);
    }

    private void buildBoneRing(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
                               BlockPos base, BlockState boneBlock) {
        for (int dx = -RING_RADIUS; dx <= RING_RADIUS; dx++) {
            for (int dz = -RING_RADIUS; dz <= RING_RADIUS; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Keeps only cells whose distance from the centre lies within 0.6 of 4. For
                // example, (4,0) at 4.0 and (3,3) at 4.24 pass, while (2,2) at 2.83 is skipped.
                if (dist < RING_RADIUS - 0.6 || dist > RING_RADIUS + 0.6) continue;
                // Roughly 15% of ring cells are left out at random, which breaks up the ring.
                if (random.nextFloat() < 0.15f) continue;
                // Each column's scan starts 4 blocks above the centre's ground, so neighbouring
                // surfaces up to that height are followed.
                BlockPos ground = findGround(level,base.offset(dx, RING_RADIUS, dz));
                if (ground == null) continue;
                placeBlockAt(level, boneBlock, ground, chunkBox);
            }
        }
    }

    private void buildCenterCrack(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
                                  BlockPos base, BlockState crack,
                                  BlockState cyanCluster, BlockState purpleCluster) {
        for (int dx = -CRACK_RADIUS; dx <= CRACK_RADIUS; dx++) {
            for (int dz = -CRACK_RADIUS; dz <= CRACK_RADIUS; dz++) {
                // The test dx² + dz² ≤ 5 keeps 21 of the 25 cells. For example, (2,1) with a sum
                // of 5 stays, while corners such as (2,2) with 8 are dropped.
                if (dx * dx + dz * dz > CRACK_RADIUS * CRACK_RADIUS + 1) continue;
                BlockPos ground = findGround(level,base.offset(dx, RING_RADIUS, dz));
                if (ground == null) continue;
                // Replaces the surface block itself with crying obsidian. The space above it then
                // gets a cluster 35% of the time, cyan or purple with equal odds, and is otherwise
                // cleared to air.
                placeBlockAt(level, crack, ground.below(), chunkBox);
                if (random.nextFloat() < 0.35f) {
                    placeBlockAt(level, random.nextBoolean() ? cyanCluster : purpleCluster, ground, chunkBox);
                } else {
                    placeBlockAt(level, Blocks.AIR.defaultBlockState(), ground, chunkBox);
                }
            }
        }
    }

    private void buildMarkerPillar(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
                                   BlockPos base, BlockState deepslate, BlockState cyanCrystal) {
        // The pillar column's scan also starts 4 above the centre's ground; if no ground is found
        // there, the pillar is skipped and the ring and crack are kept.
        BlockPos markerBase = findGround(level,base.offset(MARKER_OFFSET, RING_RADIUS, 0));
        if (markerBase == null) return;
        for (int y = 0; y < MARKER_HEIGHT; y++) {
            placeBlockAt(level, deepslate, markerBase.above(y), chunkBox);
        }
        // The large crystal sits on top of the fourth deepslate block, 4 blocks above the found
        // ground.
        placeBlockAt(level, cyanCrystal, markerBase.above(MARKER_HEIGHT), chunkBox);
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
        // Positions outside this call's chunk box are skipped here and are left for the call whose
        // chunk box contains them.
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
        }
    }
}
