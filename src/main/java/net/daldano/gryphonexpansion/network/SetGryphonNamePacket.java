/*
 * Carries a gryphon rename from client to server and applies it there. The codec writes the entity
 * id as an int and then the name as UTF-8 text, and handle queues the change onto the server
 * thread. There the sender must be a server player who owns a gryphon with that id in their own
 * level. A failed check drops the packet without a reply.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the player edited their gryphon's name.
 *
 * @param entityId the gryphon's entity ID
 * @param name     the new name; an empty name clears it
 */
public record SetGryphonNamePacket(int entityId, String name) implements CustomPacketPayload {

    public static final Type<SetGryphonNamePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "set_gryphon_name"));

    /**
     * Wire order follows the listed pairs, and decoding rebuilds the record through its
     * constructor, so both sides must agree on this order.
     */
    public static final StreamCodec<FriendlyByteBuf, SetGryphonNamePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, SetGryphonNamePacket::entityId,
                    ByteBufCodecs.STRING_UTF8, SetGryphonNamePacket::name,
                    SetGryphonNamePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SetGryphonNamePacket packet, IPayloadContext context) {
        // Network handlers run off the main thread, so touching the entity is deferred to the
        // server's game thread.
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            // The lookup covers only the sender's current level, so a gryphon in another dimension
            // is not found and nothing changes.
            var entity = player.level().getEntity(packet.entityId());
            if (!(entity instanceof GryphonEntity gryphon)) return;
            // Stops a player from renaming a gryphon they do not own.
            if (!gryphon.isOwnedBy(player)) return;

            gryphon.setCustomName(packet.name().isEmpty() ? null : Component.literal(packet.name()));
        });
    }
}
