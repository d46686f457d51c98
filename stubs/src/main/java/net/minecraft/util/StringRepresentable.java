// Stand-in for Minecraft's StringRepresentable (not the real interface): a value with a serialized name; enum codecs look values up by that name.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    /**
     * The mapping function is ignored here, so names decode only as written, while the game's
     * codec runs each incoming name through it before the lookup.
     */
    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> mapping) { return new EnumCodec<>(values.get()); }

    static <T extends StringRepresentable> Codec<T> fromValues(Supplier<T[]> values) {
        Map<String, T> byName = Arrays.stream(values.get()).collect(Collectors.toMap(StringRepresentable::getSerializedName, v -> v));
        return Codec.STRING.comapFlatMap(s -> byName.containsKey(s) ? DataResult.success(byName.get(s)) : DataResult.error(() -> "Unknown element name: " + s), StringRepresentable::getSerializedName);
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName;
        private final Codec<E> codec;

        public EnumCodec(E[] values) {
            byName = Arrays.stream(values).collect(Collectors.toMap(StringRepresentable::getSerializedName, v -> v, (a, b) -> a, java.util.LinkedHashMap::new));
            codec = Codec.STRING.comapFlatMap(s -> byName.containsKey(s) ? DataResult.success(byName.get(s)) : DataResult.error(() -> "Unknown element name: " + s), StringRepresentable::getSerializedName);
        }

        public E byName(String name) { return byName.get(name); }
        public E byName(String name, E fallback) { return byName.getOrDefault(name, fallback); }
        @Override public DataResult<Object> encodeJava(E input) { return codec.encodeJava(input); }
        @Override public DataResult<E> decodeJava(Object tree) { return codec.decodeJava(tree); }
    }
}
