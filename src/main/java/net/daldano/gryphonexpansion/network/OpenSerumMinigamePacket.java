/*
 * Carries a server-to-client request to open the serum minigame for one limb of one mount; the
 * codec writes the mount's entity id and the limb ordinal, and the handler opens the screen on the
 * client main thread.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.screen.SerumMinigameScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C — open the serum minigame for the player.
 */
public record OpenSerumMinigamePacket(int mountId, int limbOrdinal) implements CustomPacketPayload {

    public static final Type<OpenSerumMinigamePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "open_serum_minigame"));

    /**
     * Two VarInts in record order; unlike the dressing packet, no bleed value is sent.
     */
    public static final StreamCodec<FriendlyByteBuf, OpenSerumMinigamePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, OpenSerumMinigamePacket::mountId,
                    ByteBufCodecs.VAR_INT, OpenSerumMinigamePacket::limbOrdinal,
                    OpenSerumMinigamePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenSerumMinigamePacket packet, IPayloadContext ctx) {
        // Deferred with enqueueWork since the screen is opened from the client main thread.
        ctx.enqueueWork(() ->
                SerumMinigameScreen.open(
                        packet.mountId(), packet.limbOrdinal()));
    }
}
