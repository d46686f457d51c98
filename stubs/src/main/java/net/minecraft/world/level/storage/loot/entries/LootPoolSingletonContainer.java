// Stand-in for Minecraft's LootPoolSingletonContainer (not the real class): an entry yielding one stack, with weight and functions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    protected final int weight;
    protected final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(conditions);
        this.weight = weight;
        this.functions = functions;
    }

    protected abstract void createItemStackRaw(Consumer<ItemStack> out, LootContext context);

    @Override public int getWeight(float luck) { return weight; }

    @Override
    public boolean createItemStack(Consumer<ItemStack> out, LootContext context) {
        if (!canRun(context)) return false;
        createItemStackRaw(s -> {
            ItemStack r = s;
            for (LootItemFunction f : functions) r = f.apply(r, context);
            if (!r.isEmpty()) out.accept(r);
        }, context);
        return true;
    }

    public static Builder<?> simpleBuilder(EntryConstructor constructor) { return new DummyBuilder(constructor); }

    @FunctionalInterface
    public interface EntryConstructor {
        LootPoolSingletonContainer build(int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions);
    }

    static final class DummyBuilder extends Builder<DummyBuilder> {
        private final EntryConstructor constructor;

        DummyBuilder(EntryConstructor constructor) { this.constructor = constructor; }

        @Override protected DummyBuilder getThis() { return this; }
        @Override public LootPoolEntryContainer build() { return constructor.build(weight, List.copyOf(conditions), List.copyOf(functions)); }
    }

    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> implements FunctionUserBuilder<T> {
        protected final List<LootItemFunction> functions = new ArrayList<>();
        protected int weight = 1;

        @Override public T apply(LootItemFunction.Builder fn) { functions.add(fn.build()); return getThis(); }
        /**
         * Quality is discarded and no method sets weight, so every entry weighs 1; Minecraft has
         * setWeight and uses max(floor(weight + quality × luck), 0).
         */
        public T setQuality(int quality) { return getThis(); }
    }
}
