package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import net.daldano.gryphonexpansion.block.GeyserVentBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

/**
 * Builds a geyser pool: a shallow basin of water ringed by the rim block, with a single
 * {@link GeyserVentBlock} below its centre.
 *
 * <p>The basin grows from the ground at the placement origin and is skipped if there is no
 * ground within reach.
 */
public class GeyserFeature extends Feature<GeyserConfig> {

    public GeyserFeature(Codec<GeyserConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<GeyserConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        GeyserConfig config = context.config();

        // Ground is found once, at the origin. Every column reuses that Y regardless of the
        // terrain under it.
        BlockPos ground = findGround(level, origin);
        if (ground == null) {
            return false;
        }

        int radius = config.radius.sample(random);
        boolean placedAny = false;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double dist = Math.sqrt((double) dx * dx + (double) dz * dz);
                if (dist > radius) {
                    continue;
                }

                // The pool replaces blocks at the ground block's own Y rather than sitting on top
                // of them.
                BlockPos floor = ground.offset(dx, 0, dz);

                // The rim covers radius - 1 < dist <= radius. For radius 3, dist 2.24 is water,
                // while 2.83 and 3 are rim. For radius 1, only the centre is water.
                if (dist > radius - 1) {
                    // Rim: the outer ring of the pool.
                    level.setBlock(floor, config.rimState.getState(level, random, floor), 3);
                } else {
                    // Basin: water fills the inside; the vent sits under the centre.
                    if (dx == 0 && dz == 0) {
                        // Replaces whatever lies one block under the centre, before the water goes
                        // in above it.
                        level.setBlock(floor.below(), ModBlocks.GEYSER_VENT.get().defaultBlockState(), 3);
                    }
                    level.setBlock(floor, Blocks.WATER.defaultBlockState(), 3);
                }
                placedAny = true;
            }
        }

        return placedAny;
    }

    /**
     * Finds the topmost sturdy block at or just below the placement origin, so the basin sits
     * on the surface even when the placement samples slightly above the ground.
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
