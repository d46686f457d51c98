/*
 * Describes one lore document: its id, a title key, whether it is a page, research note or letter,
 * and its ordered sections.
 */
package net.daldano.gryphonexpansion.codex;

import java.util.List;

public record LoreEntry(
        String id,
        String titleKey,
        DocumentType type,
        List<CodexSection> sections) {
    public LoreEntry(String id, DocumentType type, List<CodexSection> sections) {
        this(id, "lore_entry.gryphonexpansion." + id + ".title", type, sections);
    }

    public enum DocumentType {
        PAGE,
        RESEARCH,
        LETTER
    }
}
