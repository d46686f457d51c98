package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.util.valueproviders.IntProviders;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

/** Configuration for a {@link RockCrevasseFeature}: a surface crack cut into the ground. */
public class RockCrevasseConfig implements FeatureConfiguration {

    /**
     * These keys are the JSON field names, and all four are required. The constructor's argument
     * order must match this group order.
     */
    public static final Codec<RockCrevasseConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockStateProvider.CODEC.fieldOf("rim_state").forGetter(c -> c.rimState),
            BlockStateProvider.CODEC.fieldOf("floor_state").forGetter(c -> c.floorState),
            IntProviders.CODEC.fieldOf("length").forGetter(c -> c.length),
            IntProviders.CODEC.fieldOf("depth").forGetter(c -> c.depth)
    ).apply(instance, RockCrevasseConfig::new));

    /** Block placed at the crack's rim, flush with the surface. */
    public final BlockStateProvider rimState;

    /** Block covering the crack's bottom. */
    public final BlockStateProvider floorState;

    /** Length of the crack in blocks. */
    public final IntProvider length;

    /** Depth at the deepest point, in blocks; the crack shallows toward each tip. */
    public final IntProvider depth;

    /**
     * The feature never cuts shallower than one block. With depth 1 the floor block sits directly
     * under the rim with no air between them.
     */
    public RockCrevasseConfig(
            BlockStateProvider rimState,
            BlockStateProvider floorState,
            IntProvider length,
            IntProvider depth
    ) {
        this.rimState = rimState;
        this.floorState = floorState;
        this.length = length;
        this.depth = depth;
    }
}
