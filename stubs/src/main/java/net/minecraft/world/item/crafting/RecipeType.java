// Stand-in for Minecraft's RecipeType (not the real class): a registered kind of recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Minecraft also defines smoking, campfire, stonecutting and smithing types here.
     */
    RecipeType<CraftingRecipe> CRAFTING = register("crafting");
    RecipeType<SmeltingRecipe> SMELTING = register("smelting");
    RecipeType<BlastingRecipe> BLASTING = register("blasting");

    static <T extends Recipe<?>> RecipeType<T> register(String name) {
        return Registry.register(BuiltInRegistries.RECIPE_TYPE, Identifier.withDefaultNamespace(name), simple(Identifier.withDefaultNamespace(name)));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(Identifier id) {
        return new RecipeType<T>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
