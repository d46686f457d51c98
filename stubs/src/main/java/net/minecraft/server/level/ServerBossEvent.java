// Stand-in for Minecraft's ServerBossEvent (not the real class): a boss bar with its visibility and the players who see it.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;
    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { super(id, name, color, overlay); }
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { this(UUID.randomUUID(), name, color, overlay); }
    /**
     * Only the set changes here; Minecraft also sends the player the boss bar's add or remove
     * packet when the bar is visible.
     */
    public void addPlayer(ServerPlayer p) { players.add(p); }
    public void removePlayer(ServerPlayer p) { players.remove(p); }
    public void removeAllPlayers() { players.clear(); }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean v) { visible = v; }
    public Collection<ServerPlayer> getPlayers() { return Collections.unmodifiableSet(players); }
}
