// Stand-in for Minecraft's OreConfiguration (not the real class): replacement targets, vein size and air-exposure discard chance.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.List;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

public class OreConfiguration implements FeatureConfiguration {
    public final List<TargetBlockState> targetStates;
    public final int size;
    public final float discardChanceOnAirExposure;

    public OreConfiguration(List<TargetBlockState> targetStates, int size, float discardChanceOnAirExposure) {
        this.targetStates = targetStates;
        this.size = size;
        this.discardChanceOnAirExposure = discardChanceOnAirExposure;
    }

    public OreConfiguration(List<TargetBlockState> targetStates, int size) { this(targetStates, size, 0.0F); }

    /**
     * Minecraft's class also has this form with a trailing discard chance; this stub lacks it, so
     * this form always uses 0.
     */
    public OreConfiguration(RuleTest target, BlockState state, int size) { this(List.of(target(target, state)), size); }

    public static TargetBlockState target(RuleTest target, BlockState state) { return new TargetBlockState(target, state); }

    public static class TargetBlockState {
        public final RuleTest target;
        public final BlockState state;

        TargetBlockState(RuleTest target, BlockState state) { this.target = target; this.state = state; }
    }
}
