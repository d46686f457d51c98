package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Applies the "Dive Strike" skill bonus to damage dealt by a player riding a
 * Hippogryph when the mount is falling fast.
 *
 * <p>The gate is simple — no {@code CriticalHitEvent}, no randomness. A
 * mounted attack is a dive strike iff the hippogryph is airborne and its
 * vertical delta movement is strongly negative. Hovering leaves
 * {@code deltaY ≈ 0} and never trips the threshold.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public class HippogryphDiveStrikeCombatEvents {

    /** Downward speed beyond which the mount's motion counts as a dive. */
    private static final double DIVE_VERTICAL_SPEED_THRESHOLD = 0.5;

    /** Flat bonus damage added when the Dive Strike gate fires. */
    private static final float DIVE_STRIKE_BONUS_DAMAGE = 5.0f;

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // getEntity is the responsible entity, so projectiles shot by a diving rider also get the
        // bonus.
        if (!(event.getSource().getEntity() instanceof Player player)) return;
        if (!(player.getVehicle() instanceof HippogryphEntity hippogryph)) return;
        if (hippogryph.onGround()) return;
        // The check is strict: the mount must be moving faster than 0.5 blocks per tick downward,
        // and exactly -0.5 gives no bonus.
        if (hippogryph.getDeltaMovement().y >= -DIVE_VERTICAL_SPEED_THRESHOLD) return;
        if (!SkillEffects.hippogryphDiveStrikeUnlocked(player)) return;
        // The +5 is added to whatever amount the event carries at this point, with no scaling.
        event.setAmount(event.getAmount() + DIVE_STRIKE_BONUS_DAMAGE);
    }
}
