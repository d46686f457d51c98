/*
 * Gives every gryphon minigame a shared lifecycle around the player's client progress display and
 * chat. onStart announces the game and sends progress at 0 of the full duration. tick re-sends
 * progress with the current count, may show a phase label, then hands off to the subclass's
 * tickEffects. onComplete and onCancel both send an inactive progress packet followed by a
 * coloured closing line. Subclasses supply id, name, duration and tickEffects, may override
 * getPhaseText, and can use the particle and sound helpers for their effects.
 */
package net.daldano.gryphonexpansion.minigame;

import net.daldano.gryphonexpansion.network.MinigameProgressPacket;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Base implementation that handles the boilerplate of descriptions and ticking.
 */
public abstract class AbstractGryphonMinigame implements GryphonMinigame {

    @Override
    public void onStart(ServerPlayer player, Entity gryphon) {
        ClientMessages.displayClientMessage(player,
                Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                        .append(Component.literal("Starting: ").withStyle(ChatFormatting.YELLOW))
                        .append(Component.literal(getDisplayName()).withStyle(ChatFormatting.WHITE)),
                false);
        PacketDistributor.sendToPlayer(player, new MinigameProgressPacket(true, 0, getDurationTicks()),
                new CustomPacketPayload[0]);
    }

    @Override
    public void tick(ServerPlayer player, Entity gryphon, int ticksElapsed) {
        // Sent on every tick, so the client's elapsed/total pair is refreshed about 20 times a
        // second.
        PacketDistributor.sendToPlayer(player, new MinigameProgressPacket(true, ticksElapsed, getDurationTicks()),
                new CustomPacketPayload[0]);
        String phase = getPhaseText(ticksElapsed);
        // getPhaseText is asked on every tick, but the label is only sent on the first tick and
        // then every 20th, e.g. ticks 1, 20, 40, 60.
        if (phase != null && (ticksElapsed == 1 || ticksElapsed % 20 == 0)) {
            ClientMessages.displayClientMessage(player,
                    Component.literal(getDisplayName() + " ").withStyle(ChatFormatting.YELLOW)
                            .append(Component.literal(phase).withStyle(ChatFormatting.WHITE)),
                    true);
        }
        // Runs after the progress and label updates, including on the last tick, since onComplete
        // is called by the manager only after tick returns.
        tickEffects(player, gryphon, ticksElapsed);
    }

    @Override
    public void onComplete(ServerPlayer player, Entity gryphon) {
        // Both end paths send this same inactive packet; only the chat suffix and its colour
        // differ.
        PacketDistributor.sendToPlayer(player, new MinigameProgressPacket(false, 0, 1), new CustomPacketPayload[0]);
        ClientMessages.displayClientMessage(player,
                Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(getDisplayName()).withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(" complete!").withStyle(ChatFormatting.GREEN)),
                false);
    }

    @Override
    public void onCancel(ServerPlayer player, Entity gryphon) {
        PacketDistributor.sendToPlayer(player, new MinigameProgressPacket(false, 0, 1), new CustomPacketPayload[0]);
        ClientMessages.displayClientMessage(player,
                Component.literal("[Gryphon] ").withStyle(ChatFormatting.GOLD)
                        .append(Component.literal(getDisplayName()).withStyle(ChatFormatting.WHITE))
                        .append(Component.literal(" cancelled.").withStyle(ChatFormatting.RED)),
                false);
    }

    /** Optional label shown in the action bar; null to skip. */
    protected String getPhaseText(int ticksElapsed) {
        return null;
    }

    /**
     * Receives the same ticksElapsed as tick, which the manager counts from 1 upward.
     */
    protected abstract void tickEffects(ServerPlayer player, Entity gryphon, int ticksElapsed);

    protected void spawnParticles(Entity gryphon, ParticleOptions particle, int count, double yOffset) {
        // Only a server level can broadcast particles, so on any other level this does nothing;
        // they spread 0.5/0.3/0.5 around a point yOffset above the gryphon's feet.
        if (gryphon.level() instanceof ServerLevel sl) {
            sl.sendParticles(particle,
                    gryphon.getX(), gryphon.getY() + yOffset, gryphon.getZ(),
                    count, 0.5, 0.3, 0.5, 0.05);
        }
    }

    protected void playSound(Entity gryphon, SoundEvent sound, float volume, float pitch) {
        // A null player excludes no one, so every nearby player hears it at the gryphon's block
        // position.
        gryphon.level().playSound(null, gryphon.blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }
}
