// Stand-in for JEI's IRecipeLayoutBuilder (not the real interface): adds input and output slots to a recipe layout.
package mezz.jei.api.gui.builder;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addInputSlot(int x, int y);

    IRecipeSlotBuilder addOutputSlot(int x, int y);
}
