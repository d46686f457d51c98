// Stand-in for Minecraft's IntegratedServer (not the real class): the in-process server of a single-player client; the host creates it as the server and hands it to Minecraft.setSingleplayerServer.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
