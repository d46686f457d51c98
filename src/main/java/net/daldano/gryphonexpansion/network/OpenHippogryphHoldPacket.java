package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.HippogryphEntity;
import net.daldano.gryphonexpansion.menu.HippogryphHoldMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * C2S: the client wants to open a hippogryph's hold. The server validates that
 * the target entity exists, is a {@link HippogryphEntity}, is within reach of
 * the sender, and has a hold equipped, then opens {@link HippogryphHoldMenu}
 * with the entity's storage.
 *
 * Server-side: opens the menu for the sender if entity exists, is within reach
 * and has a hold.
 */
public record OpenHippogryphHoldPacket(int entityId) implements CustomPacketPayload {

    public static final Type<OpenHippogryphHoldPacket> TYPE = new Type<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "open_hippogryph_hold")
    );

    public static final StreamCodec<FriendlyByteBuf, OpenHippogryphHoldPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, OpenHippogryphHoldPacket::entityId,
            OpenHippogryphHoldPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(OpenHippogryphHoldPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            if (!(p instanceof ServerPlayer sp)) return;
            Entity e = sp.level().getEntity(packet.entityId());
            if (!(e instanceof HippogryphEntity hippogryph)) return;
            if (!hippogryph.isAlive() || sp.distanceToSqr(hippogryph) > 64) return;
            if (!hippogryph.hasHoldEquipped()) return;
            ItemStackHandler handler = hippogryph.storage;
            LivingEntity hippogryphOwner = hippogryph.getOwner();
            int rows = SkillEffects.holdStorageRows(hippogryphOwner instanceof Player pl ? pl : null);
            // Opening a hold trains the Hippogryph Hold skill; the unlocked
            // row count scales with the owner's skill.
            SkillEffects.trainCounter(sp, ModSkills.HIPPOGRYPH_HOLD.trainingCounterKey());

            sp.openMenu(new SimpleMenuProvider(
                    (id, inv, pl2) -> new HippogryphHoldMenu(id, inv, handler, rows, hippogryph),
                    Component.translatable("container.gryphonexpansion.hippogryph_hold")
            ), buf -> buf.writeVarInt(rows));
        });
    }
}
