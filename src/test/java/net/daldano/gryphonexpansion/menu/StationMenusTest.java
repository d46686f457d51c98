/*
 * Drives quickMoveStack on the forge, workbench and alchemy table menus and checks where each
 * stack ends up. Stations supplies the site, player and level, and can place and use blocks. Each
 * test places its station, fills the player's inventory, shift-clicks menu slots and then removes
 * the block. The @AfterEach hook resets Stations between tests.
 */
package net.daldano.gryphonexpansion.menu;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.block.*;
import net.daldano.gryphonexpansion.blockentity.*;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

/** Shift-click (quick-move) routing of the station menus. */
class StationMenusTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void forgeRoutesLavaToFuelOnlyAndOtherItemsToTheInputs() {
        BlockPos o = Stations.site(10500, 0);
        ServerPlayer p = Stations.player();
        // Flags 2 | 16 are the vanilla Block update flags: send the change to clients, and skip
        // neighbour shape updates.
        Stations.level().setBlock(o, ModBlocks.GRYPHONEER_FORGE.get().defaultBlockState(), 2 | 16);
        GryphoneerForgeBlockEntity be = (GryphoneerForgeBlockEntity) Stations.level().getBlockEntity(o);
        // The menu is built straight on the block entity and its data, without opening the block
        // through the player.
        GryphoneerForgeMenu menu = new GryphoneerForgeMenu(1, p.getInventory(), be, be.data);
        Inventory inv = p.getInventory();
        inv.setItem(0, new ItemStack(Items.LAVA_BUCKET));
        inv.setItem(1, new ItemStack(Items.LAVA_BUCKET));
        // 70 - 6 = 64 beef, one full stack that should all move into the first input slot.
        inv.setItem(2, new ItemStack(Items.BEEF, 70 - 6));
        // Menu slots 31 to 33 hold the player's inventory slots 0 to 2, the first hotbar slots.
        menu.quickMoveStack(p, 31);
        // The fuel slot already holds the first bucket, and lava may go only to fuel, so the
        // second bucket stays put and the empty stack signals that nothing moved.
        assertTrue(menu.quickMoveStack(p, 32).isEmpty(), "fuel taken: the second bucket stays");
        assertTrue(inv.getItem(1).is(Items.LAVA_BUCKET));
        // An empty first input proves the lava was not routed into the inputs.
        assertTrue(be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_1).isEmpty());
        menu.quickMoveStack(p, 33);
        assertEquals(64, be.inventory.getStackInSlot(GryphoneerForgeBlockEntity.SLOT_INPUT_1).getCount());
        // The output slot refuses any item placed by hand.
        assertFalse(menu.getSlot(GryphoneerForgeBlockEntity.SLOT_OUTPUT).mayPlace(new ItemStack(Items.BEEF)));
        be.inventory.setStackInSlot(GryphoneerForgeBlockEntity.SLOT_OUTPUT, new ItemStack(Items.COOKED_BEEF, 3));
        menu.quickMoveStack(p, GryphoneerForgeBlockEntity.SLOT_OUTPUT);
        // Hotbar slot 8 is inventory slot 8, so output fills the hotbar from its far end.
        assertEquals(3, inv.getItem(8).getCount(), "output lands at the hotbar's end first");
        Stations.level().setBlock(o, Blocks.AIR.defaultBlockState(), 2 | 16);
    }

    @Test
    void workbenchCraftsNothingWithoutRoomAndAlchemyNeverFillsItsOutputs() {
        BlockPos o = Stations.site(10530, 0);
        ServerPlayer p = Stations.player();
        Stations.place(new ItemStack(ModBlocks.GRYPHONEER_WORKBENCH.get()), o);
        Stations.use(o, ItemStack.EMPTY);
        GryphoneerWorkbenchMenu wb = (GryphoneerWorkbenchMenu) p.containerMenu;
        // amber_block from nine amber
        for (int i = 1; i <= 9; i++) wb.getSlot(i).set(new ItemStack(ModItems.AMBER.get(), 2));
        assertTrue(wb.getSlot(0).getItem().is(ModBlocks.AMBER_BLOCK.get().asItem()));
        // All 36 inventory slots are filled with full stacks of sticks, leaving no room for the
        // crafted block.
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        assertTrue(wb.quickMoveStack(p, 0).isEmpty());
        assertEquals(2, wb.getSlot(9).getItem().getCount(), "no room: nothing used up");
        // Freeing slot 5 leaves room for exactly one amber block, and each grid stack drops from 2
        // to 1.
        p.getInventory().setItem(5, ItemStack.EMPTY);
        wb.quickMoveStack(p, 0);
        assertTrue(p.getInventory().getItem(5).is(ModBlocks.AMBER_BLOCK.get().asItem()));
        assertEquals(1, wb.getSlot(9).getItem().getCount());
        p.closeContainer();
        // The workbench is broken without drops and the surrounding items are cleared before the
        // alchemy table is set 20 blocks away.
        Stations.level().destroyBlock(o, false, p, 512);
        Stations.clearItems(o);

        BlockPos t = o.offset(0, 0, 20);
        Stations.level().setBlock(t, ModBlocks.ALCHEMY_TABLE.get().defaultBlockState(), 2 | 16);
        AlchemyTableBlockEntity be = (AlchemyTableBlockEntity) Stations.level().getBlockEntity(t);
        // toggleMode switches the table to the layout whose FRAG slot ranges are checked below.
        be.toggleMode();
        AlchemyTableMenu frag = new AlchemyTableMenu(1, p.getInventory(), be, be.data);
        for (int i = 0; i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.STICK, 64));
        // Eleven shift-clicks from menu slots 15 to 25 send full stick stacks in. Every
        // fragmentation input ends at 64, while the outputs and the first synthesis process slot
        // stay empty.
        for (int i = 0; i < 11; i++) frag.quickMoveStack(p, 15 + i);
        for (int s = AlchemyTableBlockEntity.FRAG_INPUT_START; s <= AlchemyTableBlockEntity.FRAG_INPUT_END; s++)
            assertEquals(64, be.inventory.getStackInSlot(s).getCount());
        for (int s = AlchemyTableBlockEntity.FRAG_OUTPUT_START; s <= AlchemyTableBlockEntity.FRAG_OUTPUT_END; s++)
            assertTrue(be.inventory.getStackInSlot(s).isEmpty());
        assertTrue(be.inventory.getStackInSlot(AlchemyTableBlockEntity.SYN_PROCESS_START).isEmpty());
        Stations.level().setBlock(t, Blocks.AIR.defaultBlockState(), 2 | 16);
    }
}
