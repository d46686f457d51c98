// Stand-in for Minecraft's JigsawStructure (not the real class): only the jigsaw defaults and the distance limit record the mod names.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawStructure {
    public static final DimensionPadding DEFAULT_DIMENSION_PADDING = DimensionPadding.ZERO;
    public static final LiquidSettings DEFAULT_LIQUID_SETTINGS = LiquidSettings.APPLY_WATERLOGGING;

    private JigsawStructure() {}

    public record MaxDistance(int horizontal, int vertical) {
        public MaxDistance(int value) { this(value, value); }
    }
}
