/*
 * Defines three canyon carvers for world generation and registers them during the datapack
 * bootstrap under fixed resource keys in the gryphonexpansion namespace. The keys are built once
 * in static fields through createKey, so anything that refers to a carver by key gets the same
 * identifier the bootstrap registered. bootstrap resolves the overworld carver-replaceable block
 * tag once and shares it across all three configurations. The three differ only in start
 * probability, vertical scale, thickness and horizontal radius range.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.valueproviders.ConstantFloat;
import net.minecraft.util.valueproviders.TrapezoidFloat;
import net.minecraft.util.valueproviders.UniformFloat;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.carver.CanyonCarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarverDebugSettings;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;

/**
 * 峡谷 ConfiguredWorldCarver。
 */
public class ModCarvers {

    /**
     * Key for the widest of the three canyons: horizontal radius factor drawn from 1.4 to 2.4,
     * vertical scale 5.5, start chance 0.06.
     */
    public static final ResourceKey<ConfiguredWorldCarver<?>> GRYPHON_HIGHLANDS_CANYON =
            createKey("gryphon_highlands_canyon");
    /**
     * Key for the narrowest and tallest canyon: radius factor 0.6 to 1.0 with vertical scale 7.5,
     * so it is deeper for its width than the other two.
     */
    public static final ResourceKey<ConfiguredWorldCarver<?>> CRYSTAL_RIFT_CANYON =
            createKey("crystal_rift_canyon");
    /**
     * Key for the rarest canyon, with start chance 0.045 against 0.06 for the other two. Its
     * thickness range is slightly smaller (upper bound 9 with plateau 2.5, against 10 and 3) and
     * its radius factor runs from 0.9 to 1.4.
     */
    public static final ResourceKey<ConfiguredWorldCarver<?>> CINDERSPRING_CANYON =
            createKey("cinderspring_canyon");

    /**
     * The data generator calls this with the configured-carver registry context, and each register
     * call binds one key to a CANYON carver. All three share start heights drawn uniformly between
     * absolute Y -58 and 110 and lava filling up to eight blocks above the world bottom. They also
     * share disabled debug marking, vertical rotation between -0.125 and 0.125, distance factor
     * 0.75 to 1.0, and width smoothness 3. Their vertical radius factors are 1.0 by default and
     * 0.0 at the centre. Probability is the per-chunk chance that a canyon starts, so 0.06 means
     * about six chunks in a hundred.
     */
    public static void bootstrap(BootstrapContext<ConfiguredWorldCarver<?>> context) {
        // Block lookup taken from the same bootstrap context, so the tag below resolves against
        // the registries being built.
        HolderGetter<Block> blocks = context.lookup(Registries.BLOCK);
        // getOrThrow fails the whole bootstrap if the tag is not present in the lookup; only
        // blocks in this set are cut away by the three carvers.
        HolderSet<Block> replaceable = blocks.getOrThrow(BlockTags.OVERWORLD_CARVER_REPLACEABLES);

        // ==================================================================
        // 灰王岭峡谷 — Gryphon Highlands Canyon
        // ==================================================================
        context.register(GRYPHON_HIGHLANDS_CANYON,
                WorldCarver.CANYON.configured(new CanyonCarverConfiguration(
                        0.06F,  // probability
                        UniformHeight.of(VerticalAnchor.absolute(-58), VerticalAnchor.absolute(110)),
                        ConstantFloat.of(5.5F),  // yScale
                        VerticalAnchor.aboveBottom(8),
                        CarverDebugSettings.of(false, Blocks.WARPED_BUTTON.defaultBlockState()),
                        replaceable,
                        UniformFloat.of(-0.125F, 0.125F),
                        new CanyonCarverConfiguration.CanyonShapeConfiguration(
                                UniformFloat.of(0.75F, 1.0F),
                                TrapezoidFloat.of(0.0F, 10.0F, 3.0F),  // thickness
                                3,
                                // horizontalRadiusFactor
                                UniformFloat.of(1.4F, 2.4F),
                                1.0F,
                                0.0F
                        )
                )));

        // ==================================================================
        // 晶脉裂谷 — Crystal Rift Canyon
        // ==================================================================
        context.register(CRYSTAL_RIFT_CANYON,
                WorldCarver.CANYON.configured(new CanyonCarverConfiguration(
                        0.06F,  // 与 GRYPHON_HIGHLANDS_CANYON 同概率
                        UniformHeight.of(VerticalAnchor.absolute(-58), VerticalAnchor.absolute(110)),
                        ConstantFloat.of(7.5F),  // yScale
                        VerticalAnchor.aboveBottom(8),
                        CarverDebugSettings.of(false, Blocks.WARPED_BUTTON.defaultBlockState()),
                        replaceable,
                        UniformFloat.of(-0.125F, 0.125F),
                        new CanyonCarverConfiguration.CanyonShapeConfiguration(
                                UniformFloat.of(0.75F, 1.0F),
                                TrapezoidFloat.of(0.0F, 10.0F, 3.0F),  // thickness
                                3,
                                // horizontalRadiusFactor: 0.6-1.0
                                UniformFloat.of(0.6F, 1.0F),
                                1.0F,
                                0.0F
                        )
                )));

        // ==================================================================
        // 焰泉狭谷 — Cinderspring Canyon
        // ==================================================================
        context.register(CINDERSPRING_CANYON,
                WorldCarver.CANYON.configured(new CanyonCarverConfiguration(
                        0.045F,
                        UniformHeight.of(VerticalAnchor.absolute(-58), VerticalAnchor.absolute(110)),
                        ConstantFloat.of(5.0F),  // yScale
                        VerticalAnchor.aboveBottom(8),
                        CarverDebugSettings.of(false, Blocks.WARPED_BUTTON.defaultBlockState()),
                        replaceable,
                        UniformFloat.of(-0.125F, 0.125F),
                        new CanyonCarverConfiguration.CanyonShapeConfiguration(
                                UniformFloat.of(0.75F, 1.0F),
                                TrapezoidFloat.of(0.0F, 9.0F, 2.5F),  // thickness
                                3,
                                // horizontalRadiusFactor: 0.9-1.4
                                UniformFloat.of(0.9F, 1.4F),
                                1.0F,
                                0.0F
                        )
                )));
    }

    /**
     * Builds a key in the configured-carver registry; for example "crystal_rift_canyon" becomes
     * gryphonexpansion:crystal_rift_canyon. The path must be a valid lowercase identifier path, or
     * Identifier creation throws.
     */
    private static ResourceKey<ConfiguredWorldCarver<?>> createKey(String name) {
        return ResourceKey.create(Registries.CONFIGURED_CARVER,
                Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }

    /**
     * Private constructor that throws, so the class serves only as a holder of static keys and the
     * bootstrap method, even if reached through reflection.
     */
    private ModCarvers() { throw new UnsupportedOperationException(); }
}
