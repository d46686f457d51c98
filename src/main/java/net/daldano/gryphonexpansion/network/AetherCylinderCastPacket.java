/*
 * Carries a single cast-key flag from client to server and applies it to the sending player's
 * Aether Cylinder. A true value starts a cast and a false value releases it. The packet holds only
 * the current key state, not a change, so the server never works out a transition itself.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.item.AetherCylinderItem;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Client → server cast key state. The server-side handler calls into
// AetherCylinderItem's begin / release cast methods.
public record AetherCylinderCastPacket(boolean pressed) implements CustomPacketPayload {
	public static final Type<AetherCylinderCastPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "aether_cylinder_cast"));

	/**
	 * The wire form is a single boolean. Any new field needs its own codec and getter pair here,
	 * in the same order as the record's constructor parameters.
	 */
	public static final StreamCodec<FriendlyByteBuf, AetherCylinderCastPacket> STREAM_CODEC =
		StreamCodec.composite(
			ByteBufCodecs.BOOL, AetherCylinderCastPacket::pressed,
			AetherCylinderCastPacket::new
		);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(AetherCylinderCastPacket packet, IPayloadContext ctx) {
		// enqueueWork moves the body off the network thread onto the main server thread, so the
		// item's cast methods run in step with the game tick.
		ctx.enqueueWork(() -> {
			Player player = ctx.player();
			// Anything other than a ServerPlayer is dropped with no reply, so the cast methods
			// only ever see a server-side player.
			if (!(player instanceof ServerPlayer serverPlayer)) return;
			if (packet.pressed()) {
				AetherCylinderItem.beginCast(serverPlayer);
			} else {
				AetherCylinderItem.releaseCast(serverPlayer);
			}
		});
	}
}
