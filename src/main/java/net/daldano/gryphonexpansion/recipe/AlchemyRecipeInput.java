package net.daldano.gryphonexpansion.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * The stacks of the alchemy table's process slots, in slot order. Empty stacks are kept, so a
 * recipe sees every position.
 */
public record AlchemyRecipeInput(List<ItemStack> items) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return this.items.get(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }
}
