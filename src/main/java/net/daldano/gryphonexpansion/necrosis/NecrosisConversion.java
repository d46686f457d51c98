package net.daldano.gryphonexpansion.necrosis;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.entity.IskarylVariant;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/**
 * Facade over the Necrosis exposure attachment and the conversion entry point.
 */
public final class NecrosisConversion {
	private NecrosisConversion() {}

	/** Returns the entity's raw exposure value (0..100). */
	public static float getExposure(LivingEntity entity) {
		return entity.getData(ModAttachments.NECROSIS_EXPOSURE.get()).getExposure();
	}

	/** Convenience wrapper around {@link NecrosisExposureData#isFullyExposed()}. */
	public static boolean isFullyExposed(LivingEntity entity) {
		return entity.getData(ModAttachments.NECROSIS_EXPOSURE.get()).isFullyExposed();
	}

	/** Add the given amount to the entity's Necrosis exposure pool. */
	public static void applyExposure(LivingEntity entity, float amount) {
		// Every mutator reads the attachment, changes it, then writes it back with setData. Keep
		// that write-back when adding new mutators.
		NecrosisExposureData data = entity.getData(ModAttachments.NECROSIS_EXPOSURE.get());
		// The protected check and the 0..100 clamp both live in addExposure. A negative amount
		// lowers exposure unless the entity is protected.
		data.addExposure(amount);
		entity.setData(ModAttachments.NECROSIS_EXPOSURE.get(), data);
	}

	/** Reset the entity's exposure to zero. */
	public static void clearExposure(LivingEntity entity) {
		NecrosisExposureData data = entity.getData(ModAttachments.NECROSIS_EXPOSURE.get());
		// Clears even while protected, because only addExposure checks the protected flag.
		data.clear();
		entity.setData(ModAttachments.NECROSIS_EXPOSURE.get(), data);
	}

	/** Marks the entity as protected; protected entities gain no exposure. */
	public static void setProtected(LivingEntity entity, boolean value) {
		NecrosisExposureData data = entity.getData(ModAttachments.NECROSIS_EXPOSURE.get());
		// Turning protection on keeps the current exposure. It only blocks further changes through
		// addExposure.
		data.setProtectedFromNecrosis(value);
		entity.setData(ModAttachments.NECROSIS_EXPOSURE.get(), data);
	}

	/**
	 * Entry point for converting a victim killed by an Iskaryl. Currently
	 * performs no conversion and always returns false.
	 */
	public static boolean tryConvert(ServerLevel level, LivingEntity victim, IskarylVariant variant) {
		return false;
	}
}
