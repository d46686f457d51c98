// Stand-in for Minecraft's FoliagePlacer (not the real class): foliage radius/offset and canopy height.
package net.minecraft.world.level.levelgen.feature.foliageplacers;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.IntProvider;

public abstract class FoliagePlacer {
    protected final IntProvider radius;
    protected final IntProvider offset;

    protected FoliagePlacer(IntProvider radius, IntProvider offset) { this.radius = radius; this.offset = offset; }

    public int foliageRadius(RandomSource random) { return radius.sample(random); }

    public int offset(RandomSource random) { return offset.sample(random); }

    /**
     * Minecraft's foliageHeight also takes the trunk height and the tree configuration; this
     * stub's version takes only the random source.
     */
    public abstract int foliageHeight(RandomSource random);
}
