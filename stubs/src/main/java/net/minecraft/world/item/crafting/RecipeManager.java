// Stand-in for Minecraft's RecipeManager (not the real class): keeps recipe holders by key, finds matches by type.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager implements RecipeAccess {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public void add(RecipeHolder<?> holder) { recipes.put(holder.id(), holder); }
    public void clear() { recipes.clear(); }

    public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableCollection(recipes.values()); }
    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) { return Optional.ofNullable(recipes.get(key)); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Stream<RecipeHolder<T>> recipesFor(RecipeType<T> type, I input, Level level) {
        // Empty input is matched like any other in this stub; Minecraft's lookup returns no
        // recipes for it.
        return recipes.values().stream()
                .filter(h -> h.value().getType() == type)
                .map(h -> (RecipeHolder<T>) h)
                .filter(h -> h.value().matches(input, level));
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        return input.isEmpty() ? Optional.empty() : recipesFor(type, input, level).findFirst();
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level, ResourceKey<Recipe<?>> lastRecipe) {
        if (lastRecipe != null) {
            RecipeHolder<?> last = recipes.get(lastRecipe);
            if (last != null && last.value().getType() == type) {
                @SuppressWarnings("unchecked") RecipeHolder<T> h = (RecipeHolder<T>) last;
                if (h.value().matches(input, level)) return Optional.of(h);
            }
        }
        return getRecipeFor(type, input, level);
    }

    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> Collection<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return recipes.values().stream().filter(h -> h.value().getType() == type).map(h -> (RecipeHolder<T>) h).toList();
    }
}
