// Stand-in for Minecraft's SynchedEntityData (not the real class): an entity's synced values by accessor id; set() marks dirty and tells the holder.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTERS = new HashMap<>();
    private final SyncedDataHolder entity;
    private final DataItem<?>[] items;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] items) {
        this.entity = entity;
        this.items = items;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_COUNTERS) {
            int id = ID_COUNTERS.containsKey(clazz) ? ID_COUNTERS.get(clazz) + 1 : parentCount(clazz.getSuperclass()) + 1;
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_COUNTERS.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    private static int parentCount(Class<?> c) {
        for (; c != null; c = c.getSuperclass()) if (ID_COUNTERS.containsKey(c)) return ID_COUNTERS.get(c);
        return -1;
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
        DataItem<?> item = accessor.id() < items.length ? items[accessor.id()] : null;
        if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " was not defined for " + entity.getClass().getSimpleName());
        return (DataItem<T>) item;
    }

    public boolean hasItem(EntityDataAccessor<?> accessor) { return accessor.id() < items.length && items[accessor.id()] != null; }

    public <T> T get(EntityDataAccessor<T> accessor) { return getItem(accessor).value; }

    public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        DataItem<T> item = getItem(accessor);
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            isDirty = true;
            entity.onSyncedDataUpdated(accessor);
        }
    }

    public boolean isDirty() { return isDirty; }

    public List<DataValue<?>> packDirty() {
        if (!isDirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items) if (item != null && item.dirty) {
            item.dirty = false;
            out.add(item.value());
        }
        isDirty = false;
        return out;
    }

    /**
     * This stub returns an empty list when every value is at its default, where Minecraft returns
     * null.
     */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> out = new ArrayList<>();
        for (DataItem<?> item : items) if (item != null && !Objects.equals(item.value, item.initialValue)) out.add(item.value());
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            // Unlike Minecraft, this stub does not check that the incoming value's serializer
            // matches the item's before assigning it.
            DataItem item = items[v.id()];
            item.value = v.value();
            entity.onSyncedDataUpdated(item.accessor);
        }
        entity.onSyncedDataUpdated(values);
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        final T initialValue;
        T value;
        boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public EntityDataAccessor<T> getAccessor() { return accessor; }
        public T getValue() { return value; }
        public DataValue<T> value() { return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value)); }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final DataItem<?>[] itemsById = new DataItem<?>[255];

        public Builder(SyncedDataHolder entity) { this.entity = entity; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (itemsById[id] != null) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            itemsById[id] = new DataItem<>(accessor, value);
            return this;
        }

        /**
         * Minecraft's build rejects any id that the class hierarchy defined but the builder left
         * empty; this stub allows gaps and sizes the array to the highest defined id, so get on a
         * gap throws from getItem instead.
         */
        public SynchedEntityData build() {
            int max = -1;
            for (int i = 0; i < itemsById.length; i++) if (itemsById[i] != null) max = i;
            DataItem<?>[] items = new DataItem<?>[max + 1];
            System.arraycopy(itemsById, 0, items, 0, max + 1);
            return new SynchedEntityData(entity, items);
        }
    }
}
