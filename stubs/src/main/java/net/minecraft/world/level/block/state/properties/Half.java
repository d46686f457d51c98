// Stand-in for Minecraft's Half (not the real class): top or bottom half of stairs and trapdoors.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP, BOTTOM;
    @Override public String getSerializedName() { return this == TOP ? "top" : "bottom"; }
}
