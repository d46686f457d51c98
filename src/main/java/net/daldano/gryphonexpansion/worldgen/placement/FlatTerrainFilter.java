/*
 * Rejects a placement position when the generation-time surface height at any of four probes
 * differs from the surface height of the position's own column by more than max_deviation. The
 * probes sit radius blocks east, west, south and north of the position. Both settings come from
 * the codec, so a placed-feature definition supplies them as "radius" and "max_deviation".
 */
package net.daldano.gryphonexpansion.worldgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;

/**
 * Keeps a placement only when the surrounding terrain is flat enough.
 */
public class FlatTerrainFilter extends PlacementFilter {
    /**
     * Both settings are required ints; apply passes them to the constructor in the order radius,
     * max_deviation.
     */
    public static final MapCodec<FlatTerrainFilter> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(
                    Codec.INT.fieldOf("radius").forGetter(f -> f.radius),
                    Codec.INT.fieldOf("max_deviation").forGetter(f -> f.maxDeviation))
            .apply(instance, FlatTerrainFilter::new));

    private final int radius;
    private final int maxDeviation;

    public FlatTerrainFilter(int radius, int maxDeviation) {
        this.radius = radius;
        this.maxDeviation = maxDeviation;
    }

    /** Convenience factory. */
    public static FlatTerrainFilter of(int radius, int maxDeviation) {
        return new FlatTerrainFilter(radius, maxDeviation);
    }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        int centerHeight = context.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                pos.getX(), pos.getZ());

        // The two arrays pair by index, so probe i is at (x + offsetX[i], z + offsetZ[i]) and
        // diagonal points are never sampled. With radius 0 every probe lands on the centre column,
        // so the filter always passes.
        int[] offsetX = {radius, -radius, 0, 0};
        int[] offsetZ = {0, 0, radius, -radius};

        for (int i = 0; i < offsetX.length; i++) {
            int probeHeight = context.getHeight(Heightmap.Types.WORLD_SURFACE_WG,
                    pos.getX() + offsetX[i], pos.getZ() + offsetZ[i]);
            // Example: with radius 3, max_deviation 2 and centre height 70, a probe at 72 passes.
            // A probe at 73 has a difference of 3 and rejects at once, without checking the
            // remaining probes.
            if (Math.abs(probeHeight - centerHeight) > maxDeviation)
                return false;
        }
        return true;
    }

    @Override
    public PlacementModifierType<?> type() {
        return ModPlacementModifierTypes.FLAT_TERRAIN_FILTER.get();
    }
}
