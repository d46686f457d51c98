package net.daldano.gryphonexpansion.item;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Event-side wiring for Demigryph Arms.
 *
 * <ul>
 *   <li>{@link #onIncomingDamage} — bracing reduces incoming damage to
 *       the rider while mounted on a Demigryph and wielding a Lance or Halberd.</li>
 *   <li>{@link #onStartUsingItem} — while mounted on a Demigryph, raising a
 *       shield is cancelled until the player has unlocked the shield skill.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public class DemigryphArmsCombatEvents {

    /**
     * Only the main hand is checked. The reduction is a fraction, so 0.25 turns 10 damage into
     * 7.5.
     */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.getVehicle() instanceof DemigryphEntity)) return;

        ItemStack held = player.getMainHandItem();
        if (!(held.getItem() instanceof DemigryphLanceItem || held.getItem() instanceof DemigryphHalberdItem)) return;

        float reduction = SkillEffects.demigryphBraceDamageReduction(player);
        if (reduction <= 0f) return;

        event.setAmount(event.getAmount() * (1f - reduction));
    }

    /**
     * Block {@link net.minecraft.world.item.Items#SHIELD} from being raised
     * while the rider is mounted on a Demigryph — unless the shield skill is unlocked.
     */
    @SubscribeEvent
    public static void onStartUsingItem(LivingEntityUseItemEvent.Start event) {
        LivingEntity entity = event.getEntity();
        // Only vanilla Items.SHIELD is matched; other shield items are not affected.
        if (!event.getItem().is(Items.SHIELD)) return;
        if (!(entity instanceof Player player)) return;
        if (!(player.getVehicle() instanceof DemigryphEntity)) return;
        if (SkillEffects.demigryphShieldUnlocked(player)) return;
        // Cancelling the start event stops the shield from being raised at all.
        event.setCanceled(true);
    }
}
