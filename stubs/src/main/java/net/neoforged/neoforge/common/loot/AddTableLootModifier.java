// Stand-in for NeoForge's AddTableLootModifier (not the real class): rolls another loot table and adds its items.
package net.neoforged.neoforge.common.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class AddTableLootModifier extends LootModifier {
    private final ResourceKey<LootTable> table;

    public AddTableLootModifier(LootItemCondition[] conditions, int priority, ResourceKey<LootTable> table) {
        super(conditions, priority);
        this.table = table;
    }

    public ResourceKey<LootTable> table() { return table; }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // NeoForge finds the table through the loot context and rolls it raw; this stub uses
        // tableLookup and getRandomItems.
        LootModifierManager.tableLookup.apply(table).getRandomItems(context, generatedLoot::add);
        return generatedLoot;
    }
}
