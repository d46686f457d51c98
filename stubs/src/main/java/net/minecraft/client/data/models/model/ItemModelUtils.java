// Stand-in for Minecraft's ItemModelUtils (not the real class): builds unbaked item model definitions and tints.
package net.minecraft.client.data.models.model;

import java.util.List;
import net.minecraft.client.color.item.ItemTintSource;
import net.minecraft.client.renderer.item.ItemModel;
import net.minecraft.resources.Identifier;

public final class ItemModelUtils {
    private ItemModelUtils() {}

    public static ItemModel.Unbaked plainModel(Identifier model) { return new ItemModel.Plain(model, List.of()); }

    public static ItemModel.Unbaked tintedModel(Identifier model, ItemTintSource... tints) { return new ItemModel.Plain(model, List.of(tints)); }

    public static ItemTintSource constantTint(int color) { return new ItemTintSource.Constant(color); }
}
