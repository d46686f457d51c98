package net.daldano.gryphonexpansion.villager;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Villager professions. The gryphoneer works at the gryphoneer table and uses vanilla's fletcher
 * work sound.
 */
public class ModVillagerProfessions {
	public static final DeferredRegister<VillagerProfession> PROFESSIONS =
			DeferredRegister.create(Registries.VILLAGER_PROFESSION, "gryphonexpansion");

	/**
	 * Both job-site predicates accept only the gryphoneer table POI. The empty sets mean no
	 * requested items and no secondary POI blocks. The empty map gives no trades by level here;
	 * GryphoneerTrades adds them through NeoForge's VillagerTradesEvent. The translation key must
	 * match the lang entry.
	 */
	public static final DeferredHolder<VillagerProfession, VillagerProfession> GRYPHONEER = PROFESSIONS.register("gryphoneer",
			() -> new VillagerProfession(Component.translatable("entity.minecraft.villager.gryphonexpansion.gryphoneer"),
					poi -> poi.is(ModPoiTypes.GRYPHONEER_TABLE.getKey()),
					poi -> poi.is(ModPoiTypes.GRYPHONEER_TABLE.getKey()),
					ImmutableSet.of(), ImmutableSet.of(),
					SoundEvents.VILLAGER_WORK_FLETCHER, Int2ObjectMaps.emptyMap()));

	/**
	 * This must run on the mod event bus, or the deferred profession is never registered.
	 */
	public static void register(IEventBus modEventBus) {
		PROFESSIONS.register(modEventBus);
	}
}
