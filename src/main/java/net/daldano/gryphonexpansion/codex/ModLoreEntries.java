/*
 * Builds a fixed catalogue of lore documents once, at class load, and exposes it three ways: the
 * ordered list ALL, the id lookup BY_ID, and per-type lists from byType. Each document comes from
 * the page, research or letter helper, which prefixes the id and hands it to doc. As a result,
 * every entry holds one text section with no heading and a body key derived from its id.
 * loreHomeSections separately supplies the content of the lore home page.
 */
package net.daldano.gryphonexpansion.codex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class ModLoreEntries {

    /**
     * This is initialised before the static block below, which reads it, so the textual order of
     * these declarations matters. List.copyOf makes the catalogue unmodifiable while keeping build
     * order.
     */
    public static final List<LoreEntry> ALL = List.copyOf(buildLoreEntries());

    public static final Map<String, LoreEntry> BY_ID;
    static {
        Map<String, LoreEntry> byId = new java.util.LinkedHashMap<>();
        for (LoreEntry entry : ALL) {
            byId.put(entry.id(), entry);
        }
        BY_ID = java.util.Map.copyOf(byId);
    }

    /**
     * Scans ALL on every call, so results keep catalogue order. For example, RESEARCH yields the
     * vespera notes, then the two iskaryl surveys, then the elric notes. The returned list is
     * unmodifiable.
     */
    public static List<LoreEntry> byType(LoreEntry.DocumentType type) {
        return ALL.stream().filter(e -> e.type() == type).toList();
    }
	
	private static final Identifier LORE_HOME_IMAGE =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "textures/gui/codex_home_lore.png");
    /**
     * Drawn at 120 of the image's 512 source pixels, per CodexSection.Image.SOURCE_SIZE.
     */
    private static final int HOME_IMAGE_SIZE = 120;
	
	/**
	 * The image comes first, then the text; the empty heading key means no heading line above the
	 * body.
	 */
	public static List<CodexSection> loreHomeSections() {
        return List.of(
                new CodexSection.Image(LORE_HOME_IMAGE, HOME_IMAGE_SIZE),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.home.lore"));
    }

    /**
     * The order of these calls sets the order of ALL and of every byType result.
     */
    private static List<LoreEntry> buildLoreEntries() {
        List<LoreEntry> entries = new ArrayList<>();

        entries.add(research("vespera_hatchling_observation"));
        entries.add(research("vespera_behavioral_deviation"));
        entries.add(research("vespera_sleep_pattern"));
        entries.add(research("vespera_bond_flare"));
        entries.add(research("vespera_comparative_survey"));
        entries.add(research("vespera_environmental_correlation"));
        entries.add(research("vespera_attempted_remedies"));
        entries.add(research("vespera_final_summary"));
        entries.add(letter("vespera_letter_mother"));
        entries.add(letter("vespera_letter_quartermaster"));
        entries.add(letter("vespera_letter_fragment"));
        entries.add(page("vespera_page_raising_highland"));
        entries.add(page("vespera_page_husbandry_manual"));
        entries.add(page("vespera_page_marginal_note"));
        entries.add(page("vespera_page_eastern_perches"));
        entries.add(page("vespera_page_incomplete_entry"));

        entries.add(letter("iskaryl_letter_scout_sister"));
        entries.add(letter("iskaryl_letter_riders_unsigned"));
        entries.add(letter("iskaryl_letter_outpost_captain"));
        entries.add(letter("iskaryl_letter_never_sent"));
        entries.add(letter("iskaryl_letter_survivor_escarpment"));
        entries.add(letter("iskaryl_letter_abandoned_pack"));
        entries.add(page("iskaryl_page_early_compilation"));
        entries.add(page("iskaryl_page_thinned_places"));
        entries.add(page("iskaryl_page_conflicting_descriptions"));
        entries.add(page("iskaryl_page_sealed_chronicle"));
        entries.add(page("iskaryl_page_incomplete_warning"));
        entries.add(page("iskaryl_page_later_annotation"));

        entries.add(research("iskaryl_survey_avoidance_zones"));
        entries.add(research("iskaryl_track_trace"));

        entries.add(research("elric_catalyst_stability"));
        entries.add(research("elric_residual_thread_theory"));
        entries.add(research("elric_lab_log_day47"));
        entries.add(research("elric_lab_log_day47_evening"));
        entries.add(research("elric_post_incident_analysis"));
        entries.add(research("elric_secondary_effects"));
        entries.add(research("elric_catalyst_behaviour_after"));
        entries.add(research("elric_apprentice_withdrawal"));
        entries.add(research("elric_final_observations"));
        entries.add(research("elric_sealed_archive_summary"));
        entries.add(page("elric_page_limits_restoration"));
        entries.add(page("elric_page_banned_treatise"));
        entries.add(page("elric_page_later_reflection"));
        entries.add(letter("elric_letter_apprentice_sister"));
        entries.add(letter("elric_letter_unsigned_effects"));

        return entries;
    }

    /**
     * Each helper adds the lore_ prefix, so page("vespera_page_marginal_note") gets the id
     * lore_vespera_page_marginal_note.
     */
    private static LoreEntry page(String id) {
        return doc(("lore_" + id), LoreEntry.DocumentType.PAGE);
    }

    private static LoreEntry research(String id) {
        return doc(("lore_" + id), LoreEntry.DocumentType.RESEARCH);
    }

    private static LoreEntry letter(String id) {
        return doc(("lore_" + id), LoreEntry.DocumentType.LETTER);
    }

    /**
     * For the id lore_elric_lab_log_day47, the LoreEntry constructor makes the title key
     * lore_entry.gryphonexpansion.lore_elric_lab_log_day47.title, and this method makes the body
     * key ending in .body.
     */
    private static LoreEntry doc(String id, LoreEntry.DocumentType type) {
        return new LoreEntry(
                id,
                type,
				List.of(
                        new CodexSection.Text("lore_entry.gryphonexpansion." + id + ".body")));
    }

    /**
     * Throws instead of only being private, so even reflective instantiation fails.
     */
    private ModLoreEntries() { throw new UnsupportedOperationException(); }
}
