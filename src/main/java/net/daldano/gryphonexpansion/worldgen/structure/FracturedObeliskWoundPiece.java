/*
 * Builds a small ruined obelisk site on the terrain around an anchor point. The piece saves no
 * anchor of its own, so postProcess rebuilds it from the bounding box, searches down for solid
 * ground, and then runs four builders in a fixed order: a platform disc, the obelisk column with a
 * crystal on top, crying obsidian around its foot, and a scattered ring of bone blocks and crystal
 * clusters. Each builder finds ground column by column with findGround. Each builder writes
 * through placeBlockAt, which drops any position outside the chunk box of the current call.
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

public class FracturedObeliskWoundPiece extends StructurePiece {
    private static final int BASE_HEIGHT = 7;
    private static final int HEIGHT_VARIANCE = 2;
    private static final int PLATFORM_RADIUS = 3;
    private static final int DECOR_RADIUS = 5;
    private static final int DECOR_COUNT = 12;
    private static final int GROUND_SEARCH_ABOVE = 8;
    private static final int GROUND_SEARCH_RANGE = 48;

    public FracturedObeliskWoundPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.FRACTURED_OBELISK_WOUND_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    /**
     * Rebuilds a saved piece; the base constructor restores the bounding box from the tag, and
     * that box is all postProcess needs to recover the anchor.
     */
    public FracturedObeliskWoundPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.FRACTURED_OBELISK_WOUND_PIECE.get(), tag);
    }

    /**
     * Nothing extra is written, because the anchor is re-derived from the bounding box.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
    }

    /**
     * The horizontal pad is PLATFORM_RADIUS + 3 = 6, giving a 13 by 13 footprint that covers the
     * platform (reach 3), the portal ring (reach 1) and the decor ring (reach at most 5).
     * Vertically the box runs from 16 below the anchor (twice GROUND_SEARCH_ABOVE) to 13 above it,
     * which is the tallest obelisk of 9 plus 4.
     */
    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        int pad = PLATFORM_RADIUS + 3;
        return new BoundingBox(
                anchor.getX() - pad,
                anchor.getY() - GROUND_SEARCH_ABOVE * 2,
                anchor.getZ() - pad,
                anchor.getX() + pad,
                anchor.getY() + BASE_HEIGHT + HEIGHT_VARIANCE + 4,
                anchor.getZ() + pad
        );
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The centre of a box from makeBoundingBox is exactly the anchor's x and z: for anchor x
        // 100, (94 + 106) / 2 = 100. minY + 16 gives back the anchor's y.
        BlockPos estimate = new BlockPos(
                (boundingBox.minX() + boundingBox.maxX()) / 2,
                boundingBox.minY() + GROUND_SEARCH_ABOVE * 2,
                (boundingBox.minZ() + boundingBox.maxZ()) / 2
        );
        // The search checks from 8 above the anchor down through 48 blocks, so base ends up
        // between anchor y + 9 and anchor y - 38; with no sturdy block in that range, the whole
        // piece places nothing.
        BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) {
            return;
        }

        BlockState deepslate = Blocks.DEEPSLATE.defaultBlockState();
        BlockState crackedDeepslate = Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState();
        BlockState blackstone = Blocks.BLACKSTONE.defaultBlockState();
        BlockState boneBlock = Blocks.BONE_BLOCK.defaultBlockState();
        BlockState portalTear = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        BlockState cyanCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCrystal = ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        BlockState cyanCluster = ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState();
        BlockState purpleCluster = ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState();

        // Order matters: the portal ring overwrites platform blocks under the columns next to the
        // obelisk, and later ground searches see blocks that earlier builders placed.
        buildPlatform(level, chunkBox, random, base, crackedDeepslate, blackstone);
        buildObelisk(level, chunkBox, random, base, deepslate, blackstone, cyanCrystal, purpleCrystal);
        buildPortalTear(level, chunkBox, random, base, portalTear, cyanCluster, purpleCluster);
        buildDecorRing(level, chunkBox, random, base, boneBlock, cyanCluster, purpleCluster);
    }

    private void buildPlatform(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                               BlockState crackedDeepslate, BlockState blackstone) {
        for (int dx = -PLATFORM_RADIUS; dx <= PLATFORM_RADIUS; dx++) {
            for (int dz = -PLATFORM_RADIUS; dz <= PLATFORM_RADIUS; dz++) {
                // Keeps offsets with dx² + dz² ≤ 10, one more than the radius squared, so (3, 1)
                // at 10 stays while (3, 2) at 13 and the corners drop out, leaving 37 columns.
                if (dx * dx + dz * dz > PLATFORM_RADIUS * PLATFORM_RADIUS + 1) {
                    continue;
                }
                // Each column searches from 4 above base, so the platform follows uneven terrain.
                // The top solid block (ground.below()) is replaced rather than built upon.
                BlockPos ground = findGround(level, base.offset(dx, 4, dz));
                if (ground == null) {
                    continue;
                }
                BlockState state = random.nextFloat() < 0.3f ? blackstone : crackedDeepslate;
                placeBlockAt(level, state, ground.below(), chunkBox);
            }
        }
    }

    private void buildObelisk(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                              BlockState deepslate, BlockState blackstone, BlockState cyanCrystal,
                              BlockState purpleCrystal) {
        // Height is 7, 8 or 9, since nextInt(3) returns 0 to 2.
        int height = BASE_HEIGHT + random.nextInt(HEIGHT_VARIANCE + 1);
        for (int y = 0; y < height; y++) {
            BlockPos pos = base.above(y);
            // Both rolls are drawn on every layer. A crack is only cut on layers strictly between
            // the bottom and the top, for example y 1 to 5 when height is 7.
            boolean cracked = random.nextFloat() < 0.25f;
            BlockState state = random.nextFloat() < 0.55f ? deepslate : blackstone;
            placeBlockAt(level, state, pos, chunkBox);
            if (cracked && y > 0 && y < height - 1) {
                // The crack clears one block beside the column in a random horizontal direction,
                // which can cut into terrain or other blocks next to it.
                BlockPos crackPos = pos.relative(Direction.Plane.HORIZONTAL.getRandomDirection(random));
                placeBlockAt(level, Blocks.AIR.defaultBlockState(), crackPos, chunkBox);
            }
        }
        // The crystal caps the column on the block just above the last layer.
        placeBlockAt(level, random.nextBoolean() ? cyanCrystal : purpleCrystal, base.above(height), chunkBox);
    }

    private void buildPortalTear(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                                 BlockState portalTear, BlockState cyanCluster, BlockState purpleCluster) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Visits the eight columns around the obelisk and skips the obelisk's own column.
                if (dx == 0 && dz == 0) {
                    continue;
                }
                // Each neighbour is dropped with 35% chance, so on average 8 × 0.65 = 5.2 columns
                // get crying obsidian.
                if (random.nextFloat() < 0.35f) {
                    continue;
                }
                BlockPos ground = findGround(level, base.offset(dx, 4, dz));
                if (ground == null) {
                    continue;
                }
                // Within this ring the replaced surface block is usually the platform block placed
                // earlier. Forty percent of the placed columns also get a cluster on top.
                placeBlockAt(level, portalTear, ground.below(), chunkBox);
                if (random.nextFloat() < 0.4f) {
                    BlockState cluster = random.nextBoolean() ? cyanCluster : purpleCluster;
                    placeBlockAt(level, cluster, ground, chunkBox);
                }
            }
        }
    }

    private void buildDecorRing(WorldGenLevel level, BoundingBox chunkBox, RandomSource random, BlockPos base,
                                BlockState boneBlock, BlockState cyanCluster, BlockState purpleCluster) {
        for (int i = 0; i < DECOR_COUNT; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // The distance falls in [4, 5) and the offsets are rounded, so each hit lies within 5
            // of base on both axes. For example, angle 0 with dist 4.6 gives (5, 0), and angle π/4
            // with dist 4.2 gives (3, 3).
            double dist = DECOR_RADIUS - 1.0 + random.nextDouble() * 1.0;
            int dx = (int) Math.round(Math.cos(angle) * dist);
            int dz = (int) Math.round(Math.sin(angle) * dist);
            // Attempts are independent, so two may hit the same column. The second search then
            // stops on whatever the first one placed if its top face is sturdy, stacking a new
            // block on top of it.
            BlockPos ground = findGround(level, base.offset(dx, 4, dz));
            if (ground == null) {
                continue;
            }
            float roll = random.nextFloat();
            if (roll < 0.5f) {
                placeBlockAt(level, boneBlock, ground, chunkBox);
            } else {
                BlockState cluster = random.nextBoolean() ? cyanCluster : purpleCluster;
                placeBlockAt(level, cluster, ground, chunkBox);
            }
        }
    }

    /**
     * Checks the start position first, then steps down at most 48 blocks, and returns the position
     * just above the first block with a sturdy top face. For example, starting at y 70 with the
     * first sturdy block at y 64 returns y 65. Returns null if no such block is found, and every
     * caller then skips.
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
     * Only positions inside the current chunk box are written. Flag 2 sends the change to clients
     * without triggering neighbour block updates.
     */
    private void placeBlockAt(WorldGenLevel level, BlockState state, BlockPos pos, BoundingBox chunkBox) {
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
