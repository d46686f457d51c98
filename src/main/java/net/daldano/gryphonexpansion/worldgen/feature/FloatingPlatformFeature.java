package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Grows one blob-shaped floating platform: a disc whose radius is modulated by a few
 * randomised sine harmonics so it reads as an organic island rather than a perfect circle,
 * thinning toward the rim.
 *
 * <p>The platform's top layer sits at the origin and every layer extends downward from it.
 */
public class FloatingPlatformFeature extends Feature<FloatingPlatformConfig> {

    /**
     * Number of sine harmonics shaping a platform's outline.
     */
    private static final int EDGE_HARMONICS = 3;

    public FloatingPlatformFeature(Codec<FloatingPlatformConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<FloatingPlatformConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        FloatingPlatformConfig config = context.config();

        int baseRadius = config.radius.sample(random);
        // Gives a base thickness from 6 to 13 inclusive.
        int baseThickness = 6 + random.nextInt(8);

        // Skip spots that are mostly already solid at the origin's level.
        if (!hasMuchAirAround(level, origin, baseRadius)) {
            return false;
        }

        // Per-platform harmonic noise: each column's effective radius is the base radius plus
        // a few sine terms of randomised amplitude/frequency/phase, so the rim is craggy and
        // irregular. Keying the harmonics to the angle keeps the outline continuous.
        double[] amp = new double[EDGE_HARMONICS];
        double[] freq = new double[EDGE_HARMONICS];
        double[] phase = new double[EDGE_HARMONICS];
        for (int h = 0; h < EDGE_HARMONICS; h++) {
            // Each amplitude is 10-22% of the base radius, so the three terms together can move
            // the edge by up to about 66%. For base radius 10, each amplitude is 1.0-2.2.
            amp[h] = baseRadius * (0.10 + random.nextDouble() * 0.12);
            // h = 0 gives 2 or 3, h = 1 gives 4 or 5, and h = 2 gives 6 or 7. Whole-number
            // frequencies repeat every full turn, so the outline has no seam where atan2 jumps
            // from pi to -pi.
            freq[h] = 2 + h * 2 + random.nextInt(2);
            phase[h] = random.nextDouble() * Math.PI * 2;
        }

        boolean placedAny = false;

        // Columns are bounded by baseRadius, so outward wobble past it is cut off square.
        for (int dx = -baseRadius; dx <= baseRadius; dx++) {
            for (int dz = -baseRadius; dz <= baseRadius; dz++) {
                double dist = Math.sqrt((double) dx * dx + (double) dz * dz);
                double angle = Math.atan2(dz, dx);

                // Effective radius: base plus the harmonic wobble. It doubles as the taper
                // normaliser so the platform thins toward its own rim.
                double effRadius = baseRadius;
                for (int h = 0; h < EDGE_HARMONICS; h++) {
                    effRadius += amp[h] * Math.sin(freq[h] * angle + phase[h]);
                }
                if (dist > effRadius) {
                    continue;
                }

                // Smooth radial taper plus angular variation, both scaling the local thickness.
                // norm is the scale-relative distance from centre (0 dead-centre, 1 at rim).
                double norm = dist / Math.max(1.0, effRadius);
                double angleVar = 1.0 + 0.15 * Math.sin(freq[0] * angle + phase[0] + 1.7);
                // Example: baseThickness 10 at the rim (norm 1) gives 10 * 0.35 = 3.5, which
                // rounds to 4. At the centre, angleVar of 0.85-1.15 gives 9 to 12. Never below 1.
                int localThickness = Math.max(1, (int) Math.round(baseThickness * (1.0 - norm * 0.65) * angleVar));

                // Layer 0 is the walkable top; every further layer extends downward.
                int bottomOffset = 0;
                for (int y = 0; y < localThickness; y++) {
                    BlockPos pos = origin.offset(dx, -y, dz);
                    BlockState state = y == 0
                            ? topState(level, config, random, pos)
                            : config.platformState.getState(level, random, pos);
                    level.setBlock(pos, state, Block.UPDATE_ALL);
                    // Ends as localThickness - 1, the lowest layer placed in this column.
                    bottomOffset = y;
                    placedAny = true;
                }

                // Occasional crystal stalactite hanging down from the underside.
                if (random.nextFloat() < 0.18F) {
                    BlockPos down = origin.offset(dx, -(bottomOffset + 1), dz);
                    int stubLength = 2 + random.nextInt(4);
                    for (int s = 0; s < stubLength; s++) {
                        BlockPos stubPos = down.below(s);
                        if (!level.getBlockState(stubPos).isAir()) {
                            break;
                        }
                        BlockState crystal = config.crystalState.getState(level, random, stubPos);
                        if (crystal.hasProperty(AmethystClusterBlock.FACING)) {
                            crystal = crystal.setValue(AmethystClusterBlock.FACING, Direction.DOWN);
                        }
                        level.setBlock(stubPos, crystal, Block.UPDATE_ALL);
                        placedAny = true;
                    }
                }
            }
        }

        // Only add the nest when the body actually placed blocks.
        if (placedAny && random.nextFloat() < config.nestChance) {
            placeCrystalAccent(level, origin, random, config);
        }

        return placedAny;
    }

