package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Stamps a transmutation circle onto the ground.
 * <p>
 * A chiseled sandstone outer ring marks the boundary, a cut red sandstone ring
 * sits just inside it, and gold spokes radiate between the center and the inner
 * ring. A single upright aether crystal sits at the center.
 */
public class TransmutationCircleFeature extends Feature<NoneFeatureConfiguration> {

    private static final int MIN_RADIUS = 4;
    /**
     * The radius is 4–6 inclusive.
     */
    private static final int MAX_RADIUS = 6;

    public TransmutationCircleFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();

        // Find the surface — scan down from origin
        BlockPos center = findGround(level, context.origin());
        // center is the air cell above ground, found within twelve blocks, and the whole circle is
        // laid at that height.
        if (center == null) return false;

        int radius = MIN_RADIUS + random.nextInt(MAX_RADIUS - MIN_RADIUS + 1);

        BlockState outerRing = Blocks.CHISELED_SANDSTONE.defaultBlockState();
        BlockState innerRing = Blocks.CUT_RED_SANDSTONE.defaultBlockState();
        BlockState rune = Blocks.GOLD_BLOCK.defaultBlockState();

        boolean placedAny = false;

        // Lay the circle
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) continue;

                BlockPos pos = center.offset(dx, 0, dz);

                // Only place on surface-like positions
                if (!level.getBlockState(pos.below()).isSolid() ||
                    !level.getBlockState(pos).isAir()) continue;

                BlockState toPlace = null;

                // Outer ring
                if (dist >= radius - 0.75) {
                    toPlace = outerRing;
                }
                // Inner ring
                else if (dist >= radius - 1.75 && dist < radius - 0.75) {
                    toPlace = innerRing;
                }
                // Gold spokes between the center and the inner ring
                else if (dist > 1.5 && dist < radius - 1.75 && isOnSpoke(dx, dz)) {
                    toPlace = rune;
                }

                if (toPlace != null) {
                    level.setBlock(pos, toPlace, 3);
                    placedAny = true;
                }
            }
        }

        // Single aether crystal at center, facing up
        BlockPos crystalPos = center;
        // The cast requires the registered block to be an AmethystClusterBlock, since FACING is
        // set on it.
        if (level.getBlockState(crystalPos).isAir()) {
                level.setBlock(crystalPos, ((AmethystClusterBlock) ModBlocks.AETHER_CRYSTAL_RUBY.get()).defaultBlockState()
                        .setValue(AmethystClusterBlock.FACING, Direction.UP), 3);
            placedAny = true;
        }

        return placedAny;
    }

    /**
     * Returns true if this position falls along one of the 8 compass spokes.
     * Uses the angular position: each spoke occupies a narrow wedge.
     */
    private static boolean isOnSpoke(int dx, int dz) {
        double angle = Math.atan2(dz, dx); // -PI to PI
        double spokeSpacing = Math.PI / 4.0; // 8 spokes = 45 degrees apart

        // Find the nearest spoke direction
        double nearestSpoke = Math.round(angle / spokeSpacing) * spokeSpacing;

        // Check if we're close enough to the spoke angle
        double angularDistance = Math.abs(angle - nearestSpoke);
        double dist = Math.sqrt(dx * dx + dz * dz);

        // Compare the arc-length distance so spokes keep a roughly constant width
        return dist * angularDistance < 0.6;
    }

    /** Scan downward to find the surface block to place on. Returns null if no ground found. */
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        // Checks the origin and the eleven blocks below it.
        for (int i = 0; i < 12; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }
}
