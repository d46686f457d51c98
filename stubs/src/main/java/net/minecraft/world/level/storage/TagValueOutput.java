// Stand-in for Minecraft's TagValueOutput (not the real class): a ValueOutput writing into a CompoundTag (codecs via NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag output;

    TagValueOutput(ProblemReporter reporter, CompoundTag output) {
        this.reporter = reporter;
        this.output = output;
    }

    /**
     * The lookup is ignored and values are encoded with plain NbtOps, unlike Minecraft, which
     * encodes through registry-aware ops from the lookup.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider lookup) { return new TagValueOutput(reporter, new CompoundTag()); }
    public static TagValueOutput createWithoutContext(ProblemReporter reporter) { return new TagValueOutput(reporter, new CompoundTag()); }

    public CompoundTag buildResult() { return output; }

    @Override public <T> void store(String key, Codec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).ifSuccess(t -> output.put(key, t))
                .ifError(e -> reporter.report(() -> "Failed to encode value '" + value + "' to field '" + key + "': " + e.message()));
    }

    @Override public <T> void storeNullable(String key, Codec<T> codec, T value) { if (value != null) store(key, codec, value); }

    @Override public <T> void store(MapCodec<T> codec, T value) {
        codec.encodeStart(NbtOps.INSTANCE, value).ifSuccess(t -> { if (t instanceof CompoundTag c) output.merge(c); })
                .ifError(e -> reporter.report(() -> "Failed to merge value '" + value + "': " + e.message()));
    }

    @Override public void putBoolean(String key, boolean v) { output.putBoolean(key, v); }
    @Override public void putByte(String key, byte v) { output.putByte(key, v); }
    @Override public void putShort(String key, short v) { output.putShort(key, v); }
    @Override public void putInt(String key, int v) { output.putInt(key, v); }
    @Override public void putLong(String key, long v) { output.putLong(key, v); }
    @Override public void putFloat(String key, float v) { output.putFloat(key, v); }
    @Override public void putDouble(String key, double v) { output.putDouble(key, v); }
    @Override public void putString(String key, String v) { output.putString(key, v); }
    @Override public void putIntArray(String key, int[] v) { output.putIntArray(key, v); }

    @Override public ValueOutput child(String key) {
        CompoundTag c = new CompoundTag();
        output.put(key, c);
        return new TagValueOutput(reporter, c);
    }

    @Override public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new ValueOutputList() {
            @Override public ValueOutput addChild() {
                CompoundTag c = new CompoundTag();
                list.add(c);
                return new TagValueOutput(reporter, c);
            }

            @Override public void discardLast() { if (!list.isEmpty()) list.remove(list.size() - 1); }
            @Override public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new TypedOutputList<>() {
            // A value that fails to encode is silently skipped, whereas Minecraft reports it to
            // the problem reporter.
            @Override public void add(T value) { codec.encodeStart(NbtOps.INSTANCE, value).ifSuccess(list::add); }
            @Override public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override public void discard(String key) { output.remove(key); }
    @Override public boolean isEmpty() { return output.isEmpty(); }
}
