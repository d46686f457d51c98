// Stand-in for Minecraft's MusicManager (not the real class): remembers whether background music was stopped.
package net.minecraft.client.sounds;

public class MusicManager {
    private boolean playing = true;

    public void stopPlaying() { playing = false; }
}
