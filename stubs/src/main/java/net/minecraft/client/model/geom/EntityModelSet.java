// Stand-in for Minecraft's EntityModelSet (not the real class): layer definitions by location; bakeLayer builds the part tree (an empty root for layers nobody registered).
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    public static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new HashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> def = LAYERS.get(location);
        return def == null ? new ModelPart(Map.of()) : def.get().bakeRoot();
    }
}
