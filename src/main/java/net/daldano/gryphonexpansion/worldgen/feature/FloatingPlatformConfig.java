package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Placement parameters for {@link FloatingPlatformFeature}.
 *
 * <p>{@code radius} is a range so platforms vary in size. {@code platformState} fills the
 * body; {@code crystalState} supplies the hanging crystals and the crystal nest, and
 * {@code nestChance} controls how often a nest is placed at the centre.
 */
public class FloatingPlatformConfig implements FeatureConfiguration {

    /**
     * All four keys are required. nest_chance outside [0,1] fails to decode, though the
     * constructor itself does not check the range.
     */
    public static final Codec<FloatingPlatformConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("platform_state").forGetter(c -> c.platformState),
            BlockStateProvider.CODEC.fieldOf("crystal_state").forGetter(c -> c.crystalState),
            IntProviders.CODEC.fieldOf("radius").forGetter(c -> c.radius),
            Codec.floatRange(0.0F, 1.0F).fieldOf("nest_chance").forGetter(c -> c.nestChance)
    ).apply(instance, FloatingPlatformConfig::new));

    /**
     * Sampled per block, so a mixed provider varies block by block through the body.
     */
    public final BlockStateProvider platformState;
    /**
     * Also used for the underside stalactites. When the sampled state has FACING, it is turned to
     * face down.
     */
    public final BlockStateProvider crystalState;
    /**
     * Base radius before the harmonic wobble. Wobble beyond it is clipped by the square loop
     * bounds.
     */
    public final IntProvider radius;
    /**
     * Probability in [0,1] that the platform gets a central crystal nest.
     */
    public final float nestChance;

    public FloatingPlatformConfig(BlockStateProvider platformState, BlockStateProvider crystalState,
                                  IntProvider radius, float nestChance) {
        this.platformState = platformState;
        this.crystalState = crystalState;
        this.radius = radius;
        this.nestChance = nestChance;
    }
}
