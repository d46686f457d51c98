package net.daldano.gryphonexpansion.capability;

/** Shared numeric formatting for skill copy and UI summaries. */
public final class SkillFormat {

    private SkillFormat() {}

    /** Formats a 0–1 fraction as a percentage string (one decimal place). */
    public static String pct(float fraction) {
        // The fraction is scaled by 100, e.g. 0.125 gives "12.5". String.format uses the default
        // locale, so the decimal separator can be a comma.
        return String.format("%.1f", fraction * 100f);
    }

    /** Formats a numeric value to one decimal place. */
    public static String fmt(double value) {
        return String.format("%.1f", value);
    }

    /** Yes when enabled; em dash when disabled. */
    public static String yesNo(boolean value) {
        // The disabled text is an em dash here, not "No".
        return value ? "Yes" : "\u2014";
    }
}
