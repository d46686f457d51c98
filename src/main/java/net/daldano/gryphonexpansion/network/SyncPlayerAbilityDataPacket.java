/*
 * Carries a player's ability data from server to client. sendTo reads the ability attachment from
 * a ServerPlayer and sends it to that player alone. The codec reuses PlayerAbilityData's own
 * stream codec, so the packet adds nothing beyond that data. handle then stores the decoded object
 * on the client's local player.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncPlayerAbilityDataPacket(PlayerAbilityData data) implements CustomPacketPayload {
    public static final Type<SyncPlayerAbilityDataPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "sync_player_ability_data"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerAbilityDataPacket> STREAM_CODEC =
            PlayerAbilityData.STREAM_CODEC.map(SyncPlayerAbilityDataPacket::new, SyncPlayerAbilityDataPacket::data);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncPlayerAbilityDataPacket packet, IPayloadContext ctx) {
        // The attachment change is queued onto the main game thread instead of running on the
        // network thread that delivers the payload.
        ctx.enqueueWork(() -> {
            LocalPlayer player = Minecraft.getInstance().player;
            // With no local player, such as before a world is joined, the update is dropped rather
            // than kept for later.
            if (player != null) {
                player.setData(ModAttachments.PLAYER_ABILITY_DATA, packet.data());
            }
        });
    }

    public static void sendTo(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player,
                new SyncPlayerAbilityDataPacket(player.getData(ModAttachments.PLAYER_ABILITY_DATA)));
    }
}
