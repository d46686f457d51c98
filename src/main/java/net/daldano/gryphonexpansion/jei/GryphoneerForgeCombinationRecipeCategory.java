/*
 * Shows a gryphoneer forge combination recipe in JEI as two input slots stacked in one column, a
 * recipe arrow, and one output slot centred between them, inside a panel exactly two slots high.
 * setRecipe adds the first input, then the second, then the result; draw paints only the arrow.
 * The forge block supplies the icon, and TYPE is the key the plugin uses for this category's
 * recipes and the forge catalyst.
 */
package net.daldano.gryphonexpansion.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.recipe.GryphoneerForgeCombinationRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Two inputs stacked vertically, output to the right.
 * Category title key: jei.gryphonexpansion.category.gryphoneer_forge_combination
 */
public class GryphoneerForgeCombinationRecipeCategory implements IRecipeCategory<RecipeHolder<GryphoneerForgeCombinationRecipe>> {

    /**
     * Built from the mod's registered combination recipe type. The plugin registers recipes and
     * the forge catalyst under this same instance.
     */
    public static final RecipeType<RecipeHolder<GryphoneerForgeCombinationRecipe>> TYPE =
        RecipeType.createFromVanilla(ModRecipeTypes.GRYPHONEER_FORGE_COMBINATION_TYPE.get());

    private static final int SLOT_SIZE = 18;
    // Input 1 on top, input 2 below it, output to the right between them
    private static final int INPUT_1_X = 0;
    private static final int INPUT_1_Y = 0;
    private static final int INPUT_2_X = 0;
    /**
     * One slot height down, so the second input starts right where the first one ends.
     */
    private static final int INPUT_2_Y = SLOT_SIZE;
    private static final int ARROW_X = 24;
    /**
     * Nine is half a slot, which centres the arrow and output on the line between the two inputs
     * (0 to 36).
     */
    private static final int ARROW_Y = 9;
    private static final int OUTPUT_X = 48;
    private static final int OUTPUT_Y = 9;
    /**
     * Equals OUTPUT_X plus one slot (48 + 18), so the output slot ends at the right edge.
     */
    private static final int WIDTH = 66;
    /**
     * Exactly two slot heights, 36 pixels, which fits both stacked inputs with no spare space.
     */
    private static final int HEIGHT = SLOT_SIZE * 2;

    private final IDrawable icon;
    private final IDrawable arrow;

    public GryphoneerForgeCombinationRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.GRYPHONEER_FORGE.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<RecipeHolder<GryphoneerForgeCombinationRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.gryphoneer_forge_combination");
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
    public void draw(RecipeHolder<GryphoneerForgeCombinationRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // Subtracting 4 paints the arrow at (24, 5).
        arrow.draw(guiGraphics, ARROW_X, ARROW_Y - 4);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<GryphoneerForgeCombinationRecipe> recipeHolder, IFocusGroup focuses) {
        GryphoneerForgeCombinationRecipe recipe = recipeHolder.value();
        // first() goes in the top slot and second() in the bottom slot, so the on-screen order
        // follows the recipe's own order.
        builder.addInputSlot(INPUT_1_X, INPUT_1_Y)
            .setStandardSlotBackground()
            .addIngredients(recipe.first());
        builder.addInputSlot(INPUT_2_X, INPUT_2_Y)
            .setStandardSlotBackground()
            .addIngredients(recipe.second());
        builder.addOutputSlot(OUTPUT_X, OUTPUT_Y)
            .setOutputSlotBackground()
            .addItemStack(recipe.result());
    }
}
