// Stand-in for Minecraft's ModelTemplate (not the real class): a parent model with a suffix; create writes a model instance to the output and returns its id.
package net.minecraft.client.data.models.model;

import java.util.LinkedHashMap;
import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class ModelTemplate {
    private final Identifier parent;
    private final String suffix;

    public ModelTemplate(Identifier parent, String suffix) { this.parent = parent; this.suffix = suffix; }

    public Identifier create(Block block, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, suffix), textures, output);
    }

    public Identifier createWithSuffix(Block block, String extraSuffix, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        return create(ModelLocationUtils.getModelLocation(block, extraSuffix + suffix), textures, output);
    }

    public Identifier create(Identifier id, TextureMapping textures, BiConsumer<Identifier, ModelInstance> output) {
        output.accept(id, new ModelInstance(parent, new LinkedHashMap<>(textures.slots())));
        return id;
    }
}
