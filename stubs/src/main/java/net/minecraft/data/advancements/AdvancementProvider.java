// Stand-in for Minecraft's AdvancementProvider (not the real class): runs its sub-providers and puts every advancement they make into the PackOutput, refusing duplicates.
package net.minecraft.data.advancements;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Ignores the cache argument and writes no files, unlike Minecraft, which saves each advancement
 * as JSON through that cache.
 */
public class AdvancementProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final List<AdvancementSubProvider> subProviders;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, List<AdvancementSubProvider> subProviders) {
        this.output = output; this.registries = registries; this.subProviders = subProviders;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenAccept(lookup -> {
            for (AdvancementSubProvider sub : subProviders) sub.generate(lookup, holder -> {
                if (output.advancements().putIfAbsent(holder.id(), holder) != null) throw new IllegalStateException("Duplicate advancement " + holder.id());
            });
        });
    }

    @Override
    public String getName() { return "Advancements"; }
}
