/*
 * Shows an alchemy fragmentation recipe in JEI as one input slot on the left, a recipe arrow, and
 * the recipe's output stacks in rows of three starting at x 48. setRecipe places the single input
 * and then one output slot per stack in list order. draw paints only the arrow. The icon is the
 * alchemy table, the same one the synthesis category uses, and TYPE is the key the plugin
 * registers recipes and catalysts under.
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
import net.daldano.gryphonexpansion.recipe.AlchemyFragmentationRecipe;
import net.daldano.gryphonexpansion.recipe.ModRecipeTypes;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * One input, outputs laid out three slots per row.
 * Category title key: jei.gryphonexpansion.category.alchemy_fragmentation
 */
public class AlchemyFragmentationRecipeCategory implements IRecipeCategory<RecipeHolder<AlchemyFragmentationRecipe>> {

    /**
     * Wraps the mod's registered fragmentation recipe type so JEI and the plugin refer to the same
     * key.
     */
    public static final RecipeType<RecipeHolder<AlchemyFragmentationRecipe>> TYPE =
        RecipeType.createFromVanilla(ModRecipeTypes.ALCHEMY_FRAGMENTATION_TYPE.get());

    private static final int SLOT_SIZE = 18;
    private static final int OUTPUT_COLUMNS = 3;
    private static final int INPUT_X = 0;
    /**
     * Half a slot down, so the input sits centred against the two output rows that span y 0 to 36.
     */
    private static final int INPUT_Y = 9;
    private static final int ARROW_X = 24;
    private static final int OUTPUT_START_X = 48;
    /**
     * Equals OUTPUT_START_X plus three slot widths (48 + 3 × 18). The third output column ends
     * exactly at the right edge.
     */
    private static final int WIDTH = 102;
    private static final int HEIGHT = 44;

    private final IDrawable icon;
    private final IDrawable arrow;

    public AlchemyFragmentationRecipeCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemLike(ModBlocks.ALCHEMY_TABLE.get());
        this.arrow = guiHelper.getRecipeArrow();
    }

    @Override
    public RecipeType<RecipeHolder<AlchemyFragmentationRecipe>> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.gryphonexpansion.category.alchemy_fragmentation");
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
    public void draw(RecipeHolder<AlchemyFragmentationRecipe> recipeHolder, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) {
        // The arrow's y is the literal 14 here rather than a named constant, while its x comes
        // from ARROW_X, between the input (ending at 18) and the outputs (starting at 48).
        arrow.draw(guiGraphics, ARROW_X, 14);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<AlchemyFragmentationRecipe> recipeHolder, IFocusGroup focuses) {
        AlchemyFragmentationRecipe recipe = recipeHolder.value();
        // The input is an ingredient, so the slot can show every matching item, while each output
        // is one concrete ItemStack.
        builder.addInputSlot(INPUT_X, INPUT_Y)
            .setStandardSlotBackground()
            .addIngredients(recipe.input());
        List<ItemStack> outputs = recipe.outputs();
        for (int i = 0; i < outputs.size(); i++) {
            // For example, index 3 gives col 0 and row 1, so the slot goes at (48, 18). Index 5
            // gives (84, 18).
            int col = i % OUTPUT_COLUMNS;
            int row = i / OUTPUT_COLUMNS;
            // Output slots use the standard background, not the output background the other
            // categories give their single result.
            builder.addOutputSlot(OUTPUT_START_X + col * SLOT_SIZE, row * SLOT_SIZE)
                .setStandardSlotBackground()
                .addItemStack(outputs.get(i));
        }
    }
}
