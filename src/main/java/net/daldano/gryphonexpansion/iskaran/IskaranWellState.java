package net.daldano.gryphonexpansion.iskaran;

import net.minecraft.util.StringRepresentable;

/**
 * State of an iskaran well. The serialized names are saved, so they must
 * stay stable.
 */
public enum IskaranWellState implements StringRepresentable {
    /**
     * Only the names below are saved, not ordinals, so reordering constants is harmless.
     */
    DORMANT("dormant"),
    ACTIVE("active"),
    CLEANSED("cleansed"),
    FAILED("failed");

    private final String name;

    IskaranWellState(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** True for {@link #CLEANSED} and {@link #FAILED}. */
    public boolean isFinal() {
        return this == CLEANSED || this == FAILED;
    }

    public static IskaranWellState byName(String name) {
        for (IskaranWellState state : values()) {
            if (state.name.equals(name)) {
                return state;
            }
        }
        // Unknown or missing names fall back to DORMANT, so a bad saved state loads as dormant.
        return DORMANT;
    }
}
