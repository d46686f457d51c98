// Stand-in for Minecraft's RecipeDisplay (not the real class): what a recipe shows: inputs, result, station.
package net.minecraft.world.item.crafting.display;

import java.util.List;

public interface RecipeDisplay {
    SlotDisplay result();
    SlotDisplay craftingStation();

    record Simple(List<SlotDisplay> ingredients, SlotDisplay result, SlotDisplay craftingStation) implements RecipeDisplay {}
}
