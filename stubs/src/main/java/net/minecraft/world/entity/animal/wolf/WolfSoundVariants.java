// Stand-in for Minecraft's WolfSoundVariants (not the real class): the names of the vanilla wolf sound sets.
package net.minecraft.world.entity.animal.wolf;

public class WolfSoundVariants {
    public enum SoundSet {
        CLASSIC("classic"), PUGLIN("puglin"), SAD("sad"), ANGRY("angry"), GRUMPY("grumpy"), BIG("big"), CUTE("cute");
        private final String identifier;
        SoundSet(String identifier) { this.identifier = identifier; }
        public String getIdentifier() { return identifier; }
    }
}
