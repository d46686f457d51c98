// Stand-in for Minecraft's Vec3i (not the real class): an int vector with the usual arithmetic.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;

public class Vec3i implements Comparable<Vec3i> {
    public static final Codec<Vec3i> CODEC = Codec.INT.listOf().comapFlatMap(
            l -> l.size() == 3 ? DataResult.success(new Vec3i(l.get(0), l.get(1), l.get(2))) : DataResult.error(() -> "Need 3 ints: " + l),
            v -> List.of(v.getX(), v.getY(), v.getZ()));
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    private int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    protected Vec3i setX(int x) { this.x = x; return this; }
    protected Vec3i setY(int y) { this.y = y; return this; }
    protected Vec3i setZ(int z) { this.z = z; return this; }

    public Vec3i offset(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }
    public Vec3i offset(Vec3i v) { return offset(v.getX(), v.getY(), v.getZ()); }
    public Vec3i subtract(Vec3i v) { return offset(-v.getX(), -v.getY(), -v.getZ()); }
    public Vec3i multiply(int s) { return s == 1 ? this : new Vec3i(x * s, y * s, z * s); }
    public Vec3i above() { return above(1); }
    public Vec3i above(int n) { return relative(Direction.UP, n); }
    public Vec3i below() { return below(1); }
    public Vec3i below(int n) { return relative(Direction.DOWN, n); }
    public Vec3i north() { return north(1); }
    public Vec3i north(int n) { return relative(Direction.NORTH, n); }
    public Vec3i south() { return south(1); }
    public Vec3i south(int n) { return relative(Direction.SOUTH, n); }
    public Vec3i west() { return west(1); }
    public Vec3i west(int n) { return relative(Direction.WEST, n); }
    public Vec3i east() { return east(1); }
    public Vec3i east(int n) { return relative(Direction.EAST, n); }
    public Vec3i relative(Direction d) { return relative(d, 1); }
    public Vec3i relative(Direction d, int n) { return n == 0 ? this : new Vec3i(x + d.getStepX() * n, y + d.getStepY() * n, z + d.getStepZ() * n); }
    public Vec3i relative(Direction.Axis axis, int n) {
        return n == 0 ? this : new Vec3i(x + (axis == Direction.Axis.X ? n : 0), y + (axis == Direction.Axis.Y ? n : 0), z + (axis == Direction.Axis.Z ? n : 0));
    }
    public Vec3i cross(Vec3i v) { return new Vec3i(y * v.getZ() - z * v.getY(), z * v.getX() - x * v.getZ(), x * v.getY() - y * v.getX()); }
    public int get(Direction.Axis axis) { return axis.choose(x, y, z); }

    public boolean closerThan(Vec3i v, double dist) { return distSqr(v) < dist * dist; }
    public double distSqr(Vec3i v) { return distToLowCornerSqr(v.getX(), v.getY(), v.getZ()); }
    public double distToCenterSqr(net.minecraft.world.phys.Vec3 p) { return distToCenterSqr(p.x, p.y, p.z); }
    public double distToCenterSqr(double px, double py, double pz) {
        double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distToLowCornerSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public int distManhattan(Vec3i v) { return Math.abs(v.getX() - x) + Math.abs(v.getY() - y) + Math.abs(v.getZ() - z); }

    @Override public boolean equals(Object o) { return o instanceof Vec3i v && v.getX() == x && v.getY() == y && v.getZ() == z; }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i v) {
        if (y != v.getY()) return Integer.compare(y, v.getY());
        return z != v.getZ() ? Integer.compare(z, v.getZ()) : Integer.compare(x, v.getX());
    }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
