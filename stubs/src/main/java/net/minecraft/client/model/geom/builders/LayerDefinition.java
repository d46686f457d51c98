// Stand-in for Minecraft's LayerDefinition (not the real class): a mesh with its texture size; bakeRoot builds the ModelPart tree of the mesh's parts.
package net.minecraft.client.model.geom.builders;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int textureWidth, textureHeight;

    private LayerDefinition(MeshDefinition mesh, int textureWidth, int textureHeight) { this.mesh = mesh; this.textureWidth = textureWidth; this.textureHeight = textureHeight; }

    public static LayerDefinition create(MeshDefinition mesh, int textureWidth, int textureHeight) { return new LayerDefinition(mesh, textureWidth, textureHeight); }

    public ModelPart bakeRoot() {
        Map<String, ModelPart> children = new HashMap<>();
        for (String p : mesh.parts()) children.put(p, new ModelPart(Map.of()));
        return new ModelPart(children);
    }
}
