// Stand-in for Minecraft's FloatProvider (not the real class): a float drawn from a distribution.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class FloatProvider {
    public abstract float sample(RandomSource random);
    public abstract float getMinValue();
    public abstract float getMaxValue();
}
