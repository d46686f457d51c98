// Stand-in for Minecraft's UniformHeight (not the real class): a uniform Y between two anchors.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class UniformHeight extends HeightProvider {
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;

    private UniformHeight(VerticalAnchor min, VerticalAnchor max) { this.minInclusive = min; this.maxInclusive = max; }

    public static UniformHeight of(VerticalAnchor min, VerticalAnchor max) { return new UniformHeight(min, max); }

    @Override
    public int sample(RandomSource random, WorldGenerationContext context) {
        int lo = minInclusive.resolveY(context), hi = maxInclusive.resolveY(context);
        // When hi is below lo this stub quietly returns lo, whereas Minecraft's UniformHeight also
        // logs an empty-range warning first.
        return hi < lo ? lo : lo + random.nextInt(hi - lo + 1);
    }
}
