// Stand-in for Minecraft's Noises (not the real class): keys of the vanilla noise parameters the mod names.
package net.minecraft.world.level.levelgen;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class Noises {
    public static final ResourceKey<NormalNoise.NoiseParameters> CLAY_BANDS_OFFSET =
            ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("worldgen/noise")), Identifier.withDefaultNamespace("clay_bands_offset"));
}