    /**
     * Chooses the top block for one column: highlands soil on about 15% of columns, the
     * platform block otherwise.
     */
    private static BlockState topState(WorldGenLevel level, FloatingPlatformConfig config,
                                       RandomSource random, BlockPos pos) {
        if (random.nextFloat() < 0.15F) {
            return ModBlocks.GRYPHON_HIGHLANDS_SOIL.get().defaultBlockState();
        }
        return config.platformState.getState(level, random, pos);
    }

    /**
     * Places a small crystal nest on top of the platform's centre: one crystal directly above
     * the origin plus a sparse ring of crystals around it.
     */
    private static void placeCrystalAccent(WorldGenLevel level, BlockPos origin, RandomSource random,
                                           FloatingPlatformConfig config) {
        // Overwrites whatever is above the origin without checking for air.
        BlockPos crown = origin.above();
        level.setBlock(crown, config.crystalState.getState(level, random, crown), Block.UPDATE_ALL);

        // Sparse ring: each neighbour gets a crystal with 50% chance.
        for (int ax = -1; ax <= 1; ax++) {
            for (int az = -1; az <= 1; az++) {
                if (ax == 0 && az == 0) {
                    continue;
                }
                // Skips on half the rolls, so about four of the eight neighbours get a crystal.
                if (random.nextFloat() < 0.5F) {
                    continue;
                }
                BlockPos shoot = origin.offset(ax, 1, az);
                level.setBlock(shoot, config.crystalState.getState(level, random, shoot), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Samples every third column of the footprint at the origin's level and counts the
     * non-air ones. The spot qualifies when at most a quarter of the samples are solid.
     */
    private static boolean hasMuchAirAround(WorldGenLevel level, BlockPos origin, int radius) {
        int solid = 0;
        int total = 0;
        // Stepping by 3 from -radius hits dx = 0 only when radius is a multiple of 3. With radius
        // 4, the samples are -4, -1 and 2.
        for (int dx = -radius; dx <= radius; dx += 3) {
            for (int dz = -radius; dz <= radius; dz += 3) {
                // Keeps samples inside the circle.
                if (dx * dx + dz * dz > radius * radius) {
                    continue;
                }
                total++;
                if (!level.getBlockState(origin.offset(dx, 0, dz)).isAir()) {
                    solid++;
                }
            }
        }
        // Integer division: 5 samples allow at most 1 solid. Radius 1 samples only the (-1, -1)
        // corner, which falls outside the circle, leaving total 0 and so false. A negative radius
        // also gives false.
        return total != 0 && solid <= total / 4;
    }

}
