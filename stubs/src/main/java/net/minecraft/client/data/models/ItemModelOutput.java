// Stand-in for Minecraft's ItemModelOutput (not the real class): where item model definitions are written.
package net.minecraft.client.data.models;

import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.world.item.Item;

@FunctionalInterface
public interface ItemModelOutput {
    void accept(Item item, ItemModel.Unbaked model);
}
