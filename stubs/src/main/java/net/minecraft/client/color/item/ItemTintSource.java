// Stand-in for Minecraft's ItemTintSource (not the real class): a tint colour for one item model layer.
package net.minecraft.client.color.item;

public interface ItemTintSource {
    int color();

    record Constant(int value) implements ItemTintSource {
        @Override public int color() { return value; }
    }
}
