package net.daldano.gryphonexpansion.client.renderer;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;

import net.daldano.gryphonexpansion.client.model.geo.DemigryphGeoModel;
import net.daldano.gryphonexpansion.client.renderer.state.DemigryphRenderState;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-side renderer for {@link DemigryphEntity}. Renders at
 * {@link DemigryphEntity#VISUAL_SCALE}× the adult baseline; babies are scaled down further.
 */
@OnlyIn(Dist.CLIENT)
public class DemigryphRenderer extends GeoEntityRenderer<DemigryphEntity, DemigryphRenderState> {

    /** Baby scale: half-size of the adult, matching the gryphon and hippogryph renderers. */
    private static final float BABY_SCALE = 0.5F;
    /**
     * 0.5 / 1.12 ≈ 0.45. Multiplied onto the 1.12 adult scale, this gives the 0.5 baby size.
     */
    private static final float BABY_SCALE_CORRECTION = BABY_SCALE / DemigryphEntity.VISUAL_SCALE;

    public DemigryphRenderer(EntityRendererProvider.Context context) {
        super(context, new DemigryphGeoModel());
        // Shadow follows the adult scale: 1.12 × 0.7 ≈ 0.78. Babies keep this radius.
        this.shadowRadius = DemigryphEntity.VISUAL_SCALE * 0.7F;
        this.withScale(DemigryphEntity.VISUAL_SCALE);
    }

    @Override
    public DemigryphRenderState createRenderState(DemigryphEntity animatable, Void relatedObject) {
        return new DemigryphRenderState();
    }

    @Override
    public void scaleModelForRender(RenderPassInfo<DemigryphRenderState> renderPassInfo, float widthScale, float heightScale) {
        if (renderPassInfo.renderState().isBaby) {
            widthScale *= BABY_SCALE_CORRECTION;
            heightScale *= BABY_SCALE_CORRECTION;
        }
        super.scaleModelForRender(renderPassInfo, widthScale, heightScale);
    }
}
