/*
 * Lets one GeoModel class serve several rift beast species: each instance builds its identifiers
 * once in the constructor, and the three resource getters only return them. The texture index is
 * read from a RiftBeastRenderState, which RiftBeastRenderer and NovrimRenderer fill in their
 * extractRenderState.
 */
package net.daldano.gryphonexpansion.client.model.geo;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.List;

import net.daldano.gryphonexpansion.client.renderer.state.RiftBeastRenderState;
import net.daldano.gryphonexpansion.entity.TextureVariants;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Shared Geckolib model/animation binding for a rift beast, parameterized by its resource
 * basename and texture variants. The texture is picked at render time from the render
 * state's texture variant.
 */
@OnlyIn(Dist.CLIENT)
public class RiftBeastGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final Identifier model;
    private final Identifier animation;
    private final VariantTextures textures;

    /**
     * Model and animation share the namespace and path given by name, so they resolve to the same
     * identifier. Texture paths are built from name plus each variant's name, e.g. name
     * "tailmouth" gives textures/entity/tailmouth/<variant>.png.
     */
    public RiftBeastGeoModel(String name, List<TextureVariants.Variant> variants) {
        this.model = Identifier.fromNamespaceAndPath("gryphonexpansion", name);
        this.animation = Identifier.fromNamespaceAndPath("gryphonexpansion", name);
        this.textures = new VariantTextures(name, variants);
    }

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return this.model;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        // Other render state types use variant 0.
        int variant = renderState instanceof RiftBeastRenderState s ? s.textureVariant : 0;
        return this.textures.get(variant);
    }

    @Override
    public Identifier getAnimationResource(T animatable) {
        return this.animation;
    }
}
