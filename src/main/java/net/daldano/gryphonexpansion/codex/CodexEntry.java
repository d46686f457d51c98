package net.daldano.gryphonexpansion.codex;

import java.util.List;

/**
 * A bundle of sections representing one Codex entry.
 *
 * @param id identifier the default title key is built from.
 * @param titleKey translation key for the entry page's big heading.
 * @param sections ordered content blocks.
 */
public record CodexEntry(
        String id,
        CodexCategory category,
        String titleKey,
        List<CodexSection> sections) {
    /**
     * The title key is built from the id, e.g. id "gryphon" gives
     * codex_entry.gryphonexpansion.gryphon.title.
     */
    public CodexEntry(String id, CodexCategory category, List<CodexSection> sections) {
        this(id, category, "codex_entry.gryphonexpansion." + id + ".title", sections);
    }
}
