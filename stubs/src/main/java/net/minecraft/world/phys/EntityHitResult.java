// Stand-in for Minecraft's EntityHitResult (not the real class): keeps the hit entity and location.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;
    public EntityHitResult(Entity entity) { this(entity, entity.position()); }
    public EntityHitResult(Entity entity, Vec3 location) { super(location); this.entity = entity; }
    public Entity getEntity() { return entity; }
    @Override public Type getType() { return Type.ENTITY; }
}
