/*
 * Generates the mod's entity type tags. The data generator calls addTags, which fills the ISKARYL
 * tag with two mod entities by their registry keys, and getName labels the provider.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.ModEntityTypeTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.EntityTypeTagsProvider;

public class ModEntityTypeTagProvider extends EntityTypeTagsProvider {

    public ModEntityTypeTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider, "gryphonexpansion");
    }

    @Override
    protected void addTags(HolderLookup.Provider provider) {
        tag(ModEntityTypeTags.ISKARYL)
                .add(ModEntities.RIFT_TAILMOUTH.getKey())
                .add(ModEntities.NECROTIC_STALKER.getKey());
    }

    @Override
    public String getName() {
        // The data generator rejects two providers with the same name, so this label must differ
        // from every other provider's.
        return "Gryphon Expansion Entity Type Tags";
    }
}
