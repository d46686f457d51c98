// Stand-in for NeoForge's SelectMusicEvent (not the real class): lets listeners replace the music the game picked (null means none).
package net.neoforged.neoforge.client.event;

import net.minecraft.sounds.Music;
import net.neoforged.bus.api.Event;

public class SelectMusicEvent extends Event {
    private final Music originalMusic;
    private Music music;

    public SelectMusicEvent(Music music) { this.originalMusic = music; this.music = music; }

    public void overrideMusic(Music music) { this.music = music; }
}
