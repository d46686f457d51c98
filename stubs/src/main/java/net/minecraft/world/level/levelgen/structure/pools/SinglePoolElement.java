// Stand-in for Minecraft's SinglePoolElement (not the real class): a pool element that places one structure template by id, rotated and clipped to the box.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    private final Identifier template;

    protected SinglePoolElement(Identifier template, StructureTemplatePool.Projection projection) { super(projection); this.template = template; }

    public Identifier getTemplateLocation() { return template; }
    public StructureTemplate getTemplate(StructureTemplateManager templates) { return templates.getOrCreate(template); }

    @Override public Vec3i getSize(StructureTemplateManager templates, Rotation rotation) {
        Vec3i s = getTemplate(templates).getSize();
        return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(s.getZ(), s.getY(), s.getX()) : s;
    }

    /**
     * No processor list or liquid settings are applied and jigsaw blocks are left as they are,
     * whereas Minecraft's single element runs its processors and replaces jigsaw blocks when
     * placing.
     */
    @Override public boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos position, BlockPos pivot, Rotation rotation, BoundingBox box, RandomSource random) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setRotationPivot(pivot.subtract(position)).setBoundingBox(box);
        return getTemplate(templates).placeInWorld(level, position, pivot, settings, random, 18);
    }

    @Override public String toString() { return "Single[" + template + "]"; }
}
