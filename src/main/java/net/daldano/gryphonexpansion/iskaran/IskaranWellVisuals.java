/*
 * Repaints a well's built structure to match an IskaranWellState. apply sets the state property on
 * the core block, repaints the 3x3 cap and the outer floor ring, and then changes the shaft and
 * spikes according to the state. The cap and ring are only repainted where a cell already holds a
 * block from their palette, so repeated calls can move a well between states in any order. FAILED
 * collapses the shaft and raises spikes, CLEANSED and DORMANT restore the shaft and clear the
 * spikes, and ACTIVE leaves both as they are.
 */
package net.daldano.gryphonexpansion.iskaran;

import java.util.Set;

import net.daldano.gryphonexpansion.block.IskaranWellCoreBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Applies an {@link IskaranWellState} to the physical structure. */
public final class IskaranWellVisuals {
    /**
     * Holds exactly the four blocks ringBlock can return, so a ring painted for any state is
     * recognised and repainted for any other.
     */
    private static final Set<Block> RING_PALETTE = Set.of(Blocks.AMETHYST_BLOCK,
            Blocks.CRYING_OBSIDIAN, Blocks.CALCITE, Blocks.BLACKSTONE);
    /**
     * Holds exactly the four blocks capBlock can return, for the same round-trip repainting of the
     * cap.
     */
    private static final Set<Block> CAP_PALETTE = Set.of(Blocks.STAINED_GLASS.purple(),
            Blocks.STAINED_GLASS.magenta(), Blocks.STAINED_GLASS.white(), Blocks.CRACKED_DEEPSLATE_TILES);

    private IskaranWellVisuals() {}

    /** Ring of the completion floor. */
    public static BlockState ringBlock(IskaranWellState state) {
        // The switch has no default branch, so every IskaranWellState constant needs a case here
        // and in capBlock; a new constant will not compile until one is added.
        return switch (state) {
            case DORMANT -> Blocks.AMETHYST_BLOCK.defaultBlockState();
            case ACTIVE -> Blocks.CRYING_OBSIDIAN.defaultBlockState();
            case CLEANSED -> Blocks.CALCITE.defaultBlockState();
            case FAILED -> Blocks.BLACKSTONE.defaultBlockState();
        };
    }

    /** 3x3 capstone of the Novrim structure. */
    public static BlockState capBlock(IskaranWellState state) {
        return switch (state) {
            case DORMANT -> Blocks.STAINED_GLASS.purple().defaultBlockState();
            case ACTIVE -> Blocks.STAINED_GLASS.magenta().defaultBlockState();
            case CLEANSED -> Blocks.STAINED_GLASS.white().defaultBlockState();
            case FAILED -> Blocks.CRACKED_DEEPSLATE_TILES.defaultBlockState();
        };
    }

