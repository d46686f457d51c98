// Stand-in for Minecraft's UniformFloat (not the real class): a float uniformly in [min, max).
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class UniformFloat extends FloatProvider {
    private final float minInclusive, maxExclusive;

    private UniformFloat(float min, float max) {
        this.minInclusive = min;
        this.maxExclusive = max;
    }

    public static UniformFloat of(float min, float max) {
        if (max <= min) throw new IllegalArgumentException("Max must exceed min");
        return new UniformFloat(min, max);
    }

    @Override public float sample(RandomSource random) { return minInclusive + random.nextFloat() * (maxExclusive - minInclusive); }
    @Override public float getMinValue() { return minInclusive; }
    @Override public float getMaxValue() { return maxExclusive; }
}
