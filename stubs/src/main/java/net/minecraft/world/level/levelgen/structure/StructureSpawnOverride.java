// Stand-in for Minecraft's StructureSpawnOverride (not the real class): spawn overrides inside a structure.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.world.level.biome.MobSpawnSettings;

public record StructureSpawnOverride(BoundingBoxType boundingBox, List<MobSpawnSettings.WeightedSpawner> spawns) {
    public enum BoundingBoxType { PIECE, STRUCTURE }
}
