// Stand-in for Minecraft's RecipeHolder (not the real class): a recipe with its key.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id, T value) {
    @Override public String toString() { return id.toString(); }
}
