/*
 * Holds the settings that CrystalSpireFeature reads: the codec builds them from data under three
 * required keys, and the feature samples height once per placement. It takes crystalState for the
 * top two blocks and for any side arms, and spireState for the shaft below them.
 */
package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Placement parameters for {@link CrystalSpireFeature}: a spire block and a crystal
 * formation block, plus a height range.
 */
public class CrystalSpireConfig implements FeatureConfiguration {

    /**
     * A missing key fails decoding here, unlike CraterConfig's optional liquid_chance.
     */
    public static final Codec<CrystalSpireConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("spire_state").forGetter(c -> c.spireState),
            BlockStateProvider.CODEC.fieldOf("crystal_state").forGetter(c -> c.crystalState),
            IntProviders.CODEC.fieldOf("height").forGetter(c -> c.height)
    ).apply(instance, CrystalSpireConfig::new));

    public final BlockStateProvider spireState;
    public final BlockStateProvider crystalState;
    /**
     * With a sample of 5, blocks 4 and 5 above the ground become crystal; a sample of zero or less
     * places nothing.
     */
    public final IntProvider height;

    public CrystalSpireConfig(BlockStateProvider spireState, BlockStateProvider crystalState, IntProvider height) {
        this.spireState = spireState;
        this.crystalState = crystalState;
        this.height = height;
    }
}
