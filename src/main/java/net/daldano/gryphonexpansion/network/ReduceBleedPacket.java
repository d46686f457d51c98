/*
 * Handles a client-to-server request to lower the bleed on one limb of a wounded mount the sender
 * owns, spending a bandage when that limb stops bleeding. The handler checks the sender, the mount
 * type and ownership, resolves the limb, and only then reduces the bleed and settles the bandage.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.entity.WoundTreatmentHelper;
import net.daldano.gryphonexpansion.entity.WoundedMount;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ReduceBleedPacket(int mountId, int limbOrdinal, float amount)
        implements CustomPacketPayload {

    public static final Type<ReduceBleedPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "reduce_bleed")
    );

    public static final StreamCodec<FriendlyByteBuf, ReduceBleedPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ReduceBleedPacket::mountId,
            ByteBufCodecs.VAR_INT, ReduceBleedPacket::limbOrdinal,
            ByteBufCodecs.FLOAT, ReduceBleedPacket::amount,
            ReduceBleedPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ReduceBleedPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (!(p instanceof ServerPlayer sp)) return;
            Entity mount = sp.level().getEntity(packet.mountId());
            if (!(mount instanceof WoundedMount wm)) return;
            // The mount must be both a WoundedMount and a TamableAnimal owned by this player.
            if (!(mount instanceof TamableAnimal tn) || !tn.isOwnedBy(sp)) return;
            MountLimb[] vals = MountLimb.values();
            // floorMod wraps any ordinal into range, so -1 picks the last limb and an ordinal
            // equal to the limb count picks the first.
            MountLimb limb = vals[Math.floorMod(packet.limbOrdinal(), vals.length)];
            if (wm.getBleed(limb) <= 0f) return;
            // The player must hold a bandage; it is consumed only once the
            // bleed on this limb reaches zero.
            if (!WoundTreatmentHelper.hasOne(sp, ModItems.BANDAGES.get())) return;
            // A negative amount is clamped and sent on as zero.
            wm.reduceBleed(limb, Math.max(0f, packet.amount()));
            // The bleed is read again after reducing, so the bandage is spent only on the request
            // that takes this limb to zero.
            if (wm.getBleed(limb) <= 0f) {
                WoundTreatmentHelper.consumeOne(sp, ModItems.BANDAGES.get());
            }
        });
    }
}
