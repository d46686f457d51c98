// Stand-in for Minecraft's RandomSource (not the real interface): a seeded random number source (java.util.Random's generator).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return new Simple(new Random().nextLong()); }
    static RandomSource create(long seed) { return new Simple(seed); }
    /**
     * In this stub both of these give the same java.util.Random-backed source as create(); in
     * Minecraft the thread-local one is a single-threaded source and the thread-safe one is its
     * own type.
     */
    static RandomSource createNewThreadLocalInstance() { return create(); }
    static RandomSource createThreadSafe() { return create(); }

    RandomSource fork();
    void setSeed(long seed);
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();

    default int nextInt(int origin, int bound) {
        if (origin >= bound) throw new IllegalArgumentException("bound - origin is non positive");
        return origin + nextInt(bound - origin);
    }

    default int nextIntBetweenInclusive(int min, int max) { return nextInt(max - min + 1) + min; }
    default double triangle(double mean, double spread) { return mean + spread * (nextDouble() - nextDouble()); }
    default float triangle(float mean, float spread) { return mean + spread * (nextFloat() - nextFloat()); }
    default void consumeCount(int count) { for (int i = 0; i < count; i++) nextInt(); }

    final class Simple implements RandomSource {
        private final Random random;

        Simple(long seed) { random = new Random(seed); }

        @Override public RandomSource fork() { return new Simple(random.nextLong()); }
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
