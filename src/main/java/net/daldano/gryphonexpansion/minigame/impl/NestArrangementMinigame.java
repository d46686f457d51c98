/*
 * Defines a 180-tick nest minigame. The base class runs it and feeds the elapsed tick count to
 * tickEffects, which schedules cosmetic cues from that count.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class NestArrangementMinigame extends AbstractGryphonMinigame {

    public static final String ID = "nest";

    @Override public String getId() { return ID; }
    @Override public String getDisplayName() { return "Nest Arrangement"; }
    @Override public int getDurationTicks() { return 180; }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Happy-villager particles fire every 20 ticks. The composter sound repeats every 40, at
        // half the particle rate, so each sound tick also shows particles.
        if (ticks % 20 == 0) {
            spawnParticles(gryphon, ParticleTypes.HAPPY_VILLAGER, 3, 0.8D);
        }
        if (ticks % 40 == 0) {
            playSound(gryphon, SoundEvents.COMPOSTER_FILL, 0.8F, 0.9F + (ticks % 4) * 0.05F);
        }
    }
}
