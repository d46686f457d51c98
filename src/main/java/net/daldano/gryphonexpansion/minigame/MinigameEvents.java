/*
 * Ties the minigame system to the server lifecycle. Active sessions advance once at the end of
 * each server tick, the gryphon command is registered whenever commands are rebuilt, and all
 * sessions are dropped when the server stops.
 */
package net.daldano.gryphonexpansion.minigame;

import net.daldano.gryphonexpansion.command.GryphonCommand;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "gryphonexpansion")
public class MinigameEvents {

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinigameManager.tick();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        GryphonCommand.register(event.getDispatcher());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Sessions are discarded without onCancel, so no closing packets or messages are sent.
        MinigameManager.clear();
    }
}
