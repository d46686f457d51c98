/*
 * Defines the keys and datagen bootstrap for three overworld biomes. bootstrap fetches the
 * placed-feature and configured-carver lookups once and passes them to one builder method per
 * biome. Each builder collects spawns, carvers, lakes, vanilla default features and mod features
 * by generation step, then sets precipitation, climate and colors. The same keys are used by
 * ModBiomePlacement, ModBiomeModifiers and CrystalRiftAmbienceEvents.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.MiscOverworldPlacements;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * The mod's biomes: Gryphon Highlands, Crystal Rift and Cinderspring Basin, each with
 * vanilla's common spawns, vanilla cave carvers plus its own canyon carver, and its own
 * surface features.
 */
public class ModBiomes {
	/**
	 * Each key's path becomes the biome id in the gryphonexpansion namespace.
	 */
	public static final ResourceKey<Biome> GRYPHON_HIGHLANDS =
			ResourceKey.create(Registries.BIOME,
					Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_highlands"));

	/**
	 * CrystalRiftAmbienceEvents tests each player's biome against this key every server tick, so
	 * its lightning only happens where this biome generates.
	 */
	public static final ResourceKey<Biome> CRYSTAL_RIFT =
			ResourceKey.create(Registries.BIOME,
					Identifier.fromNamespaceAndPath("gryphonexpansion", "crystal_rift"));

	public static final ResourceKey<Biome> CINDERSPRING_BASIN =
			ResourceKey.create(Registries.BIOME,
					Identifier.fromNamespaceAndPath("gryphonexpansion", "cinderspring_basin"));

	public static void bootstrap(BootstrapContext<Biome> context) {
		// The generation-settings builders resolve every placed-feature and carver key through
		// these two lookups, so each key used below must be bootstrapped in the same datagen run
		// or the lookup throws.
		HolderGetter<PlacedFeature> placedFeatures = context.lookup(Registries.PLACED_FEATURE);
		HolderGetter<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>> worldCarvers =
				context.lookup(Registries.CONFIGURED_CARVER);

		// Each builder receives the same two lookups and returns a finished Biome, so the three
		// registrations do not depend on one another.
		context.register(GRYPHON_HIGHLANDS, gryphonHighlands(placedFeatures, worldCarvers));
		context.register(CRYSTAL_RIFT, crystalRift(placedFeatures, worldCarvers));
		context.register(CINDERSPRING_BASIN, cinderspringBasin(placedFeatures, worldCarvers));
	}

	/**
	 * Gryphon Highlands -- rock spires and crevasses, ancient ruins, dripstone,
	 * mixed trees, flowers, grasses, shrubs and lichen.
	 */
	private static Biome gryphonHighlands(HolderGetter<PlacedFeature> placedFeatures,
			HolderGetter<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>> worldCarvers) {
		MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();
		// commonSpawns is the only call on this builder, so the highlands get exactly what it
		// supplies and no biome-specific creatures.
		BiomeDefaultFeatures.commonSpawns(mobSpawnSettings);

		BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder(placedFeatures, worldCarvers);

		// Vanilla caves plus our own canyon carver.
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE);
		// Both vanilla cave carvers are added in the same order in all three biomes; only the
		// third, canyon carver differs.
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE_EXTRA_UNDERGROUND);
		generationSettings.addCarver(ModCarvers.GRYPHON_HIGHLANDS_CANYON);

		// Lava lakes underground and on the surface.
		generationSettings.addFeature(GenerationStep.Decoration.LAKES, MiscOverworldPlacements.LAKE_LAVA_UNDERGROUND);
		// Only the highlands add surface lava lakes; within LAKES the underground kind stays ahead
		// of the surface kind.
		generationSettings.addFeature(GenerationStep.Decoration.LAKES, MiscOverworldPlacements.LAKE_LAVA_SURFACE);

