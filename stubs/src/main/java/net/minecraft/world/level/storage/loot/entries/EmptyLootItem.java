// Stand-in for Minecraft's EmptyLootItem (not the real class): an entry dropping nothing.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class EmptyLootItem extends LootPoolSingletonContainer {
    EmptyLootItem(int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) { super(weight, conditions, functions); }

    @Override protected void createItemStackRaw(Consumer<ItemStack> out, LootContext context) {}

    public static LootPoolSingletonContainer.Builder<?> emptyItem() {
        return simpleBuilder(EmptyLootItem::new);
    }
}
