// Stand-in for Minecraft's LootTableProvider (not the real class): runs its loot sub-providers and puts every table they make into the PackOutput, checking for duplicates and required tables.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

/**
 * Stamps each table with its entry's parameter set and copies all of them to the PackOutput only
 * after the required-table check passes. Unlike Minecraft, it neither validates the tables nor
 * writes JSON files.
 */
public class LootTableProvider implements DataProvider {
    private final PackOutput output;
    private final Set<ResourceKey<LootTable>> requiredTables;
    private final List<SubProviderEntry> subProviders;
    private final CompletableFuture<HolderLookup.Provider> registries;

    public LootTableProvider(PackOutput output, Set<ResourceKey<LootTable>> requiredTables, List<SubProviderEntry> subProviders, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output; this.requiredTables = requiredTables; this.subProviders = subProviders; this.registries = registries;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenAccept(lookup -> {
            Map<ResourceKey<LootTable>, LootTable> tables = new LinkedHashMap<>();
            for (SubProviderEntry entry : subProviders) {
                entry.provider().apply(lookup).generate((key, builder) -> {
                    if (tables.putIfAbsent(key, builder.setParamSet(entry.paramSet()).build()) != null)
                        throw new IllegalStateException("Duplicate loot table " + key.identifier());
                });
            }
            for (ResourceKey<LootTable> key : requiredTables)
                if (!tables.containsKey(key)) throw new IllegalStateException("Missing built-in table: " + key.identifier());
            output.lootTables().putAll(tables);
        });
    }

    @Override
    public String getName() { return "Loot Tables"; }

    public record SubProviderEntry(Function<HolderLookup.Provider, LootTableSubProvider> provider, LootContextParamSets.ParamSet paramSet) {}
}
