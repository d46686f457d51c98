// Stand-in for Minecraft's NormalNoise (not the real class): only the noise-parameters type used as a registry element.
package net.minecraft.world.level.levelgen.synth;

public class NormalNoise {
    public record NoiseParameters(int firstOctave, double amplitude) {}
}
