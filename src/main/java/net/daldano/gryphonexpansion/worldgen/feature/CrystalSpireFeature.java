package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Builds a crystal spire rising out of the surface: a tall column topped by a small
 * crystal crown, with the occasional protruding crystal arm.
 *
 * <p>Grows straight up from the ground block under the placement origin. If there is no
 * ground within reach the spire is skipped rather than left floating.
 */
public class CrystalSpireFeature extends Feature<CrystalSpireConfig> {

    public CrystalSpireFeature(Codec<CrystalSpireConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<CrystalSpireConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        CrystalSpireConfig config = context.config();

        // Ground is searched only under the origin, and the spire builds upward from the returned
        // block.
        BlockPos base = findGround(level, origin);
        if (base == null) {
            return false;
        }

        int height = config.height.sample(random);
        boolean placedAny = false;

        // The loop stops at the first non-air block, so an obstruction truncates the spire and the
        // crown may never be placed.
        for (int y = 0; y < height; y++) {
            BlockPos pos = base.above(y + 1);

            if (!level.getBlockState(pos).isAir()) {
                break;
            }

            // The top couple of blocks become a crystal crown.
            boolean isCrown = y >= height - 2;
            BlockState state = isCrown
                    ? config.crystalState.getState(level, random, pos)
                    : config.spireState.getState(level, random, pos);
            level.setBlock(pos, state, 3);
            placedAny = true;

            // Occasionally jut a crystal arm out of the lower shaft.
            if (!isCrown && random.nextFloat() < 0.25F) {
                // Sides are tried in Direction.Plane.HORIZONTAL order, each passing about 40% of
                // the time. The break caps it at one arm per block, so earlier sides are favoured.
                for (Direction side : Direction.Plane.HORIZONTAL) {
                    if (random.nextFloat() > 0.4F) {
                        continue;
                    }
                    BlockPos armPos = pos.relative(side);
                    if (!level.getBlockState(armPos).isAir()) {
                        // An occupied side is skipped and the next side gets its roll.
                        continue;
                    }
                    BlockState arm = config.crystalState.getState(level, random, armPos);
                    // Points a cluster away from the shaft. States without FACING are placed as
                    // sampled.
                    if (arm.hasProperty(AmethystClusterBlock.FACING)) {
                        arm = arm.setValue(AmethystClusterBlock.FACING, side);
                    }
                    level.setBlock(armPos, arm, 3);
                    break;
                }
            }
        }

        return placedAny;
    }

    /**
     * Finds the topmost sturdy block at or just below the placement origin, so the spire
     * sits on the surface even when the placement samples slightly above the ground.
     * Returns {@code null} when there is no solid floor within reach.
     */
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos cursor = column.mutable();
        // Checks the origin and the nine blocks below it.
        for (int i = 0; i < 10; i++) {
            if (level.getBlockState(cursor).isFaceSturdy(level, cursor, Direction.UP)) {
                return cursor.immutable();
            }
            cursor.move(Direction.DOWN);
        }
        return null;
    }
}
