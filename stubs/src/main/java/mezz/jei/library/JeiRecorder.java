// Stand-in for JEI's runtime (not the real class): runs a plugin's hooks and records categories, recipes, catalysts and transfer handlers; lays out recipes into a RecordedLayout.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class JeiRecorder implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IRecipeTransferRegistration, IJeiHelpers, IGuiHelper {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final List<TransferHandler> transferHandlers = new ArrayList<>();

    public record TransferHandler(Class<?> containerClass, MenuType<?> menuType, RecipeType<?> recipeType,
                                  int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {}

    public record Drawable(String what, Object source, int width, int height) implements IDrawable {
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        /**
         * Draws nothing, where JEI's drawables render their item or sprite.
         */
        public void draw(GuiGraphicsExtractor guiGraphics, int x, int y) {}
    }

    /**
     * Calls only these four hooks, in this order, on a fresh recorder; JEI's runtime also calls
     * the plugin's other registration hooks and its runtime callback.
     */
    public static JeiRecorder run(IModPlugin plugin) {
        JeiRecorder r = new JeiRecorder();
        plugin.registerCategories(r);
        plugin.registerRecipes(r);
        plugin.registerRecipeCatalysts(r);
        plugin.registerRecipeTransferHandlers(r);
        return r;
    }

    @SuppressWarnings("unchecked")
    public <T> RecordedLayout layout(RecipeType<T> type, T recipe) {
        IRecipeCategory<T> category = (IRecipeCategory<T>) categories.get(type);
        RecordedLayout layout = new RecordedLayout();
        category.setRecipe(layout, recipe, IFocusGroup.EMPTY);
        return layout;
    }

    /**
     * A later category with an equal type replaces the earlier one here, where JEI rejects a
     * second category for the same recipe type.
     */
    @Override public void addRecipeCategories(IRecipeCategory<?>... list) { for (IRecipeCategory<?> c : list) categories.put(c.getRecipeType(), c); }

    @Override public <T> void addRecipes(RecipeType<T> type, List<T> list) { recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list); }

    @Override public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... types) {
        for (RecipeType<?> t : types) catalysts.computeIfAbsent(t, k -> new ArrayList<>()).add(catalyst);
    }

    @Override public void addRecipeCatalyst(ItemLike catalyst, RecipeType<?>... types) { addRecipeCatalyst(new ItemStack(catalyst), types); }

    @Override
    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(Class<? extends C> containerClass, MenuType<C> menuType, RecipeType<R> recipeType,
            int recipeSlotStart, int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
        transferHandlers.add(new TransferHandler(containerClass, menuType, recipeType, recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount));
    }

    @Override public IJeiHelpers getJeiHelpers() { return this; }

    @Override public IGuiHelper getGuiHelper() { return this; }

    @Override public IDrawable createDrawableItemLike(ItemLike item) { return new Drawable("item", new ItemStack(item), 16, 16); }

    @Override public IDrawable getRecipeArrow() { return new Drawable("sprite", Identifier.fromNamespaceAndPath("jei", "recipe_arrow"), 24, 17); }
}
