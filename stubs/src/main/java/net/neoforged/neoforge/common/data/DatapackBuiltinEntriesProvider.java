// Stand-in for NeoForge's DatapackBuiltinEntriesProvider (not the real class): runs a RegistrySetBuilder's bootstraps over fresh datapack registries seeded from the given lookup;
// getRegistryProvider gives the patched lookup, and run puts the entries of the named mods into the PackOutput for the host to load.
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.data.registries.VanillaRegistries;
import net.minecraft.resources.ResourceKey;

public class DatapackBuiltinEntriesProvider implements DataProvider {
    private final PackOutput output;
    private final RegistrySetBuilder builder;
    private final Set<String> modIds;
    private final CompletableFuture<RegistryAccess> registryProvider;

    public DatapackBuiltinEntriesProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, RegistrySetBuilder datapackEntriesBuilder, Set<String> modIds) {
        this.output = output;
        this.builder = datapackEntriesBuilder;
        this.modIds = modIds;
        this.registryProvider = registries.thenApply(this::build);
    }

    public CompletableFuture<HolderLookup.Provider> getRegistryProvider() { return registryProvider.thenApply(a -> a); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private RegistryAccess build(HolderLookup.Provider base) {
        List<ResourceKey<? extends Registry<?>>> keys = builder.getEntries().stream().<ResourceKey<? extends Registry<?>>>map(RegistrySetBuilder.RegistryStub::key).toList();
        RegistryAccess access = VanillaRegistries.freshDatapackRegistries(keys);
        access.registries().forEach(e -> {
            if (e.value() instanceof MappedRegistry target && target.size() == 0)
                base.lookup((ResourceKey) e.key()).ifPresent(l -> ((HolderLookup<Object>) l).listElements()
                        .forEach(ref -> target.register(ref.key(), ref.value(), RegistrationInfo.BUILT_IN)));
        });
        builder.buildInto(access);
        return access;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // The cache argument is ignored: entries go into output.registryEntries() as in-memory
        // objects, whereas NeoForge encodes each entry to JSON and writes it through the
        // CachedOutput.
        return registryProvider.thenAccept(access -> {
            for (RegistrySetBuilder.RegistryStub<?> stub : builder.getEntries()) {
                Map<ResourceKey<?>, Object> entries = output.registryEntries().computeIfAbsent(stub.key(), k -> new LinkedHashMap<>());
                access.lookupOrThrow(stub.key()).listElements()
                        .filter(ref -> modIds.contains(ref.key().identifier().getNamespace()))
                        .forEach((Holder.Reference<?> ref) -> entries.put(ref.key(), ref.value()));
            }
        });
    }

    @Override
    public String getName() { return "Registries"; }
}
