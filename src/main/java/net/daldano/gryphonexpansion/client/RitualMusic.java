package net.daldano.gryphonexpansion.client;

import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.NovrimState;
import net.daldano.gryphonexpansion.sound.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;

/**
 * Custom music for the Novrim ritual. While any Novrim channels near the player
 * the track plays once through. When the ritual ends it is not cut off but
 * released, fading out over a few seconds.
 */
@EventBusSubscriber(modid = "gryphonexpansion", value = Dist.CLIENT)
public final class RitualMusic {
    /** Peak volume of the track. */
    private static final float VOLUME = 1.0F;
    /** Length of the track in ticks. */
    private static final int TRACK_TICKS = 5040;
    /**
     * At 20 ticks per second, TRACK_TICKS of 5040 is 252 seconds.
     */
    private static final int FADE_IN_TICKS = 60;  // 3 seconds
    private static final int FADE_OUT_TICKS = 80; // 4 seconds
    private static final int RELEASE_TICKS = 60;  // 3 seconds
    private static final double RANGE = 64.0;
    private static final int SCAN_INTERVAL = 10;

    private static Track current;

    private RitualMusic() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) {
            // Leaving the world stops the track at once, with no release.
            if (current != null) {
                mc.getSoundManager().stop(current);
                current = null;
            }
            return;
        }
        if (current != null && (current.isStopped() || !mc.getSoundManager().isActive(current))) {
            // Stopped or no longer playing: forget it so a still-active ritual gets a fresh track.
            current = null;
        }
        // Rituals are scanned every 10 ticks, so starting or releasing can lag by up to half a
        // second.
        if (mc.level.getGameTime() % SCAN_INTERVAL != 0) {
            return;
        }

        // The search box extends 64 blocks in every direction from the player.
        boolean ritual = !mc.level.getEntitiesOfClass(NovrimEntity.class,
                mc.player.getBoundingBox().inflate(RANGE),
                novrim -> novrim.getNovrimState() == NovrimState.CHANNELING).isEmpty();

        if (ritual) {
            // A releasing track is not revived. A new one fades in while the old one keeps fading
            // out unreferenced.
            if (current == null || current.releasing) {
                // Stop the background music so it doesn't play over the ritual track.
                mc.getMusicManager().stopPlaying();
                current = new Track();
                mc.getSoundManager().play(current);
            }
        } else if (current != null) {
            // release does nothing after its first call, so repeated scans do not restart the
            // countdown.
            current.release();
        }
    }

    /** Hold vanilla music back while the ritual track plays and has not been released. */
    @SubscribeEvent
    public static void onSelectMusic(SelectMusicEvent event) {
        if (current != null && !current.releasing) {
            // Selecting no music keeps vanilla tracks from starting.
            event.overrideMusic(null);
        }
    }

    /** The ritual track, played relative to the listener without attenuation. */
    private static final class Track extends AbstractTickableSoundInstance {
        private int ticks;
        private int releaseTicks;
        private boolean releasing;

        Track() {
            super(ModSounds.NOXIK.get(), SoundSource.MUSIC, RandomSource.create());
            this.looping = false;
            this.relative = true;
            this.attenuation = SoundInstance.Attenuation.NONE;
            // The track starts silent, and tick raises the volume.
            this.volume = 0.0F;
        }

        void release() {
            if (!this.releasing) {
                this.releasing = true;
                this.releaseTicks = RELEASE_TICKS;
            }
        }

        @Override
        public boolean canStartSilent() {
            return true; // the fade-in is handled explicitly below
        }

        @Override
        public void tick() {
            this.ticks++;
            // The track is not looping, so it ends one track length after it starts.
            if (this.ticks >= TRACK_TICKS) {
                stop();
                return;
            }
            // The envelope is the lower of fade-in and fade-out. At tick 30 it is 0.5, and at tick
            // 5000 it is 40/80, also 0.5.
            float volume = Math.min(1.0F, this.ticks / (float) FADE_IN_TICKS);
            volume = Math.min(volume, Math.min(1.0F, (TRACK_TICKS - this.ticks) / (float) FADE_OUT_TICKS));
            if (this.releasing) {
                this.releaseTicks--;
                if (this.releaseTicks <= 0) {
                    stop();
                    return;
                }
                // The release scales the envelope down linearly. With 30 of 60 ticks left, it
                // plays at half the envelope.
                volume *= this.releaseTicks / (float) RELEASE_TICKS;
            }
            this.volume = VOLUME * volume;
        }
    }
}
