// Stand-in for Minecraft's RecipeBuilder (not the real class): common unlock/group/save steps of the recipe builders.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/**
 * Default ids come from the result item's registry id, and save with an explicit id equal to that
 * default throws. The book category switch sends any category it does not list to MISC.
 */
public interface RecipeBuilder {
    RecipeBuilder unlockedBy(String name, Criterion<?> criterion);

    RecipeBuilder group(String group);

    Item getResult();

    void save(RecipeOutput output, ResourceKey<Recipe<?>> key);

    default void save(RecipeOutput output) { save(output, ResourceKey.create(Registries.RECIPE, getDefaultRecipeId(getResult()))); }

    default void save(RecipeOutput output, String id) {
        Identifier location = Identifier.parse(id);
        if (location.equals(getDefaultRecipeId(getResult()))) throw new IllegalStateException("Recipe " + id + " should remove its 'save' argument as it is equal to default one");
        save(output, ResourceKey.create(Registries.RECIPE, location));
    }

    static Identifier getDefaultRecipeId(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()); }

    static CraftingBookCategory determineBookCategory(RecipeCategory category) {
        return switch (category) {
            case BUILDING_BLOCKS -> CraftingBookCategory.BUILDING;
            case TOOLS, COMBAT -> CraftingBookCategory.EQUIPMENT;
            case REDSTONE -> CraftingBookCategory.REDSTONE;
            default -> CraftingBookCategory.MISC;
        };
    }
}
