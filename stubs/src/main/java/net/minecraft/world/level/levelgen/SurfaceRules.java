// Stand-in for Minecraft's SurfaceRules (not the real class): rule and condition trees kept as plain records.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.synth.NormalNoise;

public class SurfaceRules {
    public static final ConditionSource ON_FLOOR = new StoneDepthCheck(0, false, CaveSurface.FLOOR);
    public static final ConditionSource UNDER_FLOOR = new StoneDepthCheck(0, true, CaveSurface.FLOOR);
    public static final ConditionSource ON_CEILING = new StoneDepthCheck(0, false, CaveSurface.CEILING);
    public static final ConditionSource UNDER_CEILING = new StoneDepthCheck(0, true, CaveSurface.CEILING);

    public interface RuleSource {}

    public interface ConditionSource {}

    public enum CaveSurface { CEILING, FLOOR }

    public record SequenceRule(List<RuleSource> sequence) implements RuleSource {}
    public record TestRule(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {}
    public record BlockRule(BlockState resultState) implements RuleSource {}

    public record StoneDepthCheck(int offset, boolean addSurfaceDepth, CaveSurface surfaceType) implements ConditionSource {}
    public record BiomeConditionSource(List<Holder<Biome>> biomes) implements ConditionSource {}
    public record WaterConditionSource(int offset, int surfaceDepthMultiplier) implements ConditionSource {}
    public record VerticalGradientConditionSource(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) implements ConditionSource {}
    public record NoiseThresholdConditionSource(ResourceKey<NormalNoise.NoiseParameters> noise, double minThreshold, double maxThreshold, boolean twoD) implements ConditionSource {}
    public record Temperature() implements ConditionSource {}
    public record NotConditionSource(ConditionSource target) implements ConditionSource {}

    public static RuleSource sequence(RuleSource... rules) { return new SequenceRule(List.of(rules)); }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) { return new TestRule(condition, rule); }

    public static RuleSource state(BlockState state) { return new BlockRule(state); }

    @SafeVarargs
    public static ConditionSource isBiome(HolderGetter<Biome> biomes, ResourceKey<Biome>... keys) {
        List<Holder<Biome>> list = new java.util.ArrayList<>();
        for (ResourceKey<Biome> key : keys) list.add(biomes.getOrThrow(key));
        return new BiomeConditionSource(list);
    }

    public static ConditionSource waterBlockCheck(int offset, int surfaceDepthMultiplier) { return new WaterConditionSource(offset, surfaceDepthMultiplier); }

    public static ConditionSource verticalGradient(String randomName, VerticalAnchor trueAtAndBelow, VerticalAnchor falseAtAndAbove) {
        return new VerticalGradientConditionSource(randomName, trueAtAndBelow, falseAtAndAbove);
    }

    public static ConditionSource noiseCondition(ResourceKey<NormalNoise.NoiseParameters> noise, double min, double max) {
        return new NoiseThresholdConditionSource(noise, min, max, false);
    }

    public static ConditionSource noiseCondition2d(ResourceKey<NormalNoise.NoiseParameters> noise, double min, double max) {
        return new NoiseThresholdConditionSource(noise, min, max, true);
    }

    public static ConditionSource temperature() { return new Temperature(); }

    public static ConditionSource not(ConditionSource target) { return new NotConditionSource(target); }
}
