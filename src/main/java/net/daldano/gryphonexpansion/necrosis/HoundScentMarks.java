package net.daldano.gryphonexpansion.necrosis;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

/**
 * Short-lived marks on living targets, keyed by victim UUID and consumed once.
 * Overlapping marks keep the higher bypass and take the newer expiry.
 */
public final class HoundScentMarks {

    /** Marks expire after 5 seconds if not consumed. */
    private static final long MARK_DURATION_TICKS = 100L;

    private static final int CLEANUP_THRESHOLD = 256;

    private record Mark(float bypass, long expiresAt) {}

    private static final Map<UUID, Mark> MARKS = new ConcurrentHashMap<>();

    private HoundScentMarks() {}

    public static void mark(LivingEntity target, float bypass, long gameTime) {
        // Expired marks are swept only once the map holds more than 256 entries. Below that,
        // unconsumed marks stay in memory until their target is marked or consumed again.
        if (MARKS.size() > CLEANUP_THRESHOLD) {
            purge(gameTime);
        }
        // A fresh mark replaces the old one if its bypass is at least as high. Otherwise the old
        // bypass is kept with the fresh expiry. Example: old 0.4 and fresh 0.2 at tick 150 give
        // bypass 0.4, expiring at tick 250.
        MARKS.merge(target.getUUID(), new Mark(bypass, gameTime + MARK_DURATION_TICKS),
                (old, fresh) -> fresh.bypass() >= old.bypass() ? fresh : new Mark(old.bypass(), fresh.expiresAt()));
    }

    /** Removes the target's mark and returns its bypass, or 0 if there is none or it has expired. */
    public static float consume(LivingEntity target, long gameTime) {
        // The mark is removed before the expiry check, so an expired mark is discarded too.
        Mark mark = MARKS.remove(target.getUUID());
        if (mark == null || mark.expiresAt() < gameTime) return 0f;
        return mark.bypass();
    }

    private static void purge(long gameTime) {
        Iterator<Map.Entry<UUID, Mark>> iterator = MARKS.entrySet().iterator();
        while (iterator.hasNext()) {
            // The strict comparison keeps a mark through its expiry tick, which matches consume.
            if (iterator.next().getValue().expiresAt() < gameTime) iterator.remove();
        }
    }
}
