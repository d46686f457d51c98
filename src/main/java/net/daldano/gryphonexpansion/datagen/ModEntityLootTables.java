package net.daldano.gryphonexpansion.datagen;

import java.util.function.BiConsumer;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.LootTableSubProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Extra drop tables that ModGlobalLootModifiers rolls on top of vanilla mob drops, plus the barley
 * seeds rolled on top of grass.
 */
public record ModEntityLootTables(HolderLookup.Provider registries) implements LootTableSubProvider {

    public static final ResourceKey<LootTable> HORSE_RAW_MEAT = createKey("entities/horse_raw_meat");
    public static final ResourceKey<LootTable> FIRE_ESSENCE = createKey("entities/fire_essence");
    public static final ResourceKey<LootTable> WATER_ESSENCE = createKey("entities/water_essence");
    public static final ResourceKey<LootTable> EARTH_ESSENCE = createKey("entities/earth_essence");
    public static final ResourceKey<LootTable> WIND_ESSENCE = createKey("entities/wind_essence");
    /** Rolled by grass, not a mob, so it sits with vanilla's other gameplay tables. */
    public static final ResourceKey<LootTable> BARLEY_SEEDS = createKey("gameplay/barley_seeds");

    /**
     * A horse always gives 1 to 3 raw meat. Each essence mob gives one essence a quarter of the
     * time, and grass gives barley seeds as often as vanilla grass gives wheat seeds (1 in 8).
     */
    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        output.accept(HORSE_RAW_MEAT, LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(ModItems.RAW_HORSE_MEAT.get())
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 3))))));
        output.accept(FIRE_ESSENCE, chanceOfOne(ModItems.FIRE_ESSENCE.get(), 0.25f));
        output.accept(WATER_ESSENCE, chanceOfOne(ModItems.WATER_ESSENCE.get(), 0.25f));
        output.accept(EARTH_ESSENCE, chanceOfOne(ModItems.EARTH_ESSENCE.get(), 0.25f));
        output.accept(WIND_ESSENCE, chanceOfOne(ModItems.WIND_ESSENCE.get(), 0.25f));
        output.accept(BARLEY_SEEDS, chanceOfOne(ModItems.BARLEY_SEEDS.get(), 0.125f));
    }

    private static LootTable.Builder chanceOfOne(ItemLike item, float chance) {
        return LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .when(LootItemRandomChanceCondition.randomChance(chance))
                        .add(LootItem.lootTableItem(item)));
    }

    private static ResourceKey<LootTable> createKey(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("gryphonexpansion", path));
    }
}
