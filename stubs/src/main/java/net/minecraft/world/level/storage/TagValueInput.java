// Stand-in for Minecraft's TagValueInput (not the real class): a ValueInput reading from a CompoundTag (codecs via NbtOps).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public class TagValueInput implements ValueInput {
    private final ProblemReporter reporter;
    private final HolderLookup.Provider lookup;
    private final CompoundTag input;

    TagValueInput(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag input) {
        this.reporter = reporter;
        this.lookup = lookup;
        this.input = input;
    }

    public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider lookup, CompoundTag tag) { return new TagValueInput(reporter, lookup, tag); }

    public static ValueInputList create(ProblemReporter reporter, HolderLookup.Provider lookup, List<CompoundTag> tags) {
        List<ValueInput> list = new ArrayList<>();
        for (CompoundTag t : tags) list.add(new TagValueInput(reporter, lookup, t));
        return listOf(list);
    }

    private static ValueInputList listOf(List<ValueInput> list) {
        return new ValueInputList() {
            @Override public boolean isEmpty() { return list.isEmpty(); }
            @Override public Stream<ValueInput> stream() { return list.stream(); }
            @Override public Iterator<ValueInput> iterator() { return list.iterator(); }
        };
    }

    private static <T> TypedInputList<T> typedOf(List<T> list) {
        return new TypedInputList<>() {
            @Override public boolean isEmpty() { return list.isEmpty(); }
            @Override public Stream<T> stream() { return list.stream(); }
            @Override public Iterator<T> iterator() { return list.iterator(); }
        };
    }

    @Override public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = input.get(key);
        if (t == null) return Optional.empty();
        // Parses with plain NbtOps and never uses the lookup, unlike Minecraft, which decodes
        // through registry-aware ops built from that lookup.
        var r = codec.parse(NbtOps.INSTANCE, t);
        r.ifError(e -> reporter.report(() -> "Failed to decode value '" + t + "' from field '" + key + "': " + e.message()));
        return r.result();
    }

    @Override public <T> Optional<T> read(MapCodec<T> codec) {
        var r = codec.parse(NbtOps.INSTANCE, input);
        r.ifError(e -> reporter.report(() -> "Failed to decode from map: " + e.message()));
        return r.result();
    }

    @Override public Optional<ValueInput> child(String key) { return input.getCompound(key).map(c -> new TagValueInput(reporter, lookup, c)); }
    @Override public ValueInput childOrEmpty(String key) { return child(key).orElseGet(() -> new TagValueInput(reporter, lookup, new CompoundTag())); }

    @Override public Optional<ValueInputList> childrenList(String key) {
        return input.getList(key).map(l -> {
            List<ValueInput> list = new ArrayList<>();
            for (Tag t : l) if (t instanceof CompoundTag c) list.add(new TagValueInput(reporter, lookup, c));
            return listOf(list);
        });
    }

    @Override public ValueInputList childrenListOrEmpty(String key) { return childrenList(key).orElseGet(() -> listOf(List.of())); }

    @Override public <T> Optional<TypedInputList<T>> list(String key, Codec<T> codec) {
        Optional<ListTag> l = input.getList(key);
        return l.map(tags -> {
            List<T> out = new ArrayList<>();
            // An element that fails to decode is dropped with no report, whereas Minecraft reports
            // each failure to the problem reporter.
            for (Tag t : tags) codec.parse(NbtOps.INSTANCE, t).result().ifPresent(out::add);
            return typedOf(out);
        });
    }

    @Override public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) { return list(key, codec).orElseGet(() -> typedOf(List.of())); }

    @Override public boolean getBooleanOr(String key, boolean def) { return input.getBooleanOr(key, def); }
    @Override public byte getByteOr(String key, byte def) { return input.getByteOr(key, def); }
    @Override public short getShortOr(String key, short def) { return input.getShortOr(key, def); }
    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }
    @Override public int getIntOr(String key, int def) { return input.getIntOr(key, def); }
    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }
    @Override public long getLongOr(String key, long def) { return input.getLongOr(key, def); }
    @Override public float getFloatOr(String key, float def) { return input.getFloatOr(key, def); }
    @Override public double getDoubleOr(String key, double def) { return input.getDoubleOr(key, def); }
    @Override public Optional<String> getString(String key) { return input.getString(key); }
    @Override public String getStringOr(String key, String def) { return input.getStringOr(key, def); }
    @Override public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }
    @Override public HolderLookup.Provider lookup() { return lookup; }
}
