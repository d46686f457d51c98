// Stand-in for Minecraft's PropertyDispatch (not the real class): a table from property values to a value (the variants for that state).
package net.minecraft.client.data.models.blockstates;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class PropertyDispatch<V> {
    /**
     * A repeated select here replaces the earlier value, whereas Minecraft's PropertyDispatch
     * throws when a value combination is defined twice.
     */
    protected final Map<List<Comparable<?>>, V> values = new LinkedHashMap<>();

    public abstract List<Property<?>> getDefinedProperties();

    public Map<List<Comparable<?>>, V> getEntries() { return values; }

    public static <V, T1 extends Comparable<T1>> C1<V, T1> initial(Property<T1> p1) { return new C1<>(p1); }

    public static <V, T1 extends Comparable<T1>, T2 extends Comparable<T2>> C2<V, T1, T2> initial(Property<T1> p1, Property<T2> p2) { return new C2<>(p1, p2); }

    public static class C1<V, T1 extends Comparable<T1>> extends PropertyDispatch<V> {
        private final Property<T1> p1;

        C1(Property<T1> p1) { this.p1 = p1; }

        @Override public List<Property<?>> getDefinedProperties() { return List.of(p1); }

        public C1<V, T1> select(T1 v1, V value) { values.put(List.<Comparable<?>>of(v1), value); return this; }
    }

    public static class C2<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>> extends PropertyDispatch<V> {
        private final Property<T1> p1;
        private final Property<T2> p2;

        C2(Property<T1> p1, Property<T2> p2) { this.p1 = p1; this.p2 = p2; }

        @Override public List<Property<?>> getDefinedProperties() { return List.of(p1, p2); }

        public C2<V, T1, T2> select(T1 v1, T2 v2, V value) { values.put(List.<Comparable<?>>of(v1, v2), value); return this; }
    }
}
