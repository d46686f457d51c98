/*
 * Tells the client, by an entity id encoded as a var int, to play the Novrim pulse animation; the
 * handler queues NovrimFormClient.playPulse on the client's main thread.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.NovrimFormClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: play the pulse animation for the given entity. */
public record NovrimPulseAnimPacket(int entityId) implements CustomPacketPayload {

    public static final Type<NovrimPulseAnimPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_pulse_anim"));

    public static final StreamCodec<FriendlyByteBuf, NovrimPulseAnimPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, NovrimPulseAnimPacket::entityId,
            NovrimPulseAnimPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(NovrimPulseAnimPacket packet, IPayloadContext ctx) {
        // Only the numeric id crosses the wire, so playPulse is left to resolve it to an entity
        // and to cope with an id the client does not know.
        ctx.enqueueWork(() -> NovrimFormClient.playPulse(packet.entityId()));
    }
}
