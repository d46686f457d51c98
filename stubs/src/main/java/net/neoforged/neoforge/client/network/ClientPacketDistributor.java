// Stand-in for NeoForge's ClientPacketDistributor (not the real class): client-to-server sends over the in-process loopback.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        PayloadRegistrar.sendToServer(payload);
        for (CustomPacketPayload p : payloads) PayloadRegistrar.sendToServer(p);
    }
}
