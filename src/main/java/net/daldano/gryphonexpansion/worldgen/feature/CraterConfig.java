package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Crater parameters: a radius range (in blocks) the crater's footprint spans, a depth range
 * (in blocks) it digs into the floor at the centre, and an optional chance a bowl fills
 * with aether river liquid.
 */
public class CraterConfig implements FeatureConfiguration {

    /**
     * radius and depth are required. liquid_chance may be omitted and then defaults to 0, which
     * means no liquid. Values outside [0,1] fail to decode.
     */
    public static final Codec<CraterConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            IntProviders.CODEC.fieldOf("radius").forGetter(c -> c.radius),
            IntProviders.CODEC.fieldOf("depth").forGetter(c -> c.depth),
            Codec.floatRange(0.0F, 1.0F).optionalFieldOf("liquid_chance", 0.0F).forGetter(c -> c.liquidChance)
    ).apply(instance, CraterConfig::new));

    public final IntProvider radius;
    public final IntProvider depth;
    /**
     * Probability in [0,1] that the crater fills with aether river liquid.
     */
    public final float liquidChance;

    /**
     * Convenience constructor: a crater that never holds liquid.
     */
    public CraterConfig(IntProvider radius, IntProvider depth) {
        // Uses the same 0 default as the codec.
        this(radius, depth, 0.0F);
    }

    /**
     * The range of liquidChance is only enforced by the codec, not here.
     */
    public CraterConfig(IntProvider radius, IntProvider depth, float liquidChance) {
        this.radius = radius;
        this.depth = depth;
        this.liquidChance = liquidChance;
    }
}
