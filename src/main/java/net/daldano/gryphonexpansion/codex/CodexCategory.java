package net.daldano.gryphonexpansion.codex;

import java.util.Locale;

/**
 * High-level groupings of Codex entries.
 */
public enum CodexCategory {

	ENTITY,
    SKILLS,
    ALCHEMY,
    BIOME,
	MACHINE,
	RESOURCES,
	TOOLS,
	RUNESTONE;
	
    /** Translation key for the category label. */
    public String titleKey() {
        // Locale.ROOT keeps the key the same in every locale, e.g. RUNESTONE gives
        // codex_category.gryphonexpansion.runestone.
        return "codex_category.gryphonexpansion." + this.name().toLowerCase(Locale.ROOT);
    }
}
