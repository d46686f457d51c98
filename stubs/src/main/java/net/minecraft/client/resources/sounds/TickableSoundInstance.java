// Stand-in for Minecraft's TickableSoundInstance (not the real class): a sound ticked by the sound manager until it stops.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    boolean isStopped();
    void tick();
}
