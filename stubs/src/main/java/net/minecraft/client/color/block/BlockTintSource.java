// Stand-in for Minecraft's BlockTintSource (not the real class): a tint colour for a block or fluid.
package net.minecraft.client.color.block;

@FunctionalInterface
public interface BlockTintSource {
    int color();
}
