// Stand-in for Minecraft's LootItem (not the real class): an entry dropping one item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    LootItem(Item item, int weight, List<LootItemCondition> conditions, List<LootItemFunction> functions) {
        super(weight, conditions, functions);
        this.item = item;
    }

    public Item item() { return item; }

    @Override protected void createItemStackRaw(Consumer<ItemStack> out, LootContext context) { out.accept(new ItemStack(item)); }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        Item it = item.asItem();
        return simpleBuilder((w, c, f) -> new LootItem(it, w, c, f));
    }
}
