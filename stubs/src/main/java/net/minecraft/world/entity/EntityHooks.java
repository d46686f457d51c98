// Stand-in glue (no real counterpart, like NeoForge's CommonHooks): posts the NeoForge entity events on NeoForge.EVENT_BUS and returns their outcome.
package net.minecraft.world.entity;

import java.util.Collection;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;

public final class EntityHooks {
    private EntityHooks() {}

    // returns the amount to apply, or -1 when cancelled
    static float incomingDamage(LivingEntity e, DamageSource source, float amount) {
        LivingIncomingDamageEvent ev = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(e, source, amount));
        return ev.isCanceled() ? -1.0F : ev.getAmount();
    }
    /**
     * The original amount is dropped here, so LivingDamageEvent.Pre sees only the post-absorption
     * amount, whereas NeoForge's Pre event carries a damage container that also keeps the
     * original.
     */
    static float damagePre(LivingEntity e, DamageSource source, float original, float amount) {
        return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(e, source, amount)).getNewDamage();
    }
    static void damagePost(LivingEntity e, DamageSource source, float original, float applied) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(e, source, original, applied));
    }
    static boolean death(LivingEntity e, DamageSource source) { return !NeoForge.EVENT_BUS.post(new LivingDeathEvent(e, source)).isCanceled(); }
    static boolean drops(LivingEntity e, DamageSource source, Collection<ItemEntity> drops, boolean recentlyHit) {
        return !NeoForge.EVENT_BUS.post(new LivingDropsEvent(e, source, drops, recentlyHit)).isCanceled();
    }
    static int experienceDrop(LivingEntity e, Player attacker, int xp) {
        LivingExperienceDropEvent ev = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(e, attacker, xp));
        return ev.isCanceled() ? 0 : ev.getDroppedExperience();
    }
    static boolean effectApplicable(LivingEntity e, MobEffectInstance inst) {
        return NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(e, inst, null)).getApplicationResult();
    }
    static boolean effectAdded(LivingEntity e, MobEffectInstance old, MobEffectInstance inst, Entity source) {
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(e, old, inst, source));
        return true;
    }
    static int useItemStart(LivingEntity e, ItemStack stack, int duration) {
        LivingEntityUseItemEvent.Start ev = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(e, stack, duration));
        return ev.isCanceled() ? -1 : ev.getDuration();
    }
    public static InteractionResult entityInteract(Player player, Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract ev = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        return ev.isCanceled() ? ev.getCancellationResult() : null;
    }
    public static int xpChange(Player player, int amount) {
        PlayerXpEvent.XpChange ev = NeoForge.EVENT_BUS.post(new PlayerXpEvent.XpChange(player, amount));
        return ev.isCanceled() ? 0 : ev.getAmount();
    }
}
