/*
 * Defines a 200-tick wing-stretch minigame. The base class runs it and hands the elapsed tick
 * count to tickEffects, which turns that count into cosmetic cues.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class WingStretchMinigame extends AbstractGryphonMinigame {

    public static final String ID = "stretch";

    @Override public String getId() { return ID; }
    @Override public String getDisplayName() { return "Wing Joint Stretch"; }
    @Override public int getDurationTicks() { return 200; }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Splash particles fire every 20 ticks and a sweep sound plays every 60 at fixed volume
        // and pitch, so every third particle burst coincides with the sound.
        if (ticks % 20 == 0) {
            spawnParticles(gryphon, ParticleTypes.SPLASH, 6, 1.6D);
        }
        if (ticks % 60 == 0) {
            playSound(gryphon, SoundEvents.PLAYER_ATTACK_SWEEP, 0.6F, 0.7F);
        }
    }
}
