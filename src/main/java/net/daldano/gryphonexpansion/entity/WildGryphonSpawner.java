/*
 * Runs on each server tick but does real work only every 200th tick, then walks the overworld's
 * players and gives each one a chance to place a single wild mount at the nearest nest.
 * WildGryphonPopulation is the shared state behind this: it answers the budget check before each
 * player and records which nests are spent. For each player, trySpawnNear finds a nest, rejects it
 * if it is spent or already has a gryphon or hippogryph nearby, and finds ground with
 * findSurfaceY. It then creates the mount, checks for collisions, finalizes it, adds it to the
 * level, and marks the nest as used.
 */
package net.daldano.gryphonexpansion.entity;

import net.daldano.gryphonexpansion.worldgen.ModStructureTags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Keeps the wild Gryphon Highlands populated. Every {@value #CHECK_INTERVAL_TICKS} ticks, while
 * {@link WildGryphonPopulation} has budget, walk the overworld players and, when a player is near
 * an unused nest with no wild mount close by, try to spawn a gryphon (or, rarely, a hippogryph)
 * there.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class WildGryphonSpawner {
    /**
     * At the standard 20 ticks per second, 200 ticks is one check every 10 seconds.
     */
    private static final int CHECK_INTERVAL_TICKS = 200;
    /**
     * Given in chunks, so 12 reaches about 192 blocks from the player.
     */
    private static final int NEST_SEARCH_RADIUS_CHUNKS = 12;
    /**
     * Inflates the 1-block nest box by 24 on every side, giving a 49-block cube centred on the
     * located nest position.
     */
    private static final double SKIP_IF_GRYPHON_WITHIN = 24.0;
    /**
     * The scan starts 16 above the heightmap, so 48 steps reach 32 blocks below the surface.
     */
    private static final int SURFACE_SEARCH_RANGE = 48;
    /**
     * Compared against nextFloat in [0, 1), so this gives about one hippogryph in 20 spawns.
     */
    private static final float HIPPOGRYPH_SPAWN_CHANCE = 0.05F;

    /**
     * Static, so one counter serves the whole server; it resets to 0 after each check.
     */
    private static int tickCounter = 0;

    private WildGryphonSpawner() {}

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Pre-increment means the check fires when the counter reaches 200, not on tick 201.
        if (++tickCounter < CHECK_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        ServerLevel level = event.getServer().overworld();
        WildGryphonPopulation population = WildGryphonPopulation.get(level);
        // Checked again inside the loop because a spawn for one player may use up budget before
        // the next player is handled.
        if (!population.hasBudget(level.getRandom())) {
            return;
        }

        for (ServerPlayer player : level.players()) {
            if (!population.hasBudget(level.getRandom())) {
                return;
            }
            trySpawnNear(level, population, player.blockPosition());
        }
    }

    private static void trySpawnNear(ServerLevel level, WildGryphonPopulation population, BlockPos playerPos) {
        BlockPos nest = level.findNearestMapStructure(
                ModStructureTags.GRYPHON_HIGHLANDS_NEST, playerPos, NEST_SEARCH_RADIUS_CHUNKS, false);
        // A used nest is never spawned at again through this path, because markNestUsed runs only
        // after a successful spawn.
        if (nest == null || population.isNestUsed(nest)) {
            return;
        }

        AABB skipBox = new AABB(nest).inflate(SKIP_IF_GRYPHON_WITHIN);
        if (!level.getEntitiesOfClass(GryphonEntity.class, skipBox).isEmpty()) {
            return;
        }
        if (!level.getEntitiesOfClass(HippogryphEntity.class, skipBox).isEmpty()) {
            return;
        }

        // A located nest carries Y 0, so the scan starts 16 blocks above the column's surface and
        // checks 48 blocks.
        int surfaceY = findSurfaceY(level, nest.getX(), nest.getZ(),
                level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, nest.getX(), nest.getZ()) + 16);
        // No sturdy upward face was found within the 48-block scan, so there is nowhere to stand.
        if (surfaceY == Integer.MIN_VALUE) {
            return;
        }
        // The mount is placed one block above the solid block that was found.
        BlockPos spawnPos = new BlockPos(nest.getX(), surfaceY + 1, nest.getZ());

        boolean spawnHippogryph = level.getRandom().nextFloat() < HIPPOGRYPH_SPAWN_CHANCE;
        Mob mount = spawnHippogryph
                ? ModEntities.HIPPOGRYPH.get().create(level, EntitySpawnReason.NATURAL)
                : ModEntities.GRYPHON.get().create(level, EntitySpawnReason.NATURAL);
        // create can return null, for example when the entity type is disabled.
        if (mount == null) {
            return;
        }
        // Adding 0.5 centres the mount in the block column, the yaw is random from 0 to 360, and
        // the pitch is level.
        mount.snapTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        // Bailing out here leaves the nest unmarked, so later checks can retry it.
        if (!level.noCollision(mount)) {
            return;
        }
        mount.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), EntitySpawnReason.NATURAL, null);
        level.addFreshEntity(mount);
        population.markNestUsed(nest);
    }

    /** Walks down from the given column until it finds a solid face pointing up. */
    private static int findSurfaceY(ServerLevel level, int x, int z, int startY) {
        // A single mutable cursor is moved downward instead of allocating a new position for each
        // step.
        BlockPos.MutableBlockPos cursor = new BlockPos(x, startY, z).mutable();
        // Example: if the heightmap gives 70, the scan starts at 86 and checks Y 86 down to 39.
        for (int i = 0; i < SURFACE_SEARCH_RANGE; i++) {
            if (level.getBlockState(cursor).isFaceSturdy(level, cursor, Direction.UP)) {
                return cursor.getY();
            }
            cursor.move(Direction.DOWN);
        }
        return Integer.MIN_VALUE;
    }
}
