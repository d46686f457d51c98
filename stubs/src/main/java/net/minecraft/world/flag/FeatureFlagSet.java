// Stand-in for Minecraft's FeatureFlagSet (not the real class): a set of feature flag names.
package net.minecraft.world.flag;

import java.util.Set;

/**
 * Holds flag names as an immutable set, and join unions names without the game's universe check.
 */
public final class FeatureFlagSet {
    private final Set<String> flags;

    FeatureFlagSet(Set<String> flags) { this.flags = Set.copyOf(flags); }

    public static FeatureFlagSet of() { return new FeatureFlagSet(Set.of()); }
    public boolean isEmpty() { return flags.isEmpty(); }
    public FeatureFlagSet join(FeatureFlagSet other) {
        java.util.Set<String> s = new java.util.HashSet<>(flags);
        s.addAll(other.flags);
        return new FeatureFlagSet(s);
    }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet f && f.flags.equals(flags); }
    @Override public int hashCode() { return flags.hashCode(); }
}
