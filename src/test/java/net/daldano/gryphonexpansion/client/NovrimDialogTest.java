/*
 * Walks the Novrim dialog through its states from the client. Talking opens the dialog screen,
 * clicking choices by translation key sends them on, and the test checks Novrim's state and
 * binding after a tick. The second conversation checks that the begin option is shown but offered
 * by no active button, then chooses wait. The finally block unlinks Novrim from its well, if it is
 * linked, before discarding it, so the saved well data keeps no link to the removed entity.
 */
package net.daldano.gryphonexpansion.client;

import static net.daldano.gryphonexpansion.client.ClientWorld.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.client.screen.NovrimDialogScreen;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.NovrimState;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.InteractionHand;

class NovrimDialogTest {

    /** Job 6: talking to Novrim opens the dialog; its choices (accept, then wait as companion) reach the server; begin stays locked away from the well. */
    @Test
    void novrimDialogChoicesReachTheServer() {
        at(80500, () -> {
            NovrimEntity novrim = spawn(ModEntities.NOVRIM::get, 80502, 0.5);
            try {
                novrim.interact(player(), InteractionHand.MAIN_HAND);
                TestHost.tick(1);
                assertInstanceOf(NovrimDialogScreen.class, screen());
                // The state is already DIALOG once the screen opens, before any choice is made.
                assertEquals(NovrimState.DIALOG, novrim.getNovrimState());
                // The what and help clicks are made without ticking in between; the test ticks and
                // reads server state only after accept.
                click("novrim.what");
                click("novrim.help");
                click("novrim.option.accept");
                TestHost.tick(1);
                assertTrue(novrim.isBoundTo(player()));
                assertEquals(NovrimState.FOLLOWING, novrim.getNovrimState());
                // Choosing lead closes the screen, so screen() is null right after the click.
                click("novrim.option.lead");
                assertNull(screen());

                novrim.interact(player(), InteractionHand.MAIN_HAND);
                TestHost.tick(1);
                assertTrue(text().contains("dialog.gryphonexpansion.novrim.option.begin"), text());
                // Begin appears in the text, but no active button carries it, which is how the
                // lock is detected.
                assertFalse(screen().children().stream().anyMatch(c -> c instanceof Button b && b.active
                        && b.getMessage().getString().contains("option.begin")), "begin is locked away from the well");
                click("novrim.option.wait");
                TestHost.tick(1);
                assertEquals(NovrimState.WAITING, novrim.getNovrimState());
            } finally {
                IskaranWellData data = IskaranWellData.get(level());
                // The link is cleared only when one exists, so the cleanup also works if the test
                // failed before Novrim was linked.
                if (novrim.isLinked()) data.clearLink(data.well(novrim.getWellIndex()), novrim.getUUID());
                novrim.discard();
            }
        });
    }
}
