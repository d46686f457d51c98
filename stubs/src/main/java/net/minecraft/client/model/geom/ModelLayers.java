// Stand-in for Minecraft's ModelLayers (not the real class): the vanilla layer locations the mod names.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation HUSK = layer("husk", "main");
    public static final ArmorModelSet<ModelLayerLocation> SKELETON_ARMOR = new ArmorModelSet<>(
            layer("skeleton", "helmet"), layer("skeleton", "chestplate"), layer("skeleton", "leggings"), layer("skeleton", "boots"));

    private ModelLayers() {}

    private static ModelLayerLocation layer(String model, String layer) { return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer); }
}
