// Stand-in for Minecraft's FeatureSize (not the real class): the clearance radius a tree needs at each height.
package net.minecraft.world.level.levelgen.feature.featuresize;

public abstract class FeatureSize {
    public abstract int getSizeAtHeight(int treeHeight, int y);
}
