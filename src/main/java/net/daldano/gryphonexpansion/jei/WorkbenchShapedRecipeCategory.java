/*
 * Shows gryphoneer workbench shaped recipes in JEI, laying the recipe pattern out as a grid of
 * input slots followed by an arrow and the result slot, in a 102x54 area. The constructor prepares
 * the icon and arrow once. setRecipe maps each pattern cell to a slot position, and draw paints
 * only the arrow. The category is typed on CraftingRecipe, but setRecipe casts each value to
 * WorkbenchShapedRecipe, so any other CraftingRecipe handed to it throws ClassCastException.
 */
package net.daldano.gryphonexpansion.jei;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.daldano.gryphonexpansion.recipe.WorkbenchShapedRecipe;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

public class WorkbenchShapedRecipeCategory implements IRecipeCategory<RecipeHolder<CraftingRecipe>> {

    public static final mezz.jei.api.recipe.RecipeType<RecipeHolder<CraftingRecipe>> TYPE =
            mezz.jei.api.recipe.RecipeType.createFromVanilla(ModRecipeTypes.GRYPHONEER_WORKBENCH_TYPE.get());

    // Layout constants for the input grid
    private static final int SLOT_SIZE = 18;
    private static final int GRID_X = 0;
    private static final int GRID_Y = 0;

    // Arrow position
    private static final int ARROW_X = 60;
    /**
     * y 19 puts the arrow and output beside the middle grid row, which starts at y 18.
     */
    private static final int ARROW_Y = 19;

    // Output position
    private static final int OUTPUT_X = 84;
    private static final int OUTPUT_Y = 19;

    /**
     * Width is the output x 84 plus one 18 px slot, giving 102; height fits three 18 px pattern
     * rows, giving 54.
     */
    private static final int WIDTH = 102;
    private static final int HEIGHT = 54;

    private final IDrawable icon;
    private final IDrawable arrow;

    public WorkbenchShapedRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.GRYPHONEER_WORKBENCH.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public mezz.jei.api.recipe.RecipeType<RecipeHolder<CraftingRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.gryphoneer_workbench_shaped");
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
    public void draw(RecipeHolder<CraftingRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // The arrow is drawn 4 px above ARROW_Y, at y 15.
        arrow.draw(guiGraphics, ARROW_X, ARROW_Y - 4);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<CraftingRecipe> recipeHolder, IFocusGroup focuses) {
        WorkbenchShapedRecipe recipe = (WorkbenchShapedRecipe) recipeHolder.value();

        // Set input slots based on pattern
        List<Optional<Ingredient>> ingredients = recipe.pattern().ingredients();
        int pw = recipe.pattern().width();
        int ph = recipe.pattern().height();

        // The pattern's ingredients form a flat row-major list, and the loop stops at whichever is
        // smaller, the list size or width times height, so a mismatched list never places cells
        // outside the pattern.
        for (int i = 0; i < ingredients.size() && i < pw * ph; i++) {
            // Example: with pw 2, index 3 gives patX 1 and patY 1, which places the slot at 18,
            // 18.
            int patX = i % pw;
            int patY = i / pw;

            // A cell that is an absent Optional or an empty Ingredient gets no slot. Positions
            // come from i and not from a slot counter, so later cells keep their grid places.
            if (ingredients.get(i).isEmpty()) continue;
            Ingredient ingredient = ingredients.get(i).get();
            if (ingredient.isEmpty()) continue;

            builder.addInputSlot(GRID_X + (patX * SLOT_SIZE), GRID_Y + (patY * SLOT_SIZE))
                    .setStandardSlotBackground()
                    .addIngredients(ingredient);
        }

        // Output slot
        builder.addOutputSlot(OUTPUT_X, OUTPUT_Y)
                .setOutputSlotBackground()
                .addItemStack(recipe.result());
    }
}