		// These vanilla defaults appear in the same relative order in all three biomes, the rift
		// only omitting soft disks; vanilla's feature sorter rejects biomes whose shared features
		// in one step appear in conflicting orders, so keep new calls in this sequence.
		BiomeDefaultFeatures.addDefaultCrystalFormations(generationSettings);
		BiomeDefaultFeatures.addDefaultMonsterRoom(generationSettings);
		BiomeDefaultFeatures.addDefaultUndergroundVariety(generationSettings);
		BiomeDefaultFeatures.addDefaultSprings(generationSettings);
		BiomeDefaultFeatures.addDefaultOres(generationSettings);
		BiomeDefaultFeatures.addDefaultSoftDisks(generationSettings);
		BiomeDefaultFeatures.addDripstone(generationSettings);

		// Ruins, spires and crevasses.
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.ANCIENT_RUIN_PLACED);
		// Within one step features generate in the order added, so the ruin is placed before the
		// spire and crevasse features run in the same chunk.
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.STONE_SPIRE_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.HIGHLANDS_ROCK_FORMATION_SPIRE_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.HIGHLANDS_ROCK_CREVASSE_PLACED);

		// Trees: the highlands tree, birch, dark oak and cherry.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.GRYPHON_HIGHLANDS_TREE_PLACED);
		// All plant features share VEGETAL_DECORATION and run in added order, so the four tree
		// kinds are placed before the flower, grass, shrub and lichen patches.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.HIGHLANDS_BIRCH_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.HIGHLANDS_DARK_OAK_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.HIGHLANDS_CHERRY_PLACED);
		// Begonia and highlands flower patches.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.PATCH_BEGONIA_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.PATCH_HIGHLANDS_FLOWERS_PLACED);
		// Alpine grass patches.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.PATCH_ALPINE_GRASS_PLACED);
		// Shrubs.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.HARDY_SHRUB_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.WHITE_SCRUB_PLACED);
		// Aether lichen.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION,
				ModPlacedFeatures.AETHER_LICHEN_GROWTH_PLACED);

		// A temperature of -0.05 is below vanilla's 0.15 snow threshold, so precipitation here
		// falls as snow; the grass and foliage overrides replace the colors vanilla would
		// otherwise derive from temperature and downfall.
		return new Biome.BiomeBuilder()
				.hasPrecipitation(true)
				.temperature(-0.05f)
				.downfall(0.7f)
				.specialEffects(new BiomeSpecialEffects.Builder()
						.waterColor(0x5C87A6)
						.grassColorOverride(0x8FAA84)
						.foliageColorOverride(0x6E8F6A)
						.build())
				.mobSpawnSettings(mobSpawnSettings.build())
				.generationSettings(generationSettings.build())
				.build();
	}

	/**
	 * Crystal Rift -- a cold, dry biome with crystal spikes, spires, craters,
	 * lichen, dead trees and crystal clusters. See {@link ModCarvers}.
	 */
	private static Biome crystalRift(HolderGetter<PlacedFeature> placedFeatures,
			HolderGetter<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>> worldCarvers) {
		MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();
		BiomeDefaultFeatures.commonSpawns(mobSpawnSettings);

		// Same setup pattern as the highlands; the differences are its own canyon carver, no
		// surface lava lake and no soft disks.
		BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder(placedFeatures, worldCarvers);

		// Vanilla caves plus the rift's own canyon carver.
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE);
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE_EXTRA_UNDERGROUND);
		generationSettings.addCarver(ModCarvers.CRYSTAL_RIFT_CANYON);
		// Underground lava lakes.
		generationSettings.addFeature(
				GenerationStep.Decoration.LAKES,
				MiscOverworldPlacements.LAKE_LAVA_UNDERGROUND);

		BiomeDefaultFeatures.addDefaultCrystalFormations(generationSettings);
		BiomeDefaultFeatures.addDefaultMonsterRoom(generationSettings);
		BiomeDefaultFeatures.addDefaultUndergroundVariety(generationSettings);
		BiomeDefaultFeatures.addDefaultSprings(generationSettings);
		BiomeDefaultFeatures.addDefaultOres(generationSettings);
		// No addDefaultSoftDisks call here, so unlike the other two biomes the rift gets no
		// vanilla sand, clay or gravel disks.
		BiomeDefaultFeatures.addDripstone(generationSettings);

		// Crystal spikes, crystal spires and craters.
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.RIFT_GROUND_CRYSTAL_SPIKE_PLACED);
		// Spike, spire and crater run in this order inside LOCAL_MODIFICATIONS, after the vanilla
		// defaults added above.
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.RIFT_CRYSTAL_SPIRE_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.RIFT_CRATER_PLACED);

		// Lichen, dead trees and ground crystal clusters.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.RIFT_LICHEN_GROWTH_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.RIFT_DEAD_TREE_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.RIFT_GROUND_CRYSTAL_CLUSTER_PLACED);

		// With precipitation off no rain or snow falls, even though -0.6 is cold enough for snow;
		// downfall 0.8 still feeds the default grass and foliage colors, since no overrides are
		// set.
		return new Biome.BiomeBuilder()
				.hasPrecipitation(false)
				.temperature(-0.6f)
				.downfall(0.8f)
				.specialEffects(new BiomeSpecialEffects.Builder()
						.waterColor(0x3A4E73)
						.build())
				.mobSpawnSettings(mobSpawnSettings.build())
				.generationSettings(generationSettings.build())
				.build();
	}

	/**
	 * Cinderspring Basin -- a warm biome with crystal formations, geysers,
	 * crystal clusters, flowers and dead bushes.
	 */
	private static Biome cinderspringBasin(HolderGetter<PlacedFeature> placedFeatures,
			HolderGetter<net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver<?>> worldCarvers) {
		MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();
		BiomeDefaultFeatures.commonSpawns(mobSpawnSettings);

		BiomeGenerationSettings.Builder generationSettings = new BiomeGenerationSettings.Builder(placedFeatures, worldCarvers);

		// Vanilla caves plus the basin's own canyon carver.
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE);
		generationSettings.addCarver(net.minecraft.data.worldgen.Carvers.CAVE_EXTRA_UNDERGROUND);
		generationSettings.addCarver(ModCarvers.CINDERSPRING_CANYON);
		// Only the underground lava lake, as in the rift; the highlands alone add surface lava
		// lakes.
		generationSettings.addFeature(
				GenerationStep.Decoration.LAKES,
				MiscOverworldPlacements.LAKE_LAVA_UNDERGROUND);

		BiomeDefaultFeatures.addDefaultCrystalFormations(generationSettings);
		BiomeDefaultFeatures.addDefaultMonsterRoom(generationSettings);
		BiomeDefaultFeatures.addDefaultUndergroundVariety(generationSettings);
		BiomeDefaultFeatures.addDefaultSprings(generationSettings);
		BiomeDefaultFeatures.addDefaultOres(generationSettings);
		// Soft disks are added here as in the highlands, keeping the shared vanilla defaults in
		// the same order across biomes.
		BiomeDefaultFeatures.addDefaultSoftDisks(generationSettings);
		BiomeDefaultFeatures.addDripstone(generationSettings);
		// The basin's two structural features run after all vanilla defaults above, the crystal
		// formation before the geyser within LOCAL_MODIFICATIONS.
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.CINDERSPRING_CRYSTAL_FORMATION_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.LOCAL_MODIFICATIONS, ModPlacedFeatures.CINDERSPRING_GEYSER_PLACED);

		// Crystal clusters, flowers and dead bushes.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.CINDERSPRING_CRYSTAL_CLUSTER_PLACED);
		// Clusters, then flowers, then dead bushes, all in VEGETAL_DECORATION in the order added.
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.CINDERSPRING_FLOWERS_PLACED);
		generationSettings.addFeature(GenerationStep.Decoration.VEGETAL_DECORATION, ModPlacedFeatures.CINDERSPRING_DEAD_BUSH_PLACED);

		// A temperature of 0.7 is above the 0.15 snow threshold, so precipitation falls as rain;
		// the grass and foliage overrides replace the colors derived from temperature and
		// downfall.
		return new Biome.BiomeBuilder()
				.hasPrecipitation(true)
				.temperature(0.7f)
				.downfall(0.4f)
				.specialEffects(new BiomeSpecialEffects.Builder()
						.waterColor(0x3FBFB0)
						.grassColorOverride(0xC98A4B)
						.foliageColorOverride(0xB57A3D)
						.build())
				.mobSpawnSettings(mobSpawnSettings.build())
				.generationSettings(generationSettings.build())
				.build();
	}
}
