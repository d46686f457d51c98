package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Placement parameters for {@link GeyserFeature}: a rim block and a basin radius range.
 * The vent itself is always a geyser vent block, so no vent state is needed.
 */
public class GeyserConfig implements FeatureConfiguration {

    /**
     * Both keys are required.
     */
    public static final Codec<GeyserConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("rim_state").forGetter(c -> c.rimState),
            IntProviders.CODEC.fieldOf("radius").forGetter(c -> c.radius)
    ).apply(instance, GeyserConfig::new));

    /**
     * Sampled per rim block, so a mixed provider varies around the ring.
     */
    public final BlockStateProvider rimState;
    /**
     * Sampled once per placement. 0 yields a single rim block with no water or vent.
     */
    public final IntProvider radius;

    public GeyserConfig(BlockStateProvider rimState, IntProvider radius) {
        this.rimState = rimState;
        this.radius = radius;
    }
}
