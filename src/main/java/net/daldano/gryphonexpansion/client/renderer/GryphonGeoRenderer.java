package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.BoneSnapshots;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.daldano.gryphonexpansion.client.model.geo.GryphonGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.GryphonRenderState;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side renderer for {@link GryphonEntity}.
 *
 * <p>Renders at {@value #ADULT_SCALE}× the baseline size. Roll and pitch are
 * captured into the render state and read back through
 * {@link RenderPassInfo#renderState()} when applying the flight tilts.
 */
@OnlyIn(Dist.CLIENT)
public class GryphonGeoRenderer extends GeoEntityRenderer<GryphonEntity, GryphonRenderState> {

    /** Visual scale multiplier relative to the baseline geo model. Adult uses this. */
    public static final float ADULT_SCALE = 1.4F;

    /** Visual scale multiplier for babies (smaller than adult). */
    private static final float BABY_SCALE = 0.5F;

    /** Correction applied on top of the adult scale so babies end up at {@link #BABY_SCALE}. */
    private static final float BABY_SCALE_CORRECTION = BABY_SCALE / ADULT_SCALE;

    /**
     * Shadow follows the adult scale: 1.4 × 0.7 = 0.98. Babies keep this radius.
     */
    public GryphonGeoRenderer(EntityRendererProvider.Context context) {
        super(context, new GryphonGeoModel());
        this.shadowRadius = ADULT_SCALE * 0.7F;
        // Applies to every instance. Babies are brought back down in scaleModelForRender.
        this.withScale(ADULT_SCALE);
    }

    @Override
    public void extractRenderState(GryphonEntity animatable, GryphonRenderState renderState, float partialTick) {
        super.extractRenderState(animatable, renderState, partialTick);
        // applyRotations sees only the render state, so roll and pitch must be captured here,
        // interpolated by partialTick.
        renderState.roll = animatable.getInterpolatedRoll(partialTick);
        // Don't tilt the model visually when on the ground.
        renderState.pitch = animatable.isNearGround() ? 0.0F : animatable.getViewXRot(partialTick);
    }

    @Override
    public void adjustModelBonesForRender(RenderPassInfo<GryphonRenderState> renderPassInfo, BoneSnapshots snapshots) {
        // Runs after super, so these are the last head scales set in this method.
        super.adjustModelBonesForRender(renderPassInfo, snapshots);
        // Draw the head at 75% scale.
        snapshots.ifPresent("head", bone -> {
            bone.setScaleX(0.75F);
            bone.setScaleY(0.75F);
            bone.setScaleZ(0.75F);
        });
    }

    @Override
    public void scaleModelForRender(RenderPassInfo<GryphonRenderState> renderPassInfo, float widthScale, float heightScale) {
        if (renderPassInfo.renderState().isBaby) {
            // 0.5 / 1.4 ≈ 0.357. Multiplied onto the 1.4 adult scale, this gives the 0.5 baby
            // size.
            widthScale *= BABY_SCALE_CORRECTION;
            heightScale *= BABY_SCALE_CORRECTION;
        }
        super.scaleModelForRender(renderPassInfo, widthScale, heightScale);
    }

    @Override
    protected void applyRotations(RenderPassInfo<GryphonRenderState> renderPassInfo,
                                  PoseStack poseStack, float nativeScale) {
        // Run the base rotations first.
        super.applyRotations(renderPassInfo, poseStack, nativeScale);

        GryphonRenderState renderState = renderPassInfo.renderState();
        float roll = renderState.roll;
        float pitch = renderState.pitch;
        // A grounded gryphon with no roll leaves the pose exactly as the base rotations set it.
        if (roll == 0.0F && pitch == 0.0F) return;

        // Pivot the flight tilts about a point above the feet rather than the ground.
        final float PIVOT_Y = 30.0F / 28.0F;

        // PIVOT_Y = 30 / 28 ≈ 1.07. Moving up, rotating and moving back down centres the tilt at
        // that height. Roll is applied before pitch, so pitch turns about the already-rolled X
        // axis; swapping the two changes the result. Pitch is applied with the opposite sign to
        // the view X rotation.
        poseStack.translate(0.0, PIVOT_Y, 0.0);
        if (roll != 0.0F) poseStack.mulPose(Axis.ZP.rotationDegrees(roll));
        if (pitch != 0.0F) poseStack.mulPose(Axis.XP.rotationDegrees(-pitch));
        poseStack.translate(0.0, -PIVOT_Y, 0.0);
    }
}
