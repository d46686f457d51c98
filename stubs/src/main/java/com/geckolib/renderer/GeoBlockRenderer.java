// Stand-in for GeckoLib's GeoBlockRenderer (not the real class): extracts the block entity's render state and runs its animation controllers; submit runs the pose and bone hooks over an empty bone set and draws nothing.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.base.RenderStates;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable, R extends BlockEntityRenderState & GeoRenderState> implements BlockEntityRenderer<T, R> {
    protected final GeoModel<T> model;
    protected float scaleWidth = 1, scaleHeight = 1;

    public GeoBlockRenderer(BlockEntityRendererProvider.Context context, GeoModel<T> model) { this.model = model; }

    public GeoModel<T> getGeoModel() { return model; }

    public GeoBlockRenderer<T, R> withScale(float scale) { return withScale(scale, scale); }

    public GeoBlockRenderer<T, R> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    @Override public R createRenderState() { return RenderStates.create(this, GeoBlockRenderer.class, 1); }

    @Override
    public void extractRenderState(T blockEntity, R renderState, float partialTick, Vec3 cameraPos, ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(blockEntity, renderState, partialTick, cameraPos, breakProgress);
        blockEntity.getAnimatableInstanceCache().getManagerForId(blockEntity.getBlockPos().asLong()).animate(false, partialTick);
    }

    public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
        renderPassInfo.poseStack().scale(widthScale, heightScale, widthScale);
    }

    public void adjustRenderPose(RenderPassInfo<R> renderPassInfo) { renderPassInfo.poseStack().translate(0.5, 0, 0.5); }

    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {}

    /**
     * Pose and scale hooks run, then adjustModelBonesForRender gets the bones named by
     * getBoneNames, which the stub GeoModel leaves empty. Nothing is drawn, unlike GeckoLib's
     * GeoBlockRenderer, which renders the baked model.
     */
    @Override
    public void submit(R renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        RenderPassInfo<R> info = new RenderPassInfo<>(renderState, poseStack, collector, cameraState);
        poseStack.pushPose();
        adjustRenderPose(info);
        scaleModelForRender(info, scaleWidth, scaleHeight);
        adjustModelBonesForRender(info, new BoneSnapshots(model.getBoneNames(model.getModelResource(renderState))));
        model.getTextureResource(renderState);
        poseStack.popPose();
    }
}
