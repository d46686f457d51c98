// Stand-in for Minecraft's ListTag (not the real class): an NBT list of tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() { this(new ArrayList<>()); }

    ListTag(List<Tag> list) { this.list = list; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }
    @Override public void add(int i, Tag t) { list.add(i, t); }
    @Override public Tag remove(int i) { return list.remove(i); }
    @Override public byte getId() { return TAG_LIST; }

    @Override public ListTag copy() {
        List<Tag> c = new ArrayList<>();
        for (Tag t : list) c.add(t.copy());
        return new ListTag(c);
    }

    /**
     * Only the upper bound is checked, so a negative index throws from the list. In Minecraft, any
     * index out of range gives an empty Optional.
     */
    public Optional<CompoundTag> getCompound(int i) { return i < size() ? get(i).asCompound() : Optional.empty(); }
    public CompoundTag getCompoundOrEmpty(int i) { return getCompound(i).orElseGet(CompoundTag::new); }
    public Optional<ListTag> getList(int i) { return i < size() ? get(i).asList() : Optional.empty(); }
    public ListTag getListOrEmpty(int i) { return getList(i).orElseGet(ListTag::new); }
    public Optional<String> getString(int i) { return i < size() ? get(i).asString() : Optional.empty(); }
    public String getStringOr(int i, String def) { return getString(i).orElse(def); }
    public Optional<Integer> getInt(int i) { return i < size() ? get(i).asInt() : Optional.empty(); }
    public int getIntOr(int i, int def) { return getInt(i).orElse(def); }
    public Optional<Double> getDouble(int i) { return i < size() ? get(i).asDouble() : Optional.empty(); }
    public double getDoubleOr(int i, double def) { return getDouble(i).orElse(def); }
    public Optional<Float> getFloat(int i) { return i < size() ? get(i).asFloat() : Optional.empty(); }
    public float getFloatOr(int i, float def) { return getFloat(i).orElse(def); }

    byte elementType() {
        if (list.isEmpty()) return TAG_END;
        byte id = list.get(0).getId();
        for (Tag t : list) if (t.getId() != id) return TAG_COMPOUND;
        return id;
    }

    @Override public void write(DataOutput out) throws IOException {
        byte type = elementType();
        out.writeByte(type);
        out.writeInt(list.size());
        for (Tag t : list) {
            if (type == TAG_COMPOUND && !(t instanceof CompoundTag)) {
                CompoundTag wrap = new CompoundTag();
                wrap.put("", t);
                wrap.write(out);
            } else t.write(out);
        }
    }

    /**
     * The list's toString puts spaces after commas, as in [1, 2]. Minecraft's SNBT text has none.
     */
    @Override public String toString() { return list.toString(); }
}
