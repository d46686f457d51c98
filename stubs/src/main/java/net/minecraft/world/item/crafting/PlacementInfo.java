// Stand-in for Minecraft's PlacementInfo (not the real class): the ingredients a recipe places.
package net.minecraft.world.item.crafting;

import java.util.List;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(List.of(), true);
    private final List<Ingredient> ingredients;
    private final boolean impossible;

    private PlacementInfo(List<Ingredient> ingredients, boolean impossible) { this.ingredients = ingredients; this.impossible = impossible; }

    public static PlacementInfo create(Ingredient ingredient) { return new PlacementInfo(List.of(ingredient), false); }
    public static PlacementInfo create(List<Ingredient> ingredients) { return new PlacementInfo(List.copyOf(ingredients), false); }
    /**
     * Empty cells are dropped; Minecraft also keeps which grid slot each ingredient came from.
     */
    public static PlacementInfo createFromOptionals(List<java.util.Optional<Ingredient>> ingredients) {
        return create(ingredients.stream().flatMap(java.util.Optional::stream).toList());
    }

    public List<Ingredient> ingredients() { return ingredients; }
}
