// Stand-in for GeckoLib's GeoModel (not the real class): names an animatable's model, texture and animation resources; the model's bones (none loaded here).
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import java.util.List;
import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    public abstract Identifier getAnimationResource(T animatable);

    public List<String> getBoneNames(Identifier modelResource) { return List.of(); }
}
