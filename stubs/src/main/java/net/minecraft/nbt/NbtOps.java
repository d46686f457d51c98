// Stand-in for Minecraft's NbtOps (not the real class): converts the codecs' Java tree to NBT tags and back (kept objects ride in StandInObjectTag).
package net.minecraft.nbt;

import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {}

    @Override public Tag empty() { return EndTag.INSTANCE; }

    @Override public Tag fromJava(Object tree) {
        if (tree == null) return EndTag.INSTANCE;
        if (tree instanceof Tag t) return t;
        if (tree instanceof Map<?, ?> m) {
            CompoundTag c = new CompoundTag();
            m.forEach((k, v) -> c.put(String.valueOf(k), fromJava(v)));
            return c;
        }
        if (tree instanceof List<?> l) {
            ListTag lt = new ListTag();
            for (Object o : l) lt.add(fromJava(o));
            return lt;
        }
        if (tree instanceof Boolean b) return ByteTag.valueOf(b);
        if (tree instanceof Byte b) return ByteTag.valueOf(b);
        if (tree instanceof Short s) return ShortTag.valueOf(s);
        if (tree instanceof Integer i) return IntTag.valueOf(i);
        if (tree instanceof Long l) return LongTag.valueOf(l);
        if (tree instanceof Float f) return FloatTag.valueOf(f);
        if (tree instanceof Double d) return DoubleTag.valueOf(d);
        if (tree instanceof String s) return StringTag.valueOf(s);
        if (tree instanceof int[] a) return new IntArrayTag(a.clone());
        if (tree instanceof long[] a) return new LongArrayTag(a.clone());
        if (tree instanceof byte[] a) return new ByteArrayTag(a.clone());
        // Minecraft's NBT has no tag for an arbitrary object. Here it is wrapped so that toJava
        // can hand it back, but writing it through NbtIo throws an IOException.
        return new StandInObjectTag(tree);
    }

    @Override public Object toJava(Tag tag) {
        if (tag == null || tag instanceof EndTag) return null;
        if (tag instanceof CompoundTag c) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Tag> e : c.entrySet()) m.put(e.getKey(), toJava(e.getValue()));
            return m;
        }
        if (tag instanceof ListTag l) {
            List<Object> out = new ArrayList<>();
            for (Tag t : l) out.add(toJava(t));
            return out;
        }
        if (tag instanceof NumericTag n) return n.box();
        if (tag instanceof StringTag s) return s.value();
        if (tag instanceof IntArrayTag a) return a.getAsIntArray().clone();
        if (tag instanceof LongArrayTag a) return a.getAsLongArray().clone();
        if (tag instanceof ByteArrayTag a) return a.getAsByteArray().clone();
        if (tag instanceof StandInObjectTag o) return o.value();
        throw new IllegalArgumentException("Unknown tag " + tag);
    }
}
