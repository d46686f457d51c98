// Stand-in for Minecraft's LootTable (not the real class): pools rolled against a loot context to give stacks.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of(), List.of());
    private final List<LootPool> pools;
    private final List<LootItemFunction> functions;

    LootTable(List<LootPool> pools, List<LootItemFunction> functions) { this.pools = pools; this.functions = functions; }

    public static Builder lootTable() { return new Builder(); }

    public List<LootPool> pools() { return pools; }

    public void getRandomItems(LootContext context, Consumer<ItemStack> out) {
        for (LootPool pool : pools) pool.addRandomItems(s -> {
            ItemStack r = s;
            for (LootItemFunction f : functions) r = f.apply(r, context);
            // Stacks are passed on as they are, unlike Minecraft, which splits a stack larger than
            // its maximum size into several.
            if (!r.isEmpty()) out.accept(r);
        }, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(new LootContext(params, params.getLevel().getRandom()));
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        getRandomItems(context, out::add);
        return out;
    }

    public static class Builder implements FunctionUserBuilder<Builder> {
        private final List<LootPool> pools = new ArrayList<>();
        private final List<LootItemFunction> functions = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }
        @Override public Builder apply(LootItemFunction.Builder fn) { functions.add(fn.build()); return this; }
        /**
         * The parameter set is ignored here, while Minecraft keeps it for validation.
         */
        public Builder setParamSet(Object paramSet) { return this; }
        @Override public Builder unwrap() { return this; }
        public LootTable build() { return new LootTable(List.copyOf(pools), List.copyOf(functions)); }
    }
}
