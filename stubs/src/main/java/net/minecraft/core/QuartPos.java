// Stand-in for Minecraft's QuartPos (not the real class): 4-block biome quart coordinate helpers.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {}

    public static int fromBlock(int c) { return c >> 2; }
    public static int toBlock(int q) { return q << 2; }
}
