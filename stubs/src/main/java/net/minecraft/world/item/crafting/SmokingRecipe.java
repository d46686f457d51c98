// Stand-in for Minecraft's SmokingRecipe (not the real class): a smoker recipe (written for the datagen builders; type and serializer kept here).
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    public static final RecipeType<SmokingRecipe> TYPE = RecipeType.register("smoking");
    public static final RecipeSerializer<SmokingRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            Identifier.withDefaultNamespace("smoking"), AbstractCookingRecipe.serializer(SmokingRecipe::new));

    public SmokingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStack result, float experience, int cookingTime) {
        super(group, category, input, result, experience, cookingTime);
    }

    @Override public RecipeSerializer<SmokingRecipe> getSerializer() { return SERIALIZER; }
    @Override public RecipeType<SmokingRecipe> getType() { return TYPE; }
    /**
     * Gives the furnace food category here; Minecraft's smoking recipe gives the smoker food
     * category.
     */
    @Override public RecipeBookCategory recipeBookCategory() { return RecipeBookCategories.FURNACE_FOOD; }
}
