// Stand-in for Minecraft's MiscOverworldPlacements (not the real class): keys of the vanilla placed features the mod names.
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class MiscOverworldPlacements {
    public static final ResourceKey<PlacedFeature> LAKE_LAVA_UNDERGROUND = key("lake_lava_underground");
    public static final ResourceKey<PlacedFeature> LAKE_LAVA_SURFACE = key("lake_lava_surface");

    private static ResourceKey<PlacedFeature> key(String name) { return ResourceKey.create(Registries.PLACED_FEATURE, Identifier.withDefaultNamespace(name)); }
}
