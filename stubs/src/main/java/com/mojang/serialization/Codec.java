// Stand-in for DataFixerUpper's Codec (not the real interface): encodes a value to the plain Java tree of JavaOps (Map/List/numbers/strings, or the kept object itself) and decodes it back.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Codec<A> {
    DataResult<Object> encodeJava(A input);

    DataResult<A> decodeJava(Object tree);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return encodeJava(input).map(ops::fromJava); }

    /**
     * This stub ignores the prefix. DataFixerUpper's Codec.encode builds the value onto the given
     * prefix.
     */
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) { return encodeStart(ops, input); }

    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return decodeJava(ops.toJava(input)).map(a -> Pair.of(a, ops.empty())); }

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decodeJava(ops.toJava(input)); }

    static <A> Codec<A> standIn(Function<? super A, ? extends DataResult<Object>> encoder, Function<Object, ? extends DataResult<A>> decoder) {
        return new Codec<>() {
            @Override public DataResult<Object> encodeJava(A input) { return encoder.apply(input); }
            @Override public DataResult<A> decodeJava(Object tree) { return decoder.apply(tree); }
        };
    }

    static <A> Codec<A> keeping(Class<A> type) {
        return standIn(DataResult::success, t -> type.isInstance(t) ? DataResult.success(type.cast(t)) : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + t));
    }

    private static <N> Codec<N> number(String name, Function<Number, N> conv) {
        return standIn(DataResult::success, t -> t instanceof Number n ? DataResult.success(conv.apply(n))
                : t instanceof Boolean b ? DataResult.success(conv.apply(b ? 1 : 0)) : DataResult.error(() -> "Not a number: " + t));
    }

    Codec<Boolean> BOOL = standIn(DataResult::success, t -> t instanceof Boolean b ? DataResult.success(b)
            : t instanceof Number n ? DataResult.success(n.intValue() != 0) : DataResult.error(() -> "Not a boolean: " + t));
    Codec<Byte> BYTE = number("byte", Number::byteValue);
    Codec<Short> SHORT = number("short", Number::shortValue);
    Codec<Integer> INT = number("int", Number::intValue);
    Codec<Long> LONG = number("long", Number::longValue);
    Codec<Float> FLOAT = number("float", Number::floatValue);
    Codec<Double> DOUBLE = number("double", Number::doubleValue);
    Codec<String> STRING = standIn(DataResult::success, t -> t instanceof String s ? DataResult.success(s) : DataResult.error(() -> "Not a string: " + t));

    static Codec<Integer> intRange(int min, int max) {
        return INT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
    }

    static Codec<Float> floatRange(float min, float max) {
        return FLOAT.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
    }

    static Codec<Double> doubleRange(double min, double max) {
        return DOUBLE.validate(v -> v >= min && v <= max ? DataResult.success(v) : DataResult.error(() -> "Value " + v + " outside of range [" + min + ":" + max + "]", v));
    }

    static <A> Codec<A> unit(A value) { return unit(() -> value); }

    static <A> Codec<A> unit(Supplier<A> value) { return standIn(a -> DataResult.success(new LinkedHashMap<String, Object>()), t -> DataResult.success(value.get())); }

    static <A> Codec<A> lazyInitialized(Supplier<Codec<A>> delegate) {
        // This stub calls delegate.get() on every encode and decode. DataFixerUpper's
        // lazyInitialized memoizes the supplier, so it runs only once.
        return standIn(a -> delegate.get().encodeJava(a), t -> delegate.get().decodeJava(t));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        return standIn(map -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<K, V> e : map.entrySet()) {
                DataResult<Object> k = keyCodec.encodeJava(e.getKey());
                DataResult<Object> v = elementCodec.encodeJava(e.getValue());
                if (k.isError() || v.isError() || !(k.getOrThrow() instanceof String ks)) return DataResult.error(() -> "Cannot encode map entry " + e);
                out.put(ks, v.getOrThrow());
            }
            return DataResult.success(out);
        }, t -> {
            if (!(t instanceof Map<?, ?> m)) return DataResult.error(() -> "Not a map: " + t);
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) {
                DataResult<K> k = keyCodec.decodeJava(e.getKey());
                DataResult<V> v = elementCodec.decodeJava(e.getValue());
                if (k.isError()) return DataResult.error(() -> "Bad map key " + e.getKey() + ": " + k.error().get().message());
                if (v.isError()) return DataResult.error(() -> "Bad map value for " + e.getKey() + ": " + v.error().get().message());
                out.put(k.getOrThrow(), v.getOrThrow());
            }
            return DataResult.success(out);
        });
    }

    static <F, S> Codec<Pair<F, S>> pair(Codec<F> first, Codec<S> second) {
        // This stub encodes a pair as a two-element list and decodes it from one. DataFixerUpper's
        // Codec.pair decodes both codecs from the same input, the second from what the first
        // leaves, and encodes both into one value.
        return standIn(p -> first.encodeJava(p.getFirst()).flatMap(a -> second.encodeJava(p.getSecond()).map(b -> (Object) List.of(a, b))),
                t -> t instanceof List<?> l && l.size() == 2 ? first.decodeJava(l.get(0)).flatMap(a -> second.decodeJava(l.get(1)).map(b -> Pair.of(a, b)))
                        : DataResult.error(() -> "Not a pair: " + t));
    }

    default Codec<List<A>> listOf() { return listOf(0, Integer.MAX_VALUE); }

    default Codec<List<A>> listOf(int minSize, int maxSize) {
        Codec<A> self = this;
        return standIn(list -> {
            if (list.size() < minSize || list.size() > maxSize) return DataResult.error(() -> "List size " + list.size() + " outside [" + minSize + ", " + maxSize + "]");
            List<Object> out = new ArrayList<>();
            for (A a : list) {
                DataResult<Object> r = self.encodeJava(a);
                if (r.isError()) return r;
                out.add(r.getOrThrow());
            }
            return DataResult.success(out);
        }, t -> {
            if (!(t instanceof List<?> l)) return DataResult.error(() -> "Not a list: " + t);
            if (l.size() < minSize || l.size() > maxSize) return DataResult.error(() -> "List size " + l.size() + " outside [" + minSize + ", " + maxSize + "]");
            List<A> out = new ArrayList<>();
            for (Object o : l) {
                DataResult<A> r = self.decodeJava(o);
                // Decoding stops at the first bad element and gives no partial list.
                // DataFixerUpper's list codec keeps going past bad elements and returns the good
                // ones as a partial result.
                if (r.isError()) return DataResult.error(() -> r.error().get().message());
                out.add(r.getOrThrow());
            }
            return DataResult.success(List.copyOf(out));
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return standIn(s -> self.encodeJava(from.apply(s)), t -> self.decodeJava(t).map(to));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return standIn(s -> self.encodeJava(from.apply(s)), t -> self.decodeJava(t).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    default <S> Codec<S> flatComapMap(Function<? super A, ? extends S> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return standIn(s -> from.apply(s).flatMap(a -> self.encodeJava((A) a)), t -> self.decodeJava(t).map(to));
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return standIn(s -> from.apply(s).flatMap(a -> self.encodeJava((A) a)), t -> self.decodeJava(t).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    default Codec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    default Codec<A> orElse(A value) {
        Codec<A> self = this;
        return standIn(self::encodeJava, t -> {
            DataResult<A> r = self.decodeJava(t);
            return r.isError() ? DataResult.success(value) : r;
        });
    }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { return MapCodec.optionalField(name, this, false); }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this, false).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    default MapCodec<Optional<A>> lenientOptionalFieldOf(String name) { return MapCodec.optionalField(name, this, true); }

    default MapCodec<A> lenientOptionalFieldOf(String name, A defaultValue) {
        return MapCodec.optionalField(name, this, true).xmap(o -> o.orElse(defaultValue), a -> java.util.Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
    }

    /**
     * No lifecycle is kept here, so this returns the codec unchanged. DataFixerUpper's stable()
     * gives a codec whose lifecycle is marked stable.
     */
    default Codec<A> stable() { return this; }

    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    @SuppressWarnings("unchecked")
    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
        Codec<A> self = this;
        return MapCodec.standIn((e, map) -> {
            A t = type.apply(e);
            return self.encodeJava(t).flatMap(tt -> {
                map.put(typeKey, tt);
                return ((MapCodec<E>) codec.apply(t)).encodeMap(e, map);
            });
        }, map -> {
            if (!map.containsKey(typeKey)) return DataResult.error(() -> "No key " + typeKey + " in " + map);
            return self.decodeJava(map.get(typeKey)).flatMap(t -> ((MapCodec<E>) codec.apply(t)).decodeMap(map));
        });
    }
}
