package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Cuts a small rocky crack into the terrain.
 * <p>
 * Picks a random horizontal direction and walks the crack across the terrain,
 * keeping each column's rim flush with the surface. The crack is one block
 * wide with a floor block at its bottom. Depth tapers from mid-crack toward
 * each tip.
 */
public class RockCrevasseFeature extends Feature<RockCrevasseConfig> {

    public RockCrevasseFeature(Codec<RockCrevasseConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<RockCrevasseConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        RockCrevasseConfig config = context.config();

        // Find the surface under the placement context's column
        BlockPos start = findGround(level, origin);
        // start is the air cell above the first sturdy face within ten blocks of the origin. Its y
        // anchors every column's ground search.
        if (start == null) return false;

        int length = config.length.sample(random);
        int maxDepth = config.depth.sample(random);

        // Random horizontal direction the crack runs across
        double azimuth = random.nextDouble() * Math.PI * 2.0;
        double dx = Math.cos(azimuth);
        // Each step moves one block horizontally. On diagonals, flooring can hit the same column
        // twice, so fewer than length columns may be cut.
        double dz = Math.sin(azimuth);

        double x = start.getX() + 0.5;
        double z = start.getZ() + 0.5;
        boolean placedAny = false;
        for (int i = 0; i < length; i++) {
            int cx = (int) Math.floor(x);
            int cz = (int) Math.floor(z);

            // Track the terrain: slopes don't run flat
            int surfaceY = findGroundHeight(level, cx, cz, start.getY() + 6);
            if (surfaceY != Integer.MIN_VALUE) {
                // Depth tapers from the middle of the crack toward the tips
                double taper = length > 1 ? 1.0 - Math.abs((i / (double) (length - 1)) - 0.5) * 2.0 : 1.0;
                int depth = Math.max(1, (int) Math.round(maxDepth * Math.max(0.15, taper)));

                // Rim, then carve straight down to floor depth, then the bottom.
                level.setBlock(new BlockPos(cx, surfaceY, cz),
                        config.rimState.getState(level, random, new BlockPos(cx, surfaceY, cz)), 3);
                // With depth 3 the layout is rim at surfaceY, air at surfaceY-1 and surfaceY-2,
                // and floor at surfaceY-3.
                for (int y = surfaceY - 1; y > surfaceY - depth; y--) {
                    level.setBlock(new BlockPos(cx, y, cz), Blocks.AIR.defaultBlockState(), 3);
                }
                BlockPos floorPos = new BlockPos(cx, surfaceY - depth, cz);
                level.setBlock(floorPos, config.floorState.getState(level, random, floorPos), 3);
                placedAny = true;
            }

            x += dx;
            z += dz;
        }

        return placedAny;
    }

    /** Topmost solid-surface y in the column, or MIN_VALUE if no ground is within reach. */
    private static int findGroundHeight(WorldGenLevel level, int x, int z, int searchFromY) {
        BlockPos.MutableBlockPos pos = new BlockPos(x, searchFromY, z).mutable();
        for (int i = 0; i < 24; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.getY();
            }
            pos.move(Direction.DOWN);
        }
        return Integer.MIN_VALUE;
    }

    /** Scan downward to find the surface block to place on. Returns null if no ground found. */
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        for (int i = 0; i < 10; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }
}
