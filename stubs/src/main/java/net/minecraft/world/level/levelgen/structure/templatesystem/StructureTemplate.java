// Stand-in for Minecraft's StructureTemplate (not the real class): a size and block states at relative positions, placed with rotation and clipping.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private Vec3i size = Vec3i.ZERO;
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    public Vec3i getSize() { return size; }

    public void setSize(Vec3i size) { this.size = size; }

    public void setBlock(BlockPos relative, BlockState state) {
        blocks.put(relative, state);
        size = new Vec3i(Math.max(size.getX(), relative.getX() + 1), Math.max(size.getY(), relative.getY() + 1), Math.max(size.getZ(), relative.getZ() + 1));
    }

    public Map<BlockPos, BlockState> blocks() { return blocks; }

    /**
     * Only block states are set here, with no mirror, processors, block entities, entities or
     * shape updates, all of which Minecraft's placeInWorld handles.
     */
    public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos world = transform(e.getKey(), settings.getRotation(), settings.getRotationPivot()).offset(offset);
            if (settings.getBoundingBox() != null && !settings.getBoundingBox().isInside(world)) continue;
            level.setBlock(world, e.getValue(), flags);
        }
        return true;
    }

    public static BlockPos transform(BlockPos pos, Rotation rotation, BlockPos pivot) {
        int x = pos.getX() - pivot.getX(), z = pos.getZ() - pivot.getZ();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(pivot.getX() - z, pos.getY(), pivot.getZ() + x);
            case CLOCKWISE_180 -> new BlockPos(pivot.getX() - x, pos.getY(), pivot.getZ() - z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(pivot.getX() + z, pos.getY(), pivot.getZ() - x);
            default -> pos;
        };
    }
}
