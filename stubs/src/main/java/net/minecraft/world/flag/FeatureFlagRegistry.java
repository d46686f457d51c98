// Stand-in for Minecraft's FeatureFlagRegistry (not the real class): the known feature flags.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    FeatureFlagRegistry(Set<String> names) { this.all = new FeatureFlagSet(names); }

    public FeatureFlagSet allFlags() { return all; }
}
