/*
 * Datagen bootstrap for one NeoForge biome modifier that adds eight mod ore placed features to the
 * Gryphon Highlands in the underground-ores step. It resolves the biome key and each
 * placed-feature key through the bootstrap lookups, wraps them in direct holder sets and registers
 * the result under ADD_ORES.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Attaches the mod's ores to the Gryphon Highlands via a NeoForge biome modifier, using the placed
 * features in {@link ModOrePlacedFeatures}.
 */
public class ModBiomeModifiers {
	public static final ResourceKey<BiomeModifier> ADD_ORES =
			ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS,
					Identifier.fromNamespaceAndPath("gryphonexpansion", "add_ores"));

	/**
	 * Every getOrThrow below throws if its biome or placed-feature key has not been registered in
	 * the same bootstrap run, so the biome and placed-feature registries must be built alongside
	 * this one.
	 */
	public static void bootstrap(BootstrapContext<BiomeModifier> context) {
		HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
		HolderGetter<PlacedFeature> placedFeatures = context.lookup(Registries.PLACED_FEATURE);

		// A direct set holding one biome, so Crystal Rift and Cinderspring Basin get none of these
		// ores.
		HolderSet<Biome> gryphoneerBiomes = HolderSet.direct(
				biomes.getOrThrow(ModBiomes.GRYPHON_HIGHLANDS));

		var agate = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_AGATE_PLACED);
		var amber = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_AMBER_PLACED);
		var cinnabar = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_CINNABAR_PLACED);
		var unstableAether = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_UNSTABLE_AETHER_PLACED);
		var silver = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_SILVER_PLACED);
		var lead = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_LEAD_PLACED);
		var novulite = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_NOVULITE_PLACED);
		var mythril = placedFeatures.getOrThrow(ModOrePlacedFeatures.ORE_MYTHRIL_PLACED);

		// The eight features are added on top of the vanilla ores the highlands already get from
		// addDefaultOres in ModBiomes.
		context.register(
				ADD_ORES,
				new BiomeModifiers.AddFeaturesBiomeModifier(
						gryphoneerBiomes,
						HolderSet.direct(agate, amber, cinnabar, unstableAether, silver, lead, novulite, mythril),
						GenerationStep.Decoration.UNDERGROUND_ORES));
	}
}
