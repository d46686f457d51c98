/*
 * Defines a 240-tick preening minigame driven by the base class. The base class passes the elapsed
 * tick count into tickEffects, which schedules its cosmetic cues.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class WingPreeningMinigame extends AbstractGryphonMinigame {

    public static final String ID = "preening";

    @Override public String getId() { return ID; }
    @Override public String getDisplayName() { return "Advanced Wing Preening"; }
    @Override public int getDurationTicks() { return 240; }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Enchant particles fire every 15 ticks and a fixed-pitch enchanting-table sound every 60.
        // Because 60 is a multiple of 15, each sound tick also gets particles.
        if (ticks % 15 == 0) {
            spawnParticles(gryphon, ParticleTypes.ENCHANT, 5, 1.8D);
        }
        if (ticks % 60 == 0) {
            playSound(gryphon, SoundEvents.ENCHANTMENT_TABLE_USE, 0.5F, 1.4F);
        }
    }
}
