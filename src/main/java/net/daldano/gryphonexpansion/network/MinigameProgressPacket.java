/*
 * Pushes one snapshot of minigame progress from server to client: whether the minigame is running,
 * how many ticks have passed and the total length. On the client the three values go unchanged to
 * MinigameProgressOverlay.updateState on the main thread. The packet has no player check and no
 * logic of its own.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.client.MinigameProgressOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * S2C packet driving {@link MinigameProgressOverlay}.
 */
public record MinigameProgressPacket(boolean active, int ticksElapsed, int durationTicks) implements CustomPacketPayload {
	public static final Type<MinigameProgressPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "minigame_progress"));

	/**
	 * Decoding reads the fields in the order listed here: the flag, then two VarInts. Small tick
	 * counts stay short on the wire, so a 100-tick duration takes one byte. A negative value would
	 * take five bytes.
	 */
	public static final StreamCodec<FriendlyByteBuf, MinigameProgressPacket> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.BOOL, MinigameProgressPacket::active,
			ByteBufCodecs.VAR_INT, MinigameProgressPacket::ticksElapsed,
			ByteBufCodecs.VAR_INT, MinigameProgressPacket::durationTicks,
			MinigameProgressPacket::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(MinigameProgressPacket packet, IPayloadContext ctx) {
		ctx.enqueueWork(() -> MinigameProgressOverlay.updateState(
			packet.active(), packet.ticksElapsed(), packet.durationTicks()));
	}
}
