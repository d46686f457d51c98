// Stand-in for Minecraft's TagKey (not the real record): a registry key plus a tag id, compared by value.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) { return new TagKey<>(registry, location); }

    public boolean isFor(ResourceKey<? extends Registry<?>> other) { return registry == other; }

    @Override public String toString() { return "TagKey[" + registry.identifier() + " / " + location + "]"; }
}
