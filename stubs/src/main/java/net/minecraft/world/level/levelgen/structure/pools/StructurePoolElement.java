// Stand-in for Minecraft's StructurePoolElement (not the real class): one entry of a template pool, placed with a projection.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class StructurePoolElement {
    private StructureTemplatePool.Projection projection;

    protected StructurePoolElement(StructureTemplatePool.Projection projection) { this.projection = projection; }

    public static Function<StructureTemplatePool.Projection, SinglePoolElement> single(String id) {
        return projection -> new SinglePoolElement(Identifier.parse(id), projection);
    }

    public static Function<StructureTemplatePool.Projection, EmptyPoolElement> empty() { return projection -> EmptyPoolElement.INSTANCE; }

    public StructureTemplatePool.Projection getProjection() { return projection; }

    public abstract Vec3i getSize(StructureTemplateManager templates, Rotation rotation);

    // The footprint of the element placed at position and rotated about it.
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos position, Rotation rotation) {
        Vec3i size = getSize(templates, Rotation.NONE);
        BlockPos far = StructureTemplate.transform(new BlockPos(Math.max(size.getX(), 1) - 1, Math.max(size.getY(), 1) - 1, Math.max(size.getZ(), 1) - 1), rotation, BlockPos.ZERO);
        return BoundingBox.fromCorners(position, position.offset(far));
    }

    public abstract boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos position, BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random);
}
