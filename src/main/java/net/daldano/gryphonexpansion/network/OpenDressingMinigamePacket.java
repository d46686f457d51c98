/*
 * Carries a server-to-client request to open the dressing minigame for one limb of one mount,
 * along with the bleed value to show; the codec serialises the three record fields and the handler
 * opens the screen on the client main thread.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.screen.DressingMinigameScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C — open the dressing minigame for the player.
 */
public record OpenDressingMinigamePacket(int mountId, int limbOrdinal, float bleed)
        implements CustomPacketPayload {

    public static final Type<OpenDressingMinigamePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "open_dressing_minigame"));

    /**
     * Fields are written and read in declaration order as two VarInts and a float, so reordering
     * the record also needs the codec changed.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenDressingMinigamePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenDressingMinigamePacket::mountId,
                    ByteBufCodecs.VAR_INT, OpenDressingMinigamePacket::limbOrdinal,
                    ByteBufCodecs.FLOAT, OpenDressingMinigamePacket::bleed,
                    OpenDressingMinigamePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenDressingMinigamePacket packet, IPayloadContext ctx) {
        // Screen work is deferred with enqueueWork because the payload arrives off the client main
        // thread.
        ctx.enqueueWork(() ->
                DressingMinigameScreen.open(
                        packet.mountId(), packet.limbOrdinal(), packet.bleed()));
    }
}
