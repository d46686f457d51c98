// Stand-in for Minecraft's ItemModel (not the real class): only the unbaked item model definitions datagen records.
package net.minecraft.client.renderer.item;

import java.util.List;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.resources.Identifier;

public interface ItemModel {
    interface Unbaked {}

    record Plain(Identifier model, List<ItemTintSource> tints) implements Unbaked {}
}
