// Stand-in for JEI's IGuiHelper (not the real interface): makes drawables for categories.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    IDrawable createDrawableItemLike(ItemLike item);

    IDrawable getRecipeArrow();
}
