// Stand-in for Minecraft's Holder (not the real interface): a value with an optional registry key and tags; Reference is the registry-bound kind.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    default boolean isBound() { return true; }
    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    default Stream<TagKey<T>> tags() { return Stream.empty(); }
    default Kind kind() { return Kind.DIRECT; }
    default boolean is(Identifier id) { return unwrapKey().map(k -> k.identifier().equals(id)).orElse(false); }
    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }
    default boolean is(Predicate<ResourceKey<T>> predicate) { return unwrapKey().map(predicate::test).orElse(false); }
    default boolean is(TagKey<T> tag) { return tags().anyMatch(tag::equals); }
    default boolean is(Holder<T> other) { return this == other || value() == other.value(); }
    default boolean canSerializeIn(HolderOwner<T> owner) { return true; }
    default String getRegisteredName() { return unwrapKey().map(k -> k.identifier().toString()).orElse("[unregistered]"); }
    default T getDelegate() { return value(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    enum Kind { REFERENCE, DIRECT }

    record Direct<T>(T value) implements Holder<T> {
    }

    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private ResourceKey<T> key;
        private T value;
        final Set<TagKey<T>> tagSet = new HashSet<>();

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) { return new Reference<>(owner, key, null); }
        public static <T> Reference<T> createIntrusive(HolderOwner<T> owner, T value) { return new Reference<>(owner, null, value); }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            return key;
        }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override public boolean isBound() { return key != null && value != null; }
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }
        @Override public Stream<TagKey<T>> tags() { return tagSet.stream(); }
        @Override public Kind kind() { return Kind.REFERENCE; }
        @Override public boolean is(TagKey<T> tag) { return tagSet.contains(tag); }
        @Override public boolean canSerializeIn(HolderOwner<T> o) { return owner == null || owner.canSerializeIn(o); }
        public HolderOwner<T> owner() { return owner; }

        void bindKey(ResourceKey<T> k) {
            if (key != null && k != key) throw new IllegalStateException("Can't change holder key: existing=" + key + ", new=" + k);
            key = k;
        }

        /**
         * Sets the value with no check, so an intrusive holder can be given a different value; the
         * game's Reference.bindValue throws IllegalStateException when an intrusive holder's value
         * would change.
         */
        void bindValue(T v) { value = v; }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
