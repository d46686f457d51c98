/*
 * Places a 3-wide, 2-high gryphoneer workbench, crafts a demigryph lance in its grid, and breaks
 * it. The craft runs with only the workbench-ingenuity skill set, at rank 14, and a seeded random,
 * so the bonus roll succeeds. One shift-click then trains the skill once and yields two lances.
 * Grid items left over return to the player when the menu closes.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.capability.*;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.GryphoneerWorkbenchMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class GryphoneerWorkbenchTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void placedWorkbenchCraftsItsShapedRecipeAndBreaksWhole() {
        BlockPos o = Stations.site(10040, 0);
        ServerPlayer p = Stations.player();
        Stations.place(new ItemStack(ModBlocks.GRYPHONEER_WORKBENCH.get()), o);
        // Facing south: columns run west, rows up.
        for (int c = 0; c < 3; c++) for (int r = 0; r < 2; r++)
            assertTrue(Stations.level().getBlockState(o.offset(-c, r, 0)).is(ModBlocks.GRYPHONEER_WORKBENCH.get()));

        // Using the upper, westernmost part still opens the workbench menu.
        Stations.use(o.offset(-2, 1, 0), ItemStack.EMPTY);
        GryphoneerWorkbenchMenu menu = assertInstanceOf(GryphoneerWorkbenchMenu.class, p.containerMenu);
        // demigryph_lance: "  F", " AU", "A  " laid mirrored: "F  ", "UA ", "  A"
        Item f = ModItems.MYTHRIL_INGOT.get(), u = ModItems.GRYPHON_FEATHER.get();
        // Slot 0 is the result and slots 1 to 9 are the grid in rows. Slot 1 takes the ingot at
        // top-left, slot 4 the feather at middle-left, and slots 5 and 9 the sticks on the
        // diagonal.
        menu.getSlot(1).set(new ItemStack(f));
        menu.getSlot(4).set(new ItemStack(u));
        menu.getSlot(5).set(new ItemStack(Items.STICK, 2));
        assertTrue(menu.getSlot(0).getItem().isEmpty(), "incomplete pattern gives nothing");
        menu.getSlot(9).set(new ItemStack(Items.STICK));
        assertTrue(menu.getSlot(0).getItem().is(ModItems.DEMIGRYPH_LANCE.get()));

        // Called with no arguments, this gives the player a blank skill record, and the single
        // rank is then set by hand.
        Stations.maxSkills();
        PlayerAbilityData skills = p.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        skills.setRank(ModSkills.WORKBENCH_INGENUITY.id(), 14);
        Stations.level().getRandom().setSeed(4096); // first draw 0.098, under the 0.233 chance
        menu.quickMoveStack(p, 0);
        assertEquals(1, skills.getTraining(ModSkills.WORKBENCH_INGENUITY.id()));
        assertEquals(2, p.getInventory().countItem(ModItems.DEMIGRYPH_LANCE.get()), "the craft and its bonus output");
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        // One of the two sticks in slot 5 is used up; the one left over is what comes back on
        // close.
        assertEquals(1, menu.getSlot(5).getItem().getCount());
        assertTrue(menu.getSlot(0).getItem().isEmpty());
        p.closeContainer();
        assertEquals(1, p.getInventory().countItem(Items.STICK), "grid goes back on close");

        Stations.level().destroyBlock(o.offset(-1, 1, 0), false, p, 512);
        for (int c = 0; c < 3; c++) for (int r = 0; r < 2; r++)
            assertTrue(Stations.level().getBlockState(o.offset(-c, r, 0)).isAir());
    }
}
