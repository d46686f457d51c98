/*
 * Lets the owner clear poison from one limb of a wounded mount by using a filled syringe, which is
 * swapped for an empty one. The entity id and limb ordinal arrive as var-ints. The handler keeps
 * the same order of gates as the infection packet: it resolves the entity in the sender's level,
 * requires a tamable WoundedMount owned by the sender, wraps the limb ordinal, and confirms that
 * the limb is poisoned. Only then does it spend the item and remove the poison.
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
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RemovePoisonPacket(int mountId, int limbOrdinal) implements CustomPacketPayload {

    public static final Type<RemovePoisonPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "remove_poison"));

    public static final StreamCodec<FriendlyByteBuf, RemovePoisonPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RemovePoisonPacket::mountId,
                    ByteBufCodecs.VAR_INT, RemovePoisonPacket::limbOrdinal,
                    RemovePoisonPacket::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(RemovePoisonPacket pkt, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer player)) return;

            Entity entity = player.level().getEntity(pkt.mountId());
            if (!(entity instanceof WoundedMount wounded)) return;
            if (!(entity instanceof TamableAnimal tamable) || !tamable.isOwnedBy(player)) return;

            MountLimb[] limbs = MountLimb.values();
            // Math.floorMod wraps out-of-range ordinals. For example, with 4 limbs an ordinal of 6
            // selects index 2.
            MountLimb limb = limbs[Math.floorMod(pkt.limbOrdinal(), limbs.length)];
            // The check sits before the syringe exchange, so a clean limb never uses up a filled
            // syringe.
            if (!wounded.hasPoison(limb)) return;

            // A single helper call both takes one filled syringe and hands back an empty one. If
            // it returns false, nothing changes.
            boolean consumed = WoundTreatmentHelper.consumeOneAndReplace(
                    player, ModItems.FILLED_SYRINGE.get(), new ItemStack(ModItems.SYRINGE.get()));
            if (!consumed) return;

            wounded.removePoison(limb);
        });
    }
}
