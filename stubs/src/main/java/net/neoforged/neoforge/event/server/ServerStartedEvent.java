// Stand-in for NeoForge's ServerStartedEvent (not the real class): fired by the host at that point of the server's life.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) { super(server); }
}
