// Stand-in for Minecraft's NBT Tag (not the real interface): one NBT value with its type id, copy and binary write.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Optional;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_BYTE_ARRAY = 7,
            TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_LONG_ARRAY = 12;

    byte getId();

    Tag copy();

    void write(DataOutput out) throws IOException;

    default Optional<Number> asNumber() { return this instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty(); }
    default Optional<Byte> asByte() { return asNumber().map(Number::byteValue); }
    default Optional<Short> asShort() { return asNumber().map(Number::shortValue); }
    default Optional<Integer> asInt() { return asNumber().map(Number::intValue); }
    default Optional<Long> asLong() { return asNumber().map(Number::longValue); }
    default Optional<Float> asFloat() { return asNumber().map(Number::floatValue); }
    default Optional<Double> asDouble() { return asNumber().map(Number::doubleValue); }
    default Optional<Boolean> asBoolean() { return asNumber().map(n -> n.byteValue() != 0); }
    default Optional<String> asString() { return this instanceof StringTag s ? Optional.of(s.value()) : Optional.empty(); }
    default Optional<CompoundTag> asCompound() { return this instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }
    default Optional<ListTag> asList() { return this instanceof ListTag l ? Optional.of(l) : Optional.empty(); }
    /**
     * Minecraft's Tag also has asByteArray and asLongArray. This stub stops at int arrays, so code
     * that calls those will not compile against it.
     */
    default Optional<int[]> asIntArray() { return this instanceof IntArrayTag a ? Optional.of(a.getAsIntArray()) : Optional.empty(); }
}
