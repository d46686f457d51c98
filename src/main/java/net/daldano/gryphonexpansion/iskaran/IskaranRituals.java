package net.daldano.gryphonexpansion.iskaran;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Binds running rituals to the Novrims and wells they belong to, across ticks. */
public final class IskaranRituals {

    /**
     * These maps are static and keyed by activity id. Finished entries stay until the next tick()
     * removes them, so every lookup filters on isDone().
     */
    private static final Map<UUID, IskaranRitual> RUNNING = new HashMap<>();
    private static final Map<UUID, IskaranSiege> SIEGES = new HashMap<>();

    private IskaranRituals() {
    }

    /** Checks running rituals and sieges by activity id. */
    public static boolean isRunning(UUID ritualId) {
        // Rituals and sieges share this one lookup, and rituals are checked first.
        IskaranRitual ritual = RUNNING.get(ritualId);
        if (ritual != null && !ritual.isDone()) {
            return true;
        }
        IskaranSiege siege = SIEGES.get(ritualId);
        return siege != null && !siege.isDone();
    }

    public static IskaranRitual forWell(int wellIndex) {
        for (IskaranRitual ritual : RUNNING.values()) {
            if (ritual.wellIndex() == wellIndex && !ritual.isDone()) {
                return ritual;
            }
        }
        return null;
    }

    /** @return the siege for the well, or null if none is running */
    public static IskaranSiege siegeForWell(int wellIndex) {
        for (IskaranSiege siege : SIEGES.values()) {
            if (siege.wellIndex() == wellIndex && !siege.isDone()) {
                return siege;
            }
        }
        return null;
    }

    /** Aborts a well's running ritual and siege, if any. */
    public static void cancel(int wellIndex) {
        // The ritual is reset, while the siege is cancelled.
        IskaranRitual ritual = forWell(wellIndex);
        if (ritual != null) {
            ritual.reset();
        }
        IskaranSiege siege = siegeForWell(wellIndex);
        if (siege != null) {
            siege.cancel();
        }
    }

    public static IskaranRitual forNovrim(UUID novrimId) {
        for (IskaranRitual ritual : RUNNING.values()) {
            if (ritual.novrimId().equals(novrimId) && !ritual.isDone()) {
                return ritual;
            }
        }
        return null;
    }

    /**
     * Starts a ritual for a Novrim at its well. Re-verifies that the well awaits a Novrim and
     * that its Rune Core resolves.
     *
     * @return false if the ritual could not start
     */
    public static boolean start(ServerLevel level, IskaranWellData.Well well, NovrimEntity novrim, ServerPlayer starter) {
        // Only one unfinished ritual may run per well.
        if (forWell(well.index()) != null) {
            return false;
        }
        if (!well.awaitsNovrim(level.getGameTime())) {
            return false;
        }
        IskaranWellData data = IskaranWellData.get(level);
        if (!data.resolveCore(level, well)) {
            return false;
        }
        BlockPos floor = well.floor();
        IskaranRitual ritual = new IskaranRitual(level, well.index(), floor, novrim, starter);
        // The ritual is registered before the well turns ACTIVE. This keeps resetOrphanedRituals,
        // which aborts ACTIVE wells without a ritual, from aborting this one.
        RUNNING.put(ritual.id(), ritual);
        data.setState(level, well, IskaranWellState.ACTIVE);
        ritual.start(novrim);
        return true;
    }

    /**
     * Starts a defence siege on a cleansed well.
     *
     * @return false if a siege is already running, the well is not cleansed, or its core does not resolve
     */
    public static boolean startSiege(ServerLevel level, IskaranWellData.Well well) {
        if (siegeForWell(well.index()) != null || well.state() != IskaranWellState.CLEANSED) {
            return false;
        }
        IskaranWellData data = IskaranWellData.get(level);
        if (!data.resolveCore(level, well)) {
            return false;
        }
        IskaranSiege siege = new IskaranSiege(level, well.index(), well.floor());
        SIEGES.put(siege.id(), siege);
        siege.start();
        return true;
    }

    /** Ritual damage to a Novrim; null means no running ritual. */
    public static Float novrimDamage(NovrimEntity novrim, Entity attacker) {
        IskaranRitual ritual = forNovrim(novrim.getUUID());
        return ritual == null ? null : ritual.damageToNovrim(novrim, attacker);
    }

    public static void onNovrimDied(NovrimEntity novrim) {
        IskaranRitual ritual = forNovrim(novrim.getUUID());
        if (ritual != null) {
            ritual.onNovrimDied(novrim);
        }
    }

    /**
     * Each entry is ticked before its isDone() check. An entry ended elsewhere, such as by
     * cancel(), is ticked once more before removal.
     */
    public static void tick() {
        var rituals = RUNNING.values().iterator();
        while (rituals.hasNext()) {
            IskaranRitual ritual = rituals.next();
            ritual.tick();
            if (ritual.isDone()) {
                // Removal goes through the iterator so that finished entries can be dropped during
                // the loop.
                rituals.remove();
            }
        }
        var sieges = SIEGES.values().iterator();
        while (sieges.hasNext()) {
            IskaranSiege siege = sieges.next();
            siege.tick();
            if (siege.isDone()) {
                sieges.remove();
            }
        }
    }

    /**
     * Called on server stop. Running rituals and sieges are discarded, and the next tick's check
     * aborts any well left ACTIVE.
     */
    public static void clear() {
        RUNNING.clear();
        SIEGES.clear();
    }
}
