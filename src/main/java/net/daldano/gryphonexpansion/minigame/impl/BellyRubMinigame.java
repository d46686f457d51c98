/*
 * Defines a 240-tick belly-rub minigame. The shared base class runs it and passes the elapsed tick
 * count to tickEffects, and this subclass adds only its id, title and cosmetic cues.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class BellyRubMinigame extends AbstractGryphonMinigame {
    @Override
    public String getId() {
        return "belly";
    }

    @Override
    public String getDisplayName() {
        return "Trust-Building Belly Rub";
    }

    @Override
    public int getDurationTicks() {
        return 240;
    }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Heart particles fire every 20 ticks and a baby-cat purr every 60, so every purr tick
        // also gets hearts.
        if (ticks % 20 == 0) {
            spawnParticles(gryphon, ParticleTypes.HEART, 3, 1.0D);
        }
        if (ticks % 60 == 0) {
            playSound(gryphon, SoundEvents.CAT_PURR_BABY.value(), 1.0F, 0.8F + (ticks % 3) * 0.1F);
        }
    }
}
