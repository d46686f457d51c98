/*
 * Moves the sender's selected cylinder element one step forward on the server. The new value is
 * written back to the player's ability attachment and synced to that client, and then the new
 * element's name is shown to the player. The packet carries no data, because the server reads the
 * current selection itself. Two packets in a row therefore advance the selection two steps.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.item.CylinderElement;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CycleElementPacket() implements CustomPacketPayload {
	public static final Type<CycleElementPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "cycle_element"));
	/**
	 * StreamCodec.unit writes no bytes and decodes every packet to this one empty instance.
	 */
	public static final StreamCodec<FriendlyByteBuf, CycleElementPacket> STREAM_CODEC =
		StreamCodec.unit(new CycleElementPacket());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(CycleElementPacket packet, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			Player player = ctx.player();
			if (!(player instanceof ServerPlayer serverPlayer)) return;
			PlayerAbilityData data = serverPlayer.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
			// The attachment stores a key rather than an element. The key is turned back into a
			// CylinderElement, stepped with next(), and then stored again as next.key().
			CylinderElement next = CylinderElement.byKey(data.getSelectedElement()).next();
			data.setSelectedElement(next.key());
			// The changed data is written back before the sync below, so the sync packet carries
			// the new selection and not the old one.
			serverPlayer.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
			if (serverPlayer instanceof ServerPlayer sp) {
				net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket.sendTo(sp);
			}
			// next.displayName() fills the placeholder in the translated element_selected message.
			ClientMessages.displayClientMessage(serverPlayer,
				Component.translatable("message.gryphonexpansion.cylinder.element_selected", next.displayName()),
				true);
		});
	}
}
