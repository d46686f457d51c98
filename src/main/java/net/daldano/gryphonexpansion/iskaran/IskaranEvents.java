/*
 * Drives the periodic Iskaran work from the end of each server tick. Running rituals and sieges
 * advance on every tick, and then overworld game time picks the slower jobs: rift spread every 20
 * ticks, and orphan cleanup, Novrim spawning and siege starts every 600 ticks. Well state comes
 * from IskaranWellData for the overworld, while the running activities live in the static maps of
 * IskaranRituals. The other handlers override damage to a channeling Novrim, suppress loot from
 * ritual-marked Rift-Beasts, and empty the activity maps when the server stops.
 */
package net.daldano.gryphonexpansion.iskaran;

import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.RiftBeastEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Routes the world-server events of the Iskaran system.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public final class IskaranEvents {

    /**
     * At the standard 20 ticks per second this is every 30 seconds.
     */
    private static final int SPAWN_CHECK_INTERVAL = 600;
    private static final int SPREAD_INTERVAL = 20;
    /**
     * Compared against squared horizontal distance, so the bound is 1,000,000.
     */
    private static final double SPAWN_RANGE_FROM_WELL = 1000.0;
    /**
     * Gives each eligible player and well pair a 1 in 20 chance per spawn check.
     */
    private static final int SPAWN_ROLL = 20;
    private static final int SPAWN_MIN_DISTANCE = 40;
    private static final int SPAWN_MAX_DISTANCE = 80;
    /**
     * Squared to 4096 when compared.
     */
    private static final double SIEGE_TRIGGER_RADIUS = 64.0;

    private IskaranEvents() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs before the interval checks, so rituals that finished this tick are already removed
        // when resetOrphanedRituals looks for them.
        IskaranRituals.tick();
        ServerLevel overworld = event.getServer().overworld();
        long time = overworld.getGameTime();
        if (time % SPREAD_INTERVAL == 0) {
            IskaranWellData data = IskaranWellData.get(overworld);
            // Skips RiftSpreader when there is nothing to spread.
            if (!data.spreads().isEmpty()) {
                RiftSpreader.tick(overworld, data);
            }
        }
        if (time % SPAWN_CHECK_INTERVAL == 0) {
            IskaranWellData data = IskaranWellData.get(overworld);
            // Runs first so the spawn and siege passes see the state that abortActive leaves
            // behind.
            resetOrphanedRituals(overworld, data);
            trySpawnNovrims(overworld, data);
            tryStartSieges(overworld, data);
        }
    }

    /** Aborts ACTIVE wells whose ritual is no longer running. */
    private static void resetOrphanedRituals(ServerLevel level, IskaranWellData data) {
        for (IskaranWellData.Well well : data.wells()) {
            // An ACTIVE well can lose its ritual when clear() empties the static map while the
            // saved well state remains.
            if (well.state() == IskaranWellState.ACTIVE && IskaranRituals.forWell(well.index()) == null) {
                data.abortActive(level, well);
            }
        }
    }

    /** A cleansed well occasionally draws a defence siege while a defender (player) stands near it. */
    private static void tryStartSieges(ServerLevel level, IskaranWellData data) {
        long time = level.getGameTime();
        for (IskaranWellData.Well well : data.wells()) {
            if (well.state() != IskaranWellState.CLEANSED || IskaranRituals.siegeForWell(well.index()) != null) {
                continue;
            }
            // An unset time of 0 or less only schedules a siege, so one can start no earlier than
            // a later check.
            if (well.nextSiege() <= 0) {
                data.scheduleSiege(well, time, level.getRandom());
                continue;
            }
            if (time < well.nextSiege()) {
                continue;
            }
            boolean defenderNear = false;
            for (ServerPlayer player : level.players()) {
                // Spectators and creative players do not count, and a single qualifying player is
                // enough.
                if (!player.isSpectator() && !player.isCreative()
                        && well.horizontalDistanceSqr(player.getX(), player.getZ()) <= SIEGE_TRIGGER_RADIUS * SIEGE_TRIGGER_RADIUS) {
                    defenderNear = true;
                    break;
                }
            }
            // A due siege with no defender near keeps its time and is retried every 600 ticks.
            if (defenderNear) {
                IskaranRituals.startSiege(level, well);
            }
        }
    }

    /** A well awaiting its Novrim occasionally spawns one if a player is within its spawn radius. */
    private static void trySpawnNovrims(ServerLevel level, IskaranWellData data) {
        long time = level.getGameTime();
        RandomSource random = level.getRandom();
        // Creative players count here, unlike in the siege check.
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            for (IskaranWellData.Well well : data.wells()) {
                if (!well.awaitsNovrim(time) || well.hasLiveLink(time)) {
                    continue;
                }
                if (well.horizontalDistanceSqr(player.getX(), player.getZ()) > SPAWN_RANGE_FROM_WELL * SPAWN_RANGE_FROM_WELL) {
                    continue;
                }
                // The first successful roll ends the whole pass, even if spawnNear then places
                // nothing, so each check makes at most one spawn attempt.
                if (random.nextInt(SPAWN_ROLL) == 0) {
                    spawnNear(level, data, well, player, random);
                    return;
                }
            }
        }
    }

    private static void spawnNear(
            ServerLevel level,
            IskaranWellData data,
            IskaranWellData.Well well,
            ServerPlayer player,
            RandomSource random
    ) {
        // If all 8 tries fail, nothing spawns until a later roll succeeds.
        for (int attempt = 0; attempt < 8; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // nextInt(41) gives 0 to 40, so the distance ranges from 40 to 80 blocks.
            int distance = SPAWN_MIN_DISTANCE + random.nextInt(SPAWN_MAX_DISTANCE - SPAWN_MIN_DISTANCE + 1);
            // Math.floor maps negative coordinates to the block that contains them, so -3.2
            // becomes -4 rather than -3.
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
            BlockPos column = new BlockPos(x, 0, z);
            if (!level.hasChunkAt(column)) {
                continue;
            }
            // Gives the first position above the highest block that blocks motion, ignoring
            // leaves.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            BlockState ground = level.getBlockState(pos.below());
            // Requires a solid top face underfoot and no fluid in either the ground block or the
            // feet block.
            if (!ground.isFaceSturdy(level, pos.below(), Direction.UP)
                    || !level.getFluidState(pos.below()).isEmpty()
                    || !level.getFluidState(pos).isEmpty()) {
                continue;
            }
            NovrimEntity novrim = ModEntities.NOVRIM.get().create(level, EntitySpawnReason.EVENT);
            if (novrim == null) {
                return;
            }
            novrim.snapTo(x + 0.5, y, z + 0.5, random.nextFloat() * 360.0f, 0.0f);
            // The collision test needs the entity already positioned, and a blocked spot moves on
            // to the next try.
            if (!level.noCollision(novrim)) {
                continue;
            }
            novrim.linkToWell(well.index(), pos);
            // The link is recorded before the entity joins the world, and a refused link discards
            // the new entity unspawned.
            if (!data.touchLink(well, novrim.getUUID(), level.getGameTime())) {
                return;
            }
            level.addFreshEntity(novrim);
            return; // one Novrim per sweep
        }
    }

    /**
     * A hit on a channeling Novrim deals the ritual's share of his health. Lowest priority, so it
     * sets the final amount after the alchemy resist.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onNovrimHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof NovrimEntity novrim) {
            // The attacker is the source's entity, which can be null, and it is passed on
            // unchanged.
            Float damage = IskaranRituals.novrimDamage(novrim, event.getSource().getEntity());
            // A null result leaves the amount set by earlier handlers.
            if (damage != null) event.setAmount(damage);
        }
    }

    /** A ritual-marked Rift-Beast drops nothing. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof RiftBeastEntity beast && beast.isRitualMarked()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        if (event.getEntity() instanceof RiftBeastEntity beast && beast.isRitualMarked()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Rituals and sieges are kept only in memory, so this keeps a server started later in the
        // same process from inheriting stale entries.
        IskaranRituals.clear();
    }
}
