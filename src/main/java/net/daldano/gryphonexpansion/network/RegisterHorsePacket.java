/*
 * Handles a client-to-server request to register a horse with a gryphon pen. The sender must be
 * within reach of the pen, the position must hold a pen block entity, and the horse must be a
 * tamed Horse owned by the sender. The demigryph skill gate is then checked, and on success the
 * horse is registered and fresh screen data is sent back.
 */
package net.daldano.gryphonexpansion.network;

import java.util.UUID;

import net.daldano.gryphonexpansion.block.GryphonPenBlock;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBlockEntity;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: register a tamed horse with the Demigryph Husbandry pen.
 * Validations mirror {@link RegisterGryphonPacket}: pen within range, horse
 * exists and is tamed and owned by the sender, and the demigryph breeding
 * skill is unlocked.
 */
public record RegisterHorsePacket(BlockPos pos, UUID horseId) implements CustomPacketPayload {

    public static final Type<RegisterHorsePacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "register_horse")
    );

    public static final StreamCodec<FriendlyByteBuf, RegisterHorsePacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RegisterHorsePacket::pos,
            UUIDUtil.STREAM_CODEC, RegisterHorsePacket::horseId,
            RegisterHorsePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RegisterHorsePacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (!(p instanceof ServerPlayer sp)) return;
            if (!(sp.level() instanceof ServerLevel level)) return;
            // Compares squared distance to the block centre, so 64 means a reach of 8 blocks.
            if (sp.distanceToSqr(packet.pos().getX() + 0.5, packet.pos().getY() + 0.5, packet.pos().getZ() + 0.5) > 64) return;

            BlockEntity be = level.getBlockEntity(packet.pos());
            if (!(be instanceof GryphonPenBlockEntity pen)) return;

            // Looks the horse up by UUID in the sender's server level, so a horse not present in
            // that level fails here.
            Entity hEntity = level.getEntity(packet.horseId());
            if (!(hEntity instanceof Horse horse)) return;
            // Ownership is compared by reference against the sending player object.
            if (!horse.isTamed() || horse.getOwner() != sp) return;

            // The skill gate runs after the ownership checks, so a locked player only sees the
            // message for a horse they could otherwise register.
            if (!SkillEffects.demigryphBreedUnlocked(sp)) {
                ClientMessages.displayClientMessage(sp,
                        Component.literal("[Gryphon Pen] ").withStyle(ChatFormatting.GOLD)
                                .append(Component.translatable("message.gryphonexpansion.demigryph_husbandry.locked")
                                        .withStyle(ChatFormatting.YELLOW)),
                        true);
                return;
            }

            // Unlike gryphon registration, the result is not checked, no skill is trained and the
            // horse is not moved.
            pen.registerHorse(packet.horseId());
            GryphonPenBlock.sendScreenData(level, packet.pos(), pen, sp);
        });
    }
}
