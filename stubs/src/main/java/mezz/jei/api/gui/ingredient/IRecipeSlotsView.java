// Stand-in for JEI's IRecipeSlotsView (not the real interface): read access to a recipe layout's slots.
package mezz.jei.api.gui.ingredient;

import java.util.List;

public interface IRecipeSlotsView {
    List<?> getSlotViews();
}
