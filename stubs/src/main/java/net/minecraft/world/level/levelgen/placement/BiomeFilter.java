// Stand-in for Minecraft's BiomeFilter (not the real class): keeps a position only if its biome lists the placed feature.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class BiomeFilter extends PlacementFilter {
    private static final BiomeFilter INSTANCE = new BiomeFilter();

    public static BiomeFilter biome() { return INSTANCE; }

    @Override
    protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        PlacedFeature top = context.topFeature().orElse(null);
        return top == null || context.getLevel().getBiome(pos).value().getGenerationSettings().hasFeature(top);
    }

    @Override public PlacementModifierType<?> type() { return PlacementModifierType.BIOME_FILTER; }
}
