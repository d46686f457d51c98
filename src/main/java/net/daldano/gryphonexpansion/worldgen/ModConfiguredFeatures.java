/*
 * Registers the mod's configured features into the configured-feature registry during
 * data-generation bootstrap. The set covers trees, single-block plants and crystals, lichen
 * growth, and terrain shapes built from the mod's own feature types. Each key is a static field
 * made by createKey, and bootstrap pairs every key with a feature type and a configuration. Tree
 * configurations come from the blobTree and darkOakTree builders. Each public tree key is a random
 * selector that sizeMix wires to three private size keys through the lookup taken at the start of
 * bootstrap. Ore features follow last, by handing the same context to ModOreFeatures.
 */
package net.daldano.gryphonexpansion.worldgen;

import java.util.List;
import java.util.OptionalInt;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.feature.AncientRuinConfig;
import net.daldano.gryphonexpansion.worldgen.feature.CraterConfig;
import net.daldano.gryphonexpansion.worldgen.feature.CrystalSpireConfig;
import net.daldano.gryphonexpansion.worldgen.feature.FloatingPlatformConfig;
import net.daldano.gryphonexpansion.worldgen.feature.GeyserConfig;
import net.daldano.gryphonexpansion.worldgen.feature.GroundCrystalSpikeConfig;
import net.daldano.gryphonexpansion.worldgen.feature.RockCrevasseConfig;
import net.daldano.gryphonexpansion.worldgen.feature.StoneSpireConfig;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.data.worldgen.placement.PlacementUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.WeightedPlacedFeature;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.featuresize.ThreeLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.featuresize.TwoLayersFeatureSize;
import net.minecraft.world.level.levelgen.feature.foliageplacers.BlobFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.foliageplacers.DarkOakFoliagePlacer;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider;
import net.minecraft.world.level.levelgen.feature.trunkplacers.DarkOakTrunkPlacer;
import net.minecraft.world.level.levelgen.feature.trunkplacers.StraightTrunkPlacer;

/**
 * Configured features for the Gryphon Highlands and related biomes. Trees come in
 * three size tiers (small / medium / large) per look, each mixed by a RANDOM_SELECTOR:
 * - Gryphon highlands trees: highlands log and leaves.
 * - Highlands birch.
 * - Highlands dark oak (up to 9 tall base height).
 * - Highlands cherry.
 */
public class ModConfiguredFeatures {

    // ── Gryphon highlands trees ─────────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> GRYPHON_HIGHLANDS_TREE = createKey("gryphon_highlands_tree");
    /**
     * The size tiers are private because only the selector built in bootstrap refers to them, but
     * each is still registered as its own entry under its own name.
     */
    private static final ResourceKey<ConfiguredFeature<?, ?>> GRYPHON_HIGHLANDS_TREE_SMALL = createKey("gryphon_highlands_tree_small");
    private static final ResourceKey<ConfiguredFeature<?, ?>> GRYPHON_HIGHLANDS_TREE_MEDIUM = createKey("gryphon_highlands_tree_medium");
    private static final ResourceKey<ConfiguredFeature<?, ?>> GRYPHON_HIGHLANDS_TREE_LARGE = createKey("gryphon_highlands_tree_large");
    // ── Birch, dark oak and cherry ──────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_BIRCH = createKey("highlands_birch");
    /**
     * Like the highlands tree tiers, these three are reached only through the HIGHLANDS_BIRCH
     * selector.
     */
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_BIRCH_SMALL = createKey("highlands_birch_small");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_BIRCH_MEDIUM = createKey("highlands_birch_medium");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_BIRCH_LARGE = createKey("highlands_birch_large");
    public static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_DARK_OAK = createKey("highlands_dark_oak");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_DARK_OAK_SMALL = createKey("highlands_dark_oak_small");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_DARK_OAK_MEDIUM = createKey("highlands_dark_oak_medium");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_DARK_OAK_LARGE = createKey("highlands_dark_oak_large");
    public static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_CHERRY = createKey("highlands_cherry");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_CHERRY_SMALL = createKey("highlands_cherry_small");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_CHERRY_MEDIUM = createKey("highlands_cherry_medium");
    private static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_CHERRY_LARGE = createKey("highlands_cherry_large");

