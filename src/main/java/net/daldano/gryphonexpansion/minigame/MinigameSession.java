/*
 * Holds one running minigame's state: the player, the gryphon, the game, a tick count that
 * MinigameManager advances, and the anchor taken from the player's position on construction, which
 * freeze restores each tick.
 */
package net.daldano.gryphonexpansion.minigame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Tracks one running minigame. One per player. */
public class MinigameSession {

    public final ServerPlayer player;
    public final Entity gryphon;
    public final GryphonMinigame minigame;
    public int ticksElapsed = 0;
    public final double anchorX, anchorY, anchorZ;

    public MinigameSession(ServerPlayer player, Entity gryphon, GryphonMinigame minigame) {
        this.player = player;
        this.gryphon = gryphon;
        this.minigame = minigame;
        this.anchorX = player.getX();
        this.anchorY = player.getY();
        this.anchorZ = player.getZ();
    }
}
