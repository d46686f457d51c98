// Stand-in for JEI's recipe layout (not the real class): records every slot a category's setRecipe adds, with role, position, contents and background.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.List;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class RecordedLayout implements IRecipeLayoutBuilder, IRecipeSlotsView {
    public final List<Slot> slots = new ArrayList<>();

    public static class Slot implements IRecipeSlotBuilder {
        public final boolean output;
        public final int x, y;
        public final List<Object> contents = new ArrayList<>();
        public String background = "";

        Slot(boolean output, int x, int y) { this.output = output; this.x = x; this.y = y; }

        /**
         * Stores the Ingredient as one entry; JEI adds each item stack it matches to the slot.
         */
        @Override public IRecipeSlotBuilder addIngredients(Ingredient ingredient) { contents.add(ingredient); return this; }
        @Override public IRecipeSlotBuilder addItemStack(ItemStack stack) { contents.add(stack); return this; }
        @Override public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) { contents.addAll(stacks); return this; }
        /**
         * Only records a label; JEI draws the slot background.
         */
        @Override public IRecipeSlotBuilder setStandardSlotBackground() { background = "standard"; return this; }
        @Override public IRecipeSlotBuilder setOutputSlotBackground() { background = "output"; return this; }
    }

    @Override public IRecipeSlotBuilder addInputSlot(int x, int y) { Slot s = new Slot(false, x, y); slots.add(s); return s; }

    @Override public IRecipeSlotBuilder addOutputSlot(int x, int y) { Slot s = new Slot(true, x, y); slots.add(s); return s; }

    @Override public List<Slot> getSlotViews() { return slots; }
}
