// Stand-in for Minecraft's MappedRegistry (not the real class): the working registry map (id -> value, value -> key, holders, tags).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<T, Holder.Reference<T>> intrusive = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    public Holder.Reference<T> register(ResourceKey<T> k, T value, RegistrationInfo info) {
        if (frozen) throw new IllegalStateException("Registry is already frozen (trying to add key " + k + ")");
        if (byLocation.containsKey(k.identifier())) throw new IllegalStateException("Adding duplicate key '" + k + "' to registry " + key.identifier());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.identifier());
        Holder.Reference<T> ref = intrusive.remove(value);
        // With no intrusive holder for the value, a stand-alone reference is made, whereas the
        // game's MappedRegistry, when it keeps intrusive holders, fails registration without one.
        if (ref == null) ref = Holder.Reference.createStandAlone(this, k);
        ref.bindKey(k);
        ref.bindValue(value);
        toId.put(value, byId.size());
        byId.add(ref);
        byLocation.put(k.identifier(), ref);
        byValue.put(value, ref);
        return ref;
    }

    /**
     * Only blocks later register calls; the game's freeze also checks for unbound holders and
     * unregistered intrusive holders and throws if any remain.
     */
    public void freeze() { frozen = true; }

    public void bindTag(TagKey<T> tag, Collection<? extends Holder<T>> holders) {
        HolderSet.Named<T> set = getOrCreateTag(tag);
        for (Holder<T> h : set.contents()) if (h instanceof Holder.Reference<T> r) r.tagSet.remove(tag);
        List<Holder<T>> list = new ArrayList<>(holders);
        set.bind(list);
        for (Holder<T> h : list) if (h instanceof Holder.Reference<T> r) r.tagSet.add(tag);
    }

    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tag) { return tags.computeIfAbsent(tag, t -> new HolderSet.Named<>(this, t)); }

    @Override public Holder.Reference<T> createIntrusiveHolder(T value) {
        // Always creates or reuses a holder, whereas the game's MappedRegistry throws unless the
        // registry was built to allow intrusive holders.
        return intrusive.computeIfAbsent(value, v -> Holder.Reference.createIntrusive(this, v));
    }

    @Override public Identifier getKey(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r == null ? null : r.key().identifier();
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key); }

    @Override public int getId(T value) { return toId.getOrDefault(value, -1); }

    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id).value() : null; }

    @Override public int size() { return byId.size(); }

    @Override public T getValue(ResourceKey<T> k) { return getValue(k.identifier()); }

    @Override public T getValue(Identifier id) {
        Holder.Reference<T> r = byLocation.get(id);
        return r == null ? null : r.value();
    }

    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byLocation.get(id)); }

    @Override public Optional<Holder.Reference<T>> get(int id) { return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty(); }

    @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> k) { return get(k.identifier()); }

    @Override public Optional<HolderSet.Named<T>> get(TagKey<T> tag) { return Optional.of(getOrCreateTag(tag)); }

    @Override public Set<Identifier> keySet() { return Collections.unmodifiableSet(byLocation.keySet()); }

    @Override public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> m = new LinkedHashMap<>();
        for (Holder.Reference<T> r : byId) m.put(r.key(), r.value());
        return Collections.unmodifiableSet(m.entrySet());
    }

    @Override public Set<ResourceKey<T>> registryKeySet() { return byId.stream().map(Holder.Reference::key).collect(Collectors.toCollection(java.util.LinkedHashSet::new)); }

    @Override public boolean containsKey(Identifier id) { return byLocation.containsKey(id); }

    @Override public boolean containsKey(ResourceKey<T> k) { return byLocation.containsKey(k.identifier()); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> r = byValue.get(value);
        return r != null ? r : Holder.direct(value);
    }

    @Override public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        return byId.isEmpty() ? Optional.empty() : Optional.of(byId.get(random.nextInt(byId.size())));
    }

    @Override public Stream<HolderSet.Named<T>> getTags() { return tags.values().stream().filter(HolderSet.Named::isBound); }

    @Override public Stream<HolderSet.Named<T>> listTags() { return getTags(); }

    @Override public Stream<Holder.Reference<T>> listElements() { return List.copyOf(byId).stream(); }

    @Override public Iterator<T> iterator() { return byId.stream().map(Holder.Reference::value).iterator(); }

    @Override public boolean canSerializeIn(HolderOwner<T> owner) { return true; }

    @Override public String toString() { return "Registry[" + key.identifier() + " (" + byId.size() + ")]"; }
}
