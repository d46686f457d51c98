// Stand-in for Minecraft's ServerChunkCache (not the real class): hands out the level's chunks and holds the generator, its structure state and random state.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final ChunkGeneratorStructureState generatorState;
    public final ChunkMap chunkMap = new ChunkMap();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level; this.generator = generator; this.randomState = randomState;
        this.generatorState = new ChunkGeneratorStructureState(randomState, level.getSeed());
    }
    public ChunkGenerator getGenerator() { return generator; }
    public RandomState randomState() { return randomState; }
    public ChunkGeneratorStructureState getGeneratorState() { return generatorState; }
    public LevelChunk getChunkNow(int x, int z) { return level.getChunk(x, z); }
    /**
     * The load flag is ignored and the level's chunk is always returned, whereas the game returns
     * null for an unloaded chunk when load is false.
     */
    public LevelChunk getChunk(int x, int z, boolean load) { return level.getChunk(x, z); }
    /**
     * This always returns true, whereas the game answers true only for chunks that are already
     * loaded.
     */
    public boolean hasChunk(int x, int z) { return true; }
    public ServerLevel getLevel() { return level; }
}
