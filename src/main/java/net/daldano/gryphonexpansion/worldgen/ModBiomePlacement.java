/*
 * Adds three mod biomes to overworld generation through Biolith, each bound to a climate-parameter
 * region, then registers one named overworld surface-rule set built by ModSurfaceRules.makeRules.
 * register is the only entry point, and the private constructor throws so the class is never
 * instantiated.
 */
package net.daldano.gryphonexpansion.worldgen;

import com.terraformersmc.biolith.api.biome.BiomePlacement;
import com.terraformersmc.biolith.api.surface.SurfaceGeneration;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Climate;

/**
 * Places the mod's biomes in the overworld through Biolith and registers
 * their surface rules.
 */
public class ModBiomePlacement {
	/**
	 * Each Climate.parameters call takes temperature, humidity, continentalness, erosion, depth,
	 * weirdness and offset in that order; depth 0 keeps every biome at the surface, and a
	 * temperature span of -1.0 to -0.55 is what makes the Crystal Rift the cold one.
	 */
	public static void register() {
		// Gryphon Highlands
		BiomePlacement.addOverworld(ModBiomes.GRYPHON_HIGHLANDS,
				Climate.parameters(
						Climate.Parameter.span(-0.5f, 0.35f),
						Climate.Parameter.span(-0.5f, 0.35f),
						Climate.Parameter.span(0.4f, 1.0f),
						Climate.Parameter.span(-0.375f, 0.55f),
						Climate.Parameter.point(0.0f),
						Climate.Parameter.span(-1.0f, 1.0f),
						0.0f));

		// Crystal Rift -- a cold biome.
		BiomePlacement.addOverworld(ModBiomes.CRYSTAL_RIFT,
				Climate.parameters(
						Climate.Parameter.span(-1.0f, -0.55f),
						Climate.Parameter.span(0.1f, 0.6f),
						Climate.Parameter.span(0.3f, 0.7f),
						Climate.Parameter.span(-0.3f, 0.1f),
						Climate.Parameter.point(0.0f),
						Climate.Parameter.span(-0.6f, 0.6f),
						0.0f));

		// Cinderspring Basin -- a hot biome.
		BiomePlacement.addOverworld(ModBiomes.CINDERSPRING_BASIN,
				Climate.parameters(
						Climate.Parameter.span(0.4f, 1.0f),
						Climate.Parameter.span(-0.2f, 0.4f),
						Climate.Parameter.span(0.3f, 0.75f),
						Climate.Parameter.span(0.35f, 0.75f),
						Climate.Parameter.point(0.0f),
						Climate.Parameter.span(-1.0f, 1.0f),
						0.0f));

		SurfaceGeneration.addOverworldSurfaceRules(
				Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_territory"),
				ModSurfaceRules::makeRules);
	}

	private ModBiomePlacement() {
		throw new UnsupportedOperationException();
	}
}
