/*
 * Writes one chest loot table, which holds a rare amulet, and exposes its key so other code can
 * roll the same table.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.function.BiConsumer;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Chest loot tables that ModGlobalLootModifiers rolls on top of vanilla chests.
 */
public record ModChestLootTables(HolderLookup.Provider registries) implements LootTableSubProvider {

    /**
     * The key is public so the loot modifier can name the same table. Its path puts the file at
     * chests/gryphon_amulet_legendary among the gryphonexpansion loot tables.
     */
    public static final ResourceKey<LootTable> GRYPHON_AMULET_LEGENDARY = ResourceKey.create(Registries.LOOT_TABLE,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "chests/gryphon_amulet_legendary"));

    /**
     * The chance condition sits on the pool, so failing it skips the pool's single roll entirely.
     * Raising 0.02 to 0.05 would give about one amulet per 20 chests.
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        // Legendary: one amulet in about 1 of 50 chests, and nothing otherwise.
        output.accept(GRYPHON_AMULET_LEGENDARY, LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .when(LootItemRandomChanceCondition.randomChance(0.02f))
                        .add(LootItem.lootTableItem(ModItems.GRYPHON_AMULET.get()))));
    }
}
