/*
 * Registers the placement rules that turn this mod's configured features into placed features.
 * Each public constant is a registry key made by createKey. bootstrap pairs each key with a
 * configured feature, fetched by key, and an ordered list of placement modifiers. Each list runs
 * per chunk in order: usually a count or rarity roll, a random spread inside the chunk, a snap to
 * a heightmap, block or height filters, and the biome check last. bootstrap builds two block
 * filters once and shares them across several lists, then hands the same context to
 * ModOrePlacedFeatures so ore placed features are registered with the rest.
 */
package net.daldano.gryphonexpansion.worldgen;

import java.util.List;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.placement.FlatTerrainFilter;
import net.daldano.gryphonexpansion.worldgen.placement.MinHeightmapFilter;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.BlockPredicateFilter;
import net.minecraft.world.level.levelgen.placement.CountPlacement;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.RarityFilter;
import net.minecraft.world.level.levelgen.placement.SurfaceWaterDepthFilter;

/**
 * Holds only static registry keys plus bootstrap and its key helper; the keys are built when the
 * class initializes, so they exist before bootstrap uses them.
 */
public class ModPlacedFeatures {

    // Minimum surface height for features that should stay off low rim terrain.
    private static final int RIM_MIN_HEIGHT = 55;

    // Tree placed features
    public static final ResourceKey<PlacedFeature> GRYPHON_HIGHLANDS_TREE_PLACED = createKey("gryphon_highlands_tree");
    /**
     * A key's path is the string given to createKey, so this one resolves to
     * gryphonexpansion:highlands_birch; changing the string changes the identifier that anything
     * referring to this placed feature must use.
     */
    public static final ResourceKey<PlacedFeature> HIGHLANDS_BIRCH_PLACED = createKey("highlands_birch");
    public static final ResourceKey<PlacedFeature> HIGHLANDS_DARK_OAK_PLACED = createKey("highlands_dark_oak");
    public static final ResourceKey<PlacedFeature> HIGHLANDS_CHERRY_PLACED = createKey("highlands_cherry");

    // Vegetation patch placed features
    public static final ResourceKey<PlacedFeature> PATCH_BEGONIA_PLACED = createKey("patch_begonia");
    public static final ResourceKey<PlacedFeature> PATCH_HIGHLANDS_FLOWERS_PLACED = createKey("patch_highlands_flowers");
    public static final ResourceKey<PlacedFeature> PATCH_ALPINE_GRASS_PLACED = createKey("patch_alpine_grass");
    /**
     * Its list in bootstrap uses countExtra(0, 0.2f, 1), so most chunks get no shrub at all.
     */
    public static final ResourceKey<PlacedFeature> HARDY_SHRUB_PLACED = createKey("hardy_shrub");
    public static final ResourceKey<PlacedFeature> WHITE_SCRUB_PLACED = createKey("white_scrub");
    public static final ResourceKey<PlacedFeature> AETHER_LICHEN_GROWTH_PLACED = createKey("aether_lichen_growth");

    // Structure placed features
    public static final ResourceKey<PlacedFeature> FLOATING_PLATFORM_PLACED = createKey("floating_platform");
    /**
     * Registered through the varargs form of PlacementUtils.register rather than a List; both
     * forms take the same modifiers in the same order.
     */
    public static final ResourceKey<PlacedFeature> ANCIENT_RUIN_PLACED = createKey("ancient_ruin");

    // Crystal placed features
    public static final ResourceKey<PlacedFeature> GROUND_CRYSTAL_SPIKE_PLACED = createKey("ground_crystal_spike");
    public static final ResourceKey<PlacedFeature> GROUND_CRYSTAL_CLUSTER_PLACED = createKey("ground_crystal_cluster");
    /**
     * Unlike the ground spike and cluster keys next to it, its list has no MinHeightmapFilter, so
     * it can be placed below RIM_MIN_HEIGHT.
     */
    public static final ResourceKey<PlacedFeature> CRYSTAL_SPIRE_PLACED = createKey("crystal_spire");

