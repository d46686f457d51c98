/*
 * Lets the owner clear an infection from one limb of a wounded mount, paid for with one antiseptic
 * item. The packet carries the mount's entity id and a limb ordinal as var-ints. The handler
 * resolves the entity in the sender's own level and needs it to be both a WoundedMount and a
 * TamableAnimal owned by the sender. The antiseptic is taken only after the limb is confirmed
 * infected, and the infection is removed only if taking it succeeded.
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
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemoveInfectionPacket(int mountId, int limbOrdinal) implements CustomPacketPayload {

    public static final Type<RemoveInfectionPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "remove_infection"));

    public static final StreamCodec<FriendlyByteBuf, RemoveInfectionPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RemoveInfectionPacket::mountId,
                    ByteBufCodecs.VAR_INT, RemoveInfectionPacket::limbOrdinal,
                    RemoveInfectionPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RemoveInfectionPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity entity = player.level().getEntity(pkt.mountId());
            if (!(entity instanceof WoundedMount wounded)) return;
            // Being a WoundedMount is not enough: a mount that is not tamable, or that has another
            // owner, is ignored.
            if (!(entity instanceof TamableAnimal tamable) || !tamable.isOwnedBy(player)) return;

            MountLimb[] limbs = MountLimb.values();
            // floorMod maps any int into 0..length-1, so a bad ordinal picks a limb instead of
            // throwing. With a length of 4, -1 maps to index 3 and 5 maps to index 1.
            MountLimb limb = limbs[Math.floorMod(pkt.limbOrdinal(), limbs.length)];
            if (!wounded.hasInfection(limb)) return;

            // Runs only after the infection check, so an uninfected limb never costs an item.
            if (!WoundTreatmentHelper.consumeOne(player, ModItems.ANTISEPTIC.get())) return;

            wounded.removeInfection(limb);
        });
    }
}
