/*
 * Maps a skill's training counter key to the translation key of the label for the action that
 * advances it. The lookup is a fixed table, and any counter key not listed falls back to a single
 * generic label.
 */
package net.daldano.gryphonexpansion.capability;

import java.util.Map;

/** Player-facing labels for skill training triggers. */
public final class SkillTrainingDescriptions {

    /**
     * Each value is the counter key appended to "gui.gryphonexpansion.skill_screen.action.", so a
     * new counter needs both an entry here and a matching language entry. Map.ofEntries builds an
     * immutable map and throws at class initialisation if the same key appears twice.
     */
    private static final Map<String, String> ACTION_KEYS = Map.ofEntries(
            Map.entry("aether_cylinder_uses", "gui.gryphonexpansion.skill_screen.action.aether_cylinder_uses"),
            Map.entry("mounted_hits", "gui.gryphonexpansion.skill_screen.action.mounted_hits"),
            Map.entry("trust_gained", "gui.gryphonexpansion.skill_screen.action.trust_gained"),
            Map.entry("gryphon_care_actions", "gui.gryphonexpansion.skill_screen.action.gryphon_care_actions"),
            Map.entry("alchemy_crafts", "gui.gryphonexpansion.skill_screen.action.alchemy_crafts"),
            Map.entry("synthesis_crafts", "gui.gryphonexpansion.skill_screen.action.synthesis_crafts"),
            Map.entry("fragmentation_crafts", "gui.gryphonexpansion.skill_screen.action.fragmentation_crafts"),
            Map.entry("lich_catalyst_uses", "gui.gryphonexpansion.skill_screen.action.lich_catalyst_uses"),
            Map.entry("blooming_catalyst_uses", "gui.gryphonexpansion.skill_screen.action.blooming_catalyst_uses"),
            Map.entry("inferno_catalyst_uses", "gui.gryphonexpansion.skill_screen.action.inferno_catalyst_uses"),
            Map.entry("storm_catalyst_uses", "gui.gryphonexpansion.skill_screen.action.storm_catalyst_uses"),
            Map.entry("bitterfrost_catalyst_uses", "gui.gryphonexpansion.skill_screen.action.bitterfrost_catalyst_uses"),
            Map.entry("husbandry_actions", "gui.gryphonexpansion.skill_screen.action.husbandry_actions"),
            Map.entry("forge_crafts", "gui.gryphonexpansion.skill_screen.action.forge_crafts"),
            Map.entry("workbench_crafts", "gui.gryphonexpansion.skill_screen.action.workbench_crafts"),
            Map.entry("ores_mined", "gui.gryphonexpansion.skill_screen.action.ores_mined"),
            Map.entry("crystals_harvested", "gui.gryphonexpansion.skill_screen.action.crystals_harvested"),
            Map.entry("highland_blocks_mined", "gui.gryphonexpansion.skill_screen.action.highland_blocks_mined"),
            Map.entry("gryphoneer_trades", "gui.gryphonexpansion.skill_screen.action.gryphoneer_trades"),
            Map.entry("pen_registrations", "gui.gryphonexpansion.skill_screen.action.pen_registrations"),
            Map.entry("hippogryph_taming_attempts", "gui.gryphonexpansion.skill_screen.action.hippogryph_taming_attempts"),
            Map.entry("hippogryph_ride_ticks", "gui.gryphonexpansion.skill_screen.action.hippogryph_ride_ticks"),
            Map.entry("flight_ride_ticks", "gui.gryphonexpansion.skill_screen.action.flight_ride_ticks"),
            Map.entry("demigryph_husbandry_actions", "gui.gryphonexpansion.skill_screen.action.demigryph_husbandry_actions"),
            Map.entry("demigryph_arms_hits", "gui.gryphonexpansion.skill_screen.action.demigryph_arms_hits"),
            Map.entry("hold_accesses", "gui.gryphonexpansion.skill_screen.action.hold_accesses"),
            Map.entry("novrim_form_uses", "gui.gryphonexpansion.skill_screen.action.novrim_form_uses"),
            Map.entry("houndmaster_actions", "gui.gryphonexpansion.skill_screen.action.houndmaster_actions"),
            Map.entry("sentry_shrieks", "gui.gryphonexpansion.skill_screen.action.sentry_shrieks"),
            Map.entry("blight_sources_scented", "gui.gryphonexpansion.skill_screen.action.blight_sources_scented"),
            Map.entry("pack_kills", "gui.gryphonexpansion.skill_screen.action.pack_kills"));

    private SkillTrainingDescriptions() {}

    /**
     * For example, "ores_mined" maps to "gui.gryphonexpansion.skill_screen.action.ores_mined",
     * while an unlisted key returns "gui.gryphonexpansion.skill_screen.action.generic".
     */
    public static String actionKey(String counterKey) {
        return ACTION_KEYS.getOrDefault(counterKey, "gui.gryphonexpansion.skill_screen.action.generic");
    }
}
