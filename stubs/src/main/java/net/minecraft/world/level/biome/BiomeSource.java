// Stand-in for Minecraft's BiomeSource (not the real class): resolves biomes of quart cells.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource implements BiomeResolver {
    @Override
    public abstract Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler);
}