    // ── Understory ──────────────────────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_BEGONIA = createKey("patch_begonia");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_HIGHLANDS_FLOWERS = createKey("patch_highlands_flowers");
    public static final ResourceKey<ConfiguredFeature<?, ?>> PATCH_ALPINE_GRASS = createKey("patch_alpine_grass");
    /**
     * Although named as shrubs, both of these are registered as TREE features with a one-block
     * trunk and a radius-1 leaf blob, not as plant blocks.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> HARDY_SHRUB = createKey("hardy_shrub");
    public static final ResourceKey<ConfiguredFeature<?, ?>> WHITE_SCRUB = createKey("white_scrub");

    // ── Terrain features ────────────────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> AETHER_LICHEN_GROWTH = createKey("aether_lichen_growth");
    public static final ResourceKey<ConfiguredFeature<?, ?>> FLOATING_PLATFORM = createKey("floating_platform");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ANCIENT_RUIN = createKey("ancient_ruin");
    public static final ResourceKey<ConfiguredFeature<?, ?>> GROUND_CRYSTAL_SPIKE = createKey("ground_crystal_spike");
    public static final ResourceKey<ConfiguredFeature<?, ?>> GROUND_CRYSTAL_CLUSTER = createKey("ground_crystal_cluster");
    public static final ResourceKey<ConfiguredFeature<?, ?>> CRYSTAL_SPIRE = createKey("crystal_spire");
    public static final ResourceKey<ConfiguredFeature<?, ?>> STONE_SPIRE = createKey("stone_spire");
    /**
     * Uses the same STONE_SPIRE feature type as STONE_SPIRE above, under its own key and with the
     * four-argument StoneSpireConfig.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_ROCK_FORMATION_SPIRE = createKey("highlands_rock_formation_spire");
    public static final ResourceKey<ConfiguredFeature<?, ?>> HIGHLANDS_ROCK_CREVASSE = createKey("highlands_rock_crevasse");

    // ── Aether Rift features ────────────────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_LICHEN_GROWTH = createKey("rift_lichen_growth");
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_GROUND_CRYSTAL_SPIKE = createKey("rift_ground_crystal_spike");
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_GROUND_CRYSTAL_CLUSTER = createKey("rift_ground_crystal_cluster");
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_CRYSTAL_SPIRE = createKey("rift_crystal_spire");
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_CRATER = createKey("rift_crater");
    /**
     * Registered as a TREE whose leaf provider is air, so only the dark oak log column shows.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> RIFT_DEAD_TREE = createKey("rift_dead_tree");

    // ── Cinderspring features ──────────────────────────────────────────
    public static final ResourceKey<ConfiguredFeature<?, ?>> CINDERSPRING_CRYSTAL_FORMATION = createKey("cinderspring_crystal_formation");
    public static final ResourceKey<ConfiguredFeature<?, ?>> CINDERSPRING_CRYSTAL_CLUSTER = createKey("cinderspring_crystal_cluster");
    public static final ResourceKey<ConfiguredFeature<?, ?>> CINDERSPRING_GEYSER = createKey("cinderspring_geyser");
    public static final ResourceKey<ConfiguredFeature<?, ?>> CINDERSPRING_DEAD_BUSH = createKey("cinderspring_dead_bush");

    /**
     * Every key declared above is registered here exactly once. Within each tree look, the three
     * size entries are registered before the selector that names them.
     */
    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // This is a lookup over the same registry being filled. sizeMix uses it to turn size keys
        // into holders, so it is fetched before any selector is registered.
        HolderGetter<ConfiguredFeature<?, ?>> features = context.lookup(Registries.CONFIGURED_FEATURE);

