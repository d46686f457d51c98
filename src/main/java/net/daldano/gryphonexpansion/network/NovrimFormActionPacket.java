/*
 * Sends a single boolean from client to server that selects a Novrim form action for the sending
 * player. On the main thread, the handler drops the packet unless the context player is a
 * ServerPlayer. It then calls NovrimForm.pulse when the flag is true and NovrimForm.toggle when it
 * is false.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.form.NovrimForm;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: runs a Novrim form action on the server — a pulse when
 * {@code pulse} is set, otherwise a form toggle.
 */
public record NovrimFormActionPacket(boolean pulse) implements CustomPacketPayload {

    public static final Type<NovrimFormActionPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_form_action"));

    public static final StreamCodec<FriendlyByteBuf, NovrimFormActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, NovrimFormActionPacket::pulse,
            NovrimFormActionPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(NovrimFormActionPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Returning early means the form methods, which take a ServerPlayer, are never reached
            // for any other kind of player.
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (packet.pulse()) {
                NovrimForm.pulse(player);
            } else {
                NovrimForm.toggle(player);
            }
        });
    }
}
