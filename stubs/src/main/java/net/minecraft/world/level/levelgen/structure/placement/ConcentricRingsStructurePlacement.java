// Stand-in for Minecraft's ConcentricRingsStructurePlacement (not the real class): ring distance, spread, count and preferred biomes.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;

public class ConcentricRingsStructurePlacement extends StructurePlacement {
    private final int distance;
    private final int spread;
    private final int count;
    private final HolderSet<Biome> preferredBiomes;

    public ConcentricRingsStructurePlacement(int distance, int spread, int count, HolderSet<Biome> preferredBiomes) {
        this.distance = distance;
        this.spread = spread;
        this.count = count;
        this.preferredBiomes = preferredBiomes;
    }

    public int distance() { return distance; }
    public int spread() { return spread; }
    public int count() { return count; }
    public HolderSet<Biome> preferredBiomes() { return preferredBiomes; }

    @Override public StructurePlacementType<?> type() { return StructurePlacementType.CONCENTRIC_RINGS; }
}
