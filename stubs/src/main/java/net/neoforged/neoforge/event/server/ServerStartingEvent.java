// Stand-in for NeoForge's ServerStartingEvent (not the real class): fired by the host at that point of the server's life.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ServerStartingEvent extends ServerLifecycleEvent {
    public ServerStartingEvent(MinecraftServer server) {
        super(server);
        ServerLifecycleHooks.setCurrentServer(server);
    }
}
