/*
 * Defines a 200-tick talon minigame. The base class runs it and passes the elapsed tick count to
 * tickEffects, which derives cosmetic cues from that count.
 */
package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;

public class TalonSharpeningMinigame extends AbstractGryphonMinigame {

    public static final String ID = "talon";

    @Override public String getId() { return ID; }
    @Override public String getDisplayName() { return "Talon Sharpening"; }
    @Override public int getDurationTicks() { return 200; }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        if (ticks % 10 == 0) {
            spawnParticles(gryphon, ParticleTypes.CRIT, 3, 0.3D);
        }
        if (ticks % 40 == 0) {
            // Pitch steps with ticks % 3: at 40, 80 and 120 it is 0.9, 1.0 and 0.8, and the cycle
            // then repeats, while crits fire four times as often.
            playSound(gryphon, SoundEvents.GRINDSTONE_USE, 0.9F, 0.8F + (ticks % 3) * 0.1F);
        }
    }
}
