// Stand-in for Minecraft's PoiTypeTagsProvider (not the real class): tags over the point-of-interest type registry.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.data.PackOutput;
import net.minecraft.world.entity.ai.village.poi.PoiType;

public abstract class PoiTypeTagsProvider extends TagsProvider<PoiType> {
    public PoiTypeTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> provider, String modId) {
        super(output, ResourceKey.<PoiType>createRegistryKey(Identifier.withDefaultNamespace("point_of_interest_type")), provider, modId);
    }
}
