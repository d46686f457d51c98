// Stand-in for Minecraft's ItemModelGenerators (not the real class): writes item models and item model definitions to the provider's outputs.
package net.minecraft.client.data.models;

import java.util.function.BiConsumer;
import net.minecraft.client.data.models.model.ItemModelUtils;
import net.minecraft.client.data.models.model.ModelInstance;
import net.minecraft.client.data.models.model.ModelLocationUtils;
import net.minecraft.client.data.models.model.ModelTemplate;
import net.minecraft.client.data.models.model.ModelTemplates;
import net.minecraft.client.data.models.model.TextureMapping;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class ItemModelGenerators {
    public final ItemModelOutput itemModelOutput;
    public final BiConsumer<Identifier, ModelInstance> modelOutput;

    public ItemModelGenerators(ItemModelOutput itemModelOutput, BiConsumer<Identifier, ModelInstance> modelOutput) {
        this.itemModelOutput = itemModelOutput;
        this.modelOutput = modelOutput;
    }

    public void generateFlatItem(Item item, ModelTemplate template) {
        Identifier location = ModelLocationUtils.getModelLocation(item);
        itemModelOutput.accept(item, ItemModelUtils.plainModel(template.create(location, TextureMapping.layer0(new Material(location)), modelOutput)));
    }

    public Identifier generateLayeredItem(Identifier model, Material layer0, Material layer1) {
        // This stub writes the layered model through ModelTemplates.FLAT_ITEM, where Minecraft's
        // generateLayeredItem uses its two-layer item template, ModelTemplates.TWO_LAYERED_ITEM.
        return ModelTemplates.FLAT_ITEM.create(model, TextureMapping.layered(layer0, layer1), modelOutput);
    }
}
