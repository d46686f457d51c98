// Stand-in for Minecraft's BlockPredicateFilter (not the real class): keeps a position when a block predicate holds there.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;

public class BlockPredicateFilter extends PlacementFilter {
    private final BlockPredicate predicate;

    private BlockPredicateFilter(BlockPredicate predicate) { this.predicate = predicate; }

    public static BlockPredicateFilter forPredicate(BlockPredicate predicate) { return new BlockPredicateFilter(predicate); }

    @Override protected boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) { return predicate.test(context.getLevel(), pos); }

    @Override public PlacementModifierType<?> type() { return PlacementModifierType.BLOCK_PREDICATE_FILTER; }
}
