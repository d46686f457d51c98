package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/**
 * Placement parameters for {@link AncientRuinFeature}: a stone block provider for the
 * columns, a piece-count range, and a piece-height range. All sampled from ranges so ruins
 * vary per placement.
 */
public class AncientRuinConfig implements FeatureConfiguration {

    /**
     * All three keys are required, so a definition missing any of them fails to decode.
     */
    public static final Codec<AncientRuinConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("stone_state").forGetter(c -> c.stoneState),
            IntProviders.CODEC.fieldOf("piece_count").forGetter(c -> c.pieceCount),
            IntProviders.CODEC.fieldOf("piece_height").forGetter(c -> c.pieceHeight)
    ).apply(instance, AncientRuinConfig::new));

    /**
     * Sampled once per block rather than once per pillar, so a mixed provider can vary the stone
     * within a single pillar.
     */
    public final BlockStateProvider stoneState;
    public final IntProvider pieceCount;
    /**
     * Sampled once per pillar. A sample of zero or less places nothing for that pillar.
     */
    public final IntProvider pieceHeight;

    public AncientRuinConfig(BlockStateProvider stoneState, IntProvider pieceCount, IntProvider pieceHeight) {
        this.stoneState = stoneState;
        this.pieceCount = pieceCount;
        this.pieceHeight = pieceHeight;
    }
}
