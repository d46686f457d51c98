// Stand-in for Minecraft's WorldgenRandom (not the real class): a seeded java.util.Random used by world generation.
package net.minecraft.world.level.levelgen;

import java.util.Random;
import net.minecraft.util.RandomSource;

public class WorldgenRandom implements RandomSource {
    private final Random random;

    public WorldgenRandom(RandomSource seedSource) { this.random = new Random(seedSource.nextLong()); }

    public WorldgenRandom(long seed) { this.random = new Random(seed); }

    public void setLargeFeatureSeed(long worldSeed, int chunkX, int chunkZ) {
        // Minecraft seeds with the world seed, draws two longs and mixes them with the chunk
        // coordinates; this stub uses fixed multipliers instead, so its sequences differ.
        random.setSeed(worldSeed ^ (chunkX * 341873128712L + chunkZ * 132897987541L));
    }

    @Override public RandomSource fork() { return new WorldgenRandom(random.nextLong()); }
    @Override public void setSeed(long seed) { random.setSeed(seed); }
    @Override public int nextInt() { return random.nextInt(); }
    @Override public int nextInt(int bound) { return random.nextInt(bound); }
    @Override public long nextLong() { return random.nextLong(); }
    @Override public boolean nextBoolean() { return random.nextBoolean(); }
    @Override public float nextFloat() { return random.nextFloat(); }
    @Override public double nextDouble() { return random.nextDouble(); }
    @Override public double nextGaussian() { return random.nextGaussian(); }
}
