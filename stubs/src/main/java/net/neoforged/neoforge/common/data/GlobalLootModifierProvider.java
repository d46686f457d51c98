// Stand-in for NeoForge's GlobalLootModifierProvider (not the real class): collects the mod's modifiers; run() loads them into LootModifierManager.
package net.neoforged.neoforge.common.data;

import java.util.*;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public abstract class GlobalLootModifierProvider implements DataProvider {
    protected final PackOutput output;
    protected final CompletableFuture<HolderLookup.Provider> registries;
    protected final String modid;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modid) {
        this.output = output;
        this.registries = registries;
        this.modid = modid;
    }

    protected abstract void start();

    /**
     * The conditions are dropped here, whereas NeoForge writes them into each modifier's JSON.
     */
    protected <T extends IGlobalLootModifier> void add(String modifier, T instance, List<ICondition> conditions) { toSerialize.put(modifier, instance); }

    protected <T extends IGlobalLootModifier> void add(String modifier, T instance, ICondition... conditions) { add(modifier, instance, List.of(conditions)); }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        toSerialize.clear();
        start();
        // Modifiers go straight into LootModifierManager.MODIFIERS instead of being written as
        // JSON files through the cache.
        toSerialize.forEach((name, m) -> LootModifierManager.MODIFIERS.put(Identifier.fromNamespaceAndPath(modid, name), m));
        return CompletableFuture.completedFuture(null);
    }

    public Map<String, IGlobalLootModifier> entries() { return Collections.unmodifiableMap(toSerialize); }

    @Override
    public String getName() { return "Global Loot Modifiers : " + modid; }
}
