package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundTreatmentHelper;
import net.daldano.gryphonexpansion.entity.WoundTreatmentKind;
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
 * Client → Server: request that the caretaker tend one of the mount's limbs.
 *
 * <p>The mount id and the limb/treatment kind are generic ints so this single packet serves
 * any mount that is both a {@link TamableAnimal} and a {@link WoundedMount}.
 */
public record RequestWoundTreatmentPacket(int mountId, int limbOrdinal, int kindOrdinal)
        implements CustomPacketPayload {

    public static final Type<RequestWoundTreatmentPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "request_wound_treatment"));

    public static final StreamCodec<FriendlyByteBuf, RequestWoundTreatmentPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RequestWoundTreatmentPacket::mountId,
                    ByteBufCodecs.VAR_INT, RequestWoundTreatmentPacket::limbOrdinal,
                    ByteBufCodecs.VAR_INT, RequestWoundTreatmentPacket::kindOrdinal,
                    RequestWoundTreatmentPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    /** Mount-agnostic limb + kind handler; the entity is any tamable wounded mount. */
    public static void handle(RequestWoundTreatmentPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity entity = player.level().getEntity(pkt.mountId());
            if (!(entity instanceof WoundedMount) || !(entity instanceof TamableAnimal)) return;

            MountLimb[] limbs = MountLimb.values();
            MountLimb limb = limbs[Math.floorMod(pkt.limbOrdinal(), limbs.length)];
            WoundTreatmentKind[] kinds = WoundTreatmentKind.values();
            WoundTreatmentKind kind =
                    kinds[Math.floorMod(pkt.kindOrdinal(), kinds.length)];

            treat(entity, limb, player, kind);
        });
    }

    /** Casts the entity to the tamable wounded-mount type the helper expects and applies the treatment. */
    @SuppressWarnings("unchecked")
    private static <T extends TamableAnimal & WoundedMount> void treat(
            Entity entity, MountLimb limb, ServerPlayer player, WoundTreatmentKind kind) {
        WoundTreatmentHelper.tryTreatWoundOnLimb((T) entity, limb, player, kind);
    }
}
