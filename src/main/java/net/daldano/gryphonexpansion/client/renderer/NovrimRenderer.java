/*
 * Renders the Novrim through the shared RiftBeastGeoModel with the "novrim" resources. It follows
 * the same flow as RiftBeastRenderer: it stores the texture variant and head look in a
 * RiftBeastRenderState, then turns the head bone from them. It differs by returning zero from
 * getDeathMaxRotation, which caps the death rotation at zero degrees.
 */
package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;

import net.daldano.gryphonexpansion.client.model.geo.RiftBeastGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.RiftBeastRenderState;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.TextureVariants;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class NovrimRenderer extends GeoEntityRenderer<NovrimEntity, RiftBeastRenderState> {
    public NovrimRenderer(EntityRendererProvider.Context context) {
        // Scale 0.75 and shadow radius 0.55 match RiftBeastRenderer's two-argument defaults.
        super(context, new RiftBeastGeoModel<>("novrim", TextureVariants.NOVRIM));
        this.shadowRadius = 0.55f;
        withScale(0.75f);
    }

    @Override
    protected float getDeathMaxRotation(GeoRenderState renderState) {
        return 0f;
    }

    @Override
    public RiftBeastRenderState createRenderState(NovrimEntity animatable, Void relatedObject) {
        return new RiftBeastRenderState();
    }

    @Override
    public void extractRenderState(NovrimEntity animatable, RiftBeastRenderState renderState, float partialTick) {
        super.extractRenderState(animatable, renderState, partialTick);
        // RiftBeastGeoModel.getTextureResource reads this variant. HeadLook has already clamped
        // headYaw to ±60 and headPitch to ±40 degrees.
        renderState.textureVariant = animatable.getTextureVariant();
        renderState.headYaw = HeadLook.yaw(animatable, partialTick);
        renderState.headPitch = HeadLook.pitch(animatable, partialTick);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<RiftBeastRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // The head offset is added after super's pass, so it stacks on the animated rotation.
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        RiftBeastRenderState rs = renderPassInfo.renderState();
        HeadLook.apply(snapshots, rs.headYaw, rs.headPitch);
    }
}
