// Stand-in for Minecraft's Recipe (not the real class): matching, assembling and describing one recipe.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);
    /**
     * Takes no registry lookup in this stub, unlike Minecraft's assemble.
     */
    ItemStack assemble(T input);
    default boolean showNotification() { return true; }
    default String group() { return ""; }
    RecipeSerializer<? extends Recipe<T>> getSerializer();
    RecipeType<? extends Recipe<T>> getType();
    PlacementInfo placementInfo();
    default List<RecipeDisplay> display() { return List.of(); }
    RecipeBookCategory recipeBookCategory();
    default boolean isSpecial() { return false; }
    default ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }
}
