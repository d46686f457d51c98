/*
 * Server-side handler for a client request to flip a gryphon pen's breeding upgrade at a given
 * block position. It runs on the main thread and ignores senders who are not server players or who
 * are too far away. It then toggles the flag on the pen's block entity and, whenever a pen was
 * found there, answers with fresh screen data so the client view matches the server.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.block.GryphonPenBlock;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleBreedingPenPacket(BlockPos pos) implements CustomPacketPayload {
    public static final Type<ToggleBreedingPenPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "toggle_breeding_pen"));
    public static final StreamCodec<FriendlyByteBuf, ToggleBreedingPenPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ToggleBreedingPenPacket::pos, ToggleBreedingPenPacket::new);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(ToggleBreedingPenPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;
            if (!(player.level() instanceof ServerLevel level)) return;
            // The squared distance to the block centre is compared with 64, which is 8 blocks. A
            // player 9 blocks away along one axis gives 81 and is ignored.
            if (player.distanceToSqr(packet.pos().getX() + 0.5, packet.pos().getY() + 0.5, packet.pos().getZ() + 0.5) > 64) return;
            BlockEntity be = level.getBlockEntity(packet.pos());
            if (be instanceof GryphonPenBlockEntity pen) {
                // Disabling is always allowed. Enabling goes through only when hasNestInRange
                // succeeds; otherwise the flag stays unchanged, but screen data is still sent.
                boolean newState = !pen.isBreedingUpgraded();
                // Only allow enabling if nest is in range
                if (!newState || pen.hasNestInRange(level)) {
                    pen.setBreedingUpgraded(newState);
                }
                // Send updated screen data back to the player
                GryphonPenBlock.sendScreenData(level, packet.pos(), pen, player);
            }
        });
    }
}
