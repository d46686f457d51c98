// Stand-in for NeoForge's ServerLifecycleHooks (not the real class): the running server, recorded by the server lifecycle events.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public class ServerLifecycleHooks {
    private static @Nullable MinecraftServer currentServer;

    public static @Nullable MinecraftServer getCurrentServer() { return currentServer; }

    public static void setCurrentServer(@Nullable MinecraftServer server) { currentServer = server; }
}
