/*
 * Drives the gryphon screen end to end from the client side: a tamed gryphon is opened with the
 * command staff, and the test reads rendered text, inspects drawn icons and clicks tabs and
 * buttons through the ClientWorld helpers. After each action that must reach the server, the host
 * is ticked once before entity state is checked. The iconWidths helper filters one captured frame
 * for draws of a moodle's texture, so the Health and Care tabs can be told apart by icon size. The
 * finally block stops any minigame and discards the gryphon even when an assertion fails.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.client.screen.GryphonScreen;
import net.daldano.gryphonexpansion.client.screen.HealthTabRenderer;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonOrder;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.minigame.MinigameManager;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

class GryphonScreenTest {

    /** The on-screen widths at which the moodle's icon is drawn in a frame. */
    private static List<Integer> iconWidths(GryphonMoodle moodle) {
        // The moodle texture's identifier string is matched against each draw's what() field. A
        // moodle not drawn in the frame yields an empty list, and one drawn twice yields two
        // entries.
        String id = HealthTabRenderer.moodleTexture(moodle).toString();
        return frame().drawn().stream().filter(d -> d.what().equals(id)).map(d -> d.width()).toList();
    }

    /** Job 3: the staff opens the gryphon screen; its tabs show stats and moodles; order, name and minigame reach the server. */
    @Test
    void gryphonScreenShowsStatsAndMoodlesAndSendsItsControls() {
        at(80200, () -> {
            GryphonEntity gryphon = spawn(ModEntities.GRYPHON::get, 80201.5, 2);
            // The gryphon is tamed to this player before the staff interaction that is expected to
            // open GryphonScreen.
            gryphon.tame(player());
            try {
                player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRYPHON_COMMAND_STAFF.get()));
                gryphon.interact(player(), InteractionHand.MAIN_HAND);
                // One tick lets the open reach the client, so screen() can return the new screen.
                TestHost.tick(1);
                GryphonScreen screen = assertInstanceOf(GryphonScreen.class, screen());
                // Trust is shown rounded, so the expected text uses Math.round. For example, a
                // trust of 12.6 must appear as "Trust 13".
                assertTrue(text().contains("Trust " + Math.round(gryphon.getTrust())), text());
                assertTrue(text().contains("Lv " + gryphon.getLevel() + "/" + GryphonEntity.MAX_LEVEL), text());

                // The name field is the first EditBox among the screen's children, and orElseThrow
                // fails the test if there is none.
                EditBox name = (EditBox) screen.children().stream().filter(c -> c instanceof EditBox).findFirst().orElseThrow();
                // Clicking two pixels inside the box focuses it before charTyped is called, so the
                // typed characters reach the field.
                screen.mouseClicked(new MouseButtonEvent(name.getX() + 2, name.getY() + 2, new MouseButtonInfo(0, 0)), false);
                for (char c : "Rex".toCharArray()) screen.charTyped(new CharacterEvent(c, 0));
                // The rename shows on the entity only after a tick has let it reach the server.
                TestHost.tick(1);
                assertEquals("Rex", gryphon.getCustomName().getString());

                click("Stats");
                assertTrue(text().contains("Nature: "), text());
                assertTrue(text().contains("STR") && text().contains("WILL"), text());

                // A wound of 10 on the first limb is what should make the BLEEDING moodle appear
                // on the Health tab.
                gryphon.applyWound(MountLimb.values()[0], 10F);
                click("Health");
                // The Health tab draws this wound moodle at 20 pixels wide, while the Care tab
                // below draws each active moodle at 16. The same texture therefore tells the tabs
                // apart by size.
                assertEquals(List.of(20), iconWidths(GryphonMoodle.BLEEDING), "a wound moodle is a 20x20 icon");

                click("Care");
                assertFalse(gryphon.getActiveMoodles().isEmpty());
                for (var moodle : gryphon.getActiveMoodles()) {
                    assertTrue(frame().ids("texture").contains(HealthTabRenderer.moodleTexture(moodle).toString()), moodle.name());
                    assertEquals(List.of(16), iconWidths(moodle), moodle.name());
                }
                GryphonOrder before = gryphon.getOrder();
                // Choosing whichever order differs from the current one guarantees that the click
                // makes a visible change: GUARD becomes FOLLOW, and any other order becomes GUARD.
                GryphonOrder target = before == GryphonOrder.GUARD ? GryphonOrder.FOLLOW : GryphonOrder.GUARD;
                click(target == GryphonOrder.GUARD ? "Guard" : "Follow");
                TestHost.tick(1);
                assertEquals(target, gryphon.getOrder());

                // The minigame also starts server-side, and MinigameManager is checked after a
                // tick.
                click("Talon Sharpening");
                TestHost.tick(1);
                assertTrue(MinigameManager.isActive(player()));
            } finally {
                MinigameManager.stop(player());
                gryphon.discard();
            }
        });
    }
}
