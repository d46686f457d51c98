/*
 * Three size variants, each carrying a scale multiplier.
 */
package net.daldano.gryphonexpansion.entity;

public enum IskarylVariant {
    TINY(0.6f),
    NORMAL(1.0f),
    LARGE(1.6f);

    private final float scaleMultiplier;

    IskarylVariant(float scaleMultiplier) {
        this.scaleMultiplier = scaleMultiplier;
    }

    public float scaleMultiplier() {
        return scaleMultiplier;
    }

    public static IskarylVariant byId(int id) {
        IskarylVariant[] values = values();
        // Any id below zero or past LARGE falls back to NORMAL, so byId(5) returns NORMAL.
        return values[id >= 0 && id < values.length ? id : NORMAL.ordinal()];
    }
}
