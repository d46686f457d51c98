// Stand-in for Minecraft's EntityAttachments (not the real class): passenger seat points of an entity's dimensions, rotated by yaw on read.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.world.phys.Vec3;

/**
 * Holds only passenger points; Minecraft's class also keeps vehicle, name-tag and warden-chest
 * attachment points.
 */
public class EntityAttachments {
    private final List<Vec3> passengers;
    EntityAttachments(List<Vec3> passengers) { this.passengers = List.copyOf(passengers); }
    public static EntityAttachments createDefault(float width, float height) { return new EntityAttachments(List.of(new Vec3(0.0, height, 0.0))); }
    public static EntityAttachments ofPassengers(float... ys) {
        Vec3[] v = new Vec3[ys.length];
        for (int i = 0; i < ys.length; i++) v[i] = new Vec3(0.0, ys[i], 0.0);
        return new EntityAttachments(List.of(v));
    }
    public Vec3 getClamped(int index, float yRot) {
        if (passengers.isEmpty()) return new Vec3(0, 0, 0);
        Vec3 p = passengers.get(Math.max(0, Math.min(index, passengers.size() - 1)));
        double r = -yRot * Math.PI / 180.0, cos = Math.cos(r), sin = Math.sin(r);
        return new Vec3(p.x * cos + p.z * sin, p.y, p.z * cos - p.x * sin);
    }
    public EntityAttachments scale(float w, float h) {
        return new EntityAttachments(passengers.stream().map(p -> new Vec3(p.x * w, p.y * h, p.z * w)).toList());
    }
}
