// Stand-in for Minecraft's SimpleBlockConfiguration (not the real class): the provider of the one block to place.
package net.minecraft.world.level.levelgen.feature.configurations;

import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;

public record SimpleBlockConfiguration(BlockStateProvider toPlace, boolean scheduleTick) implements FeatureConfiguration {
    public SimpleBlockConfiguration(BlockStateProvider toPlace) { this(toPlace, false); }
}
