// Stand-in for Minecraft's RandomSpreadStructurePlacement (not the real class): one start per spacing-sized cell, chosen by salt and seed.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        // This stub throws when spacing is not above separation; Minecraft's constructor accepts
        // any values and that check runs only when its codec decodes a placement.
        if (spacing <= separation) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
        this.salt = salt;
    }

    public int spacing() { return spacing; }
    public int separation() { return separation; }
    public RandomSpreadType spreadType() { return spreadType; }
    public int salt() { return salt; }

    public ChunkPos getPotentialStructureChunk(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing), cellZ = Math.floorDiv(chunkZ, spacing);
        WorldgenRandom random = new WorldgenRandom(seed + cellX * 341873128712L + cellZ * 132897987541L + salt);
        int limit = spacing - separation;
        return new ChunkPos(cellX * spacing + spreadType.evaluate(random, limit), cellZ * spacing + spreadType.evaluate(random, limit));
    }

    public boolean isStructureChunk(long seed, int chunkX, int chunkZ) {
        ChunkPos p = getPotentialStructureChunk(seed, chunkX, chunkZ);
        return p.x() == chunkX && p.z() == chunkZ;
    }

    @Override public StructurePlacementType<?> type() { return StructurePlacementType.RANDOM_SPREAD; }
}
