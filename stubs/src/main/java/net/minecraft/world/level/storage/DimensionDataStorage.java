// Stand-in for Minecraft's DimensionDataStorage (not the real class): a level's saved data, one instance per SavedDataType, kept in memory.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();
    private final SavedData.Context context;
    public DimensionDataStorage(ServerLevel level, long seed) { this.context = new SavedData.Context(level, seed); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) { return (T) cache.computeIfAbsent(type, t -> type.constructor().apply(context)); }
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) { return (T) cache.get(type); }
    public <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type, data); }
    public Map<SavedDataType<?>, SavedData> all() { return cache; }
}