    // Highlands rock outcrop placed features
    public static final ResourceKey<PlacedFeature> STONE_SPIRE_PLACED = createKey("stone_spire");
    public static final ResourceKey<PlacedFeature> HIGHLANDS_ROCK_FORMATION_SPIRE_PLACED = createKey("highlands_rock_formation_spire");
    /**
     * Shares the rock-outcrop list shape but has no MinHeightmapFilter, so crevasses can also
     * appear on low rim terrain.
     */
    public static final ResourceKey<PlacedFeature> HIGHLANDS_ROCK_CREVASSE_PLACED = createKey("highlands_rock_crevasse");

    // Rift placed features
    public static final ResourceKey<PlacedFeature> RIFT_LICHEN_GROWTH_PLACED = createKey("rift_lichen_growth");
    /**
     * None of the rift lists include onNaturalGroundOnly, so they accept whatever block lies under
     * the heightmap position.
     */
    public static final ResourceKey<PlacedFeature> RIFT_GROUND_CRYSTAL_SPIKE_PLACED = createKey("rift_ground_crystal_spike");
    public static final ResourceKey<PlacedFeature> RIFT_GROUND_CRYSTAL_CLUSTER_PLACED = createKey("rift_ground_crystal_cluster");
    public static final ResourceKey<PlacedFeature> RIFT_CRYSTAL_SPIRE_PLACED = createKey("rift_crystal_spire");
    /**
     * The only list that uses FlatTerrainFilter; it runs after the world-surface snap so it judges
     * terrain at the final height.
     */
    public static final ResourceKey<PlacedFeature> RIFT_CRATER_PLACED = createKey("rift_crater");
    /**
     * Uses the same water-depth and ocean-floor steps as the highlands trees but has no
     * notOnAnotherTreeOrCrystal, so a dead tree can land on top of another tree's logs or leaves.
     */
    public static final ResourceKey<PlacedFeature> RIFT_DEAD_TREE_PLACED = createKey("rift_dead_tree");

    // Cinderspring hotspring placed features
    public static final ResourceKey<PlacedFeature> CINDERSPRING_CRYSTAL_FORMATION_PLACED = createKey("cinderspring_crystal_formation");
    public static final ResourceKey<PlacedFeature> CINDERSPRING_CRYSTAL_CLUSTER_PLACED = createKey("cinderspring_crystal_cluster");
    /**
     * Reuses the PATCH_HIGHLANDS_FLOWERS configured feature under its own key. The placement
     * differs: rarity one in fourteen instead of one attempt per chunk, and no ground-tag filter.
     */
    public static final ResourceKey<PlacedFeature> CINDERSPRING_FLOWERS_PLACED = createKey("cinderspring_flowers");
    /**
     * Its list has only rarity, spread, world-surface snap and biome check, with no height or
     * ground filter, so any surface block in a matching biome can host a geyser.
     */
    public static final ResourceKey<PlacedFeature> CINDERSPRING_GEYSER_PLACED = createKey("cinderspring_geyser");
    public static final ResourceKey<PlacedFeature> CINDERSPRING_DEAD_BUSH_PLACED = createKey("cinderspring_dead_bush");

