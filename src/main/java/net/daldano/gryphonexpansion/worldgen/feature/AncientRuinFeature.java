package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

import org.jetbrains.annotations.Nullable;

/**
 * Builds a ruin: a scatter of broken stone pillars in varying heights, on top of the
 * existing ground.
 *
 * <p>Pillars whose column has no solid ground within reach are simply skipped.
 */
public class AncientRuinFeature extends Feature<AncientRuinConfig> {

    /**
     * Hard altitude ceiling: ruins only generate at or below this Y.
     */
    private static final int MAX_RUIN_ALTITUDE = 110;

    public AncientRuinFeature(Codec<AncientRuinConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<AncientRuinConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        AncientRuinConfig config = context.config();

        // No ruins above the altitude ceiling.
        if (origin.getY() > MAX_RUIN_ALTITUDE) {
            return false;
        }

        // A count of zero or less skips the loop, and the feature then returns false.
        int pieces = config.pieceCount.sample(random);
        boolean placedAny = false;

        for (int i = 0; i < pieces; i++) {
            // Scatter pillars around the origin for a loose ruin field.
            int dx = random.nextInt(11) - 5;
            int dz = random.nextInt(11) - 5;
            BlockPos base = origin.offset(dx, 0, dz);
            // Each pillar finds its own ground, so pillars follow the terrain rather than the
            // origin's Y.
            if (placePillar(level, base, random, config)) {
                placedAny = true;
            }
        }

        return placedAny;
    }

    private boolean placePillar(WorldGenLevel level, BlockPos base, RandomSource random, AncientRuinConfig config) {
        BlockPos ground = findGround(level, base);
        if (ground == null) {
            return false;
        }

        int height = config.pieceHeight.sample(random);
        boolean placedAny = false;

        // Starting at 1 leaves the ground block itself untouched.
        for (int y = 1; y <= height; y++) {
            // Broken ruin: taller pieces trail off toward the top as the stone crumbles.
            if (y > height / 2 && random.nextFloat() < 0.25F) {
                break;
            }

            BlockPos pos = ground.above(y);

            // A non-air block is skipped without ending the pillar, so stone can continue above an
            // obstruction.
            if (level.getBlockState(pos).isAir()) {
                level.setBlock(pos, config.stoneState.getState(level, random, pos), 3);
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * Walks down from the target position to find the topmost solid block the pillar can
     * stand on. Returns {@code null} if no ground is found within a few blocks.
     */
    @Nullable
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos cursor = column.mutable();
        // Checks the start position first, then the seven blocks below it. A sturdy block at the
        // origin's own Y counts as ground.
        for (int i = 0; i < 8; i++) {
            if (level.getBlockState(cursor).isFaceSturdy(level, cursor, Direction.UP)) {
                return cursor.immutable();
            }
            cursor.move(Direction.DOWN);
        }
        return null;
    }
}
