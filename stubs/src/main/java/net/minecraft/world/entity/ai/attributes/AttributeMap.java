// Stand-in for Minecraft's AttributeMap (not the real class): an entity's attribute instances, created from its supplier on first use.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Creates an entity's attribute instances from its supplier when first asked for, puts changed
 * ones into a shared update set, and saves and loads them.
 */
public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Holder<Attribute>, AttributeInstance> instances = new HashMap<>();
    private final Set<AttributeInstance> attributesToUpdate = new HashSet<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }
    public AttributeInstance getInstance(Holder<Attribute> a) {
        return instances.computeIfAbsent(a, k -> supplier.createInstance(attributesToUpdate::add, k));
    }
    public boolean hasAttribute(Holder<Attribute> a) { return instances.get(a) != null || supplier.hasAttribute(a); }
    public boolean hasModifier(Holder<Attribute> a, net.minecraft.resources.Identifier id) { AttributeInstance i = instances.get(a); return i != null && i.hasModifier(id); }
    public double getValue(Holder<Attribute> a) { AttributeInstance i = getInstance(a); return i != null ? i.getValue() : supplier.getValue(a); }
    public double getBaseValue(Holder<Attribute> a) { AttributeInstance i = getInstance(a); return i != null ? i.getBaseValue() : supplier.getBaseValue(a); }
    public Set<AttributeInstance> getAttributesToUpdate() { return attributesToUpdate; }

    public void save(ValueOutput out) {
        for (Map.Entry<Holder<Attribute>, AttributeInstance> e : instances.entrySet()) {
            if (e.getValue() == null) continue;
            String key = e.getKey().getRegisteredName();
            ValueOutput o = out.child(key);
            o.putDouble("base", e.getValue().getBaseValue());
            ValueOutput.ValueOutputList mods = o.childrenList("modifiers");
            for (AttributeModifier m : e.getValue().getPermanentModifiers()) {
                ValueOutput mo = mods.addChild();
                mo.putString("id", m.id().toString());
                mo.putDouble("amount", m.amount());
                mo.putInt("operation", m.operation().id());
            }
        }
    }
    public void load(ValueInput in) {
        for (Holder<Attribute> a : supplier.values().keySet()) {
            in.child(a.getRegisteredName()).ifPresent(c -> {
                AttributeInstance inst = getInstance(a);
                inst.setBaseValue(c.getDoubleOr("base", inst.getBaseValue()));
                for (ValueInput m : c.childrenListOrEmpty("modifiers")) {
                    net.minecraft.resources.Identifier id = net.minecraft.resources.Identifier.parse(m.getStringOr("id", "minecraft:unknown"));
                    if (!inst.hasModifier(id)) inst.addPermanentModifier(new AttributeModifier(id, m.getDoubleOr("amount", 0.0),
                        AttributeModifier.Operation.values()[m.getIntOr("operation", 0)]));
                }
            });
        }
    }
}
