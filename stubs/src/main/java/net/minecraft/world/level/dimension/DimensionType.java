// Stand-in for Minecraft's DimensionType (not the real record): a dimension's height range, sea level, sky and default clock.
package net.minecraft.world.level.dimension;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.WorldClock;

public record DimensionType(int minY, int height, boolean hasSkyLight, boolean hasCeiling, Optional<Holder<WorldClock>> defaultClock) {}
