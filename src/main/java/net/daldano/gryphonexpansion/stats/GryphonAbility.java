/*
 * Lists the gryphon abilities and derives each one's translation keys from its constant name.
 */
package net.daldano.gryphonexpansion.stats;

import java.util.Locale;

public enum GryphonAbility {
    KEEN_EYES,
    THICK_HIDE,
    SWIFT,
    BROODMOTHER,
    IRON_GRIP,
    SHARP_TALONS,
    WARM_BLOODED,
    BRIGHT_MIND,
    UPDRAFT,
    STONEHEART;

    public String nameKey() {
        // Locale.ROOT keeps the keys locale-independent: SHARP_TALONS gives
        // gryphon_ability.gryphonexpansion.sharp_talons.name.
        return "gryphon_ability.gryphonexpansion." + name().toLowerCase(Locale.ROOT) + ".name";
    }

    public String descriptionKey() {
        return "gryphon_ability.gryphonexpansion." + name().toLowerCase(Locale.ROOT) + ".description";
    }
}
