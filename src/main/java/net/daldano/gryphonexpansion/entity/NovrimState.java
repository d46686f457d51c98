package net.daldano.gryphonexpansion.entity;

/**
 * The behaviour state of a Novrim.
 */
public enum NovrimState {
    /**
     * Ordinals are the ids byId reads, so reordering or inserting constants changes what stored
     * ids mean.
     */
    IDLE,
    DIALOG,
    FOLLOWING,
    WAITING,
    CHANNELING,
    ASCENDING;

    /** Looks a state up by ordinal, falling back to {@link #IDLE} for out-of-range ids. */
    public static NovrimState byId(int id) {
        NovrimState[] values = values();
        // Negative or too-large ids fall back to IDLE instead of throwing.
        return id >= 0 && id < values.length ? values[id] : IDLE;
    }
}
