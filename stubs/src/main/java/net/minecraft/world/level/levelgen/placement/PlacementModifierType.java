// Stand-in for Minecraft's PlacementModifierType (not the real class): supplies a modifier's codec; vanilla types registered under their vanilla ids.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public interface PlacementModifierType<P extends PlacementModifier> {
    PlacementModifierType<BlockPredicateFilter> BLOCK_PREDICATE_FILTER = register("block_predicate_filter");
    PlacementModifierType<RarityFilter> RARITY_FILTER = register("rarity_filter");
    PlacementModifierType<SurfaceWaterDepthFilter> SURFACE_WATER_DEPTH_FILTER = register("surface_water_depth_filter");
    PlacementModifierType<BiomeFilter> BIOME_FILTER = register("biome_filter");
    PlacementModifierType<CountPlacement> COUNT = register("count");
    PlacementModifierType<HeightmapPlacement> HEIGHTMAP = register("heightmap");
    PlacementModifierType<HeightRangePlacement> HEIGHT_RANGE = register("height_range");
    PlacementModifierType<InSquarePlacement> IN_SQUARE = register("in_square");

    MapCodec<P> codec();

    private static <P extends PlacementModifier> PlacementModifierType<P> register(String name) {
        PlacementModifierType<P> type = new PlacementModifierType<>() {
            // Returns null in this stub, unlike Minecraft, where each registered type gives back
            // the MapCodec of its modifier.
            @Override public MapCodec<P> codec() { return null; }
            @Override public String toString() { return "PlacementModifierType[" + name + "]"; }
        };
        return Registry.register(BuiltInRegistries.PLACEMENT_MODIFIER_TYPE, name, type);
    }
}
