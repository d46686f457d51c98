package net.daldano.gryphonexpansion.mood;

/**
 * Type-safe identifiers for moodles.
 */
public enum GryphonMoodle {
	WELL_FED,
	HUNGRY,
	STARVING,
	BONDED,
	DISTRUSTFUL,
	DISTRESSED,
	FATIGUED,
	EXHAUSTED,
	DEPRESSED,
	WELL_GROOMED,
	BLEEDING,
	FRACTURE,
	CRIPPLED,
	RECOVERING,
	POISONED,
	INFECTED;

	/** Returns true if this moodle represents a wound condition. */
	public boolean isWoundMoodle() {
		// The wound set is BLEEDING through INFECTED. A new wound constant must also be listed
		// here, or this returns false for it.
		return this == BLEEDING
			|| this == FRACTURE
			|| this == CRIPPLED
			|| this == RECOVERING
			|| this == POISONED
			|| this == INFECTED;
	}
}
