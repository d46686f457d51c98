/*
 * Follows the Novrim's companion flow at an installed well. The first interaction opens dialog and
 * ties the Novrim to the well's index. Dialog presses then bind it to the player and switch it to
 * following, and a later wait order keeps it in place. Last, the well's link to the Novrim is
 * cleared, and ticking the server should restore it. Player teleports between the steps set up the
 * distances that the assertions check.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;
import static net.daldano.gryphonexpansion.iskaran.WellSite.press;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.iskaran.IskaranWellData;
import net.minecraft.world.InteractionHand;

class NovrimTest {
    /**
     * Block coordinates of the installed well; the Novrim and player positions are offsets from
     * them.
     */
    private static final int X = 40600, Z = 200;

    @Test
    void talkedToItBindsFollowsWaitsAndKeepsItsWellLinkFresh() throws Exception {
        try (CreatureWorld w = new CreatureWorld()) {
            // Installs a well from the list entry three from the end at X, Z; the returned index
            // is what the Novrim should report.
            int index = w.installWell(IskaranWellData.get(w.level).wells().size() - 3, X, Z);
            w.player.teleportTo(X + 3.5, 65, Z + 0.5);
            NovrimEntity novrim = w.spawn(ModEntities.NOVRIM.get(), X + 1.5, 65, Z + 0.5);

            w.player.interactOn(novrim, InteractionHand.MAIN_HAND);
            assertEquals(NovrimState.DIALOG, novrim.getNovrimState());
            assertEquals(index, novrim.getWellIndex());
            // Presses the dialog options in order; the bind check needs all three.
            press("what"); press("help"); press("option.accept");
            assertTrue(novrim.isBoundTo(w.player));
            press("option.lead");
            assertEquals(NovrimState.FOLLOWING, novrim.getNovrimState());
            w.player.teleportTo(X + 12.5, 65, Z + 0.5);
            double before = novrim.distanceTo(w.player);
            TestHost.tick(20);
            // The Novrim starts 11 blocks away and must close at least 2 blocks of that within 20
            // ticks.
            assertTrue(novrim.distanceTo(w.player) < before - 2, "follows its player");

            w.player.interactOn(novrim, InteractionHand.MAIN_HAND);
            press("option.wait");
            assertEquals(NovrimState.WAITING, novrim.getNovrimState());
            // Records the X where it was told to wait; the player then moves 17 blocks away to
            // tempt it to follow.
            double waitX = novrim.getX();
            w.player.teleportTo(X + 20.5, 65, Z + 0.5);
            TestHost.tick(20);
            assertEquals(waitX, novrim.getX(), 0.5, "waits where it was told");

            IskaranWellData data = IskaranWellData.get(w.level);
            // Clears the well's link to this Novrim, then ticks so that the Novrim's own upkeep
            // can restore it.
            data.clearLink(data.well(index), novrim.getUUID());
            TestHost.tick(100);
            assertEquals(novrim.getUUID(), data.well(index).linkedNovrim(), "the link is refreshed");
            assertTrue(novrim.isLinked());
        }
    }
}
