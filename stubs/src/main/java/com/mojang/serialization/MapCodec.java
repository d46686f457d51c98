// Stand-in for DataFixerUpper's MapCodec (not the real class): encodes a value as entries of a map of the JavaOps tree; forGetter makes it a record field.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class MapCodec<A> {
    /**
     * Encoding writes entries into the given mutable map and returns it. DataFixerUpper's MapCodec
     * uses a RecordBuilder and a key stream instead.
     */
    public abstract DataResult<Map<String, Object>> encodeMap(A input, Map<String, Object> into);

    public abstract DataResult<A> decodeMap(Map<String, Object> map);

    public static <A> MapCodec<A> standIn(BiFunction<A, Map<String, Object>, DataResult<Map<String, Object>>> encoder, Function<Map<String, Object>, DataResult<A>> decoder) {
        return new MapCodec<>() {
            @Override public DataResult<Map<String, Object>> encodeMap(A input, Map<String, Object> into) { return encoder.apply(input, into); }
            @Override public DataResult<A> decodeMap(Map<String, Object> map) { return decoder.apply(map); }
        };
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec) {
        return standIn((a, map) -> codec.encodeJava(a).map(t -> {
            map.put(name, t);
            return map;
        }), map -> map.containsKey(name) ? codec.decodeJava(map.get(name)).mapError(e -> name + ": " + e) : DataResult.error(() -> "No key " + name + " in MapLike" + map));
    }

    static <A> MapCodec<Optional<A>> optionalField(String name, Codec<A> codec, boolean lenient) {
        return standIn((o, map) -> o.isEmpty() ? DataResult.success(map) : codec.encodeJava(o.get()).map(t -> {
            map.put(name, t);
            return map;
        }), map -> {
            if (!map.containsKey(name)) return DataResult.success(Optional.empty());
            DataResult<A> r = codec.decodeJava(map.get(name));
            if (r.isError() && lenient) return DataResult.success(Optional.empty());
            return r.map(Optional::of).mapError(e -> name + ": " + e);
        });
    }

    public static <A> MapCodec<A> unit(A value) { return unit(() -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return standIn((a, map) -> DataResult.success(map), map -> DataResult.success(value.get())); }

    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return standIn((a, map) -> codec.encodeJava(a).flatMap(t -> {
            if (!(t instanceof Map<?, ?> m)) return DataResult.error(() -> "Not a map: " + t);
            m.forEach((k, v) -> map.put(String.valueOf(k), v));
            return DataResult.success(map);
        }), map -> codec.decodeJava(map));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.standIn(a -> self.encodeMap(a, new LinkedHashMap<>()).map(m -> (Object) m),
                t -> t instanceof Map<?, ?> m ? self.decodeMap(stringKeys(m)) : DataResult.error(() -> "Not a map: " + t));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> stringKeys(Map<?, ?> m) {
        if (m.keySet().stream().allMatch(k -> k instanceof String)) return (Map<String, Object>) m;
        Map<String, Object> out = new LinkedHashMap<>();
        m.forEach((k, v) -> out.put(String.valueOf(k), v));
        return out;
    }

    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return standIn((s, map) -> self.encodeMap(from.apply(s), map), map -> self.decodeMap(map).map(to));
    }

    @SuppressWarnings("unchecked")
    public <S> MapCodec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        MapCodec<A> self = this;
        return standIn((s, map) -> from.apply(s).flatMap(a -> self.encodeMap((A) a, map)), map -> self.decodeMap(map).flatMap(a -> to.apply(a).map(s -> (S) s)));
    }

    public MapCodec<A> validate(Function<A, DataResult<A>> checker) { return flatXmap(checker, checker); }

    public MapCodec<A> orElse(A value) {
        MapCodec<A> self = this;
        return standIn(self::encodeMap, map -> {
            DataResult<A> r = self.decodeMap(map);
            return r.isError() ? DataResult.success(value) : r;
        });
    }

    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) { return codec().encodeStart(ops, input); }

    public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return codec().parse(ops, input); }
}
