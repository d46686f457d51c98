/*
 * Places a gryphon nest through its item and follows the 3x3 footprint through its whole life.
 * Every cell becomes nest, but only the centre holds the block entity. A corner part opens the
 * nest menu, and quick-moving from the player's inventory takes in eggs but leaves seeds behind.
 * Breaking any one part clears all nine cells and drops the stored eggs.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.blockentity.GryphonNestBlockEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.GryphonNestMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class GryphonNestTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void nestTakesOnlyEggsThroughItsMenuAndBreaksWhole() {
        BlockPos o = Stations.site(10190, 0);
        ServerPlayer p = Stations.player();
        Stations.place(new ItemStack(ModBlocks.GRYPHON_NEST.get()), o);
        for (BlockPos q : BlockPos.betweenClosed(o.offset(-1, 0, -1), o.offset(1, 0, 1)))
            assertTrue(Stations.level().getBlockState(q).is(ModBlocks.GRYPHON_NEST.get()), q.toString());
        assertInstanceOf(GryphonNestBlockEntity.class, Stations.level().getBlockEntity(o));
        // The corner cells carry no block entity, so opening and breaking from a corner below must
        // reach the centre's.
        assertNull(Stations.level().getBlockEntity(o.offset(1, 0, 1)));

        Stations.use(o.offset(1, 0, -1), ItemStack.EMPTY);
        GryphonNestMenu menu = assertInstanceOf(GryphonNestMenu.class, p.containerMenu);
        p.getInventory().setItem(0, new ItemStack(Items.WHEAT_SEEDS, 3));
        p.getInventory().setItem(1, new ItemStack(ModItems.DEMIGRYPH_EGG.get(), 2));
        // Menu index 9 + 27 is hotbar slot 0, which holds the seeds, when 9 slots come before the
        // 27 main-inventory slots. An empty return means nothing moved.
        assertTrue(menu.quickMoveStack(p, 9 + 27).isEmpty());
        assertEquals(3, p.getInventory().getItem(0).getCount(), "seeds stay with the player");
        menu.quickMoveStack(p, 9 + 28);
        assertTrue(menu.getSlot(0).getItem().is(ModItems.DEMIGRYPH_EGG.get()));
        assertEquals(2, menu.getSlot(0).getItem().getCount());

        // Drops are off for the block itself, yet the two eggs still land as item entities, so the
        // nest's contents spill out even with the flag off.
        Stations.level().destroyBlock(o.offset(-1, 0, 1), false, p, 512);
        for (BlockPos q : BlockPos.betweenClosed(o.offset(-1, 0, -1), o.offset(1, 0, 1)))
            assertTrue(Stations.level().getBlockState(q).isAir(), q.toString());
        assertEquals(2, Stations.items(o).stream().map(ItemEntity::getItem)
                .filter(s -> s.is(ModItems.DEMIGRYPH_EGG.get())).mapToInt(ItemStack::getCount).sum());
        Stations.clearItems(o);
    }
}
