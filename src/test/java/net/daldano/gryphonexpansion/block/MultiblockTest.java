/*
 * Checks the multiblock placement rules with two stations. A forge whose footprint hits one solid
 * cell is not placed at all and keeps its item. An incubator placed while looking east turns its
 * four-column, two-row footprint to run north and tags each cell with its column and facing. When
 * it loses an inner part, it removes every part but leaves the stone next to it alone.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

class MultiblockTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void aBlockedCellRefusesThePlacementAndNothingIsBuilt() {
        BlockPos o = Stations.site(10320, 0);
        // Looking north the forge faces south and reaches two blocks north: block its back top corner.
        Stations.level().setBlock(o.offset(1, 2, -2), Blocks.STONE.defaultBlockState(), 3);
        ItemStack forge = new ItemStack(ModBlocks.GRYPHONEER_FORGE.get());
        // The failed placement uses up nothing and leaves no part or block entity at the origin.
        assertFalse(Stations.place(forge, o).consumesAction());
        assertEquals(1, forge.getCount());
        assertTrue(Stations.level().getBlockState(o).isAir());
        assertNull(Stations.level().getBlockEntity(o));
    }

    @Test
    void theFootprintTurnsWithThePlacerAndBreakingAPartSparesItsNeighbours() {
        BlockPos o = Stations.site(10340, 0);
        // Looking east the incubator faces west: columns run north (clockwise of west), rows up.
        assertTrue(Stations.place(new ItemStack(ModBlocks.GRYPHON_INCUBATOR.get()), o, Direction.EAST).consumesAction());
        for (int c = 0; c < 4; c++) for (int r = 0; r < 2; r++) {
            var s = Stations.level().getBlockState(o.offset(0, r, -c));
            assertTrue(s.is(ModBlocks.GRYPHON_INCUBATOR.get()));
            // Column c sits c blocks north, at z - c, and carries COL = c, so the origin is column
            // 0.
            assertEquals(c, s.getValue(GryphonIncubatorBlock.COL));
            assertEquals(Direction.WEST, s.getValue(GryphonIncubatorBlock.FACING));
        }
        // One stone goes just past the fourth column and one a block east of the middle, to show
        // that removal stops at the incubator's own parts.
        BlockPos beside = o.offset(0, 0, -4), behind = o.offset(1, 1, -2);
        Stations.level().setBlock(beside, Blocks.STONE.defaultBlockState(), 3);
        Stations.level().setBlock(behind, Blocks.STONE.defaultBlockState(), 3);
        Stations.level().destroyBlock(o.offset(0, 1, -2), false, Stations.player(), 512);
        for (int c = 0; c < 4; c++) for (int r = 0; r < 2; r++)
            assertTrue(Stations.level().getBlockState(o.offset(0, r, -c)).isAir());
        assertTrue(Stations.level().getBlockState(beside).is(Blocks.STONE));
        assertTrue(Stations.level().getBlockState(behind).is(Blocks.STONE));
        assertNull(Stations.level().getBlockEntity(o));
    }
}
