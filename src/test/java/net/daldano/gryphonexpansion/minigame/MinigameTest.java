/*
 * Exercises the gryphon care minigames end to end. A StartMinigamePacket is sent from the client;
 * the server's MinigameManager state is then read, and the client progress overlay's private
 * static fields are read by reflection. PlayerAWorld supplies the player, level and gryphons and
 * is closed by try-with-resources after each test. The tests cover one full timed game and its
 * reward, then each rule that refuses a start.
 */
package net.daldano.gryphonexpansion.minigame;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.client.MinigameProgressOverlay;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.network.StartMinigamePacket;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class MinigameTest {
    /**
     * The result is read right after sending, so the test relies on the server handling the packet
     * during sendToServer. It returns whether the manager now counts the player as active.
     */
    static boolean start(PlayerAWorld w, GryphonEntity g, String id) {
        ClientPacketDistributor.sendToServer(new StartMinigamePacket(g.getId(), id));
        return MinigameManager.isActive(w.player);
    }

    /**
     * Reads the overlay's three static fields in order and joins them with spaces, for example
     * "true 10 200" for 10 of 200 ticks elapsed.
     */
    static String overlay() throws Exception {
        StringBuilder s = new StringBuilder();
        for (String name : new String[] {"active", "ticksElapsed", "durationTicks"}) {
            Field f = MinigameProgressOverlay.class.getDeclaredField(name);
            f.setAccessible(true);
            s.append(f.get(null)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    void theOwnerStartsACareMinigameThatHoldsThePlayerReportsProgressAndRewardsTheGryphon() throws Exception {
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity g = w.gryphon(PlayerAWorld.X + 200, 0, true);
            float trust = g.getTrust();
            Vec3 anchor = w.player.position();
            assertTrue(start(w, g, "talon"));
            TestHost.tick(10);
            assertEquals("true 10 200", overlay());
            // A 3-block teleport is undone within one tick: the running game holds the player at
            // the anchor.
            w.player.teleportTo(anchor.x + 3, anchor.y, anchor.z);
            TestHost.tick(1);
            assertEquals(anchor, w.player.position());
            // 10 + 1 + 189 = 200 ticks, the full duration, so the game ends and the overlay resets
            // to "false 0 1".
            TestHost.tick(189);
            assertFalse(MinigameManager.isActive(w.player));
            assertEquals("false 0 1", overlay());
            assertTrue(g.getTrust() > trust);
            assertTrue(g.hasPlayedMinigameToday());
            // A second start on the same day fails even for a different game.
            assertFalse(start(w, g, "preening"), "one minigame a day");
        }
    }

    @Test
    void onlyTheOwnerStartsAndNestAndSongNeedTheirNestAndOffHandFlute() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity wild = w.gryphon(PlayerAWorld.X + 240, 0, false);
            // Starts are refused for a gryphon the player does not own and for an unknown game id.
            assertFalse(start(w, wild, "talon"));
            GryphonEntity g = w.gryphon(PlayerAWorld.X + 260, 0, true);
            assertFalse(start(w, g, "no_such_game"));
            // "nest" fails until a gryphon nest block stands 10 blocks away on x and z from the
            // gryphon.
            assertFalse(start(w, g, "nest"));
            w.level.setBlockAndUpdate(g.blockPosition().offset(10, 0, 10), ModBlocks.GRYPHON_NEST.get().defaultBlockState());
            assertTrue(start(w, g, "nest"));
            // Stops the running game so that the player is no longer active before the next start.
            MinigameManager.stop(w.player);
            w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.GRYPHON_FLUTE.get()));
            // A flute in the main hand does not allow "song"; it must be in the off hand.
            assertFalse(start(w, g, "song"));
            w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(ModItems.GRYPHON_FLUTE.get()));
            assertTrue(start(w, g, "song"));
            MinigameManager.stop(w.player);
            w.level.removeBlock(g.blockPosition().offset(10, 0, 10), false);
        }
    }
}
