package net.daldano.gryphonexpansion.network;

import java.util.UUID;

import net.daldano.gryphonexpansion.block.GryphonPenBlock;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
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

/**
 * C2S: the player clicked "Register" in the pen screen for a gryphon entity.
 * Server validates that:
 *   the pen is within reach,
 *   the gryphon exists,
 *   the gryphon is tamed and owned by the sender,
 * and registers its UUID with the pen block entity.
 */
public record RegisterGryphonPacket(BlockPos pos, UUID gryphonId) implements CustomPacketPayload {

    public static final Type<RegisterGryphonPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "register_gryphon")
    );

    public static final StreamCodec<FriendlyByteBuf, RegisterGryphonPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RegisterGryphonPacket::pos,
            UUIDUtil.STREAM_CODEC, RegisterGryphonPacket::gryphonId,
            RegisterGryphonPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RegisterGryphonPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (!(p instanceof ServerPlayer sp)) return;
            if (!(sp.level() instanceof ServerLevel level)) return;
            if (sp.distanceToSqr(packet.pos().getX() + 0.5, packet.pos().getY() + 0.5, packet.pos().getZ() + 0.5) > 64) return;

            BlockEntity be = level.getBlockEntity(packet.pos());
            if (!(be instanceof GryphonPenBlockEntity pen)) return;

            Entity gEntity = level.getEntity(packet.gryphonId());
            if (!(gEntity instanceof GryphonEntity gryphon)) return;
            if (!gryphon.isTame() || gryphon.getOwner() != sp) return;

            if (pen.register(packet.gryphonId())) {
                // Pen Warden training: registering a gryphon with this pen.
                SkillEffects.trainCounter(sp,
                        ModSkills.PEN_WARDEN
                                .trainingCounterKey());
                // Move the gryphon next to the pen block.
                gryphon.teleportTo(packet.pos().getX() + 1.5, packet.pos().getY() + 1.0, packet.pos().getZ() + 0.5);
            }
            GryphonPenBlock.sendScreenData(level, packet.pos(), pen, sp);
        });
    }
}
