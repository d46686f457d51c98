// Stand-in for Minecraft's Variant (not the real class): one blockstate variant: a model id with x/y rotation and uv lock.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;
import net.minecraft.resources.Identifier;

public record Variant(Identifier modelLocation, Quadrant xRot, Quadrant yRot, boolean uvLock) {
    public Variant(Identifier modelLocation) { this(modelLocation, Quadrant.R0, Quadrant.R0, false); }

    public Variant withXRot(Quadrant q) { return new Variant(modelLocation, q, yRot, uvLock); }
    public Variant withYRot(Quadrant q) { return new Variant(modelLocation, xRot, q, uvLock); }
}
