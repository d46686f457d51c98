// Stand-in for Minecraft's ConstantFloat (not the real class): always the same float.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public class ConstantFloat extends FloatProvider {
    public static final ConstantFloat ZERO = new ConstantFloat(0);
    private final float value;

    private ConstantFloat(float value) { this.value = value; }

    public static ConstantFloat of(float value) { return value == 0 ? ZERO : new ConstantFloat(value); }
    public float getValue() { return value; }
    @Override public float sample(RandomSource random) { return value; }
    @Override public float getMinValue() { return value; }
    /**
     * This gives value + 1, while the game's ConstantFloat gives the value itself.
     */
    @Override public float getMaxValue() { return value + 1; }
}
