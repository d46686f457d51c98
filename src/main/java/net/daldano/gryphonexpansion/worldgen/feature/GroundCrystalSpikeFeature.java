package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Places a single crystal shard sticking out of the ground.
 * <p>
 * Scans down from the placement origin to find solid ground. From there it
 * extrudes a crystal shard at a random upward tilt. The shard's thickness
 * tapers linearly from base to tip.
 */
public class GroundCrystalSpikeFeature extends Feature<GroundCrystalSpikeConfig> {

    /** Minimum and maximum tilt angle from vertical, in degrees. */
    private static final double MIN_TILT_DEGREES = 20.0;
    /**
     * Tilt is measured from vertical, so every shard leans but still rises. At the 50° extreme
     * each step climbs cos(50°) ≈ 0.64 blocks.
     */
    private static final double MAX_TILT_DEGREES = 50.0;

    /** Maximum number of blocks a shard segment may be above the ground beneath it. */
    private static final int MAX_FLOAT_TOLERANCE = 4;

    public GroundCrystalSpikeFeature(Codec<GroundCrystalSpikeConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<GroundCrystalSpikeConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        GroundCrystalSpikeConfig config = context.config();

        // Find the ground — scan down from origin
        BlockPos base = findGround(level, origin);
        // findGround checks only the origin and the nine blocks below it. No sturdy top face in
        // that range means nothing is placed.
        if (base == null) return false;

        // Randomize shard dimensions
        int length = config.length.sample(random);
        int baseThickness = config.thickness.sample(random);

        // Random direction in the horizontal plane
        double azimuth = random.nextDouble() * Math.PI * 2.0;

        // Random tilt from vertical
        double tilt = Math.toRadians(MIN_TILT_DEGREES + random.nextDouble() * (MAX_TILT_DEGREES - MIN_TILT_DEGREES));

        // Direction components
        double dx = Math.sin(tilt) * Math.cos(azimuth);
        double dz = Math.sin(tilt) * Math.sin(azimuth);
        // (dx, dy, dz) is a unit vector, so each loop step moves the center exactly one block
        // along the shard.
        double dy = Math.cos(tilt);

        // Build the shard segment by segment
        double x = base.getX() + 0.5;
        // Y gets no +0.5, so the first segment sits in the base cell, which is the air cell
        // directly above the ground block.
        double y = base.getY();
        double z = base.getZ() + 0.5;
        boolean placedAny = false;

        for (int i = 0; i < length; i++) {
            // Thickness tapers linearly from base to tip
            double t = i / (double) length;
            // The radius never drops below zero inside the loop, and radius 0 still places the
            // center block. With thickness 3 and length 6, the radii run 3, 3, 2, 2, 1, 1.
            int radius = (int) Math.round(baseThickness * (1.0 - t));

            // Stop extending once this segment floats too far above the
            // ground beneath it.
            BlockPos center = BlockPos.containing(x, y, z);
            // The search starts six above the segment, so ground rising under a tilted segment is
            // still found. If no sturdy face is within 24 blocks, MIN_VALUE skips the float check
            // and the shard keeps growing.
            int ground = findGroundHeight(level, center.getX(), center.getZ(), center.getY() + 6);
            if (ground != Integer.MIN_VALUE && center.getY() - ground > MAX_FLOAT_TOLERANCE) break;

            int cx = center.getX();
            int cy = center.getY();
            int cz = center.getZ();

            // Place a circle of crystal blocks with the computed radius on
            // this segment's horizontal plane
            for (int ox = -radius; ox <= radius; ox++) {
                for (int oz = -radius; oz <= radius; oz++) {
                    // The +1 fattens the disc: radius 1 fills the full 3x3 square, because corners
                    // give 1+1 ≤ 2.
                    if (ox * ox + oz * oz <= radius * radius + 1) {
                        BlockPos pos = new BlockPos(cx + ox, cy, cz + oz);
                        level.setBlock(pos, config.crystalState.getState(level, random, pos), 3);
                        placedAny = true;
                    }
                }
            }

            // Advance along the direction vector
            x += dx;
            y += dy;
            z += dz;
        }

        // This is false when the sampled length is zero or less, or when the first segment already
        // floats too high.
        return placedAny;
    }

    /** Topmost solid-surface y in the column, or MIN_VALUE. */
    private static int findGroundHeight(WorldGenLevel level, int x, int z, int searchFromY) {
        // Unlike findGround, this returns the y of the sturdy block itself, not the cell above it.
        // It checks searchFromY and the 23 blocks below.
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
        // Returns the cell above the first block with a sturdy top face, checking the start
        // position and nine below.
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
