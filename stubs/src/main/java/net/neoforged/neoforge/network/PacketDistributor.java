// Stand-in for NeoForge's PacketDistributor (not the real class): server-to-client sends over the loopback (one client in this process).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.sendToClient(player, payload);
        for (CustomPacketPayload p : payloads) PayloadRegistrar.sendToClient(player, p);
    }

    // Every player in a level tracks every entity there, so the client's player gets it.
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.sendToClient(null, payload);
        for (CustomPacketPayload p : payloads) PayloadRegistrar.sendToClient(null, p);
    }
}