        // Gryphon highlands trees, small to large
        FeatureUtils.register(context, GRYPHON_HIGHLANDS_TREE_SMALL, Feature.TREE, blobTree(
                ModBlocks.GRYPHON_HIGHLANDS_LOG.get(), ModBlocks.GRYPHON_HIGHLANDS_LEAVES.get(),
                4, 1, 0, 1, new TwoLayersFeatureSize(1, 0, 1)).build());
        // StraightTrunkPlacer makes trunk height base + random 0..A + random 0..B. Small is
        // therefore 4 + 0..1 = 4 to 5 blocks, this medium is 4 + 0..2 = 4 to 6, and the large is 6
        // + 0..3 = 6 to 9. The foliage radius rises 1, 2, 3 across the tiers.
        FeatureUtils.register(context, GRYPHON_HIGHLANDS_TREE_MEDIUM, Feature.TREE, blobTree(
                ModBlocks.GRYPHON_HIGHLANDS_LOG.get(), ModBlocks.GRYPHON_HIGHLANDS_LEAVES.get(),
                4, 2, 0, 2, new TwoLayersFeatureSize(1, 1, 2)).build());
        // The large tier raises the upper size of TwoLayersFeatureSize to 3, so it needs a wider
        // free radius above its limit height than the smaller tiers (upper sizes 1 and 2).
        FeatureUtils.register(context, GRYPHON_HIGHLANDS_TREE_LARGE, Feature.TREE, blobTree(
                ModBlocks.GRYPHON_HIGHLANDS_LOG.get(), ModBlocks.GRYPHON_HIGHLANDS_LEAVES.get(),
                6, 3, 0, 3, new TwoLayersFeatureSize(1, 1, 3)).build());
        // mixed by size
        FeatureUtils.register(context, GRYPHON_HIGHLANDS_TREE, Feature.RANDOM_SELECTOR,
                sizeMix(features, GRYPHON_HIGHLANDS_TREE_SMALL, GRYPHON_HIGHLANDS_TREE_MEDIUM, GRYPHON_HIGHLANDS_TREE_LARGE));

