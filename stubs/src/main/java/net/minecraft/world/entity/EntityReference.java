// Stand-in for Minecraft's EntityReference (not the real class): a UUID with an optional cached entity, resolved through the level.
package net.minecraft.world.entity;

import java.util.Objects;
import java.util.UUID;
import net.minecraft.world.level.Level;

/**
 * Has no codecs or save and load helpers here, unlike the vanilla class.
 */
public final class EntityReference<T extends Entity> {
    private final UUID uuid;
    private T cached;

    private EntityReference(UUID uuid, T entity) { this.uuid = uuid; this.cached = entity; }
    public static <T extends Entity> EntityReference<T> of(UUID uuid) { return new EntityReference<>(uuid, null); }
    public static <T extends Entity> EntityReference<T> of(T entity) { return new EntityReference<>(entity.getUUID(), entity); }
    public UUID getUUID() { return uuid; }
    public boolean matches(Entity e) { return e != null && uuid.equals(e.getUUID()); }
    public T getEntity(Level level, Class<? extends T> type) {
        if (cached != null && !cached.isRemoved()) return cached;
        if (level == null) return null;
        Entity e = level.getEntity(uuid);
        if (type.isInstance(e)) { @SuppressWarnings("unchecked") T t = (T) e; cached = t; return t; }
        return null;
    }
    @Override
    public boolean equals(Object o) { return o instanceof EntityReference<?> r && r.uuid.equals(uuid); }
    @Override
    public int hashCode() { return Objects.hashCode(uuid); }
}
