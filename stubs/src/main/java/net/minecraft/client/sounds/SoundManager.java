// Stand-in for Minecraft's SoundManager (not the real class): no audio; keeps every sound played (history) and the active ones; tick() ticks tickable sounds and drops stopped and one-shot ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    public final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        if (!playing.contains(sound)) playing.add(sound);
    }

    public void stop(SoundInstance sound) { playing.remove(sound); }
    public void stop() { playing.clear(); }
    public boolean isActive(SoundInstance sound) { return playing.contains(sound); }

    public void tick() {
        for (SoundInstance s : new ArrayList<>(playing)) {
            if (!(s instanceof TickableSoundInstance t)) { playing.remove(s); continue; }
            if (!t.isStopped()) t.tick();
            if (t.isStopped()) playing.remove(s);
        }
    }
}
