// Stand-in for Minecraft's ModelPart (not the real class): a named tree of parts with pose values; draws nothing.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

public class ModelPart {
    private final Map<String, ModelPart> children;
    public float x, y, z, xRot, yRot, zRot;
    public float xScale = 1, yScale = 1, zScale = 1;
    public boolean visible = true;

    public ModelPart(Map<String, ModelPart> children) { this.children = new HashMap<>(children); }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new java.util.NoSuchElementException("Can't find part " + name);
        return child;
    }

}
