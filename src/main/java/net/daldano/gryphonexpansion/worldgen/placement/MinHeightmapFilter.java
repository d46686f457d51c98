/*
 * Keeps a placement only where the generation-time world-surface height of its column is at least
 * a fixed minimum, which is read from a single "min_height" field.
 */
package net.daldano.gryphonexpansion.worldgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Filter modifier that drops any placement whose world-surface Y is below a threshold.
 */
public class MinHeightmapFilter extends PlacementFilter {
    /**
     * The minY field is stored under the key "min_height"; xmap turns the int into a filter when
     * decoding and reads minY back when encoding.
     */
    public static final MapCodec<MinHeightmapFilter> CODEC = Codec.INT
            .fieldOf("min_height")
            .xmap(MinHeightmapFilter::new, f -> f.minY);

    private final int minY;

    public MinHeightmapFilter(int minY) {
        this.minY = minY;
    }

    /** Convenience factory. */
    public static MinHeightmapFilter above(int minY) {
        return new MinHeightmapFilter(minY);
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        // The bound is inclusive: with min_height 64, a surface height of 64 places and 63 is
        // dropped. The position's own Y is ignored; only its column's surface counts.
        return context.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                pos.getX(), pos.getZ()) >= minY;
    }

    @Override
    public PlacementModifierType<?> type() {
        return ModPlacementModifierTypes.MIN_HEIGHTMAP_FILTER.get();
    }
}
