/*
 * Generates NeoForge global loot modifiers that add rolls from the mod's loot tables on top of
 * vanilla ones. The provider calls start() during data generation, and each add(...) registers a
 * named modifier whose condition matches one or more vanilla loot table ids. When the condition
 * passes, AddTableLootModifier rolls the given table and adds its drops to the original loot. One
 * modifier spreads an amulet table over twenty chest tables, four give essences from single mob
 * tables, one adds horse meat and one adds barley seeds to grass drops.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.predicates.AnyOfCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.data.GlobalLootModifierProvider;
import net.neoforged.neoforge.common.loot.AddTableLootModifier;
import net.neoforged.neoforge.common.loot.LootTableIdCondition;

public class ModGlobalLootModifiers extends GlobalLootModifierProvider {

    /**
     * Holds paths only. withDefaultNamespace below puts each one under the minecraft namespace, so
     * "chests/simple_dungeon" becomes minecraft:chests/simple_dungeon. Adding a string here is
     * enough to extend the amulet modifier to another vanilla chest.
     */
    private static final String[] TARGET_TABLES = {
            "chests/abandoned_mineshaft",
            "chests/ancient_city",
            "chests/ancient_city_ice_box",
            "chests/bastion_treasure",
            "chests/bastion_other",
            "chests/buried_treasure",
            "chests/desert_pyramid",
            "chests/end_city_treasure",
            "chests/igloo_chest",
            "chests/jungle_temple",
            "chests/nether_bridge",
            "chests/pillager_outpost",
            "chests/ruined_portal",
            "chests/shipwreck_treasure",
            "chests/simple_dungeon",
            "chests/stronghold_corridor",
            "chests/stronghold_crossing",
            "chests/stronghold_library",
            "chests/underwater_ruin_big",
            "chests/woodland_mansion"
    };

    public ModGlobalLootModifiers(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries, "gryphonexpansion");
    }

    @Override
    protected void start() {
        // Builds one LootTableIdCondition per path in array order, so the 20 paths give 20
        // conditions, which are combined below.
        LootItemCondition.Builder[] tableConditions = new LootItemCondition.Builder[TARGET_TABLES.length];
        for (int i = 0; i < TARGET_TABLES.length; i++) {
            tableConditions[i] = LootTableIdCondition.builder(Identifier.withDefaultNamespace(TARGET_TABLES[i]));
        }
        // AnyOf passes when any one table id matches, so a single modifier named
        // gryphon_amulet_legendary covers every chest table instead of twenty separate files. The
        // empty List.of() attaches no load conditions, so the modifier always loads.
        add("gryphon_amulet_legendary",
                new AddTableLootModifier(
                        new LootItemCondition[]{AnyOfCondition.anyOf(tableConditions).build()},
                        0,
                        ModChestLootTables.GRYPHON_AMULET_LEGENDARY),
                List.of());

        // Matches only the horse's entity table, so killing a horse also rolls HORSE_RAW_MEAT and
        // adds its result to the horse's normal drops.
        add("horse_raw_meat",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                LootTableIdCondition.builder(Identifier.withDefaultNamespace("entities/horse")).build()
                        },
                        0,
                        ModEntityLootTables.HORSE_RAW_MEAT),
                List.of());

        // The four essence modifiers follow the same single-table pattern: blaze, drowned,
        // silverfish and phantom each gain one roll of their own essence table.
        add("fire_essence",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                LootTableIdCondition.builder(Identifier.withDefaultNamespace("entities/blaze")).build()
                        },
                        0,
                        ModEntityLootTables.FIRE_ESSENCE),
                List.of());

        add("water_essence",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                LootTableIdCondition.builder(Identifier.withDefaultNamespace("entities/drowned")).build()
                        },
                        0,
                        ModEntityLootTables.WATER_ESSENCE),
                List.of());

        add("earth_essence",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                LootTableIdCondition.builder(Identifier.withDefaultNamespace("entities/silverfish")).build()
                        },
                        0,
                        ModEntityLootTables.EARTH_ESSENCE),
                List.of());

        add("wind_essence",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                LootTableIdCondition.builder(Identifier.withDefaultNamespace("entities/phantom")).build()
                        },
                        0,
                        ModEntityLootTables.WIND_ESSENCE),
                List.of());

        // Grass has two block loot tables. AnyOf lets breaking either short or tall grass roll the
        // barley seeds table.
        add("barley_seeds",
                new AddTableLootModifier(
                        new LootItemCondition[]{
                                AnyOfCondition.anyOf(
                                        LootTableIdCondition.builder(Identifier.withDefaultNamespace("blocks/short_grass")),
                                        LootTableIdCondition.builder(Identifier.withDefaultNamespace("blocks/tall_grass"))
                                ).build()
                        },
                        0,
                        ModEntityLootTables.BARLEY_SEEDS),
                List.of());
    }
}
