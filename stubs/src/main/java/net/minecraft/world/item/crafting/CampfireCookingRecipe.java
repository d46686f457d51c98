// Stand-in for Minecraft's CampfireCookingRecipe (not the real class): a campfire recipe (written for the datagen builders; type and serializer kept here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public static final RecipeType<CampfireCookingRecipe> TYPE = RecipeType.register("campfire_cooking");
    public static final RecipeSerializer<CampfireCookingRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            Identifier.withDefaultNamespace("campfire_cooking"), AbstractCookingRecipe.serializer(CampfireCookingRecipe::new));

    public CampfireCookingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStack result, float experience, int cookingTime) {
        super(group, category, input, result, experience, cookingTime);
    }

    @Override public RecipeSerializer<CampfireCookingRecipe> getSerializer() { return SERIALIZER; }
    @Override public RecipeType<CampfireCookingRecipe> getType() { return TYPE; }
    /**
     * Always the furnace food tab in this stub; Minecraft's campfire recipe gives its own campfire
     * tab.
     */
    @Override public RecipeBookCategory recipeBookCategory() { return RecipeBookCategories.FURNACE_FOOD; }
}
