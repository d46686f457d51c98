/*
 * Binds the gryph hound's Geckolib model, animation and per-variant textures, with model and
 * animation sharing one fixed path. The texture comes from the texture variant that
 * GryphHoundRenderer copies into the render state. That index goes to VariantTextures.get, which
 * passes it through TextureVariants.clamp before indexing.
 */
package net.daldano.gryphonexpansion.client.model.geo;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.daldano.gryphonexpansion.client.renderer.state.GryphHoundRenderState;
import net.daldano.gryphonexpansion.entity.GryphHoundEntity;
import net.daldano.gryphonexpansion.entity.TextureVariants;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GryphHoundGeoModel extends GeoModel<GryphHoundEntity> {
    private static final Identifier MODEL = Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphound");
    private static final VariantTextures TEXTURES =
            new VariantTextures("gryphound", TextureVariants.GRYPH_HOUND);
    private static final Identifier ANIMATION = Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphound");

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return MODEL;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // Any render state that is not a GryphHoundRenderState falls back to variant 0 instead of
        // failing the pattern match.
        int variant = renderState instanceof GryphHoundRenderState s ? s.textureVariant : 0;
        return TEXTURES.get(variant);
    }

    @Override
    public Identifier getAnimationResource(GryphHoundEntity animatable) {
        return ANIMATION;
    }
}
