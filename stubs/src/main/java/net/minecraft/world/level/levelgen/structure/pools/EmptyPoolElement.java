// Stand-in for Minecraft's EmptyPoolElement (not the real class): the pool element that places nothing.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * getBoundingBox is inherited here and gives a one-block box at the position, while Minecraft's
 * empty element throws instead.
 */
public class EmptyPoolElement extends StructurePoolElement {
    public static final EmptyPoolElement INSTANCE = new EmptyPoolElement();

    private EmptyPoolElement() { super(StructureTemplatePool.Projection.RIGID); }
    @Override public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) { return Vec3i.ZERO; }
    @Override public boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos position, BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random) { return true; }
    @Override public String toString() { return "Empty"; }
}
