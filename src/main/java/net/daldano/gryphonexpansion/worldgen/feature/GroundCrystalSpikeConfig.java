package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Configuration for a {@link GroundCrystalSpikeFeature}: a single crystal shard
 * jutting out of the ground. Each placed feature supplies its own crystal block.
 */
public class GroundCrystalSpikeConfig implements FeatureConfiguration {

    /**
     * These keys are the field names in feature JSON, so renaming one breaks existing configs. All
     * three fields are required, so a config missing any of them fails to decode.
     */
    public static final Codec<GroundCrystalSpikeConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("crystal_state").forGetter(c -> c.crystalState),
            IntProviders.CODEC.fieldOf("length").forGetter(c -> c.length),
            IntProviders.CODEC.fieldOf("thickness").forGetter(c -> c.thickness)
    ).apply(instance, GroundCrystalSpikeConfig::new));

    /** The crystal block placed along the spike. */
    public final BlockStateProvider crystalState;

    /** Length of the shard in blocks; thickness tapers from base to tip. */
    public final IntProvider length;

    /** Thickness at the base, in blocks; tapers toward the tip. */
    public final IntProvider thickness;

    /**
     * Argument order must match the codec's group order because the codec builds instances through
     * this constructor.
     */
    public GroundCrystalSpikeConfig(
            BlockStateProvider crystalState,
            IntProvider length,
            IntProvider thickness
    ) {
        this.crystalState = crystalState;
        this.length = length;
        this.thickness = thickness;
    }
}
