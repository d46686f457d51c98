// Stand-in for Minecraft's TrapezoidHeight (not the real class): a triangular/trapezoid Y distribution between two anchors.
package net.minecraft.world.level.levelgen.heightproviders;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public class TrapezoidHeight extends HeightProvider {
    private final VerticalAnchor minInclusive;
    private final VerticalAnchor maxInclusive;
    private final int plateau;

    private TrapezoidHeight(VerticalAnchor min, VerticalAnchor max, int plateau) { this.minInclusive = min; this.maxInclusive = max; this.plateau = plateau; }

    public static TrapezoidHeight of(VerticalAnchor min, VerticalAnchor max, int plateau) { return new TrapezoidHeight(min, max, plateau); }

    public static TrapezoidHeight of(VerticalAnchor min, VerticalAnchor max) { return of(min, max, 0); }

    @Override
    public int sample(RandomSource random, WorldGenerationContext context) {
        int lo = minInclusive.resolveY(context), hi = maxInclusive.resolveY(context);
        // An inverted range (lo above hi) just returns lo in this stub, whereas Minecraft's
        // TrapezoidHeight also logs an empty-range warning before returning it.
        if (lo > hi) return lo;
        int range = hi - lo;
        if (plateau >= range) return lo + random.nextInt(range + 1);
        int slope = (range - plateau) / 2;
        return lo + random.nextInt(range - slope + 1) + random.nextInt(slope + 1);
    }
}
