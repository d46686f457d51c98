// Stand-in for Minecraft's RarityFilter (not the real class): keeps a position with chance 1/n.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public class RarityFilter extends PlacementFilter {
    private final int chance;

    private RarityFilter(int chance) { this.chance = chance; }

    public static RarityFilter onAverageOnceEvery(int chance) { return new RarityFilter(chance); }

    @Override protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) { return random.nextFloat() < 1.0F / chance; }

    @Override public PlacementModifierType<?> type() { return PlacementModifierType.RARITY_FILTER; }
}
