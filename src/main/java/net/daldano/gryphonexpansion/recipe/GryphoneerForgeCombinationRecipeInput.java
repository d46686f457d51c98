/*
 * Fixed two-slot recipe input: index 0 gives slot1, index 1 gives slot2, any other index throws
 * IndexOutOfBoundsException, and size is always 2.
 */
package net.daldano.gryphonexpansion.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record GryphoneerForgeCombinationRecipeInput(ItemStack slot1, ItemStack slot2) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return switch (index) {
            case 0 -> this.slot1;
            case 1 -> this.slot2;
            default -> throw new IndexOutOfBoundsException(index);
        };
    }

    @Override
    public int size() {
        return 2;
    }

}
