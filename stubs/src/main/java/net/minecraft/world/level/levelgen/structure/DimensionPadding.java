// Stand-in for Minecraft's DimensionPadding (not the real class): blocks a structure keeps clear of the world's bottom and top.
package net.minecraft.world.level.levelgen.structure;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);

    public DimensionPadding(int value) { this(value, value); }
}
