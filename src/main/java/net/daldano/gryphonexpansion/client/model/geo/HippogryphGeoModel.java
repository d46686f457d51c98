/*
 * Gives GeckoLib fixed resource locations for the hippogryph's geometry, texture and animation
 * files. Each getter ignores its argument and returns the same constant, so every hippogryph
 * shares one model, texture and animation set.
 */
package net.daldano.gryphonexpansion.client.model.geo;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HippogryphGeoModel extends GeoModel<HippogryphEntity> {
    private static final Identifier MODEL     = Identifier.fromNamespaceAndPath("gryphonexpansion", "geo/hippogryph.geo.json");
    private static final Identifier TEXTURE   = Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/entity/hippogryph/hippogryph.png");
    private static final Identifier ANIMATION = Identifier.fromNamespaceAndPath("gryphonexpansion", "animations/hippogryph.animation.json");

    @Override
    public Identifier getModelResource(GeoRenderState renderState) { return MODEL; }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) { return TEXTURE; }

    /**
     * Takes the entity rather than a render state, but still returns the one constant for every
     * hippogryph.
     */
    @Override
    public Identifier getAnimationResource(HippogryphEntity animatable) { return ANIMATION; }
}
