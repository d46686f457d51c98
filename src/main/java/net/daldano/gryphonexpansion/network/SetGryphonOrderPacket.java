/*
 * Sets a new order on the sender's own gryphon, chosen by ordinal. The entity id and ordinal
 * travel as fixed four-byte ints. On the server thread, the handler resolves the entity in the
 * sender's level, requires a GryphonEntity owned by the sender, and then validates the ordinal
 * before applying it.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonOrder;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the player selected a new order for their gryphon.
 *
 * @param entityId   the gryphon's entity ID
 * @param orderOrdinal the {@link GryphonOrder} ordinal to set
 */
public record SetGryphonOrderPacket(int entityId, int orderOrdinal) implements CustomPacketPayload {

    public static final Type<SetGryphonOrderPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "set_gryphon_order"));

    public static final StreamCodec<FriendlyByteBuf, SetGryphonOrderPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, SetGryphonOrderPacket::entityId,
                    ByteBufCodecs.INT, SetGryphonOrderPacket::orderOrdinal,
                    SetGryphonOrderPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SetGryphonOrderPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            var entity = player.level().getEntity(packet.entityId());
            if (!(entity instanceof GryphonEntity gryphon)) return;
            // Orders for gryphons owned by someone else, or with no owner, are silently ignored.
            if (!gryphon.isOwnedBy(player)) return;

            GryphonOrder[] orders = GryphonOrder.values();
            // Unlike the wound packets, which wrap ordinals with floorMod, this check rejects
            // out-of-range values outright. With 3 orders, for example, -1 and 3 are both dropped
            // and leave the current order unchanged.
            if (packet.orderOrdinal() < 0 || packet.orderOrdinal() >= orders.length) return;

            gryphon.setOrder(orders[packet.orderOrdinal()]);
        });
    }
}
