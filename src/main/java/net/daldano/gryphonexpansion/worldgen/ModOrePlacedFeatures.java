package net.daldano.gryphonexpansion.worldgen;

import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * Placed ore features: how many veins of each {@link ModOreFeatures} ore a chunk gets and at what
 * heights. ModBiomeModifiers adds them to the Gryphon Highlands.
 */
public class ModOrePlacedFeatures {

    public static final ResourceKey<PlacedFeature> ORE_AGATE_PLACED = createKey("ore_agate");
    public static final ResourceKey<PlacedFeature> ORE_AMBER_PLACED = createKey("ore_amber");
    public static final ResourceKey<PlacedFeature> ORE_CINNABAR_PLACED = createKey("ore_cinnabar");
    public static final ResourceKey<PlacedFeature> ORE_UNSTABLE_AETHER_PLACED = createKey("ore_unstable_aether");
    public static final ResourceKey<PlacedFeature> ORE_SILVER_PLACED = createKey("ore_silver");
    public static final ResourceKey<PlacedFeature> ORE_LEAD_PLACED = createKey("ore_lead");
    public static final ResourceKey<PlacedFeature> ORE_NOVULITE_PLACED = createKey("ore_novulite");
    public static final ResourceKey<PlacedFeature> ORE_MYTHRIL_PLACED = createKey("ore_mythril");

    /**
     * Called from ModPlacedFeatures.bootstrap, so the configured ores must be in the same registry
     * set. The rarer the ore, the fewer veins and the deeper they sit: uniform ranges spread
     * veins evenly, triangle ranges crowd them around the middle of the range.
     */
    public static void bootstrap(BootstrapContext<PlacedFeature> context) {
        HolderGetter<ConfiguredFeature<?, ?>> configuredFeatures = context.lookup(Registries.CONFIGURED_FEATURE);

        PlacementUtils.register(context, ORE_AGATE_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_AGATE),
                orePlacement(12, HeightRangePlacement.uniform(VerticalAnchor.absolute(0), VerticalAnchor.absolute(96))));
        PlacementUtils.register(context, ORE_AMBER_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_AMBER),
                orePlacement(8, HeightRangePlacement.uniform(VerticalAnchor.absolute(-16), VerticalAnchor.absolute(64))));
        PlacementUtils.register(context, ORE_CINNABAR_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_CINNABAR),
                orePlacement(6, HeightRangePlacement.triangle(VerticalAnchor.absolute(-32), VerticalAnchor.absolute(48))));
        PlacementUtils.register(context, ORE_SILVER_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_SILVER),
                orePlacement(8, HeightRangePlacement.triangle(VerticalAnchor.absolute(-48), VerticalAnchor.absolute(32))));
        PlacementUtils.register(context, ORE_LEAD_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_LEAD),
                orePlacement(10, HeightRangePlacement.triangle(VerticalAnchor.absolute(-24), VerticalAnchor.absolute(56))));
        PlacementUtils.register(context, ORE_NOVULITE_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_NOVULITE),
                orePlacement(5, HeightRangePlacement.triangle(VerticalAnchor.aboveBottom(0), VerticalAnchor.absolute(16))));
        PlacementUtils.register(context, ORE_MYTHRIL_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_MYTHRIL),
                orePlacement(3, HeightRangePlacement.triangle(VerticalAnchor.aboveBottom(-80), VerticalAnchor.aboveBottom(80))));
        // Two-block veins, a few per chunk, in the deepslate layer only.
        PlacementUtils.register(context, ORE_UNSTABLE_AETHER_PLACED,
                configuredFeatures.getOrThrow(ModOreFeatures.ORE_UNSTABLE_AETHER),
                orePlacement(4, HeightRangePlacement.uniform(VerticalAnchor.aboveBottom(0), VerticalAnchor.absolute(0))));
    }

    /**
     * Vanilla's ore order: the count of vein attempts, a random x and z in the chunk, the height,
     * then the biome check at the final position.
     */
    private static List<PlacementModifier> orePlacement(int count, PlacementModifier height) {
        return List.of(CountPlacement.of(count), InSquarePlacement.spread(), height, BiomeFilter.biome());
    }

    private static ResourceKey<PlacedFeature> createKey(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE,
                Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }
}
