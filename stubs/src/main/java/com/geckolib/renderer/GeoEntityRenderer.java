// Stand-in for GeckoLib's GeoEntityRenderer (not the real class): extracts the entity's render state and runs its animation controllers; submit runs the pose and bone hooks over an empty bone set and draws nothing (a recording collector notes the model).
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.base.RenderStates;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
    protected final GeoModel<T> model;
    protected float scaleWidth = 1, scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    public GeoEntityRenderer<T, R> withScale(float scale) { return withScale(scale, scale); }

    public GeoEntityRenderer<T, R> withScale(float scaleWidth, float scaleHeight) {
        this.scaleWidth = scaleWidth;
        this.scaleHeight = scaleHeight;
        return this;
    }

    public R createRenderState(T animatable, Void relatedObject) { return RenderStates.create(this, GeoEntityRenderer.class, 1); }

    @Override public R createRenderState() { return createRenderState(null, null); }

    @Override
    public R createRenderState(T entity, float partialTick) {
        R state = createRenderState(entity, (Void) null);
        extractRenderState(entity, state, partialTick);
        return state;
    }

    @Override
    public void extractRenderState(T animatable, R renderState, float partialTick) {
        super.extractRenderState(animatable, renderState, partialTick);
        boolean moving = animatable.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6
                || animatable instanceof LivingEntity living && Math.abs(living.walkAnimation.speed()) > 0.015F;
        animatable.getAnimatableInstanceCache().getManagerForId(animatable.getId()).animate(moving, partialTick);
    }

    protected float getDeathMaxRotation(GeoRenderState renderState) { return 90.0F; }

    protected void applyRotations(RenderPassInfo<R> renderPassInfo, PoseStack poseStack, float nativeScale) {
        if (!(renderPassInfo.renderState() instanceof LivingEntityRenderState living)) return;
        poseStack.mulPose(Axis.YP.rotationDegrees(180.0F - living.bodyRot));
        if (living.deathTime > 0) {
            float f = Math.min(1.0F, (float) Math.sqrt((living.deathTime - 1.0F) / 20.0F * 1.6F));
            poseStack.mulPose(Axis.ZP.rotationDegrees(f * getDeathMaxRotation(renderPassInfo.renderState())));
        }
    }

    public void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
        renderPassInfo.poseStack().scale(widthScale, heightScale, widthScale);
    }

    public void adjustRenderPose(RenderPassInfo<R> renderPassInfo) {}

    public void adjustModelBonesForRender(RenderPassInfo<R> renderPassInfo, BoneSnapshots snapshots) {}

    /**
     * Nothing is drawn here, unlike GeckoLib's GeoEntityRenderer, which renders the model's bones.
     * The bone hook gets only the names from getBoneNames, which the stub GeoModel leaves empty.
     * When the collector is a SubmitNodeStorage, the model resource is recorded in its models list
     * instead.
     */
    @Override
    public void submit(R renderState, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        RenderPassInfo<R> info = new RenderPassInfo<>(renderState, poseStack, collector, cameraState);
        poseStack.pushPose();
        float nativeScale = renderState instanceof LivingEntityRenderState living ? living.scale : 1.0F;
        applyRotations(info, poseStack, nativeScale);
        scaleModelForRender(info, scaleWidth * nativeScale, scaleHeight * nativeScale);
        adjustRenderPose(info);
        adjustModelBonesForRender(info, new BoneSnapshots(model.getBoneNames(model.getModelResource(renderState))));
        model.getTextureResource(renderState);
        if (collector instanceof net.minecraft.client.renderer.SubmitNodeStorage storage) storage.models.add(model.getModelResource(renderState));
        poseStack.popPose();
    }
}
