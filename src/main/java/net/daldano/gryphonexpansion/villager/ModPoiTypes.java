package net.daldano.gryphonexpansion.villager;

import com.google.common.collect.ImmutableSet;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Points of interest. The gryphoneer table is the gryphoneer's job site.
 */
public class ModPoiTypes {
	public static final DeferredRegister<PoiType> POI_TYPES =
			DeferredRegister.create(Registries.POINT_OF_INTEREST_TYPE, "gryphonexpansion");

	/**
	 * Every state of the table counts. One ticket, so one villager claims each table, like the
	 * vanilla job sites.
	 */
	public static final DeferredHolder<PoiType, PoiType> GRYPHONEER_TABLE = POI_TYPES.register("gryphoneer_table",
			() -> new PoiType(ImmutableSet.copyOf(ModBlocks.GRYPHONEER_TABLE.get().getStateDefinition().getPossibleStates()),
					1, 1));

	/**
	 * This must run on the mod event bus, or the deferred POI type is never registered.
	 */
	public static void register(IEventBus modEventBus) {
		POI_TYPES.register(modEventBus);
	}
}
