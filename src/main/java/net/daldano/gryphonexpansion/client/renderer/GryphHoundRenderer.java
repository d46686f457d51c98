/*
 * Renders the gryph hound with Geckolib. extractRenderState copies the entity's texture variant
 * and its clamped head yaw and pitch into a GryphHoundRenderState, and GryphHoundGeoModel reads
 * the variant to pick a texture. adjustModelBonesForRender later turns the head bone from the
 * stored angles, and babies are drawn at half the adult scale.
 */
package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;

import net.daldano.gryphonexpansion.client.model.geo.GryphHoundGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.GryphHoundRenderState;
import net.daldano.gryphonexpansion.entity.GryphHoundEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GryphHoundRenderer extends GeoEntityRenderer<GryphHoundEntity, GryphHoundRenderState> {
    /** Babies render at a fraction of adult size. */
    private static final float BABY_SCALE = 0.5f;

    public GryphHoundRenderer(EntityRendererProvider.Context context) {
        super(context, new GryphHoundGeoModel());
        this.shadowRadius = 0.55f;
        withScale(0.75f);
    }

    @Override
    public GryphHoundRenderState createRenderState(GryphHoundEntity animatable, Void relatedObject) {
        return new GryphHoundRenderState();
    }

    @Override
    public void extractRenderState(GryphHoundEntity animatable, GryphHoundRenderState renderState, float partialTick) {
        super.extractRenderState(animatable, renderState, partialTick);
        renderState.textureVariant = animatable.getTextureVariant();
        // Angles are sampled at partialTick here, so the later bone step works only from stored
        // values and never touches the entity.
        renderState.headYaw = HeadLook.yaw(animatable, partialTick);
        renderState.headPitch = HeadLook.pitch(animatable, partialTick);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<GryphHoundRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // HeadLook.apply adds its offset to the bone's current rotation, so it stacks on whatever
        // pose the bone holds after super's pass.
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        GryphHoundRenderState rs = renderPassInfo.renderState();
        HeadLook.apply(snapshots, rs.headYaw, rs.headPitch);
    }

    @Override
    public void scaleModelForRender(RenderPassInfo<GryphHoundRenderState> renderPassInfo, float widthScale, float heightScale) {
        // Both axes shrink by the same factor, keeping proportions: a width scale of 1.0 arrives
        // at super as 0.5.
        if (renderPassInfo.renderState().isBaby) {
            widthScale *= BABY_SCALE;
            heightScale *= BABY_SCALE;
        }
        super.scaleModelForRender(renderPassInfo, widthScale, heightScale);
    }
}
