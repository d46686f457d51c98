// Stand-in for Minecraft's MeshDefinition (not the real class): the named parts of a model mesh.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class MeshDefinition {
    private final List<String> parts = new ArrayList<>();

    public MeshDefinition addPart(String name) { parts.add(name); return this; }

    public List<String> parts() { return parts; }
}
