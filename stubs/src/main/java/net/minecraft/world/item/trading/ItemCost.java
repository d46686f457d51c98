// Stand-in for Minecraft's ItemCost (not the real record): the item and count an offer asks for.
package net.minecraft.world.item.trading;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public record ItemCost(Holder<Item> item, int count) {
    public ItemCost(ItemLike item, int count) { this(item.asItem().builtInRegistryHolder(), count); }
}
