/*
 * Procedurally builds a stone-and-crystal obelisk with no template. The constructor sizes a
 * bounding box around the surface anchor. postProcess, run for each chunk the box overlaps,
 * recovers that anchor from the box, finds solid ground, stacks 21 randomized columns into a rough
 * round pillar and scatters crystal clusters around it. Every write goes through placeBlockAt, so
 * each call changes only blocks inside the chunk box it is given. findGround locates both the
 * pillar base and each debris shard.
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

/**
 * Vanilla-block obelisk struck through a fissure of crystal. Rendered fully
 * from procedural placement — no NBT template required.
 *
 * <p>Read as: a primal stone pillar emerged through a rift, leaving uneven
 * pillar columns and scattered aether-crystal debris around its base.</p>
 */
public class CrystalRiftObeliskPiece extends StructurePiece {
    /**
     * Column heights run from BASE_HEIGHT - HEIGHT_VARIANCE to BASE_HEIGHT + HEIGHT_VARIANCE, so 8
     * to 20 blocks.
     */
    private static final int BASE_HEIGHT = 14;
    private static final int HEIGHT_VARIANCE = 6;
    private static final int PILLAR_RADIUS = 2;
    /**
     * Debris lands between 3 and DEBRIS_RADIUS blocks from the pillar axis, and the box pad below
     * is derived from it.
     */
    private static final int DEBRIS_RADIUS = 6;
    private static final int DEBRIS_COUNT = 10;
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    public CrystalRiftObeliskPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.CRYSTAL_RIFT_OBELISK_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    public CrystalRiftObeliskPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.CRYSTAL_RIFT_OBELISK_PIECE.get(), tag);
    }

    /**
     * Writes nothing extra, because postProcess rebuilds everything it needs from the bounding
     * box.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {}

    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        // The box spans 8 blocks each way horizontally, and from 16 below the anchor to 24 above
        // it (14 + 6 + 4). postProcess relies on this symmetry and on the 16-block floor offset to
        // recover the anchor exactly.
        int pad = DEBRIS_RADIUS + 2;
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - 16, anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + BASE_HEIGHT + HEIGHT_VARIANCE + 4, anchor.getZ() + pad);
    }

    @Override
    public void postProcess(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot) {
        // Recompute the anchor position from the bounding box.
        BlockPos estimate = new BlockPos(
                (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
                this.boundingBox.minY() + 16,
                (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2);
        // Scanning starts 8 blocks above the anchor and covers 48 blocks, so ground from anchor
        // Y+8 down to Y-39 is found. The returned base is the block just above the first sturdy
        // top face.
        BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) {
            // With no ground in range, nothing is built in this chunk.
            return;
        }
        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockState blackstone = Blocks.BLACKSTONE.defaultBlockState();
        BlockState cyanCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState();

        // Central pillar — irregular column with sporadic crystal veins.
        for (int dx = -PILLAR_RADIUS; dx <= PILLAR_RADIUS; dx++) {
            for (int dz = -PILLAR_RADIUS; dz <= PILLAR_RADIUS; dz++) {
                // Keeps columns within a rough circle where dx²+dz² is at most 5. So (2,1) stays,
                // but the four (±2,±2) corners drop out, leaving 21 columns.
                if (dx * dx + dz * dz > PILLAR_RADIUS * PILLAR_RADIUS + 1) {
                    continue;
                }
                // nextInt(13) gives 0..12, so heights are 8..20. Since every height is at least 8,
                // the Math.max guard below never changes the bound.
                int columnHeight = BASE_HEIGHT - HEIGHT_VARIANCE + random.nextInt(HEIGHT_VARIANCE * 2 + 1);
                boolean veined = random.nextFloat() < 0.3f;
                // -1 marks an unveined column and never equals a loop y, so a veined column gets
                // exactly one crystal block.
                int veinY = veined ? random.nextInt(Math.max(1, columnHeight)) : -1;
                for (int y = 0; y < columnHeight; y++) {
                    BlockPos pos = base.offset(dx, y, dz);
                    BlockState state;
                    if (y == veinY) {
                        state = random.nextBoolean() ? cyanCrystal : purpleCrystal;
                    } else {
                        state = random.nextFloat() < 0.55f ? deepslate : blackstone;
                    }
                    placeBlockAt(level, state, pos, chunkBox);
                }
                // Sometimes cap the column with a crystal block.
                if (random.nextFloat() < 0.5f) {
                    // The cap sits at y = columnHeight, one block above the column's top.
                    placeBlockAt(level, random.nextBoolean() ? cyanCrystal : purpleCrystal,
                            base.offset(dx, columnHeight, dz), chunkBox);
                }
            }
        }

        placeDebrisField(level, chunkBox, random, base);
    }

    /**
     * Crystal debris field — clusters scattered around the base, reading as
     * shards broken off by the rift.
     */
    private void placeDebrisField(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base) {
        BlockState cyanCluster = ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCluster = ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        for (int i = 0; i < DEBRIS_COUNT; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double dist = 3.0 + random.nextDouble() * (DEBRIS_RADIUS - 3);
            // dist falls in [3, 6), and the polar offset is rounded to whole blocks. For example,
            // angle 0 with dist 4.5 gives dx = 5, dz = 0.
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);
            // The search starts 4 above the base, so shards can land on ground higher than the
            // pillar's footing. A miss skips that shard, so fewer than DEBRIS_COUNT may appear.
            BlockPos ground = findGround(level, base.offset(dx, 4, dz));
            if (ground != null) {
                placeBlockAt(level, random.nextBoolean() ? cyanCluster : purpleCluster, ground, chunkBox);
            }
        }
    }

    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                // Returns the block above the sturdy surface, which is the first position to build
                // into.
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }

    private void placeBlockAt(
            WorldGenLevel level,
            BlockState state,
            BlockPos pos,
            net.minecraft.world.level.levelgen.structure.BoundingBox chunkBox) {
        // Positions outside chunkBox are dropped, so the calls for other chunks write the rest of
        // the structure. Flag 2 sends the change to clients without neighbour updates.
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
