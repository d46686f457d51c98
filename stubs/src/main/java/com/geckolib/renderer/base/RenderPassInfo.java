// Stand-in for GeckoLib's RenderPassInfo (not the real class): what one render pass works on (render state, pose stack, collector, camera).
package com.geckolib.renderer.base;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;

public record RenderPassInfo<R extends GeoRenderState>(R renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {}
