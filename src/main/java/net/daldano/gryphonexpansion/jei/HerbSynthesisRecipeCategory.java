/*
 * Shows herb synthesis recipes in JEI as a 2x2 input grid, an arrow and one output slot in an
 * 84x36 area. The constructor builds the icon and arrow drawables once from the GUI helper. JEI
 * then calls setRecipe for each recipe to place the slots, and draw on each frame to paint the
 * arrow. Three inputs come from the recipe, while the fourth input and the output both show the
 * same fixed food list.
 */
package net.daldano.gryphonexpansion.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.recipe.HerbSynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

public class HerbSynthesisRecipeCategory implements IRecipeCategory<RecipeHolder<HerbSynthesisRecipe>> {

    /**
     * Built from the vanilla synthesis recipe type, so JEI pairs recipes of that type with this
     * category; getRecipeType returns this same instance.
     */
    public static final mezz.jei.api.recipe.RecipeType<RecipeHolder<HerbSynthesisRecipe>> TYPE =
            mezz.jei.api.recipe.RecipeType.createFromVanilla(ModRecipeTypes.SYNTHESIS_TYPE.get());

    // Static food ingredient for JEI display (shows all possible output foods)
    private static final Ingredient DISPLAY_FOODS = Ingredient.of(
            Items.BREAD, Items.APPLE, Items.COOKED_BEEF, Items.GOLDEN_CARROT, Items.PUMPKIN_PIE
    );

    // Layout constants
    private static final int SLOT_SIZE = 18;
    /**
     * The grid starts at the category's top-left corner, and each slot is offset by a multiple of
     * SLOT_SIZE, so the 2x2 grid spans 0 to 36 on both axes.
     */
    private static final int GRID_X = 0;
    private static final int GRID_Y = 0;

    /**
     * The arrow starts 6 px right of the grid's 36 px edge, and the output starts at x 66.
     */
    private static final int ARROW_X = 42;
    private static final int ARROW_Y = 9;

    private static final int OUTPUT_X = 66;
    private static final int OUTPUT_Y = 9;

    /**
     * Width is the output x 66 plus one 18 px slot, giving 84; height is two 18 px grid rows,
     * giving 36.
     */
    private static final int WIDTH = 84;
    private static final int HEIGHT = 36;

    private final IDrawable icon;
    private final IDrawable arrow;

    public HerbSynthesisRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.ALCHEMY_TABLE.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public mezz.jei.api.recipe.RecipeType<RecipeHolder<HerbSynthesisRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.synthesis");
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
    public void draw(RecipeHolder<HerbSynthesisRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // ARROW_Y matches the output slot's y 9, and the -4 lifts the arrow so it is drawn at y 5.
        arrow.draw(guiGraphics, ARROW_X, ARROW_Y - 4);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<HerbSynthesisRecipe> recipeHolder, IFocusGroup focuses) {
        HerbSynthesisRecipe recipe = recipeHolder.value();

        // Input slots — 2x2 grid
        builder.addInputSlot(GRID_X, GRID_Y)
                .setStandardSlotBackground()
                .addIngredients(recipe.baseHerb());

        // Second column: x 18, y 0; the next slot takes the second row at x 0, y 18.
        builder.addInputSlot(GRID_X + SLOT_SIZE, GRID_Y)
                .setStandardSlotBackground()
                .addIngredients(recipe.keyHerb());

        builder.addInputSlot(GRID_X, GRID_Y + SLOT_SIZE)
                .setStandardSlotBackground()
                .addIngredients(recipe.crystal());

        // The bottom-right slot reads nothing from the recipe and shows the same DISPLAY_FOODS
        // list as the output slot.
        builder.addInputSlot(GRID_X + SLOT_SIZE, GRID_Y + SLOT_SIZE)
                .setStandardSlotBackground()
                .addIngredients(DISPLAY_FOODS);

        // Output slot showing all possible foods
        builder.addOutputSlot(OUTPUT_X, OUTPUT_Y)
                .setOutputSlotBackground()
                .addIngredients(DISPLAY_FOODS);
    }
}
