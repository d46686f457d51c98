// Stand-in for Minecraft's BlobFoliagePlacer (not the real class): a rounded canopy of fixed height.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

public class BlobFoliagePlacer extends FoliagePlacer {
    protected final int height;

    public BlobFoliagePlacer(IntProvider radius, IntProvider offset, int height) { super(radius, offset); this.height = height; }

    @Override public int foliageHeight(RandomSource random) { return height; }
}
