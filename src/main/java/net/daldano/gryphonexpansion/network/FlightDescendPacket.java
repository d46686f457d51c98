/*
 * Sends the hybrid-flight descend bit from client to server. The server stores it in
 * HybridFlightController against the sender's UUID. Each packet carries the absolute state, not a
 * toggle, so a lost or repeated packet cannot flip the stored value the wrong way.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.HybridFlightController;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server packet carrying the hybrid flight descend bit.
 */
public record FlightDescendPacket(boolean descending) implements CustomPacketPayload {
	public static final Type<FlightDescendPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "flight_descend"));

	/**
	 * One boolean on the wire, read back into the record's single field.
	 */
	public static final StreamCodec<FriendlyByteBuf, FlightDescendPacket> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.BOOL, FlightDescendPacket::descending,
			FlightDescendPacket::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(FlightDescendPacket packet, IPayloadContext ctx) {
		// Runs on the main server thread, so the controller is updated in step with the tick.
		ctx.enqueueWork(() -> {
			Player player = ctx.player();
			if (!(player instanceof ServerPlayer serverPlayer)) return;
			// The state is keyed by the player's UUID rather than the player object.
			HybridFlightController.setDescending(serverPlayer.getUUID(), packet.descending());
		});
	}
}
