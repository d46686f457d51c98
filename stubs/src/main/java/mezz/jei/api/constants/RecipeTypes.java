// Stand-in for JEI's RecipeTypes (not the real class): JEI's built-in vanilla recipe types the mod names.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class RecipeTypes {
    public static final RecipeType<RecipeHolder<CraftingRecipe>> CRAFTING = holderType("crafting");
    public static final RecipeType<RecipeHolder<SmeltingRecipe>> SMELTING = holderType("furnace");

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R> RecipeType<R> holderType(String path) { return new RecipeType<>(Identifier.withDefaultNamespace(path), (Class) RecipeHolder.class); }

    private RecipeTypes() {}
}
