/*
 * Draws a split obelisk on a blackstone base: two stone columns capped with large crystals, with a
 * crystal-flecked gap between them. The piece saves nothing beyond its bounding box. postProcess
 * therefore recovers the anchor from the box centre and searches down for solid ground. It then
 * builds the base, the columns and the gap, in that order, on the part that falls inside the chunk
 * being generated. Later writes overwrite earlier ones at the same position.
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

public class SplitCrystalObeliskPiece extends StructurePiece {
    /**
     * The columns stand this far on either side of the centre, leaving a one-block gap at the
     * centre. buildBase also uses this value to keep bone blocks off the strip from x-1 to x+1.
     */
    private static final int HALF_GAP = 1;
    private static final int COLUMN_HEIGHT = 8;
    private static final int HEIGHT_VARIANCE = 2;
    private static final int BASE_RADIUS = 3;
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    public SplitCrystalObeliskPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.SPLIT_CRYSTAL_OBELISK_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    public SplitCrystalObeliskPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.SPLIT_CRYSTAL_OBELISK_PIECE.get(), tag);
    }

    /**
     * Nothing extra is written, because every value postProcess needs comes from the saved
     * bounding box.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        final int pad = 4;
        // In x and z the box spans ±4, which covers the base radius of 3. Vertically it runs from
        // 16 below the anchor to 14 above it, which holds the tallest column of 10 plus its
        // crystal cap.
        return new BoundingBox(
                anchor.getX() - pad,
                anchor.getY() - 16,
                anchor.getZ() - pad,
                anchor.getX() + pad,
                anchor.getY() + COLUMN_HEIGHT + HEIGHT_VARIANCE + 4,
                anchor.getZ() + pad
        );
    }

    @Override
    public void postProcess(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource pRandom,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot
    ) {
        // Undoes makeBoundingBox. With anchor x=100 the box runs from 96 to 104, so (96+104)/2
        // gives 100, and minY+16 gives back the anchor's y.
        BlockPos estimate = new BlockPos(
                (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
                this.boundingBox.minY() + 16,
                (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2
        );
        // Starting 8 above the anchor lets the search find ground that sits a little higher. If no
        // sturdy block is found, nothing is built in this chunk.
        BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) {
            return;
        }

        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockState blackstone = Blocks.BLACKSTONE.defaultBlockState();
        BlockState boneBlock = Blocks.BONE_BLOCK.defaultBlockState();
        BlockState cyanCrystal = ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCrystal = ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        BlockState largeCyanCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState largePurpleCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState();

        buildBase(level, chunkBox, pRandom, base, blackstone, boneBlock);
        buildSplitColumns(level, chunkBox, pRandom, base, deepslate, blackstone, largeCyanCrystal, largePurpleCrystal);
        fillPortalGap(level, chunkBox, pRandom, base, cyanCrystal, purpleCrystal);
    }

    private void buildBase(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base, BlockState blackstone, BlockState boneBlock) {
        for (int dx = -BASE_RADIUS; dx <= BASE_RADIUS; dx++) {
            for (int dz = -BASE_RADIUS; dz <= BASE_RADIUS; dz++) {
                // Keeps a rough disc. Offsets with dx²+dz² up to 10 pass, so (3,1) at 10 and (2,2)
                // at 8 are kept, while (3,2) at 13 and the corners are skipped.
                if (dx * dx + dz * dz > BASE_RADIUS * BASE_RADIUS + 1) {
                    continue;
                }
                // Each base column finds its own ground, starting 4 above base, so the base
                // follows uneven terrain. ground.below() is the sturdy block itself, and it
                // becomes blackstone.
                BlockPos ground = findGround(level, base.offset(dx, 4, dz));
                if (ground == null) {
                    continue;
                }
                placeBlockAt(level, blackstone, ground.below(), chunkBox);
                if (Math.abs(dx) > HALF_GAP && random.nextFloat() < 0.25f) {
                    placeBlockAt(level, boneBlock, ground, chunkBox);
                }
            }
        }
    }

    private void buildSplitColumns(
            WorldGenLevel level,
            BoundingBox chunkBox,
            RandomSource random,
            BlockPos base,
            BlockState deepslate,
            BlockState blackstone,
            BlockState largeCyanCrystal,
            BlockState largePurpleCrystal
    ) {
        for (int side = -1; side <= 1; side += 2) {
            // nextInt(3) yields 0 to 2, so each column is 8 to 10 blocks tall, drawn separately
            // for each side.
            int height = COLUMN_HEIGHT + random.nextInt(HEIGHT_VARIANCE + 1);
            BlockPos column = base.offset(side * HALF_GAP, 0, 0);
            for (int y = 0; y < height; y++) {
                placeBlockAt(level, random.nextFloat() < 0.5f ? deepslate : blackstone, column.above(y), chunkBox);
            }
            // For height 9, stone fills offsets 0 to 8 and the crystal sits at 9.
            placeBlockAt(level, random.nextBoolean() ? largeCyanCrystal : largePurpleCrystal, column.above(height), chunkBox);
        }
    }

    private void fillPortalGap(
            WorldGenLevel level,
            BoundingBox chunkBox,
            RandomSource random,
            BlockPos base,
            BlockState cyanCrystal,
            BlockState purpleCrystal
    ) {
        // The gap is always filled 8 blocks high, whatever heights the columns drew.
        for (int y = 0; y < COLUMN_HEIGHT; y++) {
            if (random.nextFloat() < 0.45f) {
                placeBlockAt(level, random.nextBoolean() ? cyanCrystal : purpleCrystal, base.above(y), chunkBox);
            } else {
                // Writing air clears terrain or base blocks from the gap. Each position therefore
                // ends up either as a crystal, with a 45% chance, or empty.
                placeBlockAt(level, Blocks.AIR.defaultBlockState(), base.above(y), chunkBox);
            }
        }
    }

    // Scans downward for a block with a sturdy top face and returns the position just above it.
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        // The scan covers 48 positions, from the starting y down to 47 below it. Air, water and
        // other blocks without a sturdy top face are passed over.
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    private void placeBlockAt(WorldGenLevel level, BlockState state, BlockPos pos, BoundingBox chunkBox) {
        // Writes outside chunkBox are dropped, so a piece that spans several chunks is completed
        // only as each chunk calls postProcess. Flag 2 sends the change to clients without
        // neighbour updates.
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
