package net.daldano.gryphonexpansion.util;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Small helpers for area-of-effect work: entity and block queries around a point within a radius.
 */
public final class AoeUtil {
	private AoeUtil() {}

	/**
	 * Living entities whose bounding box intersects a box extending {@code radius} in every direction
	 * from {@code center}, filtered by {@code filter}.
	 */
	public static List<LivingEntity> livingEntitiesInRadius(Level level, Vec3 center, double radius, Predicate<LivingEntity> filter) {
		AABB box = new AABB(center, center).inflate(radius);
		return level.getEntitiesOfClass(LivingEntity.class, box, filter);
	}

	/**
	 * Invokes {@code action} for every block position within {@code radius} of {@code center} -- a solid
	 * sphere of candidates. The {@link BlockPos} passed is an immutable position the caller may keep.
	 */
	public static void forEachBlockInRadius(BlockPos center, double radius, Consumer<BlockPos> action) {
		// Rounding up makes the scanned cube cover the whole sphere. Radius 2.5 gives r = 3, a
		// 7x7x7 cube of 343 candidates.
		int r = (int) Math.ceil(radius);
		double rr = radius * radius;
		BlockPos origin = center;

		// betweenClosed reuses one mutable position while iterating, so each hit is copied with
		// immutable() before it is handed out.
		for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-r, -r, -r), origin.offset(r, r, r))) {
			// Squared distances avoid a square root, and the edge is inclusive. With radius 2.5,
			// rr = 6.25, so offset (2,1,1) at 6 is kept and (2,2,0) at 8 is not.
			if (pos.distSqr(origin) <= rr) {
				action.accept(pos.immutable());
			}
		}
	}
}
