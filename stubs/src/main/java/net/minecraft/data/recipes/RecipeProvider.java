// Stand-in for Minecraft's RecipeProvider (not the real class): recipe builders and unlock helpers; its Runner collects recipes into the PackOutput.
package net.minecraft.data.recipes;

import java.util.concurrent.CompletableFuture;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/**
 * Runner waits for the registry lookup and builds a provider whose output stores recipes in the
 * PackOutput, throwing on a repeated key. It then calls buildRecipes. Unlike Minecraft, it writes
 * no JSON and discards the advancement argument.
 */
public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final HolderGetter<Item> items;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.items = registries.lookupOrThrow(Registries.ITEM);
        this.output = output;
    }

    protected abstract void buildRecipes();

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) { return ShapedRecipeBuilder.shaped(items, category, result); }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) { return ShapedRecipeBuilder.shaped(items, category, result, count); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemStack result) { return ShapelessRecipeBuilder.shapeless(items, category, result); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) { return ShapelessRecipeBuilder.shapeless(items, category, result); }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) { return ShapelessRecipeBuilder.shapeless(items, category, result, count); }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) { return InventoryChangeTrigger.TriggerInstance.hasItems(item); }

    protected static String getHasName(ItemLike item) { return "has_" + getItemName(item); }

    protected static String getItemName(ItemLike item) { return BuiltInRegistries.ITEM.getKey(item.asItem()).getPath(); }

    public abstract static class Runner implements DataProvider {
        private final PackOutput packOutput;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            this.packOutput = packOutput;
            this.registries = registries;
        }

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            return registries.thenAccept(provider -> createRecipeProvider(provider, new RecipeOutput() {
                @Override
                public void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, AdvancementHolder advancement) {
                    if (packOutput.recipes().putIfAbsent(key, recipe) != null) throw new IllegalStateException("Duplicate recipe " + key.identifier());
                }
            }).buildRecipes());
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);
    }
}
