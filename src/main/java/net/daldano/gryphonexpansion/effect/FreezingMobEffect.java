package net.daldano.gryphonexpansion.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Freezing, from the Bitterfrost Catalyst's trap and blizzard: holds the entity fully frozen, as in
 * powder snow, and deals freeze damage once a second, one point more per amplifier level.
 */
public class FreezingMobEffect extends MobEffect {

    /** Ticks between freeze damage hits. */
    private static final int DAMAGE_INTERVAL_TICKS = 20;

    public FreezingMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Every tick, so the frozen ticks never thaw below the full-freeze threshold.
        return true;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Entities that can't freeze, such as strays, are left unfrozen.
        if (entity.canFreeze()) {
            entity.setTicksFrozen(Math.max(entity.getTicksFrozen(), entity.getTicksRequiredToFreeze()));
        }
        if (entity.tickCount % DAMAGE_INTERVAL_TICKS == 0) {
            entity.hurtServer(level, entity.damageSources().freeze(), 1.0F + amplifier);
        }
        return true;
    }
}
