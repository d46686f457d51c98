// Stand-in for Minecraft's StructureStart (not the real class): a structure's pieces in a start chunk; places them chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, new ChunkPos(0, 0), 0, new PiecesContainer(List.of()));

    private final Structure structure;
    private final ChunkPos chunkPos;
    private int references;
    private final PiecesContainer pieceContainer;
    private BoundingBox cachedBoundingBox;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieceContainer) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceContainer = pieceContainer;
    }

    public boolean isValid() { return !pieceContainer.isEmpty(); }

    public BoundingBox getBoundingBox() {
        if (cachedBoundingBox == null) cachedBoundingBox = pieceContainer.calculateBoundingBox();
        return cachedBoundingBox;
    }

    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                             BoundingBox chunkBox, ChunkPos chunkPos) {
        List<StructurePiece> pieces = pieceContainer.pieces();
        if (pieces.isEmpty()) return;
        // The pivot keeps the first box's center Y here; Minecraft uses that center's x and z with
        // the box's minimum Y.
        BlockPos pivot = pieces.get(0).getBoundingBox().getCenter();
        for (StructurePiece piece : pieces) {
            if (piece.getBoundingBox().intersects(chunkBox)) piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, pivot);
        }
    }

    public Structure getStructure() { return structure; }
    public ChunkPos getChunkPos() { return chunkPos; }
}
