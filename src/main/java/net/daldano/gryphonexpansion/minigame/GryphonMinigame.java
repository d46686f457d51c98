package net.daldano.gryphonexpansion.minigame;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * A minigame that a player runs with their gryphon companion. The player is
 * frozen in place for the duration; {@link #tick} fires every server tick so
 * minigames can layer ambient particles/sounds on top.
 */
public interface GryphonMinigame {

    /**
     * This is the registry key. A second minigame with the same id replaces the first. The ids
     * "nest" and "song" get extra checks in MinigameManager.start.
     */
    String getId();

    /** Shown to the player in chat and the action bar. */
    String getDisplayName();

    /** Total ticks. 1 sec = 20 ticks. */
    int getDurationTicks();

    void onStart(ServerPlayer player, Entity gryphon);

    /**
     * ticksElapsed is 1 on the first call and equals getDurationTicks() on the last.
     */
    void tick(ServerPlayer player, Entity gryphon, int ticksElapsed);

    void onComplete(ServerPlayer player, Entity gryphon);

    void onCancel(ServerPlayer player, Entity gryphon);
}
