package net.daldano.gryphonexpansion.item;

import java.util.function.Consumer;

import net.daldano.gryphonexpansion.advancement.ModAdvancementHelper;
import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonResurrection;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The Revival Gryphon Feather — holds a gryphon's stored data so the gryphon can be summoned back.
 *
 * <p><b>Power:</b> right-click a block. The gryphon is spawned at the centre of the block space
 * adjacent to the clicked face, via {@link GryphonResurrection#spawn}. A particle + sound
 * celebration plays and the feather is consumed.
 *
 * <p><b>Naming:</b> the custom name stored in {@link ModDataComponents#GRYPHON_HEART_DATA} is used
 * for the feather's displayed name via {@link #getName}.
 */
public class RevivalGryphonFeatherItem extends Item {

    public RevivalGryphonFeatherItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();
        // Without a player there is nobody to message or reward, so the click is passed on.
        if (player == null) return InteractionResult.PASS;

        ItemStack stack = context.getItemInHand();
        GryphonHeartData data = stack.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        // A feather without stored gryphon data cannot revive anything and does nothing.
        if (data == null) return InteractionResult.PASS;

        Level level = context.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) {
            // Client only reports success; particles + sound come from the server broadcast.
            return InteractionResult.SUCCESS;
        }

        // Spawn in the block space next to the clicked face, centred horizontally.
        BlockPos abovePos = context.getClickedPos().relative(context.getClickedFace());
        double x = abovePos.getX() + 0.5;
        // Y is not offset, so the gryphon stands on the bottom of that block space. For example,
        // clicking the top face of a block at y=63 spawns it at y=64.0.
        double y = abovePos.getY();
        double z = abovePos.getZ() + 0.5;

        GryphonEntity restored = GryphonResurrection.spawn(data, serverLevel, x, y, z, player);
        // A null result means the gryphon could not be placed. The player gets an action-bar
        // message, and FAIL is returned with the feather kept.
        if (restored == null) {
            ClientMessages.displayClientMessage(player,
                    Component.translatable("message.gryphonexpansion.resurrection.no_space"), true);
            return InteractionResult.FAIL;
        }
        // The feather is consumed only after the spawn succeeded, so a failed spawn above leaves
        // the stack untouched.
        stack.shrink(1);

        // Particles + sound (server broadcasts them to clients).
        celebrate(serverLevel, x, y, z);

        // Notify every player within 64 blocks of the location.
        Component gryphonName = restored.getDisplayName();
        for (ServerPlayer nearby : serverLevel.players()) {
            // Squared distances are compared, so the limit is 64 * 64 = 4096. A player exactly 64
            // blocks away is not notified.
            if (nearby.distanceToSqr(x, y, z) < 64 * 64) {
                ClientMessages.displayClientMessage(nearby,
                        Component.translatable("message.gryphonexpansion.resurrection.success",
                                player.getDisplayName(), gryphonName), false);
            }
        }

        // Grant the resurrection advancement.
        if (player instanceof ServerPlayer sp) {
            // Only a server-side player can be granted the advancement.
            ModAdvancementHelper.grant(sp, "resurrect_gryphon", "code_triggered");
        }
        return InteractionResult.SUCCESS;
    }

    /** Firework particle shower, falling feathers + a triplet of celebratory sounds. Server broadcasts. */
    private void celebrate(ServerLevel level, double x, double y, double z) {
        // Triplet of celebratory cues at the same moment.
        level.playSound(null, x, y, z, SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.playSound(null, x, y, z, SoundEvents.FIREWORK_ROCKET_TWINKLE, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.playSound(null, x, y, z, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.PLAYERS, 1.0F, 1.0F);

        for (int i = 0; i < 3; i++) {
            // Each burst centre lands within ±1 block horizontally and 0.5 to 1.5 blocks up. Three
            // bursts of 30 give 90 firework particles.
            double ox = (level.getRandom().nextDouble() - 0.5) * 2.0;
            double oy = 0.5 + level.getRandom().nextDouble();
            double oz = (level.getRandom().nextDouble() - 0.5) * 2.0;
            level.sendParticles(ParticleTypes.FIREWORK, x + ox, y + oy, z + oz, 30, 0.3, 0.3, 0.3, 0.08);
        }
        // Shower of falling feathers.
        for (int i = 0; i < 30; i++) {
            // Feathers start within ±0.75 blocks horizontally and 0 to 1.5 blocks up, one particle
            // per call, 30 in all.
            double ox = (level.getRandom().nextDouble() - 0.5) * 1.5;
            double oy = level.getRandom().nextDouble() * 1.5;
            double oz = (level.getRandom().nextDouble() - 0.5) * 1.5;
            level.sendParticles(
                    (SimpleParticleType) ModParticleTypes.FALLING_FEATHER.get(),
                    x + ox, y + oy, z + oz,
                    1, 0.0, 0.02, 0.0, 0.01
            );
        }
    }

    @Override
    public Component getName(ItemStack stack) {
        // A feather holding a custom name derives its display name from the name stored in the
        // gryphon-heart data component. An unnamed feather keeps its normal name.
        GryphonHeartData data = stack.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        // An empty custom name counts as unnamed and falls back to the default item name.
        if (data != null && !data.customName().isEmpty()) {
            return Component.translatable("item.gryphonexpansion.revival_gryphon_feather.named", data.customName());
        }
        return super.getName(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag isAdvanced) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, isAdvanced);
        GryphonHeartData data = stack.get(ModDataComponents.GRYPHON_HEART_DATA.get());
        if (data == null) return;
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.revival_gryphon_feather.holds")
                .withStyle(ChatFormatting.GRAY));
        CompoundTag tag = data.entityData().copyTag();
        // Health appears only when the stored tag has it. "%.0f" rounds to a whole number, e.g.
        // 17.6 shows as "18".
        if (tag.contains("Health")) {
            tooltipAdder.accept(Component.translatable(
                    "tooltip.gryphonexpansion.revival_gryphon_feather.health",
                    String.format("%.0f", tag.getFloat("Health").orElse(0.0F))
            ).withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.revival_gryphon_feather.ritual")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }
}