    /**
     * Each getOrThrow below throws if the configured-feature lookup has no entry for that key, so
     * every ModConfiguredFeatures key used here must be registered in the same data set. Each of
     * the 29 keys above is registered exactly once.
     */
    public static void bootstrap(BootstrapContext<PlacedFeature> context) {
        // Fetched once and reused by every register call below.
        HolderGetter<ConfiguredFeature<?, ?>> configuredFeatures = context.lookup(Registries.CONFIGURED_FEATURE);

        // Rejects positions directly above logs, leaves or large aether crystals
        BlockPredicateFilter notOnAnotherTreeOrCrystal = BlockPredicateFilter.forPredicate(
                BlockPredicate.not(BlockPredicate.anyOf(
                        BlockPredicate.matchesTag(new Vec3i(0, -1, 0), BlockTags.LOGS),
                        BlockPredicate.matchesTag(new Vec3i(0, -1, 0), BlockTags.LEAVES),
                        BlockPredicate.matchesBlocks(new Vec3i(0, -1, 0),
                                ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get(),
                                ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get(),
                                ModBlocks.LARGE_AETHER_CRYSTAL_WHITE.get())
                ))
        );

        // Only place on natural highlands ground
        BlockPredicateFilter onNaturalGroundOnly = BlockPredicateFilter.forPredicate(
                BlockPredicate.matchesTag(new Vec3i(0, -1, 0), ModBlockTags.NATURAL_HIGHLANDS_GROUND));

        // =============================================
        // Trees
        // =============================================

        PlacementUtils.register(context, GRYPHON_HIGHLANDS_TREE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.GRYPHON_HIGHLANDS_TREE),
                List.of(
                        PlacementUtils.countExtra(1, 0.1f, 1),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        notOnAnotherTreeOrCrystal,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // countExtra(0, 0.1f, 1) is a weighted count whose weights come from 1 / 0.1 = 10: weight
        // 9 for zero and weight 1 for one. Birch therefore appears in about one chunk in ten. The
        // main tree's countExtra(1, 0.1f, 1) gives one tree nine times in ten and two the tenth
        // time. countExtra throws if 1 / chance is not a whole number.
        PlacementUtils.register(context, HIGHLANDS_BIRCH_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HIGHLANDS_BIRCH),
                List.of(
                        PlacementUtils.countExtra(0, 0.1f, 1),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        notOnAnotherTreeOrCrystal,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // The ocean-floor heightmap stops on leaves and logs, so a spot under an earlier tree's
        // canopy snaps onto that canopy. notOnAnotherTreeOrCrystal reads the block at offset (0,
        // -1, 0), so it must come after the heightmap step to reject exactly that case.
        PlacementUtils.register(context, HIGHLANDS_DARK_OAK_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HIGHLANDS_DARK_OAK),
                List.of(
                        PlacementUtils.countExtra(0, 0.1f, 1),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        notOnAnotherTreeOrCrystal,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // SurfaceWaterDepthFilter.forMaxDepth(0) rejects any column whose water surface lies above
        // its ocean floor, so trees never start under water. It reads column heightmaps rather
        // than the current y, which is why it can run before the heightmap snap.
        PlacementUtils.register(context, HIGHLANDS_CHERRY_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HIGHLANDS_CHERRY),
                List.of(
                        PlacementUtils.countExtra(0, 0.1f, 1),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        notOnAnotherTreeOrCrystal,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // =============================================
        // Vegetation Patches
        // =============================================

        PlacementUtils.register(context, PATCH_BEGONIA_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.PATCH_BEGONIA),
                RarityFilter.onAverageOnceEvery(6),
                InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP,
                onNaturalGroundOnly,
                BiomeFilter.biome()
        );

        // CountPlacement.of(1) gives exactly one attempt in every chunk, unlike the begonia
        // patch's one-in-six rarity. The MOTION_BLOCKING heightmap used here stops on top of water
        // or leaves, leaving the ground-tag filter to judge the block below.
        PlacementUtils.register(context, PATCH_HIGHLANDS_FLOWERS_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.PATCH_HIGHLANDS_FLOWERS),
                List.of(
                        CountPlacement.of(1),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // Two attempts per chunk. Each attempt gets its own spread position and heightmap snap, so
        // the two patches fall independently.
        PlacementUtils.register(context, PATCH_ALPINE_GRASS_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.PATCH_ALPINE_GRASS),
                List.of(
                        CountPlacement.of(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // With 1 / 0.2 = 5, countExtra(0, 0.2f, 1) weights zero shrubs 4 and one shrub 1, a 20%
        // chance per chunk.
        PlacementUtils.register(context, HARDY_SHRUB_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HARDY_SHRUB),
                List.of(
                        PlacementUtils.countExtra(0, 0.2f, 1),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                )
        );

        // Rarity six passes about one chunk in six. Unlike the trees there is no
        // notOnAnotherTreeOrCrystal, so only the ground tag decides which block may sit below the
        // scrub.
        PlacementUtils.register(context, WHITE_SCRUB_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.WHITE_SCRUB),
                List.of(
                        RarityFilter.onAverageOnceEvery(6),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                )
        );

        // Ten attempts per chunk, each spread and snapped separately. Attempts rejected by the
        // ground tag are dropped, not retried, so the real count depends on how much of the chunk
        // is tagged ground.
        PlacementUtils.register(context, AETHER_LICHEN_GROWTH_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.AETHER_LICHEN_GROWTH),
                List.of(
                        CountPlacement.of(10),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                )
        );

        // =============================================
        // Structures
        // =============================================

        PlacementUtils.register(context, FLOATING_PLATFORM_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.FLOATING_PLATFORM),
                List.of(
                        RarityFilter.onAverageOnceEvery(96),
                        InSquarePlacement.spread(),
                        HeightRangePlacement.uniform(VerticalAnchor.absolute(150), VerticalAnchor.absolute(210)),
                        BiomeFilter.biome()
                ));

        // Snaps to the world-surface heightmap, which stops on any non-air block including water
        // and leaves. onNaturalGroundOnly then rejects spots whose block below lacks the
        // natural-ground tag. Passes about one chunk in six.
        PlacementUtils.register(context, ANCIENT_RUIN_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.ANCIENT_RUIN),
                RarityFilter.onAverageOnceEvery(6),
                InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                onNaturalGroundOnly,
                BiomeFilter.biome()
        );

        // =============================================
        // Crystals
        // =============================================

        PlacementUtils.register(context, GROUND_CRYSTAL_SPIKE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.GROUND_CRYSTAL_SPIKE),
                List.of(
                        RarityFilter.onAverageOnceEvery(40),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // Rarity two passes about half of all chunks. The MinHeightmapFilter and ground-tag checks
        // both follow the heightmap step, so they judge the snapped surface position against
        // RIM_MIN_HEIGHT, 55.
        PlacementUtils.register(context, GROUND_CRYSTAL_CLUSTER_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.GROUND_CRYSTAL_CLUSTER),
                List.of(
                        RarityFilter.onAverageOnceEvery(2),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // One in forty-eight chunks, with no minimum-height filter, unlike the spike and cluster
        // entries above.
        PlacementUtils.register(context, CRYSTAL_SPIRE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.CRYSTAL_SPIRE),
                RarityFilter.onAverageOnceEvery(48),
                InSquarePlacement.spread(),
                PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                onNaturalGroundOnly,
                BiomeFilter.biome()
        );

        // =============================================
        // Highlands rock outcrops
        // =============================================

        PlacementUtils.register(context, STONE_SPIRE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.STONE_SPIRE),
                List.of(
                        RarityFilter.onAverageOnceEvery(28),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // Same list as the stone spire apart from rarity, one in thirty instead of one in
        // twenty-eight; the two roll separately per chunk, so both may land in one chunk.
        PlacementUtils.register(context, HIGHLANDS_ROCK_FORMATION_SPIRE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HIGHLANDS_ROCK_FORMATION_SPIRE),
                List.of(
                        RarityFilter.onAverageOnceEvery(30),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // One in thirty chunks, ground-tag filtered, but with no MinHeightmapFilter.
        PlacementUtils.register(context, HIGHLANDS_ROCK_CREVASSE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.HIGHLANDS_ROCK_CREVASSE),
                List.of(
                        RarityFilter.onAverageOnceEvery(30),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        onNaturalGroundOnly,
                        BiomeFilter.biome()
                ));

        // =============================================
        // Rifts
        // =============================================

        PlacementUtils.register(context, RIFT_LICHEN_GROWTH_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_LICHEN_GROWTH),
                List.of(
                        CountPlacement.of(14),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        BiomeFilter.biome()
                ));

        // Rift ground crystal spikes
        PlacementUtils.register(context, RIFT_GROUND_CRYSTAL_SPIKE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_GROUND_CRYSTAL_SPIKE),
                List.of(
                        RarityFilter.onAverageOnceEvery(20),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        BiomeFilter.biome()
                ));

        // Rift ground crystal clusters
        PlacementUtils.register(context, RIFT_GROUND_CRYSTAL_CLUSTER_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_GROUND_CRYSTAL_CLUSTER),
                List.of(
                        RarityFilter.onAverageOnceEvery(6),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        BiomeFilter.biome()
                ));

        // Rift crystal spires
        PlacementUtils.register(context, RIFT_CRYSTAL_SPIRE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_CRYSTAL_SPIRE),
                List.of(
                        RarityFilter.onAverageOnceEvery(40),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        BiomeFilter.biome()
                ));

