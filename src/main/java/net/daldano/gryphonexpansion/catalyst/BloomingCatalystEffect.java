package net.daldano.gryphonexpansion.catalyst;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.util.AoeUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The Blooming Catalyst effect: a heal pulse around the impact spot. Every living thing in the
 * (skill-boosted) radius that is not hostile, the owner included, is healed a share of its max
 * health and given Regeneration, both scaled by the owner's skill.
 */
public final class BloomingCatalystEffect {

    private BloomingCatalystEffect() {
    }

    public static void trigger(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        double radius = SkillEffects.bloomingAoeRadius(owner);
        float healFraction = SkillEffects.bloomingHealFraction(owner);
        int regenTicks = SkillEffects.bloomingRegenTicks(owner);

        // At rank 0 both amounts are zero, so the pulse only shows its particles.
        for (LivingEntity target : AoeUtil.livingEntitiesInRadius(level, impactPos, radius, e -> !(e instanceof Enemy))) {
            if (healFraction > 0) {
                target.heal(target.getMaxHealth() * healFraction);
            }
            if (regenTicks > 0) {
                target.addEffect(new MobEffectInstance(MobEffects.REGENERATION, regenTicks, 0));
            }
        }

        level.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                impactPos.x, impactPos.y + 0.5, impactPos.z,
                40, radius * 0.4, 0.5, radius * 0.4, 0.05D);
        level.playSound(null, impactPos.x, impactPos.y, impactPos.z,
                SoundEvents.BONE_MEAL_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
