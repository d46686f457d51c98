// Stand-in for Minecraft's LootPoolEntryContainer (not the real class): a conditional pool entry that yields stacks.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final List<LootItemCondition> conditions;

    protected LootPoolEntryContainer(List<LootItemCondition> conditions) { this.conditions = conditions; }

    public boolean canRun(LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return false;
        return true;
    }

    public int getWeight(float luck) { return 1; }

    public abstract boolean createItemStack(Consumer<ItemStack> out, LootContext context);

    public abstract static class Builder<T extends Builder<T>> implements ConditionUserBuilder<T> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();

        protected abstract T getThis();

        @Override public T when(LootItemCondition.Builder condition) { conditions.add(condition.build()); return getThis(); }
        @Override public T unwrap() { return getThis(); }

        public AlternativesEntry.Builder otherwise(Builder<?> other) { return new AlternativesEntry.Builder(this, other); }

        public abstract LootPoolEntryContainer build();
    }
}
