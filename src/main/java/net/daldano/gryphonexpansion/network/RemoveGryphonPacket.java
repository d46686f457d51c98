/*
 * Handles a client-to-server request to take a gryphon off a pen's register. It checks that the
 * sender is within 8 blocks of the pen centre, that the position holds a pen block entity, and
 * that the UUID resolves to a gryphon owned by the sender, then unregisters it and sends refreshed
 * screen data.
 */
package net.daldano.gryphonexpansion.network;

import java.util.UUID;

import net.daldano.gryphonexpansion.block.GryphonPenBlock;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemoveGryphonPacket(BlockPos pos, UUID gryphonId) implements CustomPacketPayload {

    public static final Type<RemoveGryphonPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "remove_gryphon")
    );

    public static final StreamCodec<FriendlyByteBuf, RemoveGryphonPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RemoveGryphonPacket::pos,
            UUIDUtil.STREAM_CODEC, RemoveGryphonPacket::gryphonId,
            RemoveGryphonPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RemoveGryphonPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (!(p instanceof ServerPlayer sp)) return;
            if (!(sp.level() instanceof ServerLevel level)) return;
            if (sp.distanceToSqr(packet.pos().getX() + 0.5, packet.pos().getY() + 0.5, packet.pos().getZ() + 0.5) > 64) return;

            BlockEntity be = level.getBlockEntity(packet.pos());
            if (!(be instanceof GryphonPenBlockEntity pen)) return;
            // The gryphon must be present in the sender's level for the UUID lookup to find it.
            Entity gEntity = level.getEntity(packet.gryphonId());
            if (!(gEntity instanceof GryphonEntity g)) return;
            // Ownership is a reference comparison between the gryphon's owner and the sending
            // player.
            if (g.getOwner() != sp) return;

            // Unregistering receives the level as well as the UUID, unlike register, which takes
            // only the UUID.
            pen.unregister(level, packet.gryphonId());
            // Screen data is resent so the client view reflects the removal.
            GryphonPenBlock.sendScreenData(level, packet.pos(), pen, sp);
        });
    }
}
