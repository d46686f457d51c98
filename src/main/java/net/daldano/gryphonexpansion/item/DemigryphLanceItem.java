package net.daldano.gryphonexpansion.item;

import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.DemigryphEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.phys.Vec3;

/**
 * Demigryph Lance. Uses iron sword properties; a hit landed by a player riding a fully charged
 * Demigryph deals bonus charge damage, knocks the target back and spends the charge.
 */
public class DemigryphLanceItem extends Item {
    /**
     * Damage 3.0 and speed -2.8 go to ModItems.swordProperties with iron as the material, so the
     * lance is lighter and quicker than the halberd.
     */
    public DemigryphLanceItem(Properties properties) {
        super(ModItems.swordProperties(properties, ToolMaterial.IRON, 3.0F, -2.8F));
    }

    private static final float CHARGE_BASE_BONUS_DAMAGE = 6.0F;
    private static final double CHARGE_BASE_KNOCKBACK = 1.0;

    /**
     * The charge bonus is added to the hit itself rather than dealt as a second hit, which the
     * target's hurt cooldown would swallow. The skill bonus is a fraction added to 1, so a 0.75
     * bonus gives 6 * 1.75 = 10.5.
     */
    @Override
    public float getAttackDamageBonus(Entity target, float damage, DamageSource damageSource) {
        if (!(damageSource.getEntity() instanceof ServerPlayer player)) return 0.0F;
        if (!(player.getVehicle() instanceof DemigryphEntity demigryph) || !demigryph.isFullyCharged()) return 0.0F;
        return CHARGE_BASE_BONUS_DAMAGE * (1.0F + SkillEffects.demigryphLanceChargeDamageBonus(player));
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.hurtEnemy(stack, target, attacker);

        // Only server-side players riding a fully charged demigryph get the charge effects.
        if (!(attacker instanceof ServerPlayer player)) return;
        if (!(player.getVehicle() instanceof DemigryphEntity demigryph)) return;
        SkillEffects.trainCounter(player, ModSkills.DEMIGRYPH_ARMS.trainingCounterKey());
        if (!demigryph.isFullyCharged()) return;

        // Pushes the target away along the rider's horizontal look; knockback takes the direction
        // the target is pushed from, hence the negated look.
        Vec3 look = attacker.getLookAngle();
        double strength = CHARGE_BASE_KNOCKBACK + SkillEffects.demigryphLanceKnockbackBonus(player);
        target.knockback(strength, -look.x, -look.z);

        // With Charge Chain unlocked the meter stays full, so the next hit is charged too.
        demigryph.consumeCharge(SkillEffects.demigryphChargeChainUnlocked(player));
    }
}
