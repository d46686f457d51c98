/*
 * Carves a round well site into the terrain while the world is generated. postProcess visits each
 * column within 10.5 blocks of a center point, clearing above it and laying a floor with a
 * deepslate foundation. It then builds the 5x5 shaft and raises pillars at the layout offsets. The
 * center is not saved; floor() recovers it from the bounding box, so makeBoundingBox and floor()
 * must change together. Writes are limited to the chunk box passed in, so each postProcess call
 * touches only its own chunk's part of the site.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.iskaran.IskaranWellLayout;
import net.daldano.gryphonexpansion.iskaran.IskaranWellState;
import net.daldano.gryphonexpansion.iskaran.IskaranWellVisuals;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * The Iskaran Well site: a round floor with a dormant ring, a water-filled
 * shaft over the core block in its center, and crystal-topped pillars at the
 * layout's pillar offsets.
 */
public class IskaranWellPiece extends StructurePiece {

    public IskaranWellPiece(BlockPos floor) {
        super(ModStructurePieceTypes.ISKARAN_WELL_PIECE.get(), 0, makeBoundingBox(floor));
    }

    /**
     * Rebuilds the piece from its saved tag; only the bounding box comes back, because
     * addAdditionalSaveData writes nothing and floor() derives the center from that box.
     */
    public IskaranWellPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.ISKARAN_WELL_PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        // Everything is derived from the box and the seeded random.
    }

    /**
     * The box reaches r blocks each way horizontally, 24 below and 12 above the floor, matching
     * the foundation depth and clearing height in buildColumn; floor (100,64,200) gives x 90..110,
     * y 40..76, z 190..210.
     */
    private static BoundingBox makeBoundingBox(BlockPos floor) {
        int r = 10;
        return new BoundingBox(
            floor.getX() - r, floor.getY() - 24, floor.getZ() - r,
            floor.getX() + r, floor.getY() + 12, floor.getZ() + r
        );
    }

    /**
     * Inverts makeBoundingBox: min plus max is always twice the center, so the division is exact
     * even for negative coordinates; x 90..110 gives 100, and minY 40 plus 24 gives 64.
     */
    private BlockPos floor() {
        return new BlockPos(
            (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
            this.boundingBox.minY() + 24,
            (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2
        );
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, RandomSource random, BoundingBox chunkBox,
            ChunkPos chunkPos, BlockPos pivot) {
        BlockPos floor = floor();
        int r = 10;

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Keeps a disc rather than the full square: (10,3) at about 10.44 is built, while
                // (10,4) at about 10.77 is skipped.
                if (dist > r + 0.5) {
                    continue;
                }
                buildColumn(level, chunkBox, random, floor, dx, dz, dist);
            }
        }

        // Runs after the columns so the shaft's rim slabs at floor+1 are not cleared to air by
        // buildColumn's clearing pass.
        buildShaft(level, chunkBox, floor);

        for (BlockPos offset : IskaranWellLayout.PILLAR_OFFSETS) {
            // Only the offsets' X and Z are used; every pillar starts one block above the floor.
            buildPillar(level, chunkBox, random, floor.offset(offset.getX(), 1, offset.getZ()));
        }
    }

    /**
     * One column of the site: clears the 12 blocks above the floor, lays the
     * floor block (outside the shaft), then fills downward with deepslate
     * bricks up to 24 blocks until it reaches solid ground.
     */
    private void buildColumn(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
            BlockPos floor, int dx, int dz, double dist) {
        BlockPos top = floor.offset(dx, 0, dz);
        // The column's writes below are not checked one by one, so the whole column is left for
        // the postProcess call whose chunk box holds its floor position.
        if (!chunkBox.isInside(top)) {
            return;
        }

        for (int y = 1; y <= 12; y++) {
            BlockPos pos = top.above(y);
            if (!level.getBlockState(pos).isAir()) {
                // Flag 2 sends the change to clients without neighbour block updates, and the same
                // flag is used for every write in this piece.
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
            }
        }

        // Matches buildShaft's footprint of half = 2, which places its own blocks from the floor
        // down to 12 below it here.
        boolean inShaft = Math.abs(dx) <= 2 && Math.abs(dz) <= 2;
        if (!inShaft) {
            level.setBlock(top, floorBlock(random, dist), 2);
        }

        for (int y = 1; y <= 24; y++) {
            BlockPos pos = top.below(y);
            // Inside the shaft the top 12 blocks below the floor are left to buildShaft.
            if (inShaft && y <= 12) {
                continue;
            }
            BlockState existing = level.getBlockState(pos);
            // Fill stops at the first solid block, so the foundation only bridges gaps such as a
            // slope or overhang, up to 24 blocks deep.
            if (isSolidGround(existing)) {
                return;
            }
            level.setBlock(pos,
                random.nextFloat() < 0.7F
                    ? Blocks.DEEPSLATE_BRICKS.defaultBlockState()
                    : Blocks.COBBLED_DEEPSLATE.defaultBlockState(), 2);
        }
    }

    /**
     * Whether a column has reached ground it can stand on; leaves and logs
     * don't count.
     */
    private static boolean isSolidGround(BlockState state) {
        return state.blocksMotion() && !state.is(BlockTags.LEAVES) && !state.is(BlockTags.LOGS);
    }

    private static BlockState floorBlock(RandomSource random, double dist) {
        // The ring check comes first, so the cracked-brick edge only covers distances from 10 to
        // 10.5; (6,8) at distance 10 gets cracked bricks. Ring and edge blocks draw no random
        // value.
        if (dist >= 8.0 && dist < 10.0) {
            return IskaranWellVisuals.ringBlock(IskaranWellState.DORMANT);
        }
        if (dist > 9.5) {
            return Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
        }
        float roll = random.nextFloat();
        if (roll < 0.15F) {
            return Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState();
        }
        if (roll < 0.55F) {
            return Blocks.DEEPSLATE_TILES.defaultBlockState();
        }
        return Blocks.POLISHED_DEEPSLATE.defaultBlockState();
    }

    /**
     * The 5x5 well shaft: brick walls with a slab rim and chiseled corners,
     * a crying obsidian bed with the core block in its center, water above
     * the bed and the dormant cap at floor level.
     */
    private void buildShaft(WorldGenLevel level, BoundingBox chunkBox, BlockPos floor) {
        int half = 2;
        // With depth 11 the base layer sits at floor-12, the bed and core at floor-11, water from
        // floor-10 to floor-1 and the cap at floor level.
        int depth = 11;
        BlockState wall = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
        BlockState rimSlab = Blocks.DEEPSLATE_BRICK_SLAB.defaultBlockState()
            .setValue(SlabBlock.TYPE, SlabType.BOTTOM);
        BlockState rimCorner = Blocks.CHISELED_DEEPSLATE.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        BlockState bed = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        BlockState cap = IskaranWellVisuals.capBlock(IskaranWellState.DORMANT);
        BlockState core = ModBlocks.ISKARAN_WELL_CORE.get().defaultBlockState();

        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                // The outer square of 16 positions forms walls and rim, with chiseled blocks at
                // its 4 corners; the inner 3x3 holds the bed with the core at its center.
                boolean edge = Math.abs(dx) == half || Math.abs(dz) == half;
                boolean corner = Math.abs(dx) == half && Math.abs(dz) == half;
                // Base layer under the whole shaft.
                place(level, chunkBox, floor.offset(dx, -depth - 1, dz), wall);
                if (edge) {
                    for (int y = -depth; y <= 0; y++) {
                        place(level, chunkBox, floor.offset(dx, y, dz), wall);
                    }
                    place(level, chunkBox, floor.offset(dx, 1, dz), corner ? rimCorner : rimSlab);
                } else {
                    place(level, chunkBox, floor.offset(dx, -depth, dz),
                        dx == 0 && dz == 0 ? core : bed);
                    for (int y = -depth + 1; y < 0; y++) {
                        place(level, chunkBox, floor.offset(dx, y, dz), water);
                    }
                    place(level, chunkBox, floor.offset(dx, 0, dz), cap);
                }
            }
        }
    }

    private void buildPillar(WorldGenLevel level, BoundingBox chunkBox, RandomSource random,
            BlockPos base) {
        // nextInt(4) yields 0 to 3, so pillars are 3 to 6 blocks high, with the crystal placed on
        // the block above the last one.
        int height = 3 + random.nextInt(4);
        for (int y = 0; y < height; y++) {
            place(level, chunkBox, base.above(y),
                random.nextFloat() < 0.35F
                    ? Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState()
                    : Blocks.DEEPSLATE_BRICKS.defaultBlockState());
        }
        place(level, chunkBox, base.above(height), ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState());
    }

    /**
     * Checks each position on its own because shafts and pillars can straddle chunk borders.
     */
    private void place(WorldGenLevel level, BoundingBox chunkBox, BlockPos pos, BlockState state) {
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
