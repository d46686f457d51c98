// Stand-in for Minecraft's AnyOfCondition (not the real class): passes when any term passes.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.storage.loot.LootContext;

public record AnyOfCondition(List<LootItemCondition> terms) implements LootItemCondition {
    public static Builder anyOf(LootItemCondition.Builder... terms) { return new Builder(terms); }

    @Override public boolean test(LootContext context) {
        for (LootItemCondition t : terms) if (t.test(context)) return true;
        return false;
    }

    public static class Builder implements LootItemCondition.Builder {
        private final List<LootItemCondition> terms = new ArrayList<>();

        public Builder(LootItemCondition.Builder... terms) { for (LootItemCondition.Builder t : terms) this.terms.add(t.build()); }

        @Override public Builder or(LootItemCondition.Builder other) { terms.add(other.build()); return this; }
        @Override public LootItemCondition build() { return new AnyOfCondition(List.copyOf(terms)); }
    }
}
