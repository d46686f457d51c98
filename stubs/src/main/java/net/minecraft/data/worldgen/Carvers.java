// Stand-in for Minecraft's Carvers (not the real class): keys of the vanilla configured carvers the mod names.
package net.minecraft.data.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;

public class Carvers {
    public static final ResourceKey<ConfiguredWorldCarver<?>> CAVE = key("cave");
    public static final ResourceKey<ConfiguredWorldCarver<?>> CAVE_EXTRA_UNDERGROUND = key("cave_extra_underground");
    public static final ResourceKey<ConfiguredWorldCarver<?>> CANYON = key("canyon");

    private static ResourceKey<ConfiguredWorldCarver<?>> key(String name) { return ResourceKey.create(Registries.CONFIGURED_CARVER, Identifier.withDefaultNamespace(name)); }
}
