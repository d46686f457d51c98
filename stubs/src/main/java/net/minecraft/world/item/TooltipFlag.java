// Stand-in for Minecraft's TooltipFlag (not the real class): normal or advanced tooltips.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
    default boolean isCreative() { return false; }
}
