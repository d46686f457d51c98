// Stand-in for Minecraft's WorldGenerationContext (not the real class): keeps the generation floor and depth.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class WorldGenerationContext {
    private final int minY;
    private final int height;

    public WorldGenerationContext(int minY, int height) { this.minY = minY; this.height = height; }

    public WorldGenerationContext(LevelHeightAccessor level) { this(level.getMinY(), level.getHeight()); }

    public WorldGenerationContext(ChunkGenerator generator, LevelHeightAccessor level) {
        this(Math.max(level.getMinY(), generator.getMinY()), Math.min(level.getHeight(), generator.getGenDepth()));
    }

    public int getMinGenY() { return minY; }

    public int getGenDepth() { return height; }
}
