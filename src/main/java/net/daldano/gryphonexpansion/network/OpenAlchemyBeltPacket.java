package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.item.AlchemyBeltHelper;
import net.daldano.gryphonexpansion.menu.AlchemyBeltMenu;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S "open the alchemy belt UI" request.
 *
 * <p>Server-side {@link #handle} looks up the player's belt stack and, if one
 * is found, opens a {@link SimpleMenuProvider} backed by
 * {@link AlchemyBeltMenu}; otherwise the player is told no belt was found.
 */
public record OpenAlchemyBeltPacket() implements CustomPacketPayload {
	public static final Type<OpenAlchemyBeltPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath(
		"gryphonexpansion", "open_alchemy_belt"));

	/**
	 * No payload. The server locates the belt itself, since the client sends no slot.
	 */
	public static final StreamCodec<FriendlyByteBuf, OpenAlchemyBeltPacket> STREAM_CODEC =
		StreamCodec.unit(new OpenAlchemyBeltPacket());

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handle(OpenAlchemyBeltPacket packet, IPayloadContext ctx) {
		ctx.enqueueWork(() -> {
			Player player = ctx.player();
			if (!(player instanceof ServerPlayer serverPlayer)) return;
			ItemStack belt = AlchemyBeltHelper.findBeltStack(serverPlayer);
			// An empty stack means no belt was found; the player gets a message and no menu opens.
			if (belt.isEmpty()) {
				ClientMessages.displayClientMessage(serverPlayer,
					Component.translatable("message.gryphonexpansion.alchemy_belt.not_found"), true);
				return;
			}
			// The menu gets only the window id and the player inventory. The found belt stack is
			// not passed to AlchemyBeltMenu.
			serverPlayer.openMenu(new SimpleMenuProvider(
				(id, inv, p) -> new AlchemyBeltMenu(id, inv),
				Component.translatable("container.gryphonexpansion.alchemy_belt")
			));
		});
	}
}
