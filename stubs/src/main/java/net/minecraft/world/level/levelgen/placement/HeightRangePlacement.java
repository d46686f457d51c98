// Stand-in for Minecraft's HeightRangePlacement (not the real class): sets Y from a height provider.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.heightproviders.TrapezoidHeight;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;

public class HeightRangePlacement extends PlacementModifier {
    private final HeightProvider height;

    private HeightRangePlacement(HeightProvider height) { this.height = height; }

    public static HeightRangePlacement of(HeightProvider height) { return new HeightRangePlacement(height); }

    public static HeightRangePlacement uniform(VerticalAnchor min, VerticalAnchor max) { return of(UniformHeight.of(min, max)); }

    public static HeightRangePlacement triangle(VerticalAnchor min, VerticalAnchor max) { return of(TrapezoidHeight.of(min, max)); }

    @Override
    public Stream<BlockPos> getPositions(PlacementContext context, RandomSource random, BlockPos pos) {
        return Stream.of(new BlockPos(pos.getX(), height.sample(random, context), pos.getZ()));
    }

    @Override public PlacementModifierType<?> type() { return PlacementModifierType.HEIGHT_RANGE; }
}
