// Stand-in for JEI's RecipeType (not the real class): a recipe category's id and recipe class.
package mezz.jei.api.recipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Has no getUid or getRecipeClass accessors, which JEI's RecipeType offers; the id can be read
 * here only through toString.
 */
public final class RecipeType<T> {
    private final Identifier uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(Identifier uid, Class<? extends T> recipeClass) { this.uid = uid; this.recipeClass = recipeClass; }

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R extends Recipe<?>> RecipeType<RecipeHolder<R>> createFromVanilla(net.minecraft.world.item.crafting.RecipeType<R> vanillaType) {
        Identifier id = BuiltInRegistries.RECIPE_TYPE.getKey(vanillaType);
        return new RecipeType<>(id != null ? id : Identifier.parse(vanillaType.toString()), (Class) RecipeHolder.class);
    }



    @Override public boolean equals(Object o) { return o instanceof RecipeType<?> t && t.uid.equals(uid); }

    @Override public int hashCode() { return uid.hashCode(); }

    @Override public String toString() { return "RecipeType[" + uid + "]"; }
}
