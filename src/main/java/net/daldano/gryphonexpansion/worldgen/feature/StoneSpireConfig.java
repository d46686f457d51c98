package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Configuration for a {@link StoneSpireFeature}: a solid stone pillar that juts
 * up out of the ground. Each spire is randomized per-placement — a random profile
 * drives height and taper, irregularities break the silhouette, and a fraction of
 * spires crown a {@code gryphonexpansion:gryphon_natural_nest} structure.
 */
public class StoneSpireConfig implements FeatureConfiguration {

    /**
     * These keys are the JSON field names. spire_state, height and base_radius are required;
     * nest_chance defaults to 0.
     */
    public static final Codec<StoneSpireConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("spire_state").forGetter(c -> c.spireState),
            IntProviders.CODEC.fieldOf("height").forGetter(c -> c.height),
            IntProviders.CODEC.fieldOf("base_radius").forGetter(c -> c.baseRadius),
            // Optional so configs without this field still parse — a missing
            // value decodes to its default.
            Codec.FLOAT.optionalFieldOf("nest_chance", 0f).forGetter(c -> c.nestChance)
    ).apply(instance, StoneSpireConfig::new));

    /** The stone the spire is made of. */
    public final BlockStateProvider spireState;

    /** Height of the spire in blocks. */
    public final IntProvider height;

    /** Radius at the base, in blocks; the spire tapers toward its peak. */
    public final IntProvider baseRadius;

    /** Chance (0–1) that the spire crowns a placed natural nest. */
    public final float nestChance;

    /**
     * This is for callers in code. It gives a nest chance of 0, the same as a JSON config with no
     * nest_chance.
     */
    public StoneSpireConfig(
            BlockStateProvider spireState,
            IntProvider height,
            IntProvider baseRadius
    ) {
        this(spireState, height, baseRadius, 0f);
    }

    /**
     * nestChance is not range-checked. At 0 or below no nest is tried; at 1 or above every
     * non-broken spire tries one.
     */
    public StoneSpireConfig(
            BlockStateProvider spireState,
            IntProvider height,
            IntProvider baseRadius,
            float nestChance
    ) {
        this.spireState = spireState;
        this.height = height;
        this.baseRadius = baseRadius;
        this.nestChance = nestChance;
    }
}
