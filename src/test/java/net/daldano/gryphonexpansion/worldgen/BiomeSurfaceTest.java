/*
 * Checks that the mod places its three biomes in the overworld through Biolith and that its
 * surface rules pick the expected blocks. The helper `at` evaluates a rule source for one column
 * at fixed x and z. It controls biome, height, depth below the surface, water level and one
 * constant noise value, so each assertion isolates a single rule branch. The first test uses the
 * rules as registered with Biolith under gryphon_territory; the second builds ModSurfaceRules
 * directly.
 */
package net.daldano.gryphonexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.terraformersmc.biolith.api.biome.BiomePlacement;
import com.terraformersmc.biolith.api.surface.SurfaceGeneration;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.SurfaceRules;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

class BiomeSurfaceTest {
    /**
     * Water height for a dry column: Integer.MIN_VALUE puts any water below every y checked.
     */
    private static final int DRY = Integer.MIN_VALUE;

    /**
     * Returns the block the rules give at height y and the given depth, or null when no rule
     * matches.
     */
    private static Block at(SurfaceRules.RuleSource rules, ResourceKey<Biome> biome, int y, int depth, int water, double noise) {
        Registry<Biome> biomes = RegistryAccess.standIn().lookupOrThrow(Registries.BIOME);
        // The noise lookup returns the same value for every key, so each noise condition sees
        // `noise`; the context spans the overworld's floor at -64 and 384 height.
        var state = SurfaceRules.apply(rules, new SurfaceRules.Context(biomes.getOrThrow(biome), 70300, y, 9600, depth, 3, water,
                new WorldGenerationContext(-64, 384), key -> noise));
        return state == null ? null : state.getBlock();
    }

    @Test
    void theThreeBiomesArePlacedAndTheirSurfaceRulesGiveTheirBlocks() {
        TestHost.get();
        // Keeps only the mod's overworld placements and compares them in the order Biolith lists
        // them.
        List<ResourceKey<Biome>> placed = BiomePlacement.placements().stream().filter(p -> p.dimension().equals("overworld"))
                .map(BiomePlacement.Placement::biome).filter(k -> k.identifier().getNamespace().equals("gryphonexpansion")).toList();
        assertEquals(List.of(ModBiomes.GRYPHON_HIGHLANDS, ModBiomes.CRYSTAL_RIFT, ModBiomes.CINDERSPRING_BASIN), placed);
        SurfaceRules.RuleSource rules = SurfaceGeneration.overworldRules()
                .get(Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_territory"))
                .apply(RegistryAccess.standIn().lookupOrThrow(Registries.BIOME));
        // In the Crystal Rift, depth 1 gives blackstone and depth 2 gives deepslate, unless noise
        // 0.7 selects tuff.
        assertEquals(Blocks.BLACKSTONE, at(rules, ModBiomes.CRYSTAL_RIFT, 70, 1, DRY, 0));
        assertEquals(Blocks.DEEPSLATE, at(rules, ModBiomes.CRYSTAL_RIFT, 70, 2, DRY, 0));
        assertEquals(Blocks.TUFF, at(rules, ModBiomes.CRYSTAL_RIFT, 70, 2, DRY, 0.7));
        assertEquals(Blocks.DYED_TERRACOTTA.orange(), at(rules, ModBiomes.CINDERSPRING_BASIN, 70, 1, DRY, 0));
        // Water at 75 over a floor at 70 counts as submerged, which switches orange terracotta to
        // calcite.
        assertEquals(Blocks.CALCITE, at(rules, ModBiomes.CINDERSPRING_BASIN, 70, 1, 75, 0), "a submerged floor");
        assertEquals(Blocks.DEEPSLATE, at(rules, ModBiomes.CINDERSPRING_BASIN, -5, 2, DRY, 0), "the dark zone");
        assertEquals(Blocks.DYED_TERRACOTTA.white(), at(rules, ModBiomes.CINDERSPRING_BASIN, 40, 2, DRY, 0.2), "stripes above it");
        assertEquals(ModBlocks.GRYPHON_HIGHLANDS_STONE.get(), at(rules, ModBiomes.GRYPHON_HIGHLANDS, 50, 3, DRY, 0));
        // At depth 9 no highlands rule applies, and a vanilla biome gets nothing from these rules.
        assertNull(at(rules, ModBiomes.GRYPHON_HIGHLANDS, 50, 9, DRY, 0), "below the surface depth");
        assertNull(at(rules, ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), 70, 1, DRY, 0));
    }

    @Test
    void highlandsBranchesFollowHeightWaterAndNoise() {
        TestHost.get();
        SurfaceRules.RuleSource rules = ModSurfaceRules.makeRules(RegistryAccess.standIn().lookupOrThrow(Registries.BIOME));
        var h = ModBiomes.GRYPHON_HIGHLANDS;
        // The snowline lies between y 78 and y 100: only the higher floor gets snow.
        assertEquals(Blocks.SNOW_BLOCK, at(rules, h, 100, 1, DRY, 0), "cold floor above the snowline");
        assertEquals(Blocks.GRASS_BLOCK, at(rules, h, 78, 1, DRY, 0), "below the snowline no snow");
        assertEquals(ModBlocks.GRYPHON_HIGHLANDS_MUD.get(), at(rules, h, 60, 1, 70, 0), "a submerged floor");
        assertEquals(Blocks.ANDESITE, at(rules, h, 50, 2, DRY, 0.45));
        // Noise 0.70 falls on the edge shared by two bands; the earlier band wins.
        assertEquals(Blocks.TUFF, at(rules, h, 50, 2, DRY, 0.70), "a shared edge goes to the earlier band");
        assertEquals(Blocks.DEEPSLATE, at(rules, h, 50, 2, DRY, -0.9), "below every band");
        assertEquals(Blocks.DYED_TERRACOTTA.orange(), at(rules, h, 15, 2, DRY, 0), "the mesa band");
        // At y -5 with noise 0.35 the deep band is checked first, so it gives tuff instead of
        // terracotta.
        assertEquals(Blocks.TUFF, at(rules, h, -5, 2, DRY, 0.35), "the deep band comes before the mesa band");
    }
}
