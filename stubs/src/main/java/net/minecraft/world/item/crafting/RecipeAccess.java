// Stand-in for Minecraft's RecipeAccess (not the real class): what a level offers about its recipes.
package net.minecraft.world.item.crafting;

public interface RecipeAccess {
}
