// Stand-in for Minecraft's FeatureFlags (not the real class): the vanilla feature flag registry and sets.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlags {
    public static final FeatureFlagRegistry REGISTRY = new FeatureFlagRegistry(Set.of("vanilla"));
    public static final FeatureFlagSet VANILLA_SET = REGISTRY.allFlags();
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;

    private FeatureFlags() {}
}
