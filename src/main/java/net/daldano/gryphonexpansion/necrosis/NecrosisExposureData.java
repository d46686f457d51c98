package net.daldano.gryphonexpansion.necrosis;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Per-entity Necrosis exposure pool.
 *
 * <p>Exposure range is 0..{@value #MAX_EXPOSURE}. Reaching the maximum marks
 * the entity as fully exposed. While the protected flag is set, exposure
 * does not change.
 */
public class NecrosisExposureData {
	/**
	 * Upper bound of the pool. isFullyExposed tests exposure >= this value.
	 */
	public static final float MAX_EXPOSURE = 100.0F;

	private float exposure;
	private boolean protectedFromNecrosis;

	public NecrosisExposureData() {
		this(0.0F, false);
	}

	/**
	 * Used by the codec. Loaded values are stored as given, without the clamp that addExposure
	 * applies.
	 */
	private NecrosisExposureData(float exposure, boolean protectedFromNecrosis) {
		this.exposure = exposure;
		this.protectedFromNecrosis = protectedFromNecrosis;
	}

	public float getExposure() { return exposure; }

	public boolean isProtectedFromNecrosis() { return protectedFromNecrosis; }

	public void setProtectedFromNecrosis(boolean value) { this.protectedFromNecrosis = value; }

	public void addExposure(float amount) {
		if (protectedFromNecrosis) return; // protected entities gain no exposure
		// Clamped to 0..100: 90 + 20 gives 100, and 10 - 30 gives 0.
		this.exposure = Math.min(MAX_EXPOSURE, Math.max(0.0F, exposure + amount));
	}

	/** Reset the counter to zero. */
	public void clear() { this.exposure = 0.0F; }

	public boolean isFullyExposed() { return exposure >= MAX_EXPOSURE; }

	/**
	 * "exposure" and "protected" are the saved keys, and both are required fields. Renaming one
	 * makes previously saved data fail to decode.
	 */
	public static final MapCodec<NecrosisExposureData> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
		Codec.FLOAT.fieldOf("exposure").forGetter(NecrosisExposureData::getExposure),
		Codec.BOOL.fieldOf("protected").forGetter(NecrosisExposureData::isProtectedFromNecrosis)
	).apply(instance, NecrosisExposureData::new));
}
