// Stand-in for Minecraft's JigsawPlacement (not the real class): picks a start element from the start pool, rotates it at random, projects it onto the heightmap and yields one start piece.
// Templates carry no jigsaw connectors in the stand-in, so no child pieces are attached (maxDepth is not used).
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class JigsawPlacement {
    /**
     * startJigsawName, useExpansionHack, maxDistanceFromCenter, aliasLookup and liquidSettings are
     * ignored here; Minecraft shifts the start so the named jigsaw sits on startPos and hands the
     * liquid settings to the pieces.
     */
    public static Optional<Structure.GenerationStub> addPieces(Structure.GenerationContext context, Holder<StructureTemplatePool> startPool,
            Optional<Identifier> startJigsawName, int maxDepth, BlockPos startPos, boolean useExpansionHack,
            Optional<Heightmap.Types> projectStartToHeightmap, JigsawStructure.MaxDistance maxDistanceFromCenter,
            PoolAliasLookup aliasLookup, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        StructureTemplateManager templates = context.structureTemplateManager();
        Rotation rotation = Rotation.getRandom(context.random());
        StructurePoolElement element = startPool.value().getRandomTemplate(context.random());
        if (element == EmptyPoolElement.INSTANCE) return Optional.empty();
        BoundingBox box = element.getBoundingBox(templates, startPos, rotation);
        int y = startPos.getY();
        if (projectStartToHeightmap.isPresent()) {
            BlockPos c = box.getCenter();
            y += context.chunkGenerator().getBaseHeight(c.getX(), c.getZ(), projectStartToHeightmap.get(), context.heightAccessor(), context.randomState());
        }
        int minY = context.heightAccessor().getMinY() + dimensionPadding.bottom();
        int maxY = context.heightAccessor().getMinY() + context.heightAccessor().getHeight() - 1 - dimensionPadding.top();
        BoundingBox placed = box.move(0, y - startPos.getY(), 0);
        if (placed.minY() < minY || placed.maxY() > maxY) return Optional.empty();
        BlockPos position = new BlockPos(startPos.getX(), y, startPos.getZ());
        PoolElementStructurePiece piece = new PoolElementStructurePiece(templates, element, position, 0, rotation, placed);
        return Optional.of(new Structure.GenerationStub(position, builder -> builder.addPiece(piece)));
    }
}
