// Stand-in for NeoForge's DeferredHolder (not the real class): a registry key that resolves to the registered value once its registry holds it.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Stream;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private @Nullable Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier valueName) {
        return create(ResourceKey.create(registryKey, valueName));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) { return new DeferredHolder<>(key); }

    void bind(Holder<R> holder) { this.holder = holder; }

    @SuppressWarnings("unchecked")
    private @Nullable Holder<R> resolve() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.getValue(key.registry());
            if (registry != null) holder = registry.get(key.identifier()).orElse(null);
        }
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() { return (T) value(); }

    @Override
    public R value() {
        Holder<R> h = resolve();
        // A key whose registry does not exist also ends here with NullPointerException, where
        // NeoForge throws IllegalStateException for the missing registry.
        if (h == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return h.value();
    }


    public ResourceKey<R> getKey() { return key; }

    public Identifier getId() { return key.identifier(); }

    @Override
    public boolean isBound() { return resolve() != null && holder.isBound(); }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    @Override
    public Stream<TagKey<R>> tags() { return resolve() == null ? Stream.empty() : holder.tags(); }

    @Override
    public boolean is(TagKey<R> tag) { return resolve() != null && holder.is(tag); }

    @Override
    public Kind kind() { return Kind.REFERENCE; }

    @Override
    public R getDelegate() { return resolve() == null ? null : holder.value(); }

    @Override
    public String getRegisteredName() { return key.identifier().toString(); }

    /**
     * Only another DeferredHolder with the same key instance is equal here, while NeoForge accepts
     * any reference Holder with that key.
     */
    @Override
    public boolean equals(Object o) { return o instanceof DeferredHolder<?, ?> h && h.key == key; }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return "DeferredHolder{" + key + "}"; }
}
