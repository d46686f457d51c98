/*
 * Defines a 200-tick brushing minigame whose only behaviour is cosmetic. The base class drives it
 * and passes the elapsed tick count into tickEffects, which turns that count into timed cues.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class BodyBrushingMinigame extends AbstractGryphonMinigame {
    @Override
    public String getId() {
        return "brushing";
    }

    @Override
    public String getDisplayName() {
        return "Lion Body Brushing";
    }

    @Override
    public int getDurationTicks() {
        return 200;
    }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Sweep particles fire every 20 ticks and a shear sound every 40, so each shear tick also
        // gets a particle burst.
        if (ticks % 20 == 0) {
            spawnParticles(gryphon, ParticleTypes.SWEEP_ATTACK, 2, 1.2D);
        }
        if (ticks % 40 == 0) {
            playSound(gryphon, SoundEvents.SHEEP_SHEAR, 0.7F, 1.0F + (ticks % 5) * 0.05F);
        }
    }
}
