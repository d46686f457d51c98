/*
 * Lists the skill tree branches. translationKey() prefixes each constant's short key, so ALCHEMY
 * yields "skill_branch.gryphonexpansion.alchemy_mastery".
 */
package net.daldano.gryphonexpansion.capability;

/**
 * Skill tree branches, each with its own translation key.
 */
public enum SkillBranch {
    MASTERY("gryphon_mastery"),
    ALCHEMY("alchemy_mastery"),
    CATALYST("gryphon_catalyst"),
    CRAFTING("crafting_mastery"),
    HIGHLAND("highland_mastery"),
    BARTERING("bartering_mastery"),
    ;

    private final String translationKey;

    SkillBranch(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return "skill_branch.gryphonexpansion." + translationKey;
    }
}
