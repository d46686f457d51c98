/*
 * Starts a minigame, chosen by string id, between the sender and their gryphon. The entity id goes
 * over the wire as a fixed int, followed by the id as a UTF-8 string. On the server thread, the
 * handler resolves the gryphon in the sender's level, requires that the sender owns it, and then
 * looks the minigame up in MinigameManager.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.minigame.MinigameManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: player picked a minigame to start with their gryphon.
 */
public record StartMinigamePacket(int entityId, String minigameId) implements CustomPacketPayload {

    public static final Type<StartMinigamePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "start_minigame"));

    public static final StreamCodec<FriendlyByteBuf, StartMinigamePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, StartMinigamePacket::entityId,
                    ByteBufCodecs.STRING_UTF8, StartMinigamePacket::minigameId,
                    StartMinigamePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(StartMinigamePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            var entity = player.level().getEntity(packet.entityId());
            if (!(entity instanceof GryphonEntity gryphon)) return;
            // The ownership check comes before the minigame lookup, so a foreign or unowned
            // gryphon never reaches MinigameManager.
            if (!gryphon.isOwnedBy(player)) return;

            var minigame = MinigameManager.get(packet.minigameId());
            // get returns an Optional, so an unknown id does nothing and sends no error back to
            // the client.
            minigame.ifPresent(m -> MinigameManager.start(player, gryphon, m));
        });
    }
}