        // Highlands birch: small, medium, large
        FeatureUtils.register(context, HIGHLANDS_BIRCH_SMALL, Feature.TREE, blobTree(
                Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, 4, 1, 0, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        // Medium birch is 5 + 0..2 = 5 to 7 blocks, with a radius-2 blob like the small one. Only
        // the trunk height separates the birch tiers.
        FeatureUtils.register(context, HIGHLANDS_BIRCH_MEDIUM, Feature.TREE, blobTree(
                Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, 5, 2, 0, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        // Only this tier uses the second random term: 5 + 0..2 + 0..6 gives trunks from 5 up to 13
        // blocks, so large birches vary most in height.
        FeatureUtils.register(context, HIGHLANDS_BIRCH_LARGE, Feature.TREE, blobTree(
                Blocks.BIRCH_LOG, Blocks.BIRCH_LEAVES, 5, 2, 6, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        FeatureUtils.register(context, HIGHLANDS_BIRCH, Feature.RANDOM_SELECTOR,
                sizeMix(features, HIGHLANDS_BIRCH_SMALL, HIGHLANDS_BIRCH_MEDIUM, HIGHLANDS_BIRCH_LARGE));

        // Highlands dark oak: small, medium, large
        FeatureUtils.register(context, HIGHLANDS_DARK_OAK_SMALL, Feature.TREE,
                darkOakTree(4, 1, 1, new ThreeLayersFeatureSize(1, 1, 0, 1, 1, OptionalInt.empty())).build());
        // darkOakTree passes these as base and two random terms as well. Small is 4 + 0..1 + 0..1
        // = 4 to 6, this medium 6 to 9, and the large 9 to 13 blocks of trunk.
        FeatureUtils.register(context, HIGHLANDS_DARK_OAK_MEDIUM, Feature.TREE,
                darkOakTree(6, 2, 1, new ThreeLayersFeatureSize(1, 1, 0, 1, 2, OptionalInt.empty())).build());
        // The middle and upper clearance sizes of ThreeLayersFeatureSize grow with the tier (1/1,
        // 2/1 is not used; it goes 1/1, 1/2, 2/3) while the lower size stays 0. The empty
        // OptionalInt sets no minimum clipped height.
        FeatureUtils.register(context, HIGHLANDS_DARK_OAK_LARGE, Feature.TREE,
                darkOakTree(9, 3, 1, new ThreeLayersFeatureSize(1, 1, 0, 2, 3, OptionalInt.empty())).build());
        // Through sizeMix, about 30% of dark oaks come out small, 10.5% large and 59.5% medium.
        FeatureUtils.register(context, HIGHLANDS_DARK_OAK, Feature.RANDOM_SELECTOR,
                sizeMix(features, HIGHLANDS_DARK_OAK_SMALL, HIGHLANDS_DARK_OAK_MEDIUM, HIGHLANDS_DARK_OAK_LARGE));

        // Highlands cherry: small, medium, large
        FeatureUtils.register(context, HIGHLANDS_CHERRY_SMALL, Feature.TREE, blobTree(
                Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, 4, 1, 0, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        // The cherry tiers repeat the birch heights, radii and clearance exactly; only the log and
        // leaf blocks differ.
        FeatureUtils.register(context, HIGHLANDS_CHERRY_MEDIUM, Feature.TREE, blobTree(
                Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, 5, 2, 0, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        FeatureUtils.register(context, HIGHLANDS_CHERRY_LARGE, Feature.TREE, blobTree(
                Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, 5, 2, 6, 2, new TwoLayersFeatureSize(1, 0, 1)).build());
        // The same 30 / 10.5 / 59.5 percent small / large / medium split applies as for every tree
        // selector.
        FeatureUtils.register(context, HIGHLANDS_CHERRY, Feature.RANDOM_SELECTOR,
                sizeMix(features, HIGHLANDS_CHERRY_SMALL, HIGHLANDS_CHERRY_MEDIUM, HIGHLANDS_CHERRY_LARGE));

        // SIMPLE_BLOCK places one block per call. Any spread into a patch has to come from the
        // placement applied to this key.
        FeatureUtils.register(context, PATCH_BEGONIA, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                BlockStateProvider.simple(ModBlocks.BEGONIA.get())));

        // The weights sum to 7, so poppy is picked 1 time in 7 (about 14%), and dandelion, allium
        // and oxeye daisy about 29% each.
        FeatureUtils.register(context, PATCH_HIGHLANDS_FLOWERS, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.DANDELION.defaultBlockState(), 2)
                        .add(Blocks.POPPY.defaultBlockState(), 1)
                        .add(Blocks.ALLIUM.defaultBlockState(), 2)
                        .add(Blocks.OXEYE_DAISY.defaultBlockState(), 2))));

        // Each call adds a single tuft of vanilla short grass at the target position.
        FeatureUtils.register(context, PATCH_ALPINE_GRASS, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                BlockStateProvider.simple(Blocks.SHORT_GRASS)));

        // Hardy shrub, low bush of highlands log and leaves
        FeatureUtils.register(context, HARDY_SHRUB, Feature.TREE, blobTree(
                ModBlocks.GRYPHON_HIGHLANDS_LOG.get(), ModBlocks.GRYPHON_HIGHLANDS_LEAVES.get(),
                1, 0, 0, 1, new TwoLayersFeatureSize(0, 0, 1)).build());

        // White scrub, low cherry bush
        FeatureUtils.register(context, WHITE_SCRUB, Feature.TREE, blobTree(
                Blocks.CHERRY_LOG, Blocks.CHERRY_LEAVES, 1, 0, 0, 1, new TwoLayersFeatureSize(0, 0, 1)).build());

        // The arguments after the lichen block are: search range 20, not on floors, allowed on
        // ceilings and walls, a 0.5 chance to spread, and attaching only to highlands stone or
        // highlands log faces. RIFT_LICHEN_GROWTH reuses all of these except the host blocks.
        FeatureUtils.register(context, AETHER_LICHEN_GROWTH, Feature.MULTIFACE_GROWTH, new MultifaceGrowthConfiguration(
                ModBlocks.AETHER_LICHEN.get(),
                20, false, true, true, 0.5F,
                HolderSet.direct(Block::builtInRegistryHolder,
                        ModBlocks.GRYPHON_HIGHLANDS_STONE.get(),
                        ModBlocks.GRYPHON_HIGHLANDS_LOG.get())));

        // The config gets a stone provider, an even 1:1 cyan/purple crystal mix, an inclusive 16
        // to 26 integer range and 0.12. How the range and fraction shape the platform is set by
        // FloatingPlatformConfig and its feature.
        FeatureUtils.register(context, FLOATING_PLATFORM, ModFeatures.FLOATING_PLATFORM.get(), new FloatingPlatformConfig(
                BlockStateProvider.simple(ModBlocks.GRYPHON_HIGHLANDS_STONE.get()),
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 1)),
                UniformInt.of(16, 26),
                0.12F));

        // The brick weights 5/2/3 sum to 10, giving 50% plain, 20% cracked and 30% mossy. The two
        // inclusive ranges 2 to 4 and 2 to 5 are read by AncientRuinConfig.
        FeatureUtils.register(context, ANCIENT_RUIN, ModFeatures.ANCIENT_RUIN.get(), new AncientRuinConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.STONE_BRICKS.defaultBlockState(), 5)
                        .add(Blocks.CRACKED_STONE_BRICKS.defaultBlockState(), 2)
                        .add(Blocks.MOSSY_STONE_BRICKS.defaultBlockState(), 3)),
                UniformInt.of(2, 4),
                UniformInt.of(2, 5)));

