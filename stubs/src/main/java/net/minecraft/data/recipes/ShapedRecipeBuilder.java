// Stand-in for Minecraft's ShapedRecipeBuilder (not the real class): collects pattern rows and keys, then saves a ShapedRecipe.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.ItemLike;

/**
 * Records pattern rows and symbol ingredients. save then needs at least one unlock criterion and
 * builds the ShapedRecipe with count copies of the result item.
 */
public class ShapedRecipeBuilder implements RecipeBuilder {
    private final HolderGetter<Item> items;
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();
    private String group;
    private boolean showNotification = true;

    private ShapedRecipeBuilder(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        this.items = items;
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result) { return shaped(items, category, result, 1); }

    public static ShapedRecipeBuilder shaped(HolderGetter<Item> items, RecipeCategory category, ItemLike result, int count) {
        return new ShapedRecipeBuilder(items, category, result, count);
    }

    public ShapedRecipeBuilder define(Character symbol, TagKey<Item> tag) { return define(symbol, Ingredient.of(items.getOrThrow(tag))); }

    public ShapedRecipeBuilder define(Character symbol, ItemLike item) { return define(symbol, Ingredient.of(item)); }

    public ShapedRecipeBuilder define(Character symbol, Ingredient ingredient) {
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        if (symbol == ' ') throw new IllegalArgumentException("Symbol ' ' (whitespace) is reserved and cannot be defined");
        key.put(symbol, ingredient);
        return this;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(row);
        return this;
    }

    @Override public ShapedRecipeBuilder unlockedBy(String name, Criterion<?> criterion) { criteria.put(name, criterion); return this; }

    @Override public ShapedRecipeBuilder group(String group) { this.group = group; return this; }

    public ShapedRecipeBuilder showNotification(boolean show) { this.showNotification = show; return this; }

    @Override public Item getResult() { return result; }

    @Override
    public void save(RecipeOutput output, ResourceKey<Recipe<?>> id) {
        if (criteria.isEmpty()) throw new IllegalStateException("No way of obtaining recipe " + id.identifier());
        ShapedRecipePattern pattern = ShapedRecipePattern.of(key, rows);
        // Null is passed as the advancement, unlike Minecraft, which builds an unlock advancement
        // from these criteria and the recipe id.
        output.accept(id, new ShapedRecipe(group == null ? "" : group, RecipeBuilder.determineBookCategory(category), pattern,
                new ItemStack(result, count), showNotification), null);
    }
}
