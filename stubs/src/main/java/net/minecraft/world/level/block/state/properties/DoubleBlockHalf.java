// Stand-in for Minecraft's DoubleBlockHalf (not the real class): upper or lower half of a two-block plant or door.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DoubleBlockHalf implements StringRepresentable {
    UPPER, LOWER;
    @Override public String getSerializedName() { return this == UPPER ? "upper" : "lower"; }
}
