// Stand-in for NeoForge's ServerStoppedEvent (not the real class): fired by the host at that point of the server's life.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ServerStoppedEvent extends ServerLifecycleEvent {
    public ServerStoppedEvent(MinecraftServer server) {
        super(server);
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
