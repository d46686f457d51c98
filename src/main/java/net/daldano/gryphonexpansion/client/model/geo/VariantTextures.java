package net.daldano.gryphonexpansion.client.model.geo;

import java.util.List;

import net.daldano.gryphonexpansion.entity.TextureVariants;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Resolves Geckolib texture locations for a list of variants —
 * {@code textures/entity/<species>/<variant>.png} per variant. Precomputed once at model
 * construction; indexing clamps so an out-of-range index still yields a texture.
 */
@OnlyIn(Dist.CLIENT)
public final class VariantTextures {
    private final List<TextureVariants.Variant> variants;
    private final Identifier[] textures;

    /**
     * Identifiers are built in list order, so index i names the same variant in both arrays. For
     * species "novrim" and a variant named x, the path is textures/entity/novrim/x.png.
     */
    public VariantTextures(String species, List<TextureVariants.Variant> variants) {
        this.variants = variants;
        this.textures = new Identifier[variants.size()];
        for (int i = 0; i < this.textures.length; i++) {
            this.textures[i] = Identifier.fromNamespaceAndPath("gryphonexpansion",
                    "textures/entity/" + species + "/" + variants.get(i).name() + ".png");
        }
    }

    public Identifier get(int index) {
        return this.textures[TextureVariants.clamp(this.variants, index)];
    }
}