    /** Mutates the sealed room for {@code state}: core, floor ring, cap, and shaft fill. */
    public static void apply(ServerLevel level, BlockPos core, IskaranWellState state) {
        // The core is only updated while it is still the well core block, but the cap, ring and
        // shaft steps run either way.
        BlockState coreState = level.getBlockState(core);
        if (coreState.is(ModBlocks.ISKARAN_WELL_CORE.get())) {
            level.setBlock(core, coreState.setValue(IskaranWellCoreBlock.WELL_STATE, state), Block.UPDATE_ALL);
        }
        BlockPos floor = IskaranWellLayout.floorFromCore(core);
        BlockState cap = capBlock(state);
        // The cap is the 3x3 square centred on the floor position, at the floor's own height.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                BlockPos pos = floor.offset(dx, 0, dz);
                if (CAP_PALETTE.contains(level.getBlockState(pos).getBlock())) {
                    level.setBlock(pos, cap, Block.UPDATE_ALL);
                }
            }
        }
        BlockState ring = ringBlock(state);
        for (int dx = -9; dx <= 9; dx++) {
            for (int dz = -9; dz <= 9; dz++) {
                // The ring band keeps cells with 8 <= dist < 10; for example (8,0) gives 8.0 and
                // (6,6) gives about 8.49, so both are kept, while (7,0) gives 7.0 and (9,5) gives
                // about 10.30, so both are skipped.
                double dist = Math.sqrt(dx * dx + dz * dz);
                // only the outer band is the ring
                if (dist < 8.0 || dist >= 10.0) {
                    continue;
                }
                BlockPos pos = floor.offset(dx, 0, dz);
                // only the room's known ring palette is touched, never foreign builds
                if (RING_PALETTE.contains(level.getBlockState(pos).getBlock())) {
                    level.setBlock(pos, ring, Block.UPDATE_ALL);
                }
            }
        }
        // Spikes only erupt when collapseShaft replaced at least one fluid cell, so applying
        // FAILED to a shaft that has already collapsed adds no new spikes.
        if (state == IskaranWellState.FAILED) {
            if (collapseShaft(level, core)) {
                eruptSpikes(level, floor, level.getRandom());
            }
        } else if (state == IskaranWellState.CLEANSED || state == IskaranWellState.DORMANT) {
            restoreShaft(level, core);
            clearSpikes(level, floor);
        }
    }

    /**
     * Seals the flooded shaft when the well fails: replaces fluid cells of the shaft
     * with gravel/blackstone. Returns whether anything was replaced.
     */
    private static boolean collapseShaft(ServerLevel level, BlockPos core) {
        boolean collapsed = false;
        // The shaft is the 3x3 column above the core, covering heights core+1 through core+10.
        for (int y = 1; y < 11; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = core.offset(dx, y, dz);
                    if (!level.getFluidState(pos).isEmpty()) {
                        // Java's remainder keeps the sign, so only sums that are exact multiples
                        // of 3 give gravel: (-1,0,1) sums to 0 and gives gravel, while (0,0,1)
                        // sums to 1 and (-1,-1,1) sums to -1, and both give blackstone.
                        level.setBlock(pos, (dx + dz + y) % 3 == 0
                                        ? Blocks.GRAVEL.defaultBlockState() : Blocks.BLACKSTONE.defaultBlockState(),
                                Block.UPDATE_ALL);
                        collapsed = true;
                    }
                }
            }
        }
        return collapsed;
    }

    /** Turns the collapsed shaft back into a water well. */
    private static void restoreShaft(ServerLevel level, BlockPos core) {
        // This walks the same ten-high 3x3 volume that collapseShaft fills, so it undoes that
        // collapse cell by cell.
        BlockState water = Blocks.WATER.defaultBlockState();
        for (int y = 1; y < 11; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = core.offset(dx, y, dz);
                    BlockState current = level.getBlockState(pos);
                    // only the shaft's own debris is replaced
                    if (current.is(Blocks.GRAVEL) || current.is(Blocks.BLACKSTONE)) {
                        level.setBlock(pos, water, Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /** Removes the spikes left around the floor by a failed well. */
    private static void clearSpikes(ServerLevel level, BlockPos floor) {
        // A cell is kept while dx²+dz² <= 100. The farthest spike eruptSpikes can place is dist 9
        // at 45°, which rounds to (6,6) and gives 72, so every erupted spike falls inside this
        // check.
        int reach = 9;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if (dx * dx + dz * dz > (reach + 1) * (reach + 1)) {
                    continue;
                }
                // Heights 1 to 4 cover the tallest spike: three body blocks at floor+1 to floor+3
                // and the crystal on top at floor+4.
                for (int h = 1; h <= 4; h++) {
                    BlockPos pos = floor.offset(dx, h, dz);
                    BlockState current = level.getBlockState(pos);
                    // Every crying obsidian or large purple crystal in this cylinder is removed,
                    // whether or not eruptSpikes placed it.
                    if (current.is(Blocks.CRYING_OBSIDIAN) || current.is(ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get())) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /** Ruined well: corrupted obsidian spikes and crystal shards jut from the floor. */
    private static void eruptSpikes(ServerLevel level, BlockPos floor, RandomSource random) {
        BlockState spike = ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState();
        BlockState body = Blocks.CRYING_OBSIDIAN.defaultBlockState();
        for (int i = 0; i < 7; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            // Spikes land between 3.5 and 9.0 blocks from the floor centre, clear of the 3x3 cap.
            double dist = 3.5 + random.nextDouble() * 5.5;
            BlockPos base = floor.offset((int) Math.round(Math.cos(angle) * dist), 1,
                    (int) Math.round(Math.sin(angle) * dist));
            // The body is 1 to 3 blocks tall, and the crystal sits directly on top of it.
            int height = 1 + random.nextInt(3);
            for (int h = 0; h < height; h++) {
                // Only air cells are filled, so existing blocks are never overwritten; a blocked
                // cell leaves a gap in the spike.
                if (level.getBlockState(base.above(h)).isAir()) {
                    level.setBlock(base.above(h), body, Block.UPDATE_ALL);
                }
            }
            if (level.getBlockState(base.above(height)).isAir()) {
                level.setBlock(base.above(height), spike, Block.UPDATE_ALL);
            }
        }
    }
}
