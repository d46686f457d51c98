// Stand-in for Minecraft's SimpleSoundInstance (not the real class): a one-shot sound at a position.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent sound, SoundSource source, float volume, float pitch, RandomSource random, double x, double y, double z) {
        super(sound, source, random);
        this.volume = volume; this.pitch = pitch;
        this.x = x; this.y = y; this.z = z;
    }
}
