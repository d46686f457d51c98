// Stand-in for Minecraft's ServerGamePacketListenerImpl (not the real class): the player's connection; teleport moves the player.
package net.minecraft.server.network;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) { this.server = server; this.player = player; }
    public void teleport(double x, double y, double z, float yRot, float xRot) { player.snapTo(x, y, z, yRot, xRot); }
}
