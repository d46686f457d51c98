/*
 * Opens every container menu type of the mod in turn, from blocks, from a packet and from mounts.
 * For each, it checks that the client screen appears over the player's open menu and draws values
 * the test writes into the block entities' data. The opened helper ticks once and ties screen,
 * menu and title together; filled and frame() inspect recorded draw calls; and tabs() clicks
 * through a mount screen's pages. Each step leaves its menu open, and the next open takes its
 * place.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.daldano.gryphonexpansion.blockentity.GryphoneerForgeBlockEntity;
import net.daldano.gryphonexpansion.blockentity.HippogryphHoldBlockEntity;
import net.daldano.gryphonexpansion.client.screen.*;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.OpenAlchemyBeltPacket;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class MenuScreensTest {

    /** After the server's open call, the next client tick shows the menu's screen, titled, over that very menu. */
    private static <S extends AbstractContainerScreen<?>> S opened(Class<S> type, String title) {
        // One tick lets the server's open reach the client before the screen is read.
        TestHost.tick(1);
        S screen = assertInstanceOf(type, screen());
        // The screen must sit over the same menu the player now has open.
        assertEquals(player().containerMenu, screen.getMenu());
        // Titles are compared as untranslated key text, so a substring of the key is enough, and
        // an empty title accepts any text.
        assertTrue(text().contains(title), text());
        return screen;
    }

    /**
     * Returns true if any recorded fill of exactly this ARGB color has positive width. A
     * zero-width fill, as an empty bar would give, does not count.
     */
    private static boolean filled(GuiGraphicsExtractor g, int color) {
        return g.drawn().stream().anyMatch(d -> d.kind().equals("fill") && d.color() == color && d.width() > 0);
    }

    /** Each tab of a mount screen draws its own page. */
    private static void tabs() {
        // Each click must change the page text. A tab whose page reads the same as the one before
        // it fails, with the tab's name as the message.
        for (String tab : List.of("Stats", "Health", "Gear")) {
            String before = text();
            click(tab);
            assertTrue(!text().equals(before), tab);
        }
    }

    @Test
    void eachMenuTypeOpensItsScreenWhichDrawsTheMenusValues() {
        at(80100, () -> {
            BlockPos forgePos = new BlockPos(80103, 64, 3);
            useBlock(forgePos, ModBlocks.GRYPHONEER_FORGE.get().defaultBlockState());
            GryphoneerForgeBlockEntity forge = (GryphoneerForgeBlockEntity) level().getBlockEntity(forgePos);
            opened(GryphoneerForgeScreen.class, "container.gryphonexpansion.gryphoneer_forge");
            // Indices 0 and 1 are set to 7 of 14, and indices 4 and 5 to 12 of 24, both halves.
            // The checks below expect a 12x7 fuel blit and a 12x12 arrow blit from the forge
            // texture.
            forge.data.set(0, 7); forge.data.set(1, 14); forge.data.set(4, 12); forge.data.set(5, 24);
            List<GuiGraphicsExtractor.Drawn> blits = frame().drawn().stream().filter(d -> d.what().endsWith("gryphoneer_forge_gui.png")).toList();
            assertTrue(blits.stream().anyMatch(d -> d.width() == 12 && d.height() == 7), "fuel gauge half full: " + blits);
            assertTrue(blits.stream().anyMatch(d -> d.width() == 12 && d.height() == 12), "arrow half way: " + blits);

            BlockPos altarPos = new BlockPos(80097, 64, 3);
            useBlock(altarPos, ModBlocks.AETHER_ALTAR.get().defaultBlockState());
            AetherAltarBlockEntity altar = (AetherAltarBlockEntity) level().getBlockEntity(altarPos);
            opened(AetherAltarScreen.class, "container.gryphonexpansion.aether_altar");
            // The values at indices 0 and 2 put the craft bar half way, which the test expects as
            // a fill 25 wide. The fuel meter is expected to be drawn with the aether river sprite.
            altar.data.set(0, 50); altar.data.set(2, 100); altar.data.set(1, 4800);
            GuiGraphicsExtractor g = frame();
            assertTrue(g.drawn().stream().anyMatch(d -> d.kind().equals("fill") && d.width() == 25), "craft bar half way");
            assertTrue(g.ids("sprite").contains("gryphonexpansion:block/aether_river_still"), "fuel meter");

            BlockPos tablePos = new BlockPos(80097, 64, -4);
            useBlock(tablePos, ModBlocks.ALCHEMY_TABLE.get().defaultBlockState());
            AlchemyTableBlockEntity table = (AlchemyTableBlockEntity) level().getBlockEntity(tablePos);
            opened(AlchemyTableScreen.class, "container.gryphonexpansion.alchemy_table");
            // Indices 1 and 2 are set to 10 and 20, half, and the progress bar is expected as a
            // fill in this exact color.
            table.data.set(1, 10); table.data.set(2, 20);
            assertTrue(filled(frame(), 0xFFCC66FF), "progress bar");
            assertTrue(text().contains("gui.gryphonexpansion.alchemy_table.mode_synthesis"));
            // Clicking the synthesis mode label switches the mode on the server. After a tick, the
            // block entity reads mode 1 and the label shows fragmentation.
            click("mode_synthesis");
            TestHost.tick(1);
            assertEquals(1, table.getMode());
            // Calling opened again checks that the still-open screen's menu now reports mode 1, so
            // the change reached the client.
            assertTrue(opened(AlchemyTableScreen.class, "alchemy_table").getMenu().getMode() == 1);
            assertTrue(text().contains("gui.gryphonexpansion.alchemy_table.mode_fragmentation"), text());

            useBlock(new BlockPos(80103, 64, -4), ModBlocks.GRYPHONEER_WORKBENCH.get().defaultBlockState());
            opened(GryphoneerWorkbenchScreen.class, "container.gryphonexpansion.gryphoneer_workbench");
            useBlock(new BlockPos(80100, 64, 5), ModBlocks.GRYPHON_NEST.get().defaultBlockState());
            opened(GryphonNestScreen.class, "container.gryphonexpansion.gryphon_nest");

            // The belt menu is opened by a packet rather than a block. The belt sits in inventory
            // slot 20 and is removed again afterwards.
            player().getInventory().setItem(20, new ItemStack(ModItems.ALCHEMY_BELT.get()));
            ClientPacketDistributor.sendToServer(new OpenAlchemyBeltPacket());
            opened(AlchemyBeltScreen.class, "container.gryphonexpansion.alchemy_belt");
            player().getInventory().setItem(20, ItemStack.EMPTY);

            // The command staff stays in hand for all three mounts and is cleared once the gryphon
            // screen has been checked.
            player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
            HippogryphEntity hippo = spawn(ModEntities.HIPPOGRYPH::get, 80102, 0.5);
            hippo.tame(player());
            hippo.interact(player(), InteractionHand.MAIN_HAND);
            opened(HippogryphScreen.class, "container.gryphonexpansion.hippogryph");
            tabs();
            DemigryphEntity demi = spawn(ModEntities.DEMIGRYPH::get, 80098, 0.5);
            demi.tame(player());
            demi.interact(player(), InteractionHand.MAIN_HAND);
            opened(DemigryphScreen.class, "container.gryphonexpansion.demigryph");
            tabs();
            var gryphon = spawn(ModEntities.GRYPHON::get, 80100.5, 2);
            gryphon.tame(player());
            gryphon.interact(player(), InteractionHand.MAIN_HAND);
            // The gryphon screen is opened with an empty title, so only its type and menu are
            // asserted.
            opened(GryphonScreen.class, "");
            player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

            BlockPos holdPos = new BlockPos(80100, 64, -5);
            // Flag 3 updates neighbours and sends the change to clients. The hold is then paired
            // with the hippogryph's UUID before it is used.
            level().setBlock(holdPos, ModBlocks.HIPPOGRYPH_HOLD_CHEST.get().defaultBlockState(), 3);
            ((HippogryphHoldBlockEntity) level().getBlockEntity(holdPos)).pairWith(hippo.getUUID());
            useBlock(holdPos, level().getBlockState(holdPos));
            HippogryphHoldScreen hold = opened(HippogryphHoldScreen.class, "container.gryphonexpansion.hippogryph_hold");
            int rows = hold.getMenu().getUnlockedRows();
            // The chest background is expected to be 18 pixels per unlocked row plus 17. For
            // example, two unlocked rows give a height of 53.
            assertTrue(frame().drawn().stream().anyMatch(d -> d.what().endsWith("generic_54.png") && d.height() == rows * 18 + 17), "hold rows: " + rows);
            for (var e : List.of(hippo, demi, gryphon)) e.discard();
        });
    }
}
