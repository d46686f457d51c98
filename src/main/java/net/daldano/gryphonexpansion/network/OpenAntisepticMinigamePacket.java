/*
 * Tells the client to open the antiseptic minigame screen for one limb of one mount. The client
 * passes the two ints unchanged to AntisepticMinigameScreen.open on its main thread.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.screen.AntisepticMinigameScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C packet: open the antiseptic-minigame screen for the given mount
 * + limb.
 */
public record OpenAntisepticMinigamePacket(int mountId, int limbOrdinal) implements CustomPacketPayload {
	public static final Type<OpenAntisepticMinigamePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "open_antiseptic_minigame"));

	/**
	 * Both values are sent as VarInts. The mount is named by its runtime entity id, not a UUID.
	 * The limb is sent as an ordinal int, so the server and the client must number limbs in the
	 * same order.
	 */
	public static final StreamCodec<FriendlyByteBuf, OpenAntisepticMinigamePacket> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.VAR_INT, OpenAntisepticMinigamePacket::mountId,
			ByteBufCodecs.VAR_INT, OpenAntisepticMinigamePacket::limbOrdinal,
			OpenAntisepticMinigamePacket::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(OpenAntisepticMinigamePacket packet, IPayloadContext ctx) {
		// The work is queued onto the client main thread because opening a screen from the network
		// thread is not allowed.
		ctx.enqueueWork(() -> AntisepticMinigameScreen.open(packet.mountId(), packet.limbOrdinal()));
	}
}
