// Stand-in for Minecraft's ServerPlayer (not the real class): a Player on the server; keeps the messages sent to it, its connection and its game mode.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final List<Component> systemMessages = new ArrayList<>(), overlayMessages = new ArrayList<>();
    private boolean spectator;
    private final net.minecraft.server.PlayerAdvancements advancements = new net.minecraft.server.PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }
    public MinecraftServer getServer() { return server; }
    public net.minecraft.server.PlayerAdvancements getAdvancements() { return advancements; }
    public ServerLevel level() { return (ServerLevel) super.level(); }
    public void sendSystemMessage(Component message) { systemMessages.add(message); }
    public void sendSystemMessage(Component message, boolean overlay) { if (overlay) sendOverlayMessage(message); else sendSystemMessage(message); }
    public void sendOverlayMessage(Component message) { overlayMessages.add(message); }
    public List<Component> systemMessages() { return systemMessages; }
    public List<Component> overlayMessages() { return overlayMessages; }
    // On respawn the new player takes the old one's attachments: all of them, or only copyOnDeath ones after a death.
    public void restoreFrom(ServerPlayer that, boolean keepEverything) { copyAttachmentsFrom(that, !keepEverything); }
    @Override
    public boolean isSpectator() { return spectator; }
}
