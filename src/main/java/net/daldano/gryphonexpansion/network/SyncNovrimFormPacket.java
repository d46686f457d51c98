/*
 * Pushes the server's Novrim-form state for one entity to the client, encoded as a var-int entity
 * id followed by NovrimFormData's own codec. On the client main thread, the handler resolves the
 * id in the current level. If that entity is a player, it stores the data in the player's
 * NOVRIM_FORM attachment and then refreshes the player's dimensions.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.form.NovrimFormData;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server → client: push a player's authoritative Novrim-form state. */
public record SyncNovrimFormPacket(int entityId, NovrimFormData data) implements CustomPacketPayload {

    public static final Type<SyncNovrimFormPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "sync_novrim_form"));

    public static final StreamCodec<FriendlyByteBuf, SyncNovrimFormPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncNovrimFormPacket::entityId,
            NovrimFormData.STREAM_CODEC, SyncNovrimFormPacket::data,
            SyncNovrimFormPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncNovrimFormPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            var level = Minecraft.getInstance().level;
            // With no client level loaded there is no entity to update, so the packet is dropped.
            if (level == null) return;
            Entity entity = level.getEntity(packet.entityId());
            if (entity instanceof Player player) {
                player.setData(ModAttachments.NOVRIM_FORM.get(), packet.data());
                // Refreshing after the data is set means the recomputed size sees the new state;
                // an id that resolves to nothing, or to an entity that is not a player, is
                // ignored.
                player.refreshDimensions();
            }
        });
    }
}
