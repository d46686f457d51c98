// Stand-in for Minecraft's VoxelShape (not the real class): a block-local box (or nothing), in block units.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    /**
     * Holds one box, so unions keep only bounds; the game's shape keeps every filled part.
     */
    private final AABB box;
    VoxelShape(AABB box) { this.box = box; }
    public boolean isEmpty() { return box == null; }
    public AABB bounds() { if (box == null) throw new UnsupportedOperationException("No bounds for empty shape."); return box; }
    public double min(Direction.Axis axis) { return box == null ? Double.POSITIVE_INFINITY : axis == Direction.Axis.X ? box.minX : axis == Direction.Axis.Y ? box.minY : box.minZ; }
    public double max(Direction.Axis axis) { return box == null ? Double.NEGATIVE_INFINITY : axis == Direction.Axis.X ? box.maxX : axis == Direction.Axis.Y ? box.maxY : box.maxZ; }
    public VoxelShape move(double dx, double dy, double dz) { return box == null ? this : new VoxelShape(box.move(dx, dy, dz)); }
}
