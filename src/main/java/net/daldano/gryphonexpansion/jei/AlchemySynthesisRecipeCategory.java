/*
 * Shows an alchemy synthesis recipe in JEI as its ingredients in a three-column grid of 18-pixel
 * slots, a recipe arrow, and one output slot on the right, inside a 110 by 44 panel. setRecipe
 * places one input slot per ingredient and then the single result slot; draw paints only the
 * arrow. The layout matches the aether altar category, and the icon is the alchemy table, which
 * the fragmentation category also uses.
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
import net.daldano.gryphonexpansion.recipe.AlchemySynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Input grid laid out three slots per row, output slot to the right.
 * Category title key: jei.gryphonexpansion.category.alchemy_synthesis
 */
public class AlchemySynthesisRecipeCategory implements IRecipeCategory<RecipeHolder<AlchemySynthesisRecipe>> {

    /**
     * The plugin uses this key for both recipe registration and the alchemy table catalyst, so all
     * three must match.
     */
    public static final RecipeType<RecipeHolder<AlchemySynthesisRecipe>> TYPE =
        RecipeType.createFromVanilla(ModRecipeTypes.ALCHEMY_SYNTHESIS_TYPE.get());

    private static final int SLOT_SIZE = 18;
    private static final int COLUMNS = 3;
    /**
     * The grid ends at x 54, so the arrow starts at x 60 and the output slot at x 84.
     */
    private static final int ARROW_X = 60;
    private static final int ARROW_Y = 18;
    private static final int OUTPUT_X = 84;
    private static final int OUTPUT_Y = 13;
    private static final int WIDTH = 110;
    private static final int HEIGHT = 44;

    private final IDrawable icon;
    private final IDrawable arrow;

    public AlchemySynthesisRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.ALCHEMY_TABLE.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<RecipeHolder<AlchemySynthesisRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.alchemy_synthesis");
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
    public void draw(RecipeHolder<AlchemySynthesisRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // Painted at (60, 14), 4 pixels above ARROW_Y, so it lines up with the output slot at y
        // 13.
        arrow.draw(guiGraphics, ARROW_X, ARROW_Y - 4);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<AlchemySynthesisRecipe> recipeHolder, IFocusGroup focuses) {
        AlchemySynthesisRecipe recipe = recipeHolder.value();
        List<Ingredient> ingredients = recipe.ingredients();
        // Ingredient i goes to column i % 3 and row i / 3. For example, index 5 gives (36, 18) and
        // index 3 gives (0, 18).
        for (int i = 0; i < ingredients.size(); i++) {
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            int x = col * SLOT_SIZE;
            int y = row * SLOT_SIZE;
            builder.addInputSlot(x, y)
                .setStandardSlotBackground()
                .addIngredients(ingredients.get(i));
        }
        // Added after the inputs and always shows the one fixed result. Unlike the altar category,
        // this one has no per-recipe special case.
        builder.addOutputSlot(OUTPUT_X, OUTPUT_Y)
            .setOutputSlotBackground()
            .addItemStack(recipe.result());
    }
}
