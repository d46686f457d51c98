// Stand-in for Minecraft's ThreeLayersFeatureSize (not the real class): lower, middle and upper clearance radii.
package net.minecraft.world.level.levelgen.feature.featuresize;

import java.util.OptionalInt;

public class ThreeLayersFeatureSize extends FeatureSize {
    private final int limit;
    private final int upperLimit;
    private final int lowerSize;
    private final int middleSize;
    private final int upperSize;
    /**
     * Stored but never read here; in Minecraft, FeatureSize exposes it through minClippedHeight().
     */
    private final OptionalInt minClippedHeight;

    public ThreeLayersFeatureSize(int limit, int upperLimit, int lowerSize, int middleSize, int upperSize, OptionalInt minClippedHeight) {
        this.limit = limit; this.upperLimit = upperLimit; this.lowerSize = lowerSize;
        this.middleSize = middleSize; this.upperSize = upperSize; this.minClippedHeight = minClippedHeight;
    }

    @Override
    public int getSizeAtHeight(int treeHeight, int y) {
        if (y < limit) return lowerSize;
        return y >= treeHeight - upperLimit ? upperSize : middleSize;
    }
}
