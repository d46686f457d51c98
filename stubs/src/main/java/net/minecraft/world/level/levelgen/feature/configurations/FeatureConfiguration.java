// Stand-in for Minecraft's FeatureConfiguration (not the real class): marker for a feature's parameters.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
    NoneFeatureConfiguration NONE = NoneFeatureConfiguration.INSTANCE;
}
