// Stand-in for Minecraft's ChunkStatus (not the real class): named generation stages; every stored chunk is FULL.
package net.minecraft.world.level.chunk.status;

public final class ChunkStatus {
    private final String name;
    private ChunkStatus(String name) { this.name = name; }
    public static final ChunkStatus EMPTY = new ChunkStatus("empty"), STRUCTURE_STARTS = new ChunkStatus("structure_starts"),
        BIOMES = new ChunkStatus("biomes"), NOISE = new ChunkStatus("noise"), FEATURES = new ChunkStatus("features"), FULL = new ChunkStatus("full");
    public String getName() { return name; }
    @Override public String toString() { return name; }
}
