// Stand-in for Minecraft's ShapedRecipe (not the real class): a crafting-grid pattern and result (written for the datagen builders).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    /**
     * No network codec here (null); Minecraft's serializer also carries a stream codec.
     */
    public static final RecipeSerializer<ShapedRecipe> SERIALIZER = Registry.register(BuiltInRegistries.RECIPE_SERIALIZER,
            Identifier.withDefaultNamespace("crafting_shaped"), new RecipeSerializer<>(keeping(ShapedRecipe.class), null));

    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result, boolean showNotification) {
        this.group = group;
        this.category = category;
        this.pattern = pattern;
        this.result = result;
        this.showNotification = showNotification;
    }

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) { this(group, category, pattern, result, true); }

    /**
     * Puts the recipe object itself under a "recipe" entry and reads it back only from there;
     * Minecraft's codec writes group, category, key, pattern, result and notification fields.
     */
    static <R> MapCodec<R> keeping(Class<R> type) {
        return MapCodec.standIn((r, map) -> {
            Map<String, Object> out = new LinkedHashMap<>(map);
            out.put("recipe", r);
            return DataResult.success(out);
        }, map -> type.isInstance(map.get("recipe")) ? DataResult.success(type.cast(map.get("recipe"))) : DataResult.error(() -> "Not a " + type.getSimpleName()));
    }

    public ShapedRecipePattern pattern() { return pattern; }
    public ItemStack result() { return result; }
    public int getWidth() { return pattern.width(); }
    public int getHeight() { return pattern.height(); }

    @Override public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }
    @Override public ItemStack assemble(CraftingInput input) { return result.copy(); }
    @Override public String group() { return group; }
    @Override public CraftingBookCategory category() { return category; }
    @Override public boolean showNotification() { return showNotification; }
    @Override public RecipeSerializer<ShapedRecipe> getSerializer() { return SERIALIZER; }
    @Override public PlacementInfo placementInfo() { return PlacementInfo.createFromOptionals(pattern.ingredients()); }
    @Override public java.util.List<net.minecraft.world.item.crafting.display.RecipeDisplay> display() {
        // The station slot is empty in this stub; Minecraft shows a crafting table.
        return java.util.List.of(new net.minecraft.world.item.crafting.display.ShapedCraftingRecipeDisplay(pattern.width(), pattern.height(),
                pattern.ingredients().stream().map(o -> o.map(Ingredient::display).orElse(net.minecraft.world.item.crafting.display.SlotDisplay.Empty.INSTANCE)).toList(),
                new net.minecraft.world.item.crafting.display.SlotDisplay.ItemStackSlotDisplay(result), net.minecraft.world.item.crafting.display.SlotDisplay.Empty.INSTANCE));
    }
}
