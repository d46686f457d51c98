package net.daldano.gryphonexpansion.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * Sends a message to one player, either above the hotbar or into chat. Callers run on the server
 * side; a client-side player gets nothing, because the server's copy of the call already reaches
 * that player's screen.
 */
public final class ClientMessages {
    private ClientMessages() {}

    /**
     * @param actionBar true shows the message in the action bar above the hotbar, false adds it to
     *                  chat as a system message
     */
    public static void displayClientMessage(Player player, Component message, boolean actionBar) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        if (actionBar) {
            serverPlayer.sendOverlayMessage(message);
        } else {
            serverPlayer.sendSystemMessage(message);
        }
    }
}
