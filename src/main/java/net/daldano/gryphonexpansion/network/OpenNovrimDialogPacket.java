/*
 * Asks the client to open the Novrim dialog screen, carrying the entity id and mode as var ints
 * plus the canBegin and waiting flags. The handler queues NovrimDialogScreen.open on the main
 * thread and passes it the four fields in declaration order.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.screen.NovrimDialogScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: open the Novrim dialog screen. */
public record OpenNovrimDialogPacket(int entityId, int mode, boolean canBegin, boolean waiting)
        implements CustomPacketPayload {

    public static final Type<OpenNovrimDialogPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "open_novrim_dialog"));

    /**
     * Entries must follow the order of the record components, because the codec reads them back in
     * this sequence to call the constructor.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenNovrimDialogPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OpenNovrimDialogPacket::entityId,
            ByteBufCodecs.VAR_INT, OpenNovrimDialogPacket::mode,
            ByteBufCodecs.BOOL, OpenNovrimDialogPacket::canBegin,
            ByteBufCodecs.BOOL, OpenNovrimDialogPacket::waiting,
            OpenNovrimDialogPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(OpenNovrimDialogPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() ->
                NovrimDialogScreen.open(packet.entityId(), packet.mode(), packet.canBegin(), packet.waiting()));
    }
}
