// Stand-in for Minecraft's TexturedModel (not the real class): a template with its texture mapping; Provider makes one per block.
package net.minecraft.client.data.models.model;

import java.util.function.BiConsumer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public class TexturedModel {
    public static final Provider CUBE = b -> new TexturedModel(TextureMapping.cube(b), ModelTemplates.CUBE_ALL);
    public static final Provider COLUMN = b -> new TexturedModel(TextureMapping.column(b), ModelTemplates.CUBE_COLUMN);
    public static final Provider LEAVES = b -> new TexturedModel(TextureMapping.cube(b), ModelTemplates.LEAVES);

    private final TextureMapping mapping;
    private final ModelTemplate template;

    public TexturedModel(TextureMapping mapping, ModelTemplate template) { this.mapping = mapping; this.template = template; }

    public ModelTemplate getTemplate() { return template; }

    public Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) { return template.create(block, mapping, output); }

    @FunctionalInterface
    public interface Provider {
        TexturedModel get(Block block);

        default Identifier create(Block block, BiConsumer<Identifier, ModelInstance> output) { return get(block).create(block, output); }
    }
}
