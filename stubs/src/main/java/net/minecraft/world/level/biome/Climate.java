// Stand-in for Minecraft's Climate (not the real class): climate parameter ranges and points (quantized like the real ones) and a sampler.
package net.minecraft.world.level.biome;

public class Climate {
    public static long quantizeCoord(float value) { return (long) (value * 10000.0F); }

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                            Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }

    public static ParameterPoint parameters(float temperature, float humidity, float continentalness, float erosion,
                                            float depth, float weirdness, float offset) {
        return parameters(Parameter.point(temperature), Parameter.point(humidity), Parameter.point(continentalness),
                Parameter.point(erosion), Parameter.point(depth), Parameter.point(weirdness), offset);
    }

    public record Parameter(long min, long max) {
        public static Parameter point(float value) { return span(value, value); }

        public static Parameter span(float min, float max) {
            if (min > max) throw new IllegalArgumentException("min > max: " + min + " " + max);
            return new Parameter(quantizeCoord(min), quantizeCoord(max));
        }

        public static Parameter span(Parameter min, Parameter max) { return new Parameter(min.min(), max.max()); }
    }

    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {}


    /**
     * Holds only a seed, unlike the game's sampler, which carries the climate noises and samples
     * target points.
     */
    public static class Sampler {
        private final long seed;

        public Sampler(long seed) { this.seed = seed; }

        public long seed() { return seed; }
    }
}
