// Stand-in for Minecraft's EntityGetter (not the real interface): entity queries by box, class and player lookups.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter);
    List<? extends Player> players();
    default List<Entity> getEntities(Entity except, AABB box) { return getEntities(except, box, e -> true); }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities(null, box, e -> true)) if (clazz.isInstance(e) && filter.test(clazz.cast(e))) out.add(clazz.cast(e));
        return out;
    }
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box) { return getEntitiesOfClass(clazz, box, e -> true); }
    default Player getNearestPlayer(double x, double y, double z, double maxDist, Predicate<Entity> filter) {
        Player best = null; double bestD = -1;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((maxDist < 0 || d < maxDist * maxDist) && (bestD < 0 || d < bestD)) { best = p; bestD = d; }
        }
        return best;
    }
    /**
     * True admits every player and false drops only spectators; Minecraft's true skips creative
     * and spectator players, its false only spectators.
     */
    default Player getNearestPlayer(double x, double y, double z, double maxDist, boolean creativeToo) { return getNearestPlayer(x, y, z, maxDist, creativeToo ? e -> true : e -> !e.isSpectator()); }
    default Player getNearestPlayer(Entity from, double maxDist) { return getNearestPlayer(from.getX(), from.getY(), from.getZ(), maxDist, false); }
    default Player getPlayerByUUID(UUID id) { for (Player p : players()) if (p.getUUID().equals(id)) return p; return null; }
    /**
     * Counts spectators too, unlike Minecraft, which skips them.
     */
    default boolean hasNearbyAlivePlayer(double x, double y, double z, double dist) {
        for (Player p : players()) if (p.isAlive() && p.distanceToSqr(x, y, z) < dist * dist) return true;
        return false;
    }
}
