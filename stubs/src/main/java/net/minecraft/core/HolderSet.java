// Stand-in for Minecraft's HolderSet (not the real interface): a list of holders, either fixed (Direct) or a registry tag's live contents (Named).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default boolean isBound() { return true; }
    default Holder<T> get(int index) { return contents().get(index); }
    /**
     * Matches by holder identity or by identical value; the game's Named checks whether the holder
     * carries this set's tag, and Direct looks the holder up in a set of its contents.
     */
    default boolean contains(Holder<T> holder) {
        for (Holder<T> h : contents()) if (h == holder || h.value() == holder.value()) return true;
        return false;
    }
    default Optional<Holder<T>> getRandomElement(RandomSource random) {
        List<Holder<T>> c = contents();
        return c.isEmpty() ? Optional.empty() : Optional.of(c.get(random.nextInt(c.size())));
    }
    default Optional<TagKey<T>> unwrapKey() { return Optional.empty(); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    @SafeVarargs
    static <T> Direct<T> direct(Holder<T>... holders) { return new Direct<>(List.of(holders)); }

    static <T> Direct<T> direct(List<? extends Holder<T>> holders) { return new Direct<>(List.copyOf(holders)); }

    @SafeVarargs
    static <E, T> Direct<T> direct(Function<E, Holder<T>> holderGetter, E... values) { return direct(holderGetter, List.of(values)); }

    static <E, T> Direct<T> direct(Function<E, Holder<T>> holderGetter, Collection<E> values) {
        List<Holder<T>> list = new ArrayList<>();
        for (E e : values) list.add(holderGetter.apply(e));
        return new Direct<>(List.copyOf(list));
    }

    static <T> Direct<T> empty() { return new Direct<>(List.of()); }

    final class Direct<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        Direct(List<Holder<T>> contents) { this.contents = contents; }

        @Override public List<Holder<T>> contents() { return contents; }
        @Override public String toString() { return "DirectSet" + contents; }
    }

    class Named<T> implements HolderSet<T> {
        private final HolderOwner<T> owner;
        private final TagKey<T> key;
        /**
         * An unbound named set reads as empty here, while the game's Named throws
         * IllegalStateException from contents() until the tag is bound.
         */
        private List<Holder<T>> contents = List.of();
        private boolean bound;

        public Named(HolderOwner<T> owner, TagKey<T> key) {
            this.owner = owner;
            this.key = key;
        }

        public TagKey<T> key() { return key; }
        public HolderOwner<T> owner() { return owner; }
        @Override public List<Holder<T>> contents() { return contents; }
        @Override public boolean isBound() { return bound; }
        @Override public Optional<TagKey<T>> unwrapKey() { return Optional.of(key); }

        void bind(List<Holder<T>> holders) {
            contents = List.copyOf(holders);
            bound = true;
        }

        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
