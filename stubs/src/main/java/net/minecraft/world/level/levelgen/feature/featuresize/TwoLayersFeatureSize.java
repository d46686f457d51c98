// Stand-in for Minecraft's TwoLayersFeatureSize (not the real class): lower radius below the limit, upper radius above it.
package net.minecraft.world.level.levelgen.feature.featuresize;

public class TwoLayersFeatureSize extends FeatureSize {
    private final int limit;
    private final int lowerSize;
    private final int upperSize;

    public TwoLayersFeatureSize(int limit, int lowerSize, int upperSize) { this.limit = limit; this.lowerSize = lowerSize; this.upperSize = upperSize; }

    @Override public int getSizeAtHeight(int treeHeight, int y) { return y < limit ? lowerSize : upperSize; }
}
