/*
 * Builds the configured features for eight ores, each a vanilla ore feature. Each places the ore's
 * stone variant into stone-replaceable blocks and its deepslate variant into deepslate-replaceable
 * blocks. bootstrap runs during data generation, creates the two tag-based rule tests once, pairs
 * them with block states into per-ore target lists, and registers each list with a vein size under
 * a key made by createKey. Block states come from ModBlocks, so those blocks must already be
 * registered when bootstrap runs.
 */
package net.daldano.gryphonexpansion.worldgen;

import java.util.List;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.block.UnstableAetherBlock;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.features.FeatureUtils;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

public class ModOreFeatures {

    /**
     * Key for one configured ore entry; it fixes only block choice and vein size, while count,
     * height range and rarity come from a placed feature that refers to it.
     */
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_AGATE =
            createKey("ore_agate");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_AMBER =
            createKey("ore_amber");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_CINNABAR =
            createKey("ore_cinnabar");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_UNSTABLE_AETHER =
            createKey("ore_unstable_aether");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_SILVER =
            createKey("ore_silver");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_LEAD =
            createKey("ore_lead");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_NOVULITE =
            createKey("ore_novulite");
    public static final ResourceKey<ConfiguredFeature<?, ?>> ORE_MYTHRIL =
            createKey("ore_mythril");

    /**
     * Vein sizes set below, from largest to smallest: agate, silver and lead 9, amber 7, cinnabar
     * and novulite 6, mythril 4, unstable aether 2. The two-argument OreConfiguration leaves the
     * air-exposure discard chance at zero, so veins touching caves keep all their blocks.
     */
    public static void bootstrap(BootstrapContext<ConfiguredFeature<?, ?>> context) {
        // Matches any block in the stone ore-replaceable tag; only those positions can receive an
        // ore's stone variant.
        RuleTest stone = new TagMatchTest(BlockTags.STONE_ORE_REPLACEABLES);
        // Second rule, for blocks in the deepslate ore-replaceable tag, which receive the
        // deepslate variant instead.
        RuleTest deepslate = new TagMatchTest(BlockTags.DEEPSLATE_ORE_REPLACEABLES);

        // For each block position, targets are tried in list order and the first matching rule
        // decides the placed state. A block in both tags would therefore get the stone variant.
        List<OreConfiguration.TargetBlockState> agateTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.AGATE_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.AGATE_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> amberTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.AMBER_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.AMBER_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> cinnabarTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.CINNABAR_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.CINNABAR_DEEPSLATE_ORE.get().defaultBlockState())
        );
        // The get() calls here resolve deferred block holders, which only works once block
        // registration has completed.
        List<OreConfiguration.TargetBlockState> unstableAetherTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.UNSTABLE_AETHER_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> silverTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.SILVER_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.SILVER_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> leadTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.LEAD_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.LEAD_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> novuliteTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.NOVULITE_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.NOVULITE_DEEPSLATE_ORE.get().defaultBlockState())
        );
        List<OreConfiguration.TargetBlockState> mythrilTargets = List.of(
                OreConfiguration.target(stone, ModBlocks.MYTHRIL_ORE.get().defaultBlockState()),
                OreConfiguration.target(deepslate, ModBlocks.MYTHRIL_DEEPSLATE_ORE.get().defaultBlockState())
        );

        // FeatureUtils.register wraps the feature and its configuration in a ConfiguredFeature and
        // binds it to the key in the bootstrap context.
        FeatureUtils.register(context, ORE_AGATE, Feature.ORE,
                new OreConfiguration(agateTargets, 9));
        FeatureUtils.register(context, ORE_AMBER, Feature.ORE,
                new OreConfiguration(amberTargets, 7));
        FeatureUtils.register(context, ORE_CINNABAR, Feature.ORE,
                new OreConfiguration(cinnabarTargets, 6));
        // Vein size 2 is the smallest here, so unstable aether forms the smallest clusters of the
        // eight ores.
        FeatureUtils.register(context, ORE_UNSTABLE_AETHER, Feature.ORE,
                new OreConfiguration(unstableAetherTargets, 2));
        FeatureUtils.register(context, ORE_SILVER, Feature.ORE,
                new OreConfiguration(silverTargets, 9));
        FeatureUtils.register(context, ORE_LEAD, Feature.ORE,
                new OreConfiguration(leadTargets, 9));
        FeatureUtils.register(context, ORE_NOVULITE, Feature.ORE,
                new OreConfiguration(novuliteTargets, 6));
        // Mythril uses size 4, the smallest of the ores besides unstable aether.
        FeatureUtils.register(context, ORE_MYTHRIL, Feature.ORE,
                new OreConfiguration(mythrilTargets, 4));
    }

    /**
     * Same pattern as the carver keys, but in the configured-feature registry: "ore_lead" becomes
     * gryphonexpansion:ore_lead.
     */
    private static ResourceKey<ConfiguredFeature<?, ?>> createKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_FEATURE,
                Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }
}
