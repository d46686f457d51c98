// Stand-in for Minecraft's VerticalAnchor (not the real class): a Y that is absolute or relative to the bottom/top.
package net.minecraft.world.level.levelgen;

public interface VerticalAnchor {
    VerticalAnchor BOTTOM = aboveBottom(0);
    VerticalAnchor TOP = belowTop(0);

    int resolveY(WorldGenerationContext context);

    static VerticalAnchor absolute(int y) { return new Absolute(y); }

    static VerticalAnchor aboveBottom(int offset) { return new AboveBottom(offset); }

    static VerticalAnchor belowTop(int offset) { return new BelowTop(offset); }

    static VerticalAnchor bottom() { return BOTTOM; }

    static VerticalAnchor top() { return TOP; }

    record Absolute(int y) implements VerticalAnchor {
        public int resolveY(WorldGenerationContext c) { return y; }
    }

    record AboveBottom(int offset) implements VerticalAnchor {
        public int resolveY(WorldGenerationContext c) { return c.getMinGenY() + offset; }
    }

    record BelowTop(int offset) implements VerticalAnchor {
        public int resolveY(WorldGenerationContext c) { return c.getMinGenY() + c.getGenDepth() - 1 - offset; }
    }
}
