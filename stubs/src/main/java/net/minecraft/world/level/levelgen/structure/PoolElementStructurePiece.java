// Stand-in for Minecraft's PoolElementStructurePiece (not the real class): a placed jigsaw pool element (position, rotation), writing its template in postProcess and saved by template id.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pools.EmptyPoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece extends StructurePiece {
    public static final StructurePieceType JIGSAW = PoolElementStructurePiece::new;
    protected final StructurePoolElement element;
    protected BlockPos position;
    protected final Rotation rotation;
    private final StructureTemplateManager templates;

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int genDepth, Rotation rotation, BoundingBox box) {
        super(JIGSAW, genDepth, box);
        this.templates = templates; this.element = element; this.position = position; this.rotation = rotation;
    }

    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        super(JIGSAW, tag);
        this.templates = context.structureTemplateManager();
        this.position = new BlockPos(tag.getIntOr("PosX", 0), tag.getIntOr("PosY", 0), tag.getIntOr("PosZ", 0));
        // In this stub only a single element comes back from a save: any other element is written
        // without a template and loads as the empty element, while Minecraft saves and restores
        // the whole element.
        this.rotation = Rotation.values()[tag.getIntOr("Rotation", 0)];
        String id = tag.getStringOr("Template", "");
        this.element = id.isEmpty() ? EmptyPoolElement.INSTANCE
                : StructurePoolElement.single(id).apply(StructureTemplatePool.Projection.values()[tag.getIntOr("Projection", 1)]);
    }

    @Override protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("PosX", position.getX()); tag.putInt("PosY", position.getY()); tag.putInt("PosZ", position.getZ());
        tag.putInt("Rotation", rotation.ordinal());
        tag.putInt("Projection", element.getProjection().ordinal());
        if (element instanceof SinglePoolElement s) tag.putString("Template", s.getTemplateLocation().toString());
    }

    @Override public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        // The pivot argument is ignored here and position is passed twice, whereas Minecraft hands
        // the given pivot on to the element.
        element.place(templates, level, position, position, rotation, chunkBox, random);
    }

    public BlockPos getPosition() { return position; }
    public Rotation getRotation() { return rotation; }
}
