/*
 * Declares the mod's custom feature types and registers them through a NeoForge deferred register
 * in the gryphonexpansion namespace. Each field pairs a registry name with a supplier that builds
 * the feature around its config codec, which decodes that feature's settings from data. The
 * suppliers run only when the register handles the feature registry event, after register has
 * attached it to the mod event bus.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.daldano.gryphonexpansion.worldgen.feature.AncientRuinConfig;
import net.daldano.gryphonexpansion.worldgen.feature.AncientRuinFeature;
import net.daldano.gryphonexpansion.worldgen.feature.CraterConfig;
import net.daldano.gryphonexpansion.worldgen.feature.CraterFeature;
import net.daldano.gryphonexpansion.worldgen.feature.CrystalSpireConfig;
import net.daldano.gryphonexpansion.worldgen.feature.CrystalSpireFeature;
import net.daldano.gryphonexpansion.worldgen.feature.FloatingPlatformConfig;
import net.daldano.gryphonexpansion.worldgen.feature.FloatingPlatformFeature;
import net.daldano.gryphonexpansion.worldgen.feature.GeyserConfig;
import net.daldano.gryphonexpansion.worldgen.feature.GeyserFeature;
import net.daldano.gryphonexpansion.worldgen.feature.GroundCrystalSpikeConfig;
import net.daldano.gryphonexpansion.worldgen.feature.GroundCrystalSpikeFeature;
import net.daldano.gryphonexpansion.worldgen.feature.RockCrevasseConfig;
import net.daldano.gryphonexpansion.worldgen.feature.RockCrevasseFeature;
import net.daldano.gryphonexpansion.worldgen.feature.StoneSpireConfig;
import net.daldano.gryphonexpansion.worldgen.feature.StoneSpireFeature;
import net.daldano.gryphonexpansion.worldgen.feature.TransmutationCircleFeature;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModFeatures {

    /**
     * Shared register that every holder below is added to; it creates nothing until it is attached
     * to an event bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "gryphonexpansion");

    /**
     * Holders like this one resolve to their feature only after registration has run; calling get
     * earlier throws because the value is still unbound.
     */
    public static final DeferredHolder<Feature<?>, FloatingPlatformFeature> FLOATING_PLATFORM =
            FEATURES.register("floating_platform",
                    () -> new FloatingPlatformFeature(FloatingPlatformConfig.CODEC));

    public static final DeferredHolder<Feature<?>, AncientRuinFeature> ANCIENT_RUIN =
            FEATURES.register("ancient_ruin",
                    () -> new AncientRuinFeature(AncientRuinConfig.CODEC));

    public static final DeferredHolder<Feature<?>, CrystalSpireFeature> CRYSTAL_SPIRE =
            FEATURES.register("crystal_spire",
                    () -> new CrystalSpireFeature(CrystalSpireConfig.CODEC));

    /**
     * Unlike the others, this feature takes NoneFeatureConfiguration, so a configured instance of
     * it carries no tunable settings.
     */
    public static final DeferredHolder<Feature<?>, TransmutationCircleFeature> TRANSMUTATION_CIRCLE =
            FEATURES.register("transmutation_circle",
                    () -> new TransmutationCircleFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, GroundCrystalSpikeFeature> GROUND_CRYSTAL_SPIKE =
            FEATURES.register("ground_crystal_spike",
                    () -> new GroundCrystalSpikeFeature(GroundCrystalSpikeConfig.CODEC));

    public static final DeferredHolder<Feature<?>, StoneSpireFeature> STONE_SPIRE =
            FEATURES.register("stone_spire",
                    () -> new StoneSpireFeature(StoneSpireConfig.CODEC));

    public static final DeferredHolder<Feature<?>, RockCrevasseFeature> ROCK_CREVASSE =
            FEATURES.register("rock_crevasse",
                    () -> new RockCrevasseFeature(RockCrevasseConfig.CODEC));

    public static final DeferredHolder<Feature<?>, CraterFeature> CRATER =
            FEATURES.register("crater",
                    () -> new CraterFeature(CraterConfig.CODEC));

    public static final DeferredHolder<Feature<?>, GeyserFeature> GEYSER =
            FEATURES.register("geyser",
                    () -> new GeyserFeature(GeyserConfig.CODEC));

    /**
     * Must be called while the mod is being constructed, before the feature registry event fires.
     * Without it none of the nine features exist and every holder access above fails.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
