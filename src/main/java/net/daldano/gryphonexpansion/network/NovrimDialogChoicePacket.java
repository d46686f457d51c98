/*
 * Carries a player's dialog answer from client to server as two var-int fields, the entity id and
 * the chosen option. The handler defers its work to the main thread with enqueueWork. It passes
 * the sender to NovrimDialogs.handleChoice only when the context player is a ServerPlayer, and
 * forwards both values exactly as received.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.iskaran.NovrimDialogs;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client → server: a dialog answer, applied by the server. */
public record NovrimDialogChoicePacket(int entityId, int choice) implements CustomPacketPayload {

    public static final Type<NovrimDialogChoicePacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_dialog_choice"));

    /**
     * The order of entries here fixes the wire layout, and both sides must share it.
     */
    public static final StreamCodec<FriendlyByteBuf, NovrimDialogChoicePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, NovrimDialogChoicePacket::entityId,
            ByteBufCodecs.VAR_INT, NovrimDialogChoicePacket::choice,
            NovrimDialogChoicePacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(NovrimDialogChoicePacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (ctx.player() instanceof ServerPlayer player) {
                NovrimDialogs.handleChoice(player, packet.entityId(), packet.choice());
            }
        });
    }
}
