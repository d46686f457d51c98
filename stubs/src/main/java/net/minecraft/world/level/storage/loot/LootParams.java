// Stand-in for Minecraft's LootParams (not the real class): the level, luck and keyed parameters of a loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParams.Key<?>, Object> params;
    private final float luck;

    public LootParams(ServerLevel level, Map<LootContextParams.Key<?>, Object> params, float luck) {
        this.level = level; this.params = Map.copyOf(params); this.luck = luck;
    }

    public ServerLevel getLevel() { return level; }
    public float getLuck() { return luck; }
    public boolean hasParameter(LootContextParams.Key<?> key) { return params.containsKey(key); }
    @SuppressWarnings("unchecked")
    public <T> T getOptionalParameter(LootContextParams.Key<T> key) { return (T) params.get(key); }
    public <T> T getParameter(LootContextParams.Key<T> key) {
        T v = getOptionalParameter(key);
        if (v == null) throw new java.util.NoSuchElementException(key.name());
        return v;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParams.Key<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }
        public <T> Builder withParameter(LootContextParams.Key<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParams.Key<T> key, T value) { if (value != null) params.put(key, value); else params.remove(key); return this; }
        /**
         * An absent key gives null here, while Minecraft's builder throws.
         */
        public <T> T getParameter(LootContextParams.Key<T> key) { return key.type().cast(params.get(key)); }
        public <T> T getOptionalParameter(LootContextParams.Key<T> key) { return getParameter(key); }
        /**
         * The parameter set is ignored, so a missing required parameter is never detected, unlike
         * Minecraft, which throws. Luck is always 0 because this builder cannot set it.
         */
        public LootParams create(Object paramSet) { return new LootParams(level, params, luck); }
    }
}
