// Stand-in for Minecraft's AttributeSupplier (not the real class): default base values per attribute; creates instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;

/**
 * Keeps plain base values where vanilla keeps an attribute instance per attribute, and lacks
 * vanilla modifier queries such as hasModifier and getModifierValue.
 */
public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> defaults;

    AttributeSupplier(Map<Holder<Attribute>, Double> defaults) { this.defaults = Map.copyOf(defaults); }
    public static Builder builder() { return new Builder(); }
    public boolean hasAttribute(Holder<Attribute> a) { return defaults.containsKey(a); }
    public double getBaseValue(Holder<Attribute> a) {
        Double v = defaults.get(a);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return v;
    }
    public double getValue(Holder<Attribute> a) { return getBaseValue(a); }
    public Map<Holder<Attribute>, Double> values() { return defaults; }
    public AttributeInstance createInstance(Consumer<AttributeInstance> onDirty, Holder<Attribute> a) {
        if (!defaults.containsKey(a)) return null;
        AttributeInstance inst = new AttributeInstance(a, onDirty);
        inst.setBaseValue(defaults.get(a));
        return inst;
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> map = new LinkedHashMap<>();
        public Builder() {}
        public Builder(AttributeSupplier base) { map.putAll(base.defaults); }
        public Builder add(Holder<Attribute> a) { map.put(a, a.value().getDefaultValue()); return this; }
        public Builder add(Holder<Attribute> a, double value) { map.put(a, value); return this; }
        public boolean hasAttribute(Holder<Attribute> a) { return map.containsKey(a); }
        public AttributeSupplier build() { return new AttributeSupplier(map); }
    }
}
