package net.daldano.gryphonexpansion.necrosis;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Plays a heartbeat sound for any player standing inside one of the four
 * rift-wound structures.
 *
 * <p>Per-player throttle: a cooldown map keyed on the player's UUID. The
 * entry is removed once the player is no longer inside a wound.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class RiftWoundHeartbeatEvents {
	private RiftWoundHeartbeatEvents() {}

	private static final List<ResourceKey<Structure>> WOUND_STRUCTURES = List.of(
		ModStructures.FRACTURED_OBELISK_WOUND,
		ModStructures.GROUND_RIFT_WOUND,
		ModStructures.SPLIT_CRYSTAL_OBELISK,
		ModStructures.BONE_CIRCLE_PORTAL_WOUND
	);

	/** Per-player cooldown so a player who sits in the wound doesn't get spammed. */
	private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();

	/**
	 * Runs once per server tick for each player in each level, so each cooldown drops by one per
	 * tick.
	 */
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Check every player in every loaded level.
		for (ServerLevel level : event.getServer().getAllLevels()) {
			for (ServerPlayer player : level.players()) {
				tickPlayer(level, player);
			}
		}
	}

	private static void tickPlayer(ServerLevel level, ServerPlayer player) {
		UUID id = player.getUUID();
		// A missing entry means no cooldown, so the player is checked this tick.
		int cooldown = COOLDOWNS.getOrDefault(id, 0);
		if (cooldown > 0) {
			// After a beat the counter runs 60 down to 1, so beats come at most every 61 ticks,
			// about 3 s at 20 ticks per second.
			COOLDOWNS.put(id, cooldown - 1);
			return;
		}
		BlockPos pos = player.blockPosition();
		// Resolve structures via the registry each time.
		var registry = level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
		boolean nearWound = false;
		for (ResourceKey<Structure> key : WOUND_STRUCTURES) {
			var holder = registry.getOrThrow(key);
			// Only the player's own block position is tested; RANGE is not used here.
			var start = level.structureManager().getStructureAt(pos, holder.value());
			if (start.isValid()) {
				nearWound = true;
				break;
			}
		}
		if (!nearWound) {
			// The entry is removed only once the cooldown has run out and the player is outside
			// every wound.
			COOLDOWNS.remove(id);
			return;
		}
		RiftHeartbeat.playBeat(level, pos);
		COOLDOWNS.put(id, RiftHeartbeat.INTERVAL_TICKS);
	}
}
