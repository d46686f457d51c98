// Stand-in for Minecraft's StructurePiece (not the real class): a typed, bounded piece that writes its blocks in postProcess.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;
    protected int genDepth;
    private final StructurePieceType type;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this.type = type;
        this.genDepth = genDepth;
        this.boundingBox = boundingBox;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.getIntOr("GD", 0), new BoundingBox(tag.getIntOr("BBMinX", 0), tag.getIntOr("BBMinY", 0), tag.getIntOr("BBMinZ", 0),
                tag.getIntOr("BBMaxX", 0), tag.getIntOr("BBMaxY", 0), tag.getIntOr("BBMaxZ", 0)));
    }

    /**
     * This stub stores the box as six separate ints and writes no type id, unlike Minecraft, which
     * keeps the box under one key and records the piece type's id for loading.
     */
    public final CompoundTag createTag(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        tag.putInt("GD", genDepth);
        tag.putInt("BBMinX", boundingBox.minX()); tag.putInt("BBMinY", boundingBox.minY()); tag.putInt("BBMinZ", boundingBox.minZ());
        tag.putInt("BBMaxX", boundingBox.maxX()); tag.putInt("BBMaxY", boundingBox.maxY()); tag.putInt("BBMaxZ", boundingBox.maxZ());
        addAdditionalSaveData(context, tag);
        return tag;
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                     RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() { return boundingBox; }

    public int getGenDepth() { return genDepth; }

    public StructurePieceType getType() { return type; }

}
