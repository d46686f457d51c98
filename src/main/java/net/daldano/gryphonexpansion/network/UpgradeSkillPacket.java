/*
 * Server handler for a client request to raise one skill by a rank. It looks the skill up by id
 * and checks the rank cap and the training needed for the next rank. It then spends ability
 * points, bumps the rank, clears training, stores the data and syncs it back to the client.
 */
package net.daldano.gryphonexpansion.network;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UpgradeSkillPacket(String skillId) implements CustomPacketPayload {
    public static final Type<UpgradeSkillPacket> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("gryphonexpansion", "upgrade_skill"));

    public static final StreamCodec<FriendlyByteBuf, UpgradeSkillPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, UpgradeSkillPacket::skillId,
                    UpgradeSkillPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(UpgradeSkillPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            if (!(ctx.player() instanceof ServerPlayer serverPlayer)) return;

            // Unknown skill ids are ignored and get no reply.
            SkillDefinition skill = ModSkills.BY_ID.get(packet.skillId());
            if (skill == null) return;

            PlayerAbilityData data = serverPlayer.getData(ModAttachments.PLAYER_ABILITY_DATA);
            int currentRank = data.getRank(skill.id());

            if (currentRank >= skill.maxRank()) return;

            int nextRank = currentRank + 1;
            // For example, at rank 2 the check uses trainingRequiredForRank(3). Both the cap and
            // the training are checked before any spending, so a rejected request costs no points.
            if (data.getTraining(skill.id()) < skill.trainingRequiredForRank(nextRank)) return;
            // If spendAbilityPoints reports false, rank and training are left untouched.
            if (!data.spendAbilityPoints(skill.apCostPerRank())) return;

            data.setRank(skill.id(), nextRank);
            // Training restarts at zero, so the next rank's requirement counts from this upgrade.
            data.resetTraining(skill.id());
            serverPlayer.setData(ModAttachments.PLAYER_ABILITY_DATA, data);

            if (serverPlayer instanceof ServerPlayer sp) {
                SyncPlayerAbilityDataPacket.sendTo(sp);
            }
        });
    }
}
