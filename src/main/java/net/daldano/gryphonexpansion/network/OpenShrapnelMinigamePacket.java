/*
 * Carries a server-to-client request to open the shrapnel minigame for a given mount and limb,
 * encoded as two VarInts, and opens the screen once the queued work runs on the client main
 * thread.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.screen.ShrapnelMinigameScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C — open the shrapnel-minigame screen for the player, for the given
 * {@code mountId} + {@code limbOrdinal}.
 */
public record OpenShrapnelMinigamePacket(int mountId, int limbOrdinal) implements CustomPacketPayload {

    /**
     * Type key identifying this payload on the wire; the same key must be registered on client and
     * server.
     */
    public static final Type<OpenShrapnelMinigamePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "open_shrapnel_minigame"));

    public static final StreamCodec<FriendlyByteBuf, OpenShrapnelMinigamePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenShrapnelMinigamePacket::mountId,
                    ByteBufCodecs.VAR_INT, OpenShrapnelMinigamePacket::limbOrdinal,
                    OpenShrapnelMinigamePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenShrapnelMinigamePacket packet, IPayloadContext ctx) {
        // Runs on the client main thread via enqueueWork, passing the decoded ids straight to the
        // screen.
        ctx.enqueueWork(() ->
                ShrapnelMinigameScreen.open(
                        packet.mountId(), packet.limbOrdinal()));
    }
}
