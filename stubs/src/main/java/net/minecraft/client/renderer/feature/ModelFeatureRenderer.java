// Stand-in for Minecraft's ModelFeatureRenderer (not the real class): only its block-breaking overlay record.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress, PoseStack.Pose cameraPose) {}
}
