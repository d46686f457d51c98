package net.daldano.gryphonexpansion.client.model.geo;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client-only GeckoLib model for the mod's block entities. Each instance names one fixed model,
 * texture and animation, so one class serves every geo block.
 */
@OnlyIn(Dist.CLIENT)
public class GenericBlockGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final Identifier model;
    private final Identifier texture;
    private final Identifier animation;

    /**
     * Full resource paths, e.g. gryphonexpansion:geo/gryphon_pen.geo.json; ClientEvents builds
     * them from a block name.
     */
    public GenericBlockGeoModel(Identifier model, Identifier texture, Identifier animation) {
        this.model = model;
        this.texture = texture;
        this.animation = animation;
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) { return model; }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) { return texture; }

    @Override
    public Identifier getAnimationResource(T animatable) { return animation; }
}
