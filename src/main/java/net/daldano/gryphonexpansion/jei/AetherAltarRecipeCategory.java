/*
 * Describes to JEI how an aether altar recipe is shown: a 110 by 44 panel with the recipe's
 * ingredients in a grid of 18-pixel slots, a recipe arrow, and one output slot on the right. JEI
 * reads the size, title and icon from the getters, calls setRecipe to place the slots, and calls
 * draw to paint the arrow over the panel. The recipe type comes from the mod's registered altar
 * recipe type, so the plugin can register recipes and catalysts under the same key. The recipe
 * whose id path is "aetheric_runestone_gamble" shows every possible gamble outcome in its output
 * slot instead of one fixed result.
 */
package net.daldano.gryphonexpansion.jei;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.recipe.AetherAltarRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.runestone.RunestoneGamble;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Input grid laid out three slots per row, output slot to the right.
 * Category title key: jei.gryphonexpansion.category.aether_altar
 */
public class AetherAltarRecipeCategory implements IRecipeCategory<RecipeHolder<AetherAltarRecipe>> {

    /**
     * Shared key: the plugin passes this same instance when it adds recipes and catalysts, so
     * those lists land in this category.
     */
    public static final RecipeType<RecipeHolder<AetherAltarRecipe>> TYPE = RecipeType.createFromVanilla(ModRecipeTypes.AETHER_ALTAR_TYPE.get());

    private static final int SLOT_SIZE = 18;
    private static final int COLUMNS = 3;
    /**
     * The three-column grid ends at x 54 (3 × 18), so the arrow starts 6 pixels to its right and
     * the output slot sits at x 84.
     */
    private static final int ARROW_X = 60;
    private static final int ARROW_Y = 18;
    private static final int OUTPUT_X = 84;
    private static final int OUTPUT_Y = 13;
    private static final int WIDTH = 110;
    private static final int HEIGHT = 44;

    private final IDrawable icon;
    private final IDrawable arrow;

    public AetherAltarRecipeCategory(IGuiHelper guiHelper) {
        // Built once per category instance, using the altar block's item form as the tab icon.
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.AETHER_ALTAR.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<RecipeHolder<AetherAltarRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.aether_altar");
    }

    @Override
    public int getWidth() {
        return WIDTH;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void draw(RecipeHolder<AetherAltarRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // ARROW_Y is shifted up by 4, so the arrow is painted at (60, 14). This keeps it level
        // with the output slot at y 13.
        arrow.draw(guiGraphics, ARROW_X, ARROW_Y - 4);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<AetherAltarRecipe> recipeHolder, IFocusGroup focuses) {
        AetherAltarRecipe recipe = recipeHolder.value();
        List<Ingredient> ingredients = recipe.ingredients();
        for (int i = 0; i < ingredients.size(); i++) {
            // Fills rows left to right. For example, index 4 gives col 1 and row 1, so the slot
            // goes at (18, 18). Index 2 gives (36, 0), the last slot of the first row.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int x = col * SLOT_SIZE;
            int y = row * SLOT_SIZE;
            // Each Ingredient goes into its own slot, so JEI can show every item that matches it.
            // Slots are added in list order, which keeps slot order the same as the recipe's
            // ingredient order.
            builder.addInputSlot(x, y)
                .setStandardSlotBackground()
                .addIngredients(ingredients.get(i));
        }
        var outputSlot = builder.addOutputSlot(OUTPUT_X, OUTPUT_Y).setOutputSlotBackground();
        // Only the path of the recipe id is compared, so any namespace with this path takes this
        // branch. The slot receives the full list from RunestoneGamble.allPossibleOutputs() rather
        // than recipe.result().
        if (recipeHolder.id().identifier().getPath().equals("aetheric_runestone_gamble")) {
            outputSlot.addItemStacks(RunestoneGamble.allPossibleOutputs());
        } else {
            outputSlot.addItemStack(recipe.result());
        }
    }
}