        // Rift craters
        PlacementUtils.register(context, RIFT_CRATER_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_CRATER),
                List.of(
                        RarityFilter.onAverageOnceEvery(24),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        FlatTerrainFilter.of(8, 5),  // only place on flat enough ground
                        BiomeFilter.biome()
                ));

        // Rift dead trees
        PlacementUtils.register(context, RIFT_DEAD_TREE_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.RIFT_DEAD_TREE),
                List.of(
                        RarityFilter.onAverageOnceEvery(10),
                        InSquarePlacement.spread(),
                        SurfaceWaterDepthFilter.forMaxDepth(0),
                        PlacementUtils.HEIGHTMAP_OCEAN_FLOOR,
                        BiomeFilter.biome()
                )
        );

        // =============================================
        // Cinderspring Hotspring
        // =============================================

        PlacementUtils.register(context, CINDERSPRING_CRYSTAL_FORMATION_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.CINDERSPRING_CRYSTAL_FORMATION),
                List.of(
                        RarityFilter.onAverageOnceEvery(90),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        BiomeFilter.biome()
                ));

        // Rarity four passes about one chunk in four. Unlike the crystal formation above, it snaps
        // to MOTION_BLOCKING instead of the world-surface heightmap, and like the other
        // cinderspring entries it has no ground-tag filter.
        PlacementUtils.register(context, CINDERSPRING_CRYSTAL_CLUSTER_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.CINDERSPRING_CRYSTAL_CLUSTER),
                List.of(
                        RarityFilter.onAverageOnceEvery(4),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        MinHeightmapFilter.above(RIM_MIN_HEIGHT),
                        BiomeFilter.biome()
                ));

        // Same configured feature as PATCH_HIGHLANDS_FLOWERS_PLACED, so changing that configured
        // feature changes both placements.
        PlacementUtils.register(context, CINDERSPRING_FLOWERS_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.PATCH_HIGHLANDS_FLOWERS),
                List.of(
                        RarityFilter.onAverageOnceEvery(14),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        BiomeFilter.biome()
                ));

        // Cinderspring geysers
        PlacementUtils.register(context, CINDERSPRING_GEYSER_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.CINDERSPRING_GEYSER),
                List.of(
                        RarityFilter.onAverageOnceEvery(20),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP_WORLD_SURFACE,
                        BiomeFilter.biome()
                )
        );

        // Cinderspring dead bushes
        PlacementUtils.register(context, CINDERSPRING_DEAD_BUSH_PLACED,
                configuredFeatures.getOrThrow(ModConfiguredFeatures.CINDERSPRING_DEAD_BUSH),
                List.of(
                        RarityFilter.onAverageOnceEvery(3),
                        InSquarePlacement.spread(),
                        PlacementUtils.HEIGHTMAP,
                        BiomeFilter.biome()
                ));

        // Finally, add all ore placed features
        ModOrePlacedFeatures.bootstrap(context);
    }

    /**
     * Puts every key in the placed-feature registry under the gryphonexpansion namespace. Each
     * static field calls it once during class initialization, e.g. createKey("rift_crater") yields
     * gryphonexpansion:rift_crater.
     */
    private static ResourceKey<PlacedFeature> createKey(String name) {
        return ResourceKey.create(Registries.PLACED_FEATURE,
                Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }
}
