// Stand-in for Minecraft's Music (not the real class): a music track choice (created by the client area for SelectMusicEvent).
package net.minecraft.sounds;

public record Music(SoundEvent event, int minDelay, int maxDelay, boolean replaceCurrentMusic) {}
