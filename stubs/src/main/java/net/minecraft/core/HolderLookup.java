// Stand-in for Minecraft's HolderLookup (not the real interface): a HolderGetter that can also list its elements and tags.
package net.minecraft.core;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> listElements();

    Stream<HolderSet.Named<T>> listTags();

    default Stream<ResourceKey<T>> listElementIds() { return listElements().map(Holder.Reference::key); }

    default Stream<TagKey<T>> listTagIds() { return listTags().map(HolderSet.Named::key); }

    interface RegistryLookup<T> extends HolderLookup<T>, HolderOwner<T> {
        ResourceKey<? extends Registry<? extends T>> key();
    }

    interface Provider extends HolderGetter.Provider {
        Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys();

        @Override
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry);

        @Override
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
            return this.<T>lookup(registry).orElseThrow(() -> new IllegalStateException("Registry " + registry.identifier() + " not found"));
        }

        default Stream<RegistryLookup<?>> listRegistries() {
            return listRegistryKeys().map(k -> (RegistryLookup<?>) lookupOrThrow(k));
        }

        static Provider create(Stream<RegistryLookup<?>> lookups) {
            // A duplicate registry key keeps the first lookup here, while the game's version
            // collects with toUnmodifiableMap, which throws on duplicate keys.
            Map<ResourceKey<? extends Registry<?>>, RegistryLookup<?>> map = lookups.collect(Collectors.toMap(RegistryLookup::key, l -> l, (a, b) -> a, java.util.LinkedHashMap::new));
            return new Provider() {
                @Override public Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() { return List.copyOf(map.keySet()).stream(); }

                @SuppressWarnings("unchecked")
                @Override public <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registry) {
                    return Optional.ofNullable((RegistryLookup<T>) map.get(registry));
                }
            };
        }
    }
}
