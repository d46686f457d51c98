// Stand-in for Minecraft's SurfaceRules (not the real class): rule and condition trees kept as plain records; apply(rule, context) gives a column position's block.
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

    // One block of a column being surfaced: its biome and position, stone depth from the top (1 = the floor block), the column's
    // surface depth, the water surface above it (Integer.MIN_VALUE: none), its generation height range and its noise sampler.
    public record Context(Holder<Biome> biome, int blockX, int blockY, int blockZ, int stoneDepthAbove, int surfaceDepth, int waterHeight,
                          WorldGenerationContext heights, java.util.function.ToDoubleFunction<ResourceKey<NormalNoise.NoiseParameters>> noise) {}

    // The block the rule gives there, or null where it gives none (a sequence takes its first rule that gives one).
    public static BlockState apply(RuleSource rule, Context c) {
        if (rule instanceof BlockRule b) return b.resultState();
        if (rule instanceof TestRule t) return test(t.ifTrue(), c) ? apply(t.thenRun(), c) : null;
        for (RuleSource r : ((SequenceRule) rule).sequence()) {
            BlockState state = apply(r, c);
            if (state != null) return state;
        }
        return null;
    }

    public static boolean test(ConditionSource condition, Context c) {
        // In this stub, CEILING checks are always false and no secondary depth is added. Minecraft
        // tests ceiling checks against the stone depth below and adds a noise-based secondary
        // depth range.
        if (condition instanceof StoneDepthCheck d) return d.surfaceType() == CaveSurface.FLOOR && c.stoneDepthAbove() <= 1 + d.offset() + (d.addSurfaceDepth() ? c.surfaceDepth() : 0);
        if (condition instanceof BiomeConditionSource b) return b.biomes().stream().anyMatch(h -> h.is(c.biome()));
        if (condition instanceof WaterConditionSource w) return c.waterHeight() == Integer.MIN_VALUE || c.blockY() >= c.waterHeight() + w.offset() + c.surfaceDepth() * w.surfaceDepthMultiplier();
        if (condition instanceof NoiseThresholdConditionSource n) {
            double v = c.noise().applyAsDouble(n.noise());
            return v >= n.minThreshold() && v <= n.maxThreshold();
        }
        // Only the biome's base temperature, lowered above y 80, is compared here; Minecraft also
        // adds position noise to that drop. For example, base 0.2 at y 120 gives 0.2 - 40 * 0.05 /
        // 40 = 0.15, which is not below 0.15, so the result is false.
        if (condition instanceof Temperature) return c.biome().value().getBaseTemperature() - Math.max(0, c.blockY() - 80) * 0.05F / 40.0F < 0.15F;
        if (condition instanceof NotConditionSource n) return !test(n.target(), c);
        VerticalGradientConditionSource g = (VerticalGradientConditionSource) condition;
        int low = g.trueAtAndBelow().resolveY(c.heights()), high = g.falseAtAndAbove().resolveY(c.heights());
        if (c.blockY() <= low) return true;
        if (c.blockY() >= high) return false;
        // The chance of true falls linearly from 1 at low to 0 at high; with low 0, high 10 and y
        // 5 it is 0.5. The draw uses java.util.Random seeded from a hash of the name and position
        // rather than Minecraft's world-seeded positional random, so outcomes differ from the
        // game's.
        long seed = java.util.Objects.hash(g.randomName(), c.blockX(), c.blockY(), c.blockZ());
        return new java.util.Random(seed).nextDouble() < (double) (high - c.blockY()) / (high - low);
    }
}
