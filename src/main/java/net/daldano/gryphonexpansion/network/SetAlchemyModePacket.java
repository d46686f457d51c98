/*
 * Toggles the mode of the alchemy table behind the sender's open menu, then reopens the menu so
 * the client picks up the new mode. The packet carries only the container id, as a fixed four-byte
 * int. On the server thread, the handler checks that this id matches the player's current menu and
 * that the menu is an AlchemyTableMenu with a block entity. It flips the mode and opens a new menu
 * over the same block entity and data. The new mode value is written into the opening data for the
 * client side.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.daldano.gryphonexpansion.menu.AlchemyTableMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: toggle the mode of the {@link AlchemyTableBlockEntity}.
 *
 * <p>Reopens the menu and sends the new mode value to the client in the menu's extra data.
 */
public record SetAlchemyModePacket(int containerId) implements CustomPacketPayload {

    public static final Type<SetAlchemyModePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "set_alchemy_mode"));

    public static final StreamCodec<FriendlyByteBuf, SetAlchemyModePacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.INT, SetAlchemyModePacket::containerId,
                    SetAlchemyModePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SetAlchemyModePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;

            // A packet sent for a menu the player has since closed or replaced is dropped here, so
            // it cannot toggle a table the player no longer has open.
            if (player.containerMenu.containerId != packet.containerId()) return;
            if (!(player.containerMenu instanceof AlchemyTableMenu menu)) return;

            AlchemyTableBlockEntity be = menu.getBlockEntity();
            if (be == null) return;

            // Has to run before openMenu, because the extra-data writer reads getMode afterwards
            // and must send the value that was just toggled.
            be.toggleMode();

            player.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.translatable("container.gryphonexpansion.alchemy_table");
                }
                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inv, Player p) {
                    // Each reopen builds a fresh menu that wraps the same block entity and its
                    // data, so the table's state carries across the swap.
                    return new AlchemyTableMenu(id, inv, be, be.data);
                }
                // Returning false stops the client from running its closing handling for the
                // current screen when the replacement opens.
                @Override
                public boolean shouldTriggerClientSideContainerClosingOnOpen() { return false; }
            }, (RegistryFriendlyByteBuf buf) -> buf.writeInt(be.getMode()));
        });
    }
}
