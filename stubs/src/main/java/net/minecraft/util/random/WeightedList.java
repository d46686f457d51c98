// Stand-in for Minecraft's WeightedList (not the real class): values picked at random in proportion to their weights.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public final class WeightedList<E> {
    private final List<Weighted<E>> items;
    private final int totalWeight;

    private WeightedList(List<Weighted<E>> items) {
        this.items = List.copyOf(items);
        // Weights are summed as plain ints, so a total past Integer.MAX_VALUE wraps here, while
        // the game's WeightedList throws an IllegalArgumentException for such a list.
        this.totalWeight = items.stream().mapToInt(Weighted::weight).sum();
    }

    public static <E> WeightedList<E> of() { return new WeightedList<>(List.of()); }
    public static <E> WeightedList<E> of(E value) { return new WeightedList<>(List.of(new Weighted<>(value, 1))); }
    @SafeVarargs public static <E> WeightedList<E> of(Weighted<E>... items) { return new WeightedList<>(List.of(items)); }
    public static <E> WeightedList<E> of(List<Weighted<E>> items) { return new WeightedList<>(items); }
    public static <E> Builder<E> builder() { return new Builder<>(); }

    public boolean isEmpty() { return items.isEmpty(); }
    public List<Weighted<E>> unwrap() { return items; }

    public Optional<E> getRandom(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int r = random.nextInt(totalWeight);
        for (Weighted<E> w : items) {
            r -= w.weight();
            if (r < 0) return Optional.of(w.value());
        }
        return Optional.empty();
    }

    public E getRandomOrThrow(RandomSource random) { return getRandom(random).orElseThrow(() -> new IllegalStateException("Weighted list has no elements")); }

    public static class Builder<E> {
        private final List<Weighted<E>> items = new ArrayList<>();

        public Builder<E> add(E value) { return add(value, 1); }

        public Builder<E> add(E value, int weight) {
            items.add(new Weighted<>(value, weight));
            return this;
        }

        public WeightedList<E> build() { return new WeightedList<>(items); }
    }
}
