// Stand-in for Minecraft's ChunkAccess (not the real class): a 16x16 column view of a level; blocks and biomes live in the level's store.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's chunks, which store their own block and biome sections, this stub passes
 * every block, block entity and biome read or write to the level at the given position, and never
 * checks that the position lies inside this chunk.
 */
public abstract class ChunkAccess implements BlockGetter {
    protected final Level level;
    protected final ChunkPos chunkPos;
    private boolean unsaved;
    private final Map<Structure, StructureStart> starts = new HashMap<>();

    protected ChunkAccess(Level level, ChunkPos pos) { this.level = level; this.chunkPos = pos; }
    public ChunkPos getPos() { return chunkPos; }
    public StructureStart getStartForStructure(Structure structure) { return starts.get(structure); }
    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
        if (level instanceof ServerLevel sl) sl.structureManager().addStart(start);
        markUnsaved();
    }
    public void markUnsaved() { unsaved = true; }
    @Override public int getMinY() { return level.getMinY(); }
    @Override public int getHeight() { return level.getHeight(); }
    @Override public BlockState getBlockState(BlockPos pos) { return level.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(pos); }
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) { BlockState old = level.getBlockState(pos); level.setBlock(pos, state, flags); return old; }
    public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) { return level.getNoiseBiome(qx, qy, qz); }
    public void fillBiomesFromNoise(BiomeResolver resolver, Climate.Sampler sampler) {
        int qx0 = QuartPos.fromBlock(chunkPos.getMinBlockX()), qz0 = QuartPos.fromBlock(chunkPos.getMinBlockZ());
        int qy0 = QuartPos.fromBlock(getMinY()), qy1 = QuartPos.fromBlock(getMaxY());
        for (int qx = qx0; qx < qx0 + 4; qx++)
            for (int qz = qz0; qz < qz0 + 4; qz++)
                for (int qy = qy0; qy <= qy1; qy++) {
                    Holder<Biome> b = resolver.getNoiseBiome(qx, qy, qz, sampler);
                    if (b != null) level.setNoiseBiome(qx, qy, qz, b);
                }
    }
}
