package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Rare lightning over the crystal rift: on average every four minutes or so per player standing in
 * the rift, a single strike lands in the rift around them. Tick-driven and scoped to the biome.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class CrystalRiftAmbienceEvents {
	/** Average ticks between strikes per player (~4 minutes). */
	private static final int STRIKE_CHANCE = 4800;
	private static final double STRIKE_RADIUS = 32.0D;

	private CrystalRiftAmbienceEvents() {}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		for (ServerLevel level : event.getServer().getAllLevels()) {
			for (ServerPlayer player : level.players()) {
				// The biome check comes first, so random numbers are only drawn for players
				// actually in the rift.
				if (!level.getBiome(player.blockPosition()).is(ModBiomes.CRYSTAL_RIFT)) continue;
				// The chance is 1 in 4800 per tick per player. At 20 ticks a second that is 240 s,
				// about four minutes on average. Players in the rift together each roll, so
				// strikes get more frequent as more players gather.
				if (level.getRandom().nextInt(STRIKE_CHANCE) != 0) continue;
				strikeNear(level, player.position());
			}
		}
	}

	/** Strike a random column of the rift around {@code origin} -- only if the biome holds at that spot. */
	private static void strikeNear(ServerLevel level, Vec3 origin) {
		// nextDouble is in [0,1), so each offset lies in [-32, 32). The strike lands in a 64x64
		// square centred on the player.
		double dx = (level.getRandom().nextDouble() - 0.5D) * 2.0D * STRIKE_RADIUS;
		double dz = (level.getRandom().nextDouble() - 0.5D) * 2.0D * STRIKE_RADIUS;
		// The heightmap lookup replaces the y value, so the player's height does not matter. The
		// bolt lands on the topmost motion-blocking block of that column.
		BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
				BlockPos.containing(origin.x + dx, origin.y, origin.z + dz));
		// Near a biome edge the column may lie outside the rift. The strike is then dropped, not
		// retried, so players near edges see fewer strikes.
		if (!level.getBiome(surface).is(ModBiomes.CRYSTAL_RIFT)) return;
		LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
		// create can return null, for example when the entity type is not enabled, so nothing is
		// spawned then.
		if (bolt != null) {
			bolt.snapTo(Vec3.atBottomCenterOf(surface));
			level.addFreshEntity(bolt);
		}
	}
}
