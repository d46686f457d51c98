// Stand-in for Minecraft's CountPlacement (not the real class): repeats a position a sampled number of times.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.IntProvider;

public class CountPlacement extends RepeatingPlacement {
    private final IntProvider count;

    private CountPlacement(IntProvider count) { this.count = count; }

    public static CountPlacement of(IntProvider count) { return new CountPlacement(count); }

    public static CountPlacement of(int count) { return of(ConstantInt.of(count)); }

    @Override protected int count(RandomSource random, BlockPos pos) { return count.sample(random); }

    @Override public PlacementModifierType<?> type() { return PlacementModifierType.COUNT; }
}
