/*
 * An empty payload signalling that the rider pressed attack. On the server thread, it is forwarded
 * to the gryphon the sender is currently riding, and the gryphon carries out the attack for that
 * rider.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the rider pressed the attack key while riding the gryphon.
 */
public record RiddenAttackPacket() implements CustomPacketPayload {

    public static final Type<RiddenAttackPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "ridden_attack"));

    /**
     * Carries no fields, so the unit codec writes no bytes and each decode yields this same
     * instance.
     */
    public static final StreamCodec<FriendlyByteBuf, RiddenAttackPacket> STREAM_CODEC =
            StreamCodec.unit(new RiddenAttackPacket());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RiddenAttackPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            Entity vehicle = player.getVehicle();
            // Only the player's direct vehicle is checked. A sender who is not mounted, or is
            // riding something else, is ignored.
            if (vehicle instanceof GryphonEntity gryphon) {
                gryphon.performRiddenAttack(player);
            }
        });
    }
}
