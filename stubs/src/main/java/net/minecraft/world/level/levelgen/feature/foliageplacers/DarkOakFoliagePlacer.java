// Stand-in for Minecraft's DarkOakFoliagePlacer (not the real class): a wide flat canopy shaped around a 2x2 trunk.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

public class DarkOakFoliagePlacer extends FoliagePlacer {
    public DarkOakFoliagePlacer(IntProvider radius, IntProvider offset) { super(radius, offset); }

    @Override public int foliageRadius(RandomSource random) { return super.foliageRadius(random) + 2; }

    @Override public int foliageHeight(RandomSource random) { return 4; }
}
