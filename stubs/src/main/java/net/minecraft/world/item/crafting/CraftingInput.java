// Stand-in for Minecraft's CraftingInput (not the real class): a width x height grid of stacks; ofPositioned trims empty border rows and columns and keeps the offset.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class CraftingInput implements RecipeInput {
    public static final CraftingInput EMPTY = new CraftingInput(0, 0, List.of());
    private final int width;
    private final int height;
    private final List<ItemStack> items;

    private CraftingInput(int width, int height, List<ItemStack> items) { this.width = width; this.height = height; this.items = items; }

    public static CraftingInput of(int width, int height, List<ItemStack> items) { return ofPositioned(width, height, items).input(); }

    public static Positioned ofPositioned(int width, int height, List<ItemStack> items) {
        int minX = width, maxX = -1, minY = height, maxY = -1;
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) {
            if (items.get(x + y * width).isEmpty()) continue;
            minX = Math.min(minX, x); maxX = Math.max(maxX, x); minY = Math.min(minY, y); maxY = Math.max(maxY, y);
        }
        if (maxX < 0) return Positioned.EMPTY;
        int w = maxX - minX + 1, h = maxY - minY + 1;
        List<ItemStack> trimmed = new ArrayList<>(w * h);
        for (int y = minY; y <= maxY; y++) for (int x = minX; x <= maxX; x++) trimmed.add(items.get(x + y * width));
        return new Positioned(new CraftingInput(w, h, List.copyOf(trimmed)), minX, minY);
    }

    public int width() { return width; }
    public int height() { return height; }
    public List<ItemStack> items() { return items; }
    public ItemStack getItem(int x, int y) { return items.get(x + y * width); }
    @Override public ItemStack getItem(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }

    public record Positioned(CraftingInput input, int left, int top) {
        public static final Positioned EMPTY = new Positioned(CraftingInput.EMPTY, 0, 0);
    }
}
