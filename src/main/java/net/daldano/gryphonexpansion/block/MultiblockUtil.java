package net.daldano.gryphonexpansion.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Shared position math for multiblocks laid out in a grid: columns {@code col} along the facing's
 * clockwise axis, rows {@code row} up, and depth {@code depth} along the facing's opposite,
 * measured from an origin cell. Pure position math with no level access.
 */
public final class MultiblockUtil {
    private MultiblockUtil() {}

    /** World position of the part block for grid cell ({@code col},{@code row},{@code depth}) from {@code origin}. */
    public static BlockPos partPos(BlockPos origin, Direction facing, int col, int row, int depth) {
        // Example: facing NORTH (clockwise EAST, opposite SOUTH), with col 2, row 1, depth 3 from
        // (0,64,0), gives (2,65,3).
        return origin.relative(facing.getClockWise(), col)
                .relative(Direction.UP, row)
                .relative(facing.getOpposite(), depth);
    }

    /** Inverse of {@link #partPos}: the origin position given a part block at {@code pos} with the same grid offsets. */
    public static BlockPos originPos(BlockPos pos, Direction facing, int col, int row, int depth) {
        // Each offset is negated in turn. For the same facing and offsets, originPos(partPos(o,
        // ...)) returns o.
        return pos.relative(facing.getClockWise(), -col)
                .relative(Direction.UP, -row)
                .relative(facing.getOpposite(), -depth);
    }
}
