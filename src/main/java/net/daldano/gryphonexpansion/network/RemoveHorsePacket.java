/*
 * Carries a pen position and a horse UUID from client to server and, on receipt, removes that
 * horse's record from the gryphon pen block entity at that position. The handler runs its checks
 * in a fixed order: the sender must be a server player in a server level, within eight blocks of
 * the pen block's center, and a pen block entity must exist there. It then resends the pen's
 * screen data to the same player, so their open list shows the removal without reopening.
 */
package net.daldano.gryphonexpansion.network;

import java.util.UUID;

import net.daldano.gryphonexpansion.block.GryphonPenBlock;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → Server: delete a horse record from the gryphon pen block entity.
 *
 * @param pos     pen block position
 * @param horseId UUID of the horse to remove
 */
public record RemoveHorsePacket(BlockPos pos, UUID horseId) implements CustomPacketPayload {

    public static final Type<RemoveHorsePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "remove_horse"));

    /**
     * Writes the block position first and the UUID second, and the constructor reads them back in
     * that same order.
     */
    public static final StreamCodec<FriendlyByteBuf, RemoveHorsePacket> STREAM_CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC, RemoveHorsePacket::pos,
                    UUIDUtil.STREAM_CODEC, RemoveHorsePacket::horseId,
                    RemoveHorsePacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    // ------------------------------------------------------------------
    // Handler
    // ------------------------------------------------------------------

    public static void handle(RemoveHorsePacket pkt, IPayloadContext ctx) {
        // enqueueWork moves the body onto the server's main thread, so the level and block entity
        // are not touched from the network thread.
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!(player.level() instanceof ServerLevel level)) return;

            // Sanity range check
            if (player.distanceToSqr(pkt.pos().getX() + 0.5, pkt.pos().getY() + 0.5, pkt.pos().getZ() + 0.5) > 64.0)
                return;

            // Stops here when the block at the position has been broken or replaced, so no record
            // is changed.
            if (!(level.getBlockEntity(pkt.pos()) instanceof GryphonPenBlockEntity be)) return;

            // Permission check — only the owner may remove horses
            Entity horseEntity = level.getEntity(pkt.horseId());
            // Ownership is compared by reference against the sending player. When the UUID does
            // not resolve to a loaded Horse, this check is skipped and the record is still
            // removed.
            if (horseEntity instanceof Horse horse
                    && horse.getOwner() != player) return;

            // Runs before sendScreenData so the refreshed data already leaves the removed horse
            // out.
            be.unregisterHorse(pkt.horseId());

            // Refresh the client's view of the horse list
            GryphonPenBlock.sendScreenData(level, pkt.pos(), be, player);
        });
    }
}
