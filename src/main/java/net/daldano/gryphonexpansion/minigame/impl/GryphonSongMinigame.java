package net.daldano.gryphonexpansion.minigame.impl;

import net.daldano.gryphonexpansion.minigame.AbstractGryphonMinigame;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

/**
 * Call-and-response singing minigame. Each round the gryphon sings a note, then the
 * player's answering note plays at the same pitch.
 *
 * The pitch of each round is picked from a random source seeded with the round number,
 * so the song is the same every time.
 */
public class GryphonSongMinigame extends AbstractGryphonMinigame {

    public static final String ID = "song";

    // Ticks per round: gryphon note at position 0, player's response at position 20 (1 second later)
    private static final int ROUND_INTERVAL = 40; // 2 seconds per round
    private static final int RESPONSE_OFFSET = 20; // player responds 1 second after gryphon's note

    private static final float[] NOTE_PITCHES = {
        0.7937f, 0.8409f, 0.8909f, 0.9439f,
        1.0f,
        1.0595f, 1.1225f, 1.1892f, 1.2599f, 1.3348f
    };

    @Override public String getId() { return ID; }
    @Override public String getDisplayName() { return "Gryphon Song"; }
    @Override public int getDurationTicks() { return 300; } // 15 seconds

    private static float pitchForRound(int round) {
        // Seeding with the round number gives the same pitch for a round on every call, so the
        // gryphon's note and the player's answer in that round always match.
        RandomSource random = RandomSource.create(round);
        return NOTE_PITCHES[random.nextInt(NOTE_PITCHES.length)];
    }

    @Override
    protected String getPhaseText(int ticksElapsed) {
        // Subtracting 1 makes tick 1 position 0 of round 0, so tick 21 lands on position 20 (the
        // response) and tick 41 starts round 1.
        int posInRound = (ticksElapsed - 1) % ROUND_INTERVAL;
        return posInRound < RESPONSE_OFFSET ? "Listening..." : "Sing it back!";
    }

    @Override
    protected void tickEffects(ServerPlayer player, Entity gryphon, int ticks) {
        // Uses the same arithmetic as getPhaseText, so the shown text and the sounds stay in step.
        int posInRound = (ticks - 1) % ROUND_INTERVAL;
        int round = (ticks - 1) / ROUND_INTERVAL;

        if (posInRound == 0) {
            playSound(gryphon, ModSounds.GRYPHON_SING_NOTE.get(), 1.0f, pitchForRound(round));
            spawnParticles(gryphon, ParticleTypes.NOTE, 1, 1.6D);
        } else if (posInRound == RESPONSE_OFFSET) {
            playSound(player, ModSounds.PLAYER_SING_NOTE.get(), 1.0f, pitchForRound(round));
            spawnParticles(gryphon, ParticleTypes.NOTE, 1, 1.9D);
        }
    }
}
