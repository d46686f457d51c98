/*
 * Lets the owner pull shrapnel from one limb of a wounded mount at no item cost. It carries the
 * mount's entity id and a limb ordinal as var-ints. On the server thread, the handler looks the
 * entity up in the sender's level and requires a tamable WoundedMount that the sender owns. It
 * then maps the ordinal onto a limb and calls removeShrapnel directly. Unlike the infection and
 * poison packets, it does not first check that the limb has anything to remove.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundedMount;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: the owner removes the shrapnel from the mount's {@code limbOrdinal} limb.
 * No item cost.
 */
public record RemoveShrapnelPacket(int mountId, int limbOrdinal) implements CustomPacketPayload {

    public static final Type<RemoveShrapnelPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "remove_shrapnel"));

    public static final StreamCodec<FriendlyByteBuf, RemoveShrapnelPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RemoveShrapnelPacket::mountId,
                    ByteBufCodecs.VAR_INT, RemoveShrapnelPacket::limbOrdinal,
                    RemoveShrapnelPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RemoveShrapnelPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity entity = player.level().getEntity(pkt.mountId());
            if (!(entity instanceof WoundedMount wounded)) return;
            // Sending another player's mount id does nothing, because the owner test fails.
            if (!(entity instanceof TamableAnimal tamable) || !tamable.isOwnedBy(player)) return;

            MountLimb[] limbs = MountLimb.values();
            // floorMod keeps the index in range, so an ordinal of -2 with 4 limbs selects index 2.
            MountLimb limb = limbs[Math.floorMod(pkt.limbOrdinal(), limbs.length)];
            wounded.removeShrapnel(limb);
        });
    }
}
