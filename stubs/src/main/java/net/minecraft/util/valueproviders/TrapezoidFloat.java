// Stand-in for Minecraft's TrapezoidFloat (not the real class): a float with a trapezoid distribution between min and max with a flat top of width plateau.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class TrapezoidFloat extends FloatProvider {
    private final float min, max, plateau;

    private TrapezoidFloat(float min, float max, float plateau) {
        this.min = min;
        this.max = max;
        this.plateau = plateau;
    }

    public static TrapezoidFloat of(float min, float max, float plateau) {
        if (max < min || plateau > max - min) throw new IllegalArgumentException("Invalid trapezoid " + min + ", " + max + ", " + plateau);
        return new TrapezoidFloat(min, max, plateau);
    }

    @Override public float sample(RandomSource random) {
        float range = max - min, slope = (range - plateau) / 2, plateauRange = range - slope;
        return min + random.nextFloat() * plateauRange + random.nextFloat() * slope;
    }

    @Override public float getMinValue() { return min; }
    @Override public float getMaxValue() { return max; }
}
