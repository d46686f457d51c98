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

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer target = entity instanceof ServerPlayer sp ? sp : null;
        PayloadRegistrar.sendToClient(target, payload);
        for (CustomPacketPayload p : payloads) PayloadRegistrar.sendToClient(target, p);
    }
}
