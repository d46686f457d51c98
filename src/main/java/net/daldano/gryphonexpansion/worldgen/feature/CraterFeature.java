package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Carves a shallow crater (impact bowl) into the ground: a smooth parabolic dish cut into
 * the existing surface, optionally partly filled with aether river liquid.
 *
 * <p>Every column carves straight down from its local ground surface by a depth that falls
 * off with the squared distance from the centre, producing a parabolic cross-section
 * regardless of how the surrounding terrain undulates.
 */
public class CraterFeature extends Feature<CraterConfig> {

    /**
     * Minimum bowl depth before a column may hold liquid.
     */
    private static final int LIQUID_MIN_DEPTH = 4;
    /**
     * Liquid fills about this fraction of the carved depth.
     */
    private static final double LIQUID_FILL_FRACTION = 0.5;

    public CraterFeature(Codec<CraterConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<CraterConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        CraterConfig config = context.config();

        int radius = config.radius.sample(random);
        // maxDepth is the deepest point of the bowl, carved at the exact centre column.
        int maxDepth = config.depth.sample(random);
        // With a zero chance, the short-circuit skips nextFloat, so the rest of the random
        // sequence differs from that of any nonzero chance.
        boolean fillWithLiquid = config.liquidChance > 0.0F && random.nextFloat() < config.liquidChance;

        boolean placedAny = false;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt((double) dx * dx + (double) dz * dz);
                // Trims the square's corners to a circular footprint.
                if (dist > radius) {
                    continue;
                }

                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;

                // Start at the column's own ground surface rather than the origin's Y.
                int surfaceY = findGroundHeight(level, x, z, origin.getY() + 8);
                if (surfaceY == Integer.MIN_VALUE) {
                    continue;
                }

                // Parabolic falloff: full maxDepth at the centre, rising to the surface at
                // the rim.
                double fall = 1.0 - (dist / radius) * (dist / radius);
                // Example: radius 5, maxDepth 4, dist 3 gives fall 0.64 and localDepth round(2.56)
                // = 3. At the rim fall is 0. A radius of 0 makes 0/0 NaN, which rounds to 0, so
                // nothing is carved.
                int localDepth = (int) Math.round(maxDepth * fall);
                if (localDepth <= 0) {
                    continue;
                }

                // Clears exactly localDepth blocks, including the surface block. With surfaceY 70
                // and localDepth 3, the cleared blocks are 70, 69 and 68.
                int floorY = surfaceY - localDepth + 1;
                for (int y = surfaceY; y >= floorY; y--) {
                    level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                    placedAny = true;
                }

                // Shallow columns near the rim stay dry even in a filled crater.
                if (fillWithLiquid && localDepth >= LIQUID_MIN_DEPTH) {
                    // Roughly half the depth, at least 1, and at most localDepth - 1 so the top
                    // carved block stays air. Depth 4 gives 2. Depth 5 gives round(2.5) = 3.
                    int fillHeight = Math.min(localDepth - 1, Math.max(1, (int) Math.round(localDepth * LIQUID_FILL_FRACTION)));
                    int liquidTopY = floorY + fillHeight - 1;
                    // Liquid overwrites the freshly carved air upward from the floor.
                    for (int y = floorY; y <= liquidTopY; y++) {
                        level.setBlock(new BlockPos(x, y, z), ModBlocks.AETHER_RIVER.get().defaultBlockState(), 3);
                    }
                }
            }
        }

        return placedAny;
    }

    /**
     * Finds the Y of the highest sturdy (ground) block at the given column by scanning
     * straight DOWN from {@code searchFromY}. Returns {@link Integer#MIN_VALUE} if none is
     * found within a bounded depth.
     */
    private static int findGroundHeight(WorldGenLevel level, int x, int z, int searchFromY) {
        BlockPos.MutableBlockPos cursor = new BlockPos(x, searchFromY, z).mutable();
        for (int scan = 0; scan < 24; scan++) {
            if (level.getBlockState(cursor).isFaceSturdy(level, cursor, Direction.UP)) {
                return cursor.getY();
            }
            cursor.move(Direction.DOWN);
        }
        return Integer.MIN_VALUE;
    }
}
