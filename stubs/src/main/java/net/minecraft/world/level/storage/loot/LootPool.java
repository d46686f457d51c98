// Stand-in for Minecraft's LootPool (not the real class): rolls, conditions, entries and functions of one pool.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions, NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = entries; this.conditions = conditions; this.functions = functions; this.rolls = rolls; this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() { return new Builder(); }

    public List<LootPoolEntryContainer> entries() { return entries; }
    public List<LootItemCondition> conditions() { return conditions; }

    public void addRandomItems(Consumer<ItemStack> out, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return;
        Consumer<ItemStack> sink = s -> {
            ItemStack r = s;
            for (LootItemFunction f : functions) r = f.apply(r, context);
            out.accept(r);
        };
        int n = rolls.getInt(context) + (int) Math.floor(bonusRolls.getFloat(context) * context.getLuck());
        for (int i = 0; i < n; i++) addRandomItem(sink, context);
    }

    private void addRandomItem(Consumer<ItemStack> out, LootContext context) {
        List<LootPoolEntryContainer> usable = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) if (e.canRun(context)) { usable.add(e); total += e.getWeight(context.getLuck()); }
        if (usable.isEmpty()) return;
        if (usable.size() == 1) { usable.get(0).createItemStack(out, context); return; }
        int pick = context.getRandom().nextInt(Math.max(1, total));
        for (LootPoolEntryContainer e : usable) {
            pick -= e.getWeight(context.getLuck());
            if (pick < 0) { e.createItemStack(out, context); return; }
        }
    }

    public static class Builder implements FunctionUserBuilder<Builder>, ConditionUserBuilder<Builder> {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        /**
         * No builder method sets bonus rolls, so they stay 0 and luck adds no rolls, whereas
         * Minecraft's builder has setBonusRolls.
         */
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) { this.rolls = rolls; return this; }
        public Builder add(LootPoolEntryContainer.Builder<?> entry) { entries.add(entry.build()); return this; }
        @Override public Builder when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return this; }
        @Override public Builder apply(LootItemFunction.Builder fn) { functions.add(fn.build()); return this; }
        @Override public Builder unwrap() { return this; }
        public LootPool build() { return new LootPool(List.copyOf(entries), List.copyOf(conditions), List.copyOf(functions), rolls, bonusRolls); }
    }
}
