/*
 * Registers the types of both custom placement filters under the gryphonexpansion namespace, and
 * each filter's type() returns its holder from here. Because of that, register must receive the
 * mod event bus before either filter is encoded or placed.
 */
package net.daldano.gryphonexpansion.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.placement.PlacementModifierType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModPlacementModifierTypes {
    public static final DeferredRegister<PlacementModifierType<?>> PLACEMENT_MODIFIER_TYPES =
            DeferredRegister.create(Registries.PLACEMENT_MODIFIER_TYPE, "gryphonexpansion");

    public static final DeferredHolder<PlacementModifierType<?>, PlacementModifierType<MinHeightmapFilter>> MIN_HEIGHTMAP_FILTER =
            PLACEMENT_MODIFIER_TYPES.register("min_heightmap_filter", () -> () -> MinHeightmapFilter.CODEC);

    public static final DeferredHolder<PlacementModifierType<?>, PlacementModifierType<FlatTerrainFilter>> FLAT_TERRAIN_FILTER =
            PLACEMENT_MODIFIER_TYPES.register("flat_terrain_filter", () -> () -> FlatTerrainFilter.CODEC);

    public static void register(IEventBus modEventBus) {
        PLACEMENT_MODIFIER_TYPES.register(modEventBus);
    }
}
