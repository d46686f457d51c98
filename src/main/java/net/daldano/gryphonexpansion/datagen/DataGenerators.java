package net.daldano.gryphonexpansion.datagen;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.worldgen.ModBiomeModifiers;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.daldano.gryphonexpansion.worldgen.ModCarvers;
import net.daldano.gryphonexpansion.worldgen.ModConfiguredFeatures;
import net.daldano.gryphonexpansion.worldgen.ModPlacedFeatures;
import net.daldano.gryphonexpansion.worldgen.ModStructureSets;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.daldano.gryphonexpansion.worldgen.ModTemplatePools;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistrySetBuilder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.advancements.AdvancementProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.data.DatapackBuiltinEntriesProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Adds every data provider of the mod. The client run writes the models and blockstates and then
 * the same data as the server run.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public class DataGenerators {

    /**
     * The mod's worldgen entries as one registry set, since each bootstrap looks up keys that
     * the ones before it register: biomes need carvers and placed features, structures need biomes
     * and the outpost pool, sets need structures, and the biome modifier needs biomes and the
     * placed ores. ModConfiguredFeatures and ModPlacedFeatures register the ores themselves.
     */
    private static final RegistrySetBuilder WORLDGEN = new RegistrySetBuilder()
            .add(Registries.CONFIGURED_CARVER, ModCarvers::bootstrap)
            .add(Registries.CONFIGURED_FEATURE, ModConfiguredFeatures::bootstrap)
            .add(Registries.PLACED_FEATURE, ModPlacedFeatures::bootstrap)
            .add(Registries.BIOME, ModBiomes::bootstrap)
            .add(Registries.TEMPLATE_POOL, ModTemplatePools::bootstrap)
            .add(Registries.STRUCTURE, ModStructures::bootstrap)
            .add(Registries.STRUCTURE_SET, ModStructureSets::bootstrap)
            .add(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ModBiomeModifiers::bootstrap);

    @SubscribeEvent
    public static void gatherClientData(GatherDataEvent.Client event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        generator.addProvider(true, new ModBlockStateProvider(output));
        generator.addProvider(true, new ModItemModelProvider(output));
        addServerData(event);
    }

    @SubscribeEvent
    public static void gatherServerData(GatherDataEvent.Server event) {
        addServerData(event);
    }

    private static void addServerData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        // Item tags copy from the block tags, so the block tag provider comes first.
        ModBlockTagProvider blockTags = generator.addProvider(true, new ModBlockTagProvider(output, lookupProvider));
        generator.addProvider(true, new ModItemTagProvider(output, lookupProvider, blockTags.contentsGetter()));
        generator.addProvider(true, new ModEntityTypeTagProvider(output, lookupProvider));
        generator.addProvider(true, new ModPoiTypeTagProvider(output, lookupProvider));

        // The structure tags name the mod's own structures, which only the registry set's lookup
        // holds.
        DatapackBuiltinEntriesProvider worldgen = generator.addProvider(true,
                new DatapackBuiltinEntriesProvider(output, lookupProvider, WORLDGEN, Set.of("gryphonexpansion")));
        generator.addProvider(true, new ModStructureTagProvider(output, worldgen.getRegistryProvider()));

        generator.addProvider(true, new ModGlobalLootModifiers(output, lookupProvider));
        generator.addProvider(true, new ModRecipeProvider.Runner(output, lookupProvider));
        generator.addProvider(true, new AdvancementProvider(output, lookupProvider, List.of(new ModAdvancementProvider())));
        generator.addProvider(true, new LootTableProvider(output, Set.of(), List.of(
                new LootTableProvider.SubProviderEntry(ModBlockLootTableProvider::new, LootContextParamSets.BLOCK),
                new LootTableProvider.SubProviderEntry(ModChestLootTables::new, LootContextParamSets.CHEST),
                new LootTableProvider.SubProviderEntry(ModEntityLootTables::new, LootContextParamSets.ENTITY)),
                lookupProvider));
    }
}
