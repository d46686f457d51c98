/*
 * Implements a hold-to-charge ranged weapon driven from the server. beginCast starts a draw, the
 * nested Ticker counts it down once per server tick, and releaseCast fires only if the count has
 * reached zero. The static ACTIVE_CASTS map, keyed by player UUID, holds all draw state. beginCast
 * adds entries; releaseCast and the Ticker remove them, the Ticker doing so when the player is
 * gone or no longer holds the cylinder in the main hand. A completed shot consumes one ammo item
 * of the selected element through AlchemyBeltHelper, spawns a regular or a catalyst projectile,
 * and trains a skill counter. Catalyst shots also store a game-time cooldown on the player's
 * ability data and sync it.
 */
package net.daldano.gryphonexpansion.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.AetherCylinderProjectile;
import net.daldano.gryphonexpansion.entity.CatalystProjectile;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class AetherCylinderItem extends Item {

    /** Ticks hold-to-charge before the shot fires (1 s). */
    private static final int BASE_CAST_TICKS = 20;

    /** Ticks between two catalyst-element shots (30 s). */
    public static final int CATALYST_COOLDOWN_TICKS = 600;

    /** Charge-time multiplier while a guard cylinder is equipped off-hand. */
    private static final float GUARD_EQUIPPED_CAST_MULTIPLIER = 0.75f;

    /** Per-player draw-progress: ticks remaining until the shot fires. */
    private static final Map<UUID, Integer> ACTIVE_CASTS = new HashMap<>();

    public AetherCylinderItem(Properties properties) {
        super(properties);
    }

    /** Charge time for {@code player}, cut by a quarter while a guard cylinder is equipped off-hand. */
    public static int castTicks(Player player) {
        // With a guard cylinder off-hand the draw takes 20 * 0.75 = 15 ticks; the floor of one
        // means a draw never begins already in the charged (zero) state.
        if (player.getOffhandItem().getItem() instanceof GuardCylinderItem) {
            return Math.max(1, Math.round(BASE_CAST_TICKS * GUARD_EQUIPPED_CAST_MULTIPLIER));
        }
        return BASE_CAST_TICKS;
    }

    /** The firing mode / ammo the player currently has the cylinder set to. */
    private static CylinderElement selectedElement(Player player) {
        // The stored key is resolved through CylinderElement.byKey, which falls back to FIRE for
        // any key it does not recognise.
        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        return CylinderElement.byKey(data.getSelectedElement());
    }

    /** The single ammo item the cylinder currently fires from. */
    private static Set<Item> selectedAmmo(Player player) {
        // Wrapped in a one-element set because AlchemyBeltHelper takes a set of accepted items.
        return Set.of(selectedElement(player).ammoItem());
    }

    /**
     * Called when the player begins holding right-click. Starts the draw.
     * Requires a matching ammo crystal somewhere in the inventory or belt.
     * Catalyst-element modes additionally require their 30 s cooldown to have
     * elapsed, and start it as soon as the shot fires.
     */
    public static void beginCast(ServerPlayer player) {
        // Only one draw per player: pressing again while drawing neither restarts nor resets the
        // countdown.
        if (ACTIVE_CASTS.containsKey(player.getUUID())) return;
        if (!(player.getMainHandItem().getItem() instanceof AetherCylinderItem)) return;
        // Ammo may sit in the belt or loose in the main inventory; the message names the selected
        // element so the player knows which item is missing.
        if (!AlchemyBeltHelper.hasAmmo(player, selectedAmmo(player))) {
            ClientMessages.displayClientMessage(player,
                Component.translatable("message.gryphonexpansion.aether_cylinder.no_ammo",
                    selectedElement(player).displayName()),
                true);
            return;
        }
        CylinderElement selected = selectedElement(player);
        if (selected.isCatalyst()) {
            PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
            // Cooldown is stored as an absolute game time. For example, an end time of 1000 at
            // game time 950 leaves 50 ticks, and 50 / 20 + 1 shows 3 seconds; any positive
            // remainder shows at least 1.
            long remainingTicks = data.getCatalystCooldownEndGameTime() - player.level().getGameTime();
            if (remainingTicks > 0) {
                long remainingSeconds = remainingTicks / 20 + 1;
                ClientMessages.displayClientMessage(player,
                    Component.translatable("message.gryphonexpansion.aether_cylinder.catalyst_cooldown",
                        remainingSeconds),
                    true);
                return;
            }
        }
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.CROSSBOW_LOADING_START.value(), SoundSource.PLAYERS, 0.6f, 1.4f);
        // The countdown length is fixed here, so changing the off-hand item mid-draw does not
        // change it.
        ACTIVE_CASTS.put(player.getUUID(), castTicks(player));
    }

    /**
     * Ends the player's draw. Fires only if the draw had fully charged;
     * otherwise the draw is simply dropped.
     */
    public static void releaseCast(ServerPlayer player) {
        // The entry is removed before the check, so every release ends the draw. A null means no
        // draw is active (for example, the Ticker dropped it); a positive value means the player
        // let go early and nothing fires.
        Integer remaining = ACTIVE_CASTS.remove(player.getUUID());
        if (remaining == null || remaining > 0) return;
        completeCast(player);
    }

    /**
     * Selection, cooldown and ammo are all re-read at fire time, because the player may have
     * switched element or lost ammo during the charge.
     */
    private static void completeCast(ServerPlayer player) {
        CylinderElement selected = selectedElement(player);
        if (selected.isCatalyst() && player.getData(ModAttachments.PLAYER_ABILITY_DATA.get())
                .getCatalystCooldownEndGameTime() > player.level().getGameTime()) return;
        Item consumed = AlchemyBeltHelper.consumeAmmo(player, selectedAmmo(player));
        // If the ammo is gone by release, nothing fires and no cooldown starts.
        if (consumed == null) return;
        if (selected.isCatalyst()) {
            fireCatalystProjectile(player.level(), player, new ItemStack(consumed));
            PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
            // For example, a catalyst fired at game time 1000 blocks the next one until 1600; the
            // data is written back and synced so the client sees the same end time.
            data.setCatalystCooldownEndGameTime(player.level().getGameTime() + CATALYST_COOLDOWN_TICKS);
            player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
            if (player instanceof ServerPlayer serverPlayer) {
                SyncPlayerAbilityDataPacket.sendTo(serverPlayer);
            }
            // Catalyst shots train a per-element counter rather than general cylinder proficiency.
            SkillEffects.trainCounter(player, catalystCounterKey(selected));
        } else {
            fireProjectile(player.level(), player, new ItemStack(consumed));
            SkillEffects.trainCounter(player,
                    ModSkills.CYLINDER_PROFICIENCY.trainingCounterKey());
        }
    }

    /** The per-element training counter a catalyst-element shot increments. */
    private static String catalystCounterKey(CylinderElement element) {
        // Only valid for catalyst elements; any other element throws, so callers must check
        // isCatalyst first, as completeCast does.
        return switch (element) {
            case LICH -> "lich_catalyst_uses";
            case BLOOMING -> "blooming_catalyst_uses";
            case INFERNO -> "inferno_catalyst_uses";
            case STORM -> "storm_catalyst_uses";
            case BITTERFROST -> "bitterfrost_catalyst_uses";
            default -> throw new IllegalArgumentException("Not a catalyst: " + element);
        };
    }

    private static void fireProjectile(Level level, Player player, ItemStack loadedCrystal) {
        AetherCylinderProjectile projectile = new AetherCylinderProjectile(level, player);
        projectile.setItem(loadedCrystal);
        // Fires along the player's current pitch and yaw with speed 1.8 and inaccuracy 1.0.
        projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.8f, 1.0f);
        level.addFreshEntity(projectile);

        level.playSound(null,
            player.getX(), player.getY(), player.getZ(),
            SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS,
            1.0f, 1.2f);
    }

    /**
     * Same launch speed as the regular shot; only the entity type and the sound volume and pitch
     * differ.
     */
    private static void fireCatalystProjectile(Level level, Player player, ItemStack loadedCatalyst) {
        CatalystProjectile projectile = new CatalystProjectile(level, player);
        projectile.setItem(loadedCatalyst);
        projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, 1.8f, 1.0f);
        level.addFreshEntity(projectile);

        level.playSound(null,
            player.getX(), player.getY(), player.getZ(),
            SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS,
            1.2f, 0.8f);
    }

    /**
     * Drives charge progress for every player with an armed cylinder.
     * Emits a small puff of witch particles every 4 ticks while charging and
     * plays a "finished loading" click when the draw completes.
     */
    @EventBusSubscriber(modid = "gryphonexpansion")
    public static class Ticker {
        @SubscribeEvent
        public static void onServerTick(ServerTickEvent.Post event) {
            if (ACTIVE_CASTS.isEmpty()) return;
            var it = ACTIVE_CASTS.entrySet().iterator();
            while (it.hasNext()) {
                var entry = it.next();
                // Lookup by UUID returns null once the player has logged out; dropping the entry
                // stops the map from holding departed players.
                ServerPlayer player = event.getServer().getPlayerList().getPlayer(entry.getKey());
                if (player == null || player.isRemoved()) {
                    it.remove();
                    continue;
                }
                // Switching away from the cylinder cancels the draw, so a later release finds no
                // entry.
                if (!(player.getMainHandItem().getItem() instanceof AetherCylinderItem)) {
                    it.remove();
                    continue;
                }
                int previous = entry.getValue();
                // A charged entry stays at zero until release, so the loaded sound plays only
                // once.
                if (previous <= 0) continue; // already charged — stays until release
                int remaining = previous - 1;
                // A 20-tick draw reaches zero on its twentieth server tick, and the loaded sound
                // plays on that tick.
                entry.setValue(remaining);

                if (remaining <= 0) {
                    player.level().playSound(null,
                        player.getX(), player.getY(), player.getZ(),
                        SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.PLAYERS, 0.6f, 1.4f);
                } else if (remaining % 4 == 0 && player.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.WITCH,
                        player.getX(), player.getEyeY(), player.getZ(),
                        2, 0.15, 0.15, 0.15, 0.0);
                }
            }
        }
    }

    /**
     * Adds six gray translated lines after the default tooltip, always in this order.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay,
            Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.ammo")
                .withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.charge")
                .withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.element")
                .withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.mounted")
                .withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.guard_boost")
                .withStyle(ChatFormatting.GRAY));
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.aether_cylinder.catalyst_cooldown")
                .withStyle(ChatFormatting.GRAY));
    }
}