        // With weights 45/45/10, white appears on 10% of picks. The rift version keeps the same 20
        // to 36 and 3 to 6 ranges but drops white for an even cyan/purple mix.
        FeatureUtils.register(context, GROUND_CRYSTAL_SPIKE, ModFeatures.GROUND_CRYSTAL_SPIKE.get(), new GroundCrystalSpikeConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 45)
                        .add(ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 45)
                        .add(ModBlocks.LARGE_AETHER_CRYSTAL_WHITE.get().defaultBlockState(), 10)),
                UniformInt.of(20, 36),
                UniformInt.of(3, 6)));

        // This cluster is one small crystal per call, split 50/50 cyan and purple. The rift
        // cluster adds white at 10% using the same 45/45/10 weights as the large spikes here.
        FeatureUtils.register(context, GROUND_CRYSTAL_CLUSTER, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 1))));

        // The base is highlands stone with an even cyan/purple crystal mix over an inclusive 10 to
        // 18 range. The rift spire swaps the base to blackstone. The cinderspring formation uses
        // orange terracotta, orange/ruby crystals and a smaller 8 to 14 range.
        FeatureUtils.register(context, CRYSTAL_SPIRE, ModFeatures.CRYSTAL_SPIRE.get(), new CrystalSpireConfig(
                BlockStateProvider.simple(ModBlocks.GRYPHON_HIGHLANDS_STONE.get()),
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 1)),
                UniformInt.of(10, 18)));

        // Stone spire, tall shards of basalt and highlands stone
        FeatureUtils.register(context, STONE_SPIRE, ModFeatures.STONE_SPIRE.get(), new StoneSpireConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.BASALT.defaultBlockState(), 2)
                        .add(ModBlocks.GRYPHON_HIGHLANDS_STONE.get().defaultBlockState(), 1)),
                UniformInt.of(28, 52),
                UniformInt.of(3, 6)));

        // Highland rock formation spines, basalt and deepslate with some chilled magma
        FeatureUtils.register(context, HIGHLANDS_ROCK_FORMATION_SPIRE, ModFeatures.STONE_SPIRE.get(), new StoneSpireConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.BASALT.defaultBlockState(), 3)
                        .add(Blocks.DEEPSLATE.defaultBlockState(), 3)
                        .add(ModBlocks.CHILLED_MAGMA.get().defaultBlockState(), 1)),
                UniformInt.of(20, 40),
                UniformInt.of(3, 5),
                0.12F));

        // Highland rock formation crevasse, cracked rock fissure with magma
        FeatureUtils.register(context, HIGHLANDS_ROCK_CREVASSE, ModFeatures.ROCK_CREVASSE.get(), new RockCrevasseConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.BASALT.defaultBlockState(), 1)
                        .add(Blocks.DEEPSLATE.defaultBlockState(), 1)),
                BlockStateProvider.simple(ModBlocks.CHILLED_MAGMA.get()),
                UniformInt.of(6, 14),
                UniformInt.of(4, 9)));

        // Aether Rift, lichen that grows on deepslate/blackstone/tuff
        FeatureUtils.register(context, RIFT_LICHEN_GROWTH, Feature.MULTIFACE_GROWTH, new MultifaceGrowthConfiguration(
                ModBlocks.AETHER_LICHEN.get(),
                20, false, true, true, 0.5F,
                HolderSet.direct(Block::builtInRegistryHolder,
                        Blocks.DEEPSLATE, Blocks.BLACKSTONE, Blocks.TUFF)));

        // Aether Rift, large crystal spikes in an even cyan/purple mix
        FeatureUtils.register(context, RIFT_GROUND_CRYSTAL_SPIKE, ModFeatures.GROUND_CRYSTAL_SPIKE.get(), new GroundCrystalSpikeConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 1)
                        .add(ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 1)),
                UniformInt.of(20, 36),
                UniformInt.of(3, 6)));

        // Aether Rift, small crystal clusters, mostly cyan and purple with some white
        FeatureUtils.register(context, RIFT_GROUND_CRYSTAL_CLUSTER, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 45)
                        .add(ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 45)
                        .add(ModBlocks.AETHER_CRYSTAL_WHITE.get().defaultBlockState(), 10))));

        // Aether Rift, crystal spires on a blackstone base
        FeatureUtils.register(context, RIFT_CRYSTAL_SPIRE, ModFeatures.CRYSTAL_SPIRE.get(), new CrystalSpireConfig(
                BlockStateProvider.simple(Blocks.BLACKSTONE),
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), 1)),
                UniformInt.of(10, 18)));

        // Aether Rift, bowl-shaped craters
        FeatureUtils.register(context, RIFT_CRATER, ModFeatures.CRATER.get(), new CraterConfig(
                UniformInt.of(6, 16),
                UniformInt.of(3, 12),
                0.35F));

        // Aether Rift, dead trees: bare dark oak trunks without leaves
        FeatureUtils.register(context, RIFT_DEAD_TREE, Feature.TREE, blobTree(
                Blocks.DARK_OAK_LOG, Blocks.AIR, 5, 2, 2, 2,
                new TwoLayersFeatureSize(1, 0, 1)).build());

        // ── Cinderspring ────────────────────────────────────────────
        // Crystal formations on an orange terracotta base, crowned with
        // orange and ruby crystals.
        FeatureUtils.register(context, CINDERSPRING_CRYSTAL_FORMATION, ModFeatures.CRYSTAL_SPIRE.get(), new CrystalSpireConfig(
                BlockStateProvider.simple(Blocks.DYED_TERRACOTTA.orange()),
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_ORANGE.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_RUBY.get().defaultBlockState(), 1)),
                UniformInt.of(8, 14)));

        // Small crystal scatters: orange/ruby clusters.
        FeatureUtils.register(context, CINDERSPRING_CRYSTAL_CLUSTER, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(ModBlocks.AETHER_CRYSTAL_ORANGE.get().defaultBlockState(), 1)
                        .add(ModBlocks.AETHER_CRYSTAL_RUBY.get().defaultBlockState(), 1))));

        // Geysers built from orange terracotta and calcite.
        FeatureUtils.register(context, CINDERSPRING_GEYSER, ModFeatures.GEYSER.get(), new GeyserConfig(
                new WeightedStateProvider(WeightedList.<BlockState>builder()
                        .add(Blocks.DYED_TERRACOTTA.orange().defaultBlockState(), 2)
                        .add(Blocks.CALCITE.defaultBlockState(), 1)),
                UniformInt.of(3, 6)));

        // Sparse dead bushes.
        FeatureUtils.register(context, CINDERSPRING_DEAD_BUSH, Feature.SIMPLE_BLOCK, new SimpleBlockConfiguration(
                BlockStateProvider.simple(Blocks.DEAD_BUSH)));

        // Runs after every feature above and registers ore features into the same context and
        // registry, so ore key names must not repeat any name used here.
        ModOreFeatures.bootstrap(context);
    }

    /** Straight-trunk tree with blob foliage on dirt, without vines. */
    private static TreeConfiguration.TreeConfigurationBuilder blobTree(Block log, Block leaves,
                                                                      int baseHeight, int heightRandA, int heightRandB,
                                                                      int foliageRadius, TwoLayersFeatureSize size) {
        // Returns the builder rather than a finished configuration, so each caller ends with
        // build(). The blob foliage gets a fixed radius, zero offset and height 3. The dirt
        // provider supplies the block set under the trunk. ignoreVines keeps vine blocks in the
        // way from shortening the tree. For example, 1, 0, 0 gives exactly one log, and passing
        // air as leaves yields a bare trunk.
        return new TreeConfiguration.TreeConfigurationBuilder(
                BlockStateProvider.simple(log),
                new StraightTrunkPlacer(baseHeight, heightRandA, heightRandB),
                BlockStateProvider.simple(leaves),
                new BlobFoliagePlacer(ConstantInt.of(foliageRadius), ConstantInt.of(0), 3),
                size,
                BlockStateProvider.simple(Blocks.DIRT))
                .ignoreVines();
    }

    /** Dark oak trunk and canopy on dirt, without vines. */
    private static TreeConfiguration.TreeConfigurationBuilder darkOakTree(int baseHeight, int heightRandA,
                                                                           int heightRandB, ThreeLayersFeatureSize size) {
        // Log, leaves and dirt are fixed to dark oak and dirt, so callers choose only the trunk
        // heights and the clearance. The foliage placer gets radius 0 and offset 0.
        return new TreeConfiguration.TreeConfigurationBuilder(
                BlockStateProvider.simple(Blocks.DARK_OAK_LOG),
                new DarkOakTrunkPlacer(baseHeight, heightRandA, heightRandB),
                BlockStateProvider.simple(Blocks.DARK_OAK_LEAVES),
                new DarkOakFoliagePlacer(ConstantInt.of(0), ConstantInt.of(0)),
                size,
                BlockStateProvider.simple(Blocks.DIRT))
                .ignoreVines();
    }

    /** Small at 0.3 chance, then large at 0.15 chance, otherwise medium. */
    private static RandomFeatureConfiguration sizeMix(HolderGetter<ConfiguredFeature<?, ?>> features,
                                                      ResourceKey<ConfiguredFeature<?, ?>> small,
                                                      ResourceKey<ConfiguredFeature<?, ?>> medium,
                                                      ResourceKey<ConfiguredFeature<?, ?>> large) {
        // RandomFeatureConfiguration tries the list in order, each entry with its own chance, and
        // falls back to the default when none succeeds. Small therefore gets 0.30, large gets 0.70
        // × 0.15 = 0.105, and medium the remaining 0.595. Reordering the list changes these
        // shares. Each key is wrapped with inlinePlaced, which adds no placement modifiers of its
        // own.
        return new RandomFeatureConfiguration(
                List.of(
                        new WeightedPlacedFeature(PlacementUtils.inlinePlaced(features.getOrThrow(small)), 0.30F),
                        new WeightedPlacedFeature(PlacementUtils.inlinePlaced(features.getOrThrow(large)), 0.15F)),
                PlacementUtils.inlinePlaced(features.getOrThrow(medium)));
    }

    /**
     * The name becomes the path in the hard-coded gryphonexpansion namespace, so
     * "gryphon_highlands_tree" maps to gryphonexpansion:gryphon_highlands_tree. Two fields given
     * the same name would point at the same registry entry.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> createKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE, Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }
}
