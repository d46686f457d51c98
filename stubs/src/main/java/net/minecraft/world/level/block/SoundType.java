// Stand-in for Minecraft's SoundType (not the real class): a block's volume, pitch and sounds.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public final float volume, pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;
    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume; this.pitch = pitch; this.breakSound = breakSound; this.stepSound = stepSound; this.placeSound = placeSound; this.hitSound = hitSound; this.fallSound = fallSound;
    }
    /**
     * Each preset here has null sound events with volume and pitch 1.0, whereas Minecraft's
     * presets hold actual sound events.
     */
    private static SoundType plain() { return new SoundType(1.0F, 1.0F, null, null, null, null, null); }
    public static final SoundType EMPTY = plain(), WOOD = plain(), GRAVEL = plain(), GRASS = plain(), STONE = plain(), METAL = plain(), GLASS = plain(),
        WOOL = plain(), SAND = plain(), SNOW = plain(), POWDER_SNOW = plain(), CROP = plain(), AMETHYST = plain(), AMETHYST_CLUSTER = plain(), SCAFFOLDING = plain();
    public float getVolume() { return volume; }
    public float getPitch() { return pitch; }
}
