// Stand-in for Minecraft's ShapelessRecipe (not the real class): ingredients in any arrangement and a result (written for the datagen builders).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    /**
     * No network codec here, and data encoding keeps the object under "recipe"; Minecraft's
     * serializer writes full fields and has a stream codec.
     */
    public static final RecipeSerializer<ShapelessRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            Identifier.withDefaultNamespace("crafting_shapeless"), new RecipeSerializer<>(ShapedRecipe.keeping(ShapelessRecipe.class), null));

    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final List<Ingredient> ingredients;

    public ShapelessRecipe(String group, CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    public List<Ingredient> ingredients() { return ingredients; }
    public ItemStack result() { return result; }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (ItemStack s : input.items()) if (!s.isEmpty()) stacks.add(s);
        if (stacks.size() != ingredients.size()) return false;
        return assign(stacks, 0, new boolean[ingredients.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int index, boolean[] used) {
        if (index == stacks.size()) return true;
        for (int i = 0; i < ingredients.size(); i++) {
            if (used[i] || !ingredients.get(i).test(stacks.get(index))) continue;
            used[i] = true;
            if (assign(stacks, index + 1, used)) return true;
            used[i] = false;
        }
        return false;
    }

    @Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
    @Override public String group() { return group; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public RecipeSerializer<ShapelessRecipe> getSerializer() { return SERIALIZER; }
    @Override public PlacementInfo placementInfo() { return PlacementInfo.create(ingredients); }
    @Override public List<net.minecraft.world.item.crafting.display.RecipeDisplay> display() {
        // Empty station slot in this stub; Minecraft shows a crafting table.
        return List.of(new net.minecraft.world.item.crafting.display.RecipeDisplay.Simple(ingredients.stream().map(Ingredient::display).toList(),
                new net.minecraft.world.item.crafting.display.SlotDisplay.ItemStackSlotDisplay(result), net.minecraft.world.item.crafting.display.SlotDisplay.Empty.INSTANCE));
    }
}
