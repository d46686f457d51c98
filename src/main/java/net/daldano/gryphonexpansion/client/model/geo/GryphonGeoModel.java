/*
 * Gives GeckoLib fixed resource locations for the gryphon's geometry, texture and animation files.
 * Each getter ignores its argument and returns the same constant, so every gryphon shares one
 * model, texture and animation set.
 */
package net.daldano.gryphonexpansion.client.model.geo;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GryphonGeoModel extends GeoModel<GryphonEntity> {
    private static final Identifier MODEL     = Identifier.fromNamespaceAndPath("gryphonexpansion", "geo/gryphon.geo.json");
    private static final Identifier TEXTURE   = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/entity/gryphon/gryphon.png");
    private static final Identifier ANIMATION = Identifier.fromNamespaceAndPath("gryphonexpansion", "animations/gryphon.animation.json");

    /**
     * Public so other client code can read it; none of the getters in this class apply it.
     */
    public static final float HEAD_SCALE = 0.75f;

    @Override
    public Identifier getModelResource(GeoRenderState renderState) { return MODEL; }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) { return TEXTURE; }

    @Override
    public Identifier getAnimationResource(GryphonEntity animatable) { return ANIMATION; }
}
