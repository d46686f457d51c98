// Stand-in for Minecraft's SoundInstance (not the real class): what a playing sound reports to the sound manager.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    Identifier getIdentifier();
    SoundSource getSource();
    boolean isLooping();
    boolean isRelative();
    float getVolume();
    float getPitch();
    double getX();
    double getY();
    double getZ();
    Attenuation getAttenuation();
    default boolean canStartSilent() { return false; }

    enum Attenuation { NONE, LINEAR }
}
