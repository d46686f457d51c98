// Stand-in for Minecraft's RecipeBookCategory (not the real class): a recipe book tab object.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategory {
    private final String name;

    public RecipeBookCategory() { this("custom"); }
    RecipeBookCategory(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
