// Stand-in for Minecraft's BiomeDefaultFeatures (not the real class): adds the vanilla default features by key; vanilla entries this world lacks are skipped by the builder.
package net.minecraft.data.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeDefaultFeatures {
    /**
     * Empty in this stub, unlike Minecraft, which adds the usual overworld monster and bat spawns
     * to the builder.
     */
    public static void commonSpawns(MobSpawnSettings.Builder builder) {}

    public static void addDefaultCrystalFormations(BiomeGenerationSettings.Builder b) { add(b, GenerationStep.Decoration.LOCAL_MODIFICATIONS, "amethyst_geode"); }

    public static void addDefaultMonsterRoom(BiomeGenerationSettings.Builder b) {
        add(b, GenerationStep.Decoration.UNDERGROUND_STRUCTURES, "monster_room", "monster_room_deep");
    }

    public static void addDefaultUndergroundVariety(BiomeGenerationSettings.Builder b) {
        add(b, GenerationStep.Decoration.UNDERGROUND_ORES, "ore_dirt", "ore_gravel", "ore_granite_upper", "ore_granite_lower", "ore_diorite_upper",
                "ore_diorite_lower", "ore_andesite_upper", "ore_andesite_lower", "ore_tuff");
        add(b, GenerationStep.Decoration.UNDERGROUND_DECORATION, "glow_lichen");
    }

    public static void addDefaultSprings(BiomeGenerationSettings.Builder b) { add(b, GenerationStep.Decoration.FLUID_SPRINGS, "spring_water", "spring_lava"); }

    public static void addDefaultOres(BiomeGenerationSettings.Builder b) {
        add(b, GenerationStep.Decoration.UNDERGROUND_ORES, "ore_coal_upper", "ore_coal_lower", "ore_iron_upper", "ore_iron_middle", "ore_iron_small",
                "ore_gold", "ore_gold_lower", "ore_redstone", "ore_redstone_lower", "ore_diamond", "ore_diamond_medium", "ore_diamond_large",
                "ore_diamond_buried", "ore_lapis", "ore_lapis_buried", "ore_copper");
    }

    public static void addDefaultSoftDisks(BiomeGenerationSettings.Builder b) {
        add(b, GenerationStep.Decoration.UNDERGROUND_ORES, "disk_sand", "disk_clay", "disk_gravel");
    }

    public static void addDripstone(BiomeGenerationSettings.Builder b) {
        add(b, GenerationStep.Decoration.LOCAL_MODIFICATIONS, "large_dripstone");
        add(b, GenerationStep.Decoration.UNDERGROUND_DECORATION, "dripstone_cluster", "pointed_dripstone");
    }

    private static void add(BiomeGenerationSettings.Builder builder, GenerationStep.Decoration step, String... names) {
        for (String name : names) builder.addFeature(step, ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace(name)));
    }
}
