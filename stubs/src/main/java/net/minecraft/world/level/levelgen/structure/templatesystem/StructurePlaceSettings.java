// Stand-in for Minecraft's StructurePlaceSettings (not the real class): rotation, mirror, clipping box and entity flag for template placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    /**
     * Mirror and ignoreEntities have no setters or getters here, unlike Minecraft's class, so they
     * keep their defaults.
     */
    private Mirror mirror = Mirror.NONE;
    private BoundingBox boundingBox;
    private boolean ignoreEntities;
    private BlockPos rotationPivot = BlockPos.ZERO;

    public StructurePlaceSettings setRotation(Rotation rotation) { this.rotation = rotation; return this; }
    public StructurePlaceSettings setRotationPivot(BlockPos rotationPivot) { this.rotationPivot = rotationPivot; return this; }
    public StructurePlaceSettings setBoundingBox(BoundingBox boundingBox) { this.boundingBox = boundingBox; return this; }

    public Rotation getRotation() { return rotation; }
    public BoundingBox getBoundingBox() { return boundingBox; }
    public BlockPos getRotationPivot() { return rotationPivot; }
}
