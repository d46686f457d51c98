// Stand-in for Minecraft's DarkOakTrunkPlacer (not the real class): a two-by-two trunk.
package net.minecraft.world.level.levelgen.feature.trunkplacers;

public class DarkOakTrunkPlacer extends TrunkPlacer {
    public DarkOakTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) { super(baseHeight, heightRandA, heightRandB); }

    @Override public int trunkWidth() { return 2; }
}
