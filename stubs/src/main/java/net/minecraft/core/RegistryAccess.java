// Stand-in for Minecraft's RegistryAccess (not the real interface): a set of registries by key; standIn() holds every built-in registry plus MappedRegistries for the datapack (worldgen) registries.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    @Override
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return registries().map(RegistryEntry::key); }

    /**
     * The registries are wrapped as they are, not frozen, so a MappedRegistry in the result still
     * accepts register calls; the game freezes each registry here.
     */
    default Frozen freeze() { return new ImmutableRegistryAccess(registries().map(RegistryEntry::value).toList()); }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        static <T> RegistryEntry<T> of(Registry<T> r) { return new RegistryEntry<>(r.key(), r); }
    }

    interface Frozen extends RegistryAccess {
    }

    List<ResourceKey<? extends Registry<?>>> DATAPACK_REGISTRIES = List.of(Registries.BIOME, Registries.CONFIGURED_FEATURE,
            Registries.PLACED_FEATURE, Registries.STRUCTURE, Registries.STRUCTURE_SET, Registries.TEMPLATE_POOL,
            Registries.CONFIGURED_CARVER, Registries.ENCHANTMENT, Registries.DAMAGE_TYPE, Registries.DIMENSION_TYPE,
            ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("neoforge", "biome_modifier")));

    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new ImmutableRegistryAccess(registries.stream().<Registry<?>>map(r -> r).toList());
    }

    static Frozen standIn() { return ImmutableRegistryAccess.STAND_IN.get(); }

    class ImmutableRegistryAccess implements Frozen {
        static final java.util.function.Supplier<Frozen> STAND_IN = com.google.common.base.Suppliers.memoize(() -> {
            List<Registry<?>> list = new java.util.ArrayList<>();
            BuiltInRegistries.REGISTRY.forEach(list::add);
            for (ResourceKey<? extends Registry<?>> k : DATAPACK_REGISTRIES) list.add(newRegistry(k));
            return new ImmutableRegistryAccess(list);
        });
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Registry<?> newRegistry(ResourceKey k) { return new MappedRegistry<>(k); }

        public ImmutableRegistryAccess(List<? extends Registry<?>> list) {
            for (Registry<?> r : list) registries.put(r.key(), r);
        }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            // A key missing from this map falls back to the built-in registry of registries, while
            // the game's ImmutableRegistryAccess looks only in its own map.
            if (r == null && BuiltInRegistries.REGISTRY.getValue(key.identifier()) != null) r = BuiltInRegistries.REGISTRY.getValue(key.identifier());
            return Optional.ofNullable((Registry<E>) r);
        }

        @Override public Stream<RegistryEntry<?>> registries() { return registries.values().stream().map(RegistryEntry::of); }
    }
}
