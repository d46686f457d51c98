package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.daldano.gryphonexpansion.client.model.geo.HippogryphGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.HippogryphRenderState;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side renderer for {@link HippogryphEntity}. Renders at
 * {@value #SCALE}× the adult baseline; babies are scaled down further.
 */
@OnlyIn(Dist.CLIENT)
public class HippogryphRenderer extends GeoEntityRenderer<HippogryphEntity, HippogryphRenderState> {

    /** Visual scale multiplier for the hippogryph's adult body. */
    public static final float SCALE = 1.19F;

    /** Baby scale: half-size of the adult, matching GryphonGeoRenderer's baby behaviour. */
    private static final float BABY_SCALE = 0.5F;
    /**
     * 0.5 / 1.19 ≈ 0.42. Multiplied onto the 1.19 adult scale, this gives the 0.5 baby size.
     */
    private static final float BABY_SCALE_CORRECTION = BABY_SCALE / SCALE;

    public HippogryphRenderer(EntityRendererProvider.Context context) {
        super(context, new HippogryphGeoModel());
        // Shadow follows the adult scale: 1.19 × 0.7 ≈ 0.83. Babies keep this radius.
        this.shadowRadius = SCALE * 0.7F;
        // Apply the baseline scale so the entity draws larger by default.
        this.withScale(SCALE);
    }

    @Override
    public void extractRenderState(HippogryphEntity animatable, HippogryphRenderState renderState, float partialTick) {
        super.extractRenderState(animatable, renderState, partialTick);
        // applyRotations sees only the render state, so roll and pitch must be captured here,
        // interpolated by partialTick.
        renderState.roll = animatable.getInterpolatedRoll(partialTick);
        // Don't tilt the model visually when on the ground — same as gryphon.
        renderState.pitch = animatable.isNearGround() ? 0.0F : animatable.getViewXRot(partialTick);
    }

    @Override
    public void scaleModelForRender(RenderPassInfo<HippogryphRenderState> renderPassInfo, float widthScale, float heightScale) {
        if (renderPassInfo.renderState().isBaby) {
            widthScale *= BABY_SCALE_CORRECTION;
            heightScale *= BABY_SCALE_CORRECTION;
        }
        super.scaleModelForRender(renderPassInfo, widthScale, heightScale);
    }

    @Override
    protected void applyRotations(RenderPassInfo<HippogryphRenderState> renderPassInfo,
                                  PoseStack poseStack, float nativeScale) {
        // Run the base rotations first.
        super.applyRotations(renderPassInfo, poseStack, nativeScale);

        HippogryphRenderState renderState = renderPassInfo.renderState();
        float roll = renderState.roll;
        float pitch = renderState.pitch;
        // A grounded hippogryph with no roll leaves the pose exactly as the base rotations set it.
        if (roll == 0.0F && pitch == 0.0F) return;

        // Pivot the flight tilts about a point above the feet rather than the ground.
        final float PIVOT_Y = 0.92436975F;

        // Moving up, rotating and moving back down centres the tilt at PIVOT_Y. Roll comes before
        // pitch, so pitch turns about the rolled X axis; swapping the two changes the result.
        poseStack.translate(0.0, PIVOT_Y, 0.0);
        if (roll != 0.0F) poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        if (pitch != 0.0F) poseStack.mulPose(Axis.XP.rotationDegrees(-pitch));
        poseStack.translate(0.0, -PIVOT_Y, 0.0);
    }
}
