// Stand-in for Minecraft's ContextMap (not the real class): typed context values by key.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;

public class ContextMap {
    public static final ContextMap EMPTY = new ContextMap(Map.of());
    private final Map<ContextKey<?>, Object> params;

    ContextMap(Map<ContextKey<?>, Object> params) { this.params = params; }

    public boolean has(ContextKey<?> key) { return params.containsKey(key); }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) { return (T) params.get(key); }

    public <T> T getOrThrow(ContextKey<T> key) {
        T t = getOptional(key);
        if (t == null) throw new java.util.NoSuchElementException(key.name().toString());
        return t;
    }

    public static class Builder {
        private final Map<ContextKey<?>, Object> params = new HashMap<>();

        public <T> Builder withParameter(ContextKey<T> key, T value) { params.put(key, value); return this; }
        public <T> Builder withOptionalParameter(ContextKey<T> key, T value) { if (value == null) params.remove(key); else params.put(key, value); return this; }
        /**
         * This takes no key set and checks nothing, while the game's create validates the
         * parameters against required and allowed keys.
         */
        public ContextMap create() { return new ContextMap(Map.copyOf(params)); }
    }
}
