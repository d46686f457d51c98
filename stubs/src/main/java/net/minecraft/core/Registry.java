// Stand-in for Minecraft's Registry (not the real interface): a keyed, numbered set of values with holders and tags; MappedRegistry is the implementation.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface Registry<T> extends IdMap<T>, HolderLookup.RegistryLookup<T> {
    Identifier ROOT_REGISTRY_NAME = Identifier.withDefaultNamespace("root");

    @Override ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    T getValue(ResourceKey<T> key);

    T getValue(Identifier id);

    Optional<Holder.Reference<T>> get(Identifier id);

    Optional<Holder.Reference<T>> get(int id);

    Set<Identifier> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Set<ResourceKey<T>> registryKeySet();

    boolean containsKey(Identifier id);

    boolean containsKey(ResourceKey<T> key);

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> createIntrusiveHolder(T value);

    Optional<Holder.Reference<T>> getRandom(RandomSource random);

    Stream<HolderSet.Named<T>> getTags();

    default Optional<T> getOptional(Identifier id) { return Optional.ofNullable(getValue(id)); }
    default Optional<T> getOptional(ResourceKey<T> key) { return Optional.ofNullable(getValue(key)); }
    default T getValueOrThrow(ResourceKey<T> key) {
        T t = getValue(key);
        if (t == null) throw new IllegalStateException("Missing key in " + key() + ": " + key);
        return t;
    }
    default Stream<T> stream() { return entrySet().stream().map(Map.Entry::getValue); }

    default Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
        return get(tag).<Iterable<Holder<T>>>map(s -> s).orElse(java.util.List.of());
    }

    /**
     * An unknown identifier decodes to null and an unregistered value encodes to null, where the
     * game's codec gives an error result instead.
     */
    default Codec<T> byNameCodec() { return Identifier.CODEC.xmap(this::getValue, this::getKey); }

    default Codec<Holder<T>> holderByNameCodec() {
        // An unknown identifier or a holder with no key throws NoSuchElementException here instead
        // of giving an error result as the game's codec does.
        return Identifier.CODEC.xmap(id -> (Holder<T>) get(id).orElseThrow(), h -> h.unwrapKey().orElseThrow().identifier());
    }

    @SuppressWarnings("unchecked")
    private static <V> MappedRegistry<V> writable(Registry<V> registry) {
        if (registry instanceof MappedRegistry<V> m) return m;
        throw new IllegalStateException("Registry " + registry.key() + " is not writable");
    }

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, Identifier.parse(name), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        writable(registry).register(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return writable(registry).register(key, value, RegistrationInfo.BUILT_IN);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), id), value);
    }
}
