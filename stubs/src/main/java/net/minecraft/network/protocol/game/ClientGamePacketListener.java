// Stand-in for Minecraft's ClientGamePacketListener (not the real interface): the client's game-phase packet side.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
