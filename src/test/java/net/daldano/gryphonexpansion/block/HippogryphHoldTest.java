/*
 * Pairs a hippogryph hold chest with a tamed hippogryph and checks who can open it. An unpaired
 * hold opens nothing. A sigil bound to the hippogryph pairs the hold and is used up. The menu then
 * shows the hippogryph's own storage, with the number of unlocked rows set by the owner's hold
 * skill: six at full rank, three with none. Removing the hippogryph closes the menu on the next
 * tick.
 */
package net.daldano.gryphonexpansion.block;

import static org.junit.jupiter.api.Assertions.*;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.blockentity.HippogryphHoldBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.entity.*;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.HippogryphHoldMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class HippogryphHoldTest {
    @AfterEach
    void back() { Stations.reset(); }

    @Test
    void boundSigilPairsTheHoldWhichOpensTheOwnersRows() {
        BlockPos o = Stations.site(10220, 0);
        ServerPlayer p = Stations.player();
        Stations.place(new ItemStack(ModBlocks.HIPPOGRYPH_HOLD_CHEST.get()), o);
        HippogryphEntity h = ModEntities.HIPPOGRYPH.get().create(Stations.level(), EntitySpawnReason.TRIGGERED);
        h.snapTo(o.getX() + 3.5, o.getY(), o.getZ() + 0.5, 0f, 0f);
        h.tame(p);
        Stations.level().addFreshEntity(h);

        // The player's own inventory menu is still the open one, which shows the use opened
        // nothing.
        Stations.use(o, ItemStack.EMPTY);
        assertInstanceOf(InventoryMenu.class, p.containerMenu, "unpaired hold stays shut");

        ItemStack sigil = new ItemStack(ModItems.BINDING_SIGIL.get(), 1);
        p.setItemInHand(InteractionHand.MAIN_HAND, sigil);
        sigil.getItem().interactLivingEntity(sigil, p, h, InteractionHand.MAIN_HAND);
        // The hand is read again after binding, because the bound stack is what pairs the hold.
        ItemStack bound = p.getItemInHand(InteractionHand.MAIN_HAND);
        Stations.use(o, bound);
        assertTrue(bound.isEmpty(), "sigil used up");
        assertTrue(((HippogryphHoldBlockEntity) Stations.level().getBlockEntity(o)).isPaired());

        Stations.maxSkills(ModSkills.HIPPOGRYPH_HOLD);
        Stations.use(o, ItemStack.EMPTY);
        HippogryphHoldMenu menu = assertInstanceOf(HippogryphHoldMenu.class, p.containerMenu);
        assertEquals(6, menu.getUnlockedRows());
        p.getInventory().setItem(0, new ItemStack(Items.APPLE, 5));
        // Six rows of 9 plus the 27 main-inventory slots put index 81 on hotbar slot 0, where the
        // apples are. They land in the hippogryph's storage.
        menu.quickMoveStack(p, 6 * 9 + 27);
        assertEquals(5, h.storage.getStackInSlot(0).getCount());
        p.closeContainer();

        Stations.maxSkills();
        Stations.use(o, ItemStack.EMPTY);
        assertEquals(3, ((HippogryphHoldMenu) p.containerMenu).getUnlockedRows());
        h.discard();
        // After one tick the open menu has been closed.
        TestHost.tick(1);
        assertInstanceOf(InventoryMenu.class, p.containerMenu, "a removed hippogryph's hold closes");
        Stations.level().destroyBlock(o, false, p, 512);
    }
}
