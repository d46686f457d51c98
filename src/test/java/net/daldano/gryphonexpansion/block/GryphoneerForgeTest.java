/*
 * Drives a gryphoneer forge from placement to breaking. Placing it by item builds a 27-cell 3x3x3
 * body, and using its top part opens the forge menu. Quick-move sorts a lava bucket into fuel and
 * beef into the first input. Ticking smelts one beef and then combines a silver and a copper ingot
 * into mythril dust. Breaking the top part clears the whole body and drops the output. The block
 * entity sits at the origin, while the lit state is read from the top part.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.blockentity.GryphoneerForgeBlockEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.GryphoneerForgeMenu;
import net.minecraft.core.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

class GryphoneerForgeTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void placedForgeOpensSmeltsCombinesAndBreaksWhole() {
        BlockPos o = Stations.site(10010, 0);
        ServerPlayer p = Stations.player();
        assertTrue(Stations.place(new ItemStack(ModBlocks.GRYPHONEER_FORGE.get()), o).consumesAction());
        // Facing south (towards the player): parts run west (clockwise of south) and north (depth).
        BlockPos top = MultiblockUtil.partPos(o, Direction.SOUTH, 1, 2, 2);
        // The top cell is one step west, two up and two north of the origin.
        assertEquals(o.offset(-1, 2, -2), top);
        int parts = 0;
        // The box spans x -1..1, y 0..2 and z -2..0, so counting 27 hits means every one of its
        // cells is a forge part.
        for (BlockPos q : BlockPos.betweenClosed(o.offset(-1, 0, -2), o.offset(1, 2, 0)))
            if (Stations.level().getBlockState(q).is(ModBlocks.GRYPHONEER_FORGE.get())) parts++;
        assertEquals(27, parts);

        Stations.use(top, ItemStack.EMPTY);
        GryphoneerForgeMenu menu = assertInstanceOf(GryphoneerForgeMenu.class, p.containerMenu);
        p.getInventory().setItem(0, new ItemStack(Items.LAVA_BUCKET));
        p.getInventory().setItem(1, new ItemStack(Items.BEEF, 2));
        // Indices 31 and 32 address hotbar slots 0 and 1. The asserts below show the bucket routed
        // to fuel and the beef stack to the first input.
        menu.quickMoveStack(p, 31);
        menu.quickMoveStack(p, 32);
        GryphoneerForgeBlockEntity be = (GryphoneerForgeBlockEntity) Stations.level().getBlockEntity(o);
        assertTrue(be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_FUEL).is(Items.LAVA_BUCKET));
        assertEquals(2, be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_1).getCount());

        // After 200 ticks exactly one beef is cooked and the lava is spent, leaving an empty
        // bucket. The top part, not only the origin, shows LIT.
        TestHost.tick(200);
        assertTrue(be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_FUEL).is(Items.BUCKET));
        assertTrue(Stations.level().getBlockState(top).getValue(GryphoneerForgeBlock.LIT));
        ItemStack out = be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_OUTPUT);
        assertTrue(out.is(Items.COOKED_BEEF) && out.getCount() == 1, out.toString());

        // The output is emptied first so the cooked beef does not stand in the way of the
        // combining recipe's result.
        be.inventory.setStackInSlot(GryphoneerForgeBlockEntity.SLOT_OUTPUT, ItemStack.EMPTY);
        be.inventory.setStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_1, new ItemStack(ModItems.SILVER_INGOT.get()));
        be.inventory.setStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_2, new ItemStack(Items.COPPER_INGOT));
        TestHost.tick(200);
        assertTrue(be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_OUTPUT).is(ModItems.MYTHRIL_DUST.get()));
        assertTrue(be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_1).isEmpty());

        // This break has drops on, so the stored mythril dust must be among the item entities
        // within six blocks of the origin.
        Stations.level().destroyBlock(top, true, p, 512);
        for (BlockPos q : BlockPos.betweenClosed(o.offset(-1, 0, -2), o.offset(1, 2, 0)))
            assertTrue(Stations.level().getBlockState(q).isAir(), q.toString());
        assertNull(Stations.level().getBlockEntity(o));
        assertTrue(Stations.items(o).stream().map(ItemEntity::getItem).anyMatch(s -> s.is(ModItems.MYTHRIL_DUST.get())));
        Stations.clearItems(o);
    }
}
