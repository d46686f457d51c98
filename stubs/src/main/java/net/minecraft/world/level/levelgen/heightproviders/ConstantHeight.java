// Stand-in for Minecraft's ConstantHeight (not the real class): always the same anchor.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class ConstantHeight extends HeightProvider {
    public static final ConstantHeight ZERO = new ConstantHeight(VerticalAnchor.absolute(0));
    private final VerticalAnchor value;

    private ConstantHeight(VerticalAnchor value) { this.value = value; }

    public static ConstantHeight of(VerticalAnchor value) { return new ConstantHeight(value); }

    public VerticalAnchor getValue() { return value; }

    @Override public int sample(RandomSource random, WorldGenerationContext context) { return value.resolveY(context); }
}
