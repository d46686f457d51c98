/*
 * Declares every rune that a runestone item can carry, pairing each with a snake_case id, a rarity
 * and one or two translation keys for its tooltip. The id is the base of the item registry name,
 * and the rarity's weight sets how often the gambling recipe in RunestoneGamble picks the rune.
 */
package net.daldano.gryphonexpansion.runestone;

/**
 * The 24 Elder Futhark runes, each with an id, a {@link Rarity} and its tooltip keys.
 */
public enum RunestoneEffect {
    /**
     * RunestoneGamble.roll walks these constants in declaration order, so moving one changes which
     * roll values map to which rune but not the odds. With FEHU first at weight 10 and URUZ second
     * at weight 3, rolls 0 to 9 give FEHU and rolls 10 to 12 give URUZ.
     */
    FEHU   ("fehu",    Rarity.COMMON,    "tooltip.gryphonexpansion.fehu_aetheric_runestone.effect"),
    URUZ   ("uruz",    Rarity.RARE,      "tooltip.gryphonexpansion.uruz_aetheric_runestone.effect"),
    THURISAZ("thurisaz", Rarity.RARE,    "tooltip.gryphonexpansion.thurisaz_aetheric_runestone.effect"),
    /**
     * A second key follows only for runes whose tooltip needs two lines; the varargs constructor
     * stores however many keys are passed.
     */
    ANSUZ  ("ansuz",   Rarity.UNCOMMON,  "tooltip.gryphonexpansion.ansuz_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.ansuz_aetheric_runestone.effect2"),
    RAIDHO ("raidho",  Rarity.COMMON,    "tooltip.gryphonexpansion.raidho_aetheric_runestone.effect"),
    KENAZ  ("kenaz",   Rarity.UNCOMMON,  "tooltip.gryphonexpansion.kenaz_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.kenaz_aetheric_runestone.effect2"),
    GEBO   ("gebo",    Rarity.RARE,      "tooltip.gryphonexpansion.gebo_aetheric_runestone.effect"),
    WUNJO  ("wunjo",   Rarity.UNCOMMON,  "tooltip.gryphonexpansion.wunjo_aetheric_runestone.effect"),
    HAGALAZ("hagalaz", Rarity.RARE,      "tooltip.gryphonexpansion.hagalaz_aetheric_runestone.effect"),
    NAUTHIZ("nauthiz", Rarity.UNCOMMON,  "tooltip.gryphonexpansion.nauthiz_aetheric_runestone.effect"),
    ISA    ("isa",     Rarity.COMMON,    "tooltip.gryphonexpansion.isa_aetheric_runestone.effect"),
    JERA   ("jera",    Rarity.UNCOMMON,  "tooltip.gryphonexpansion.jera_aetheric_runestone.effect"),
    EIHWAZ ("eihwaz",  Rarity.RARE,      "tooltip.gryphonexpansion.eihwaz_aetheric_runestone.effect"),
    PERTHRO("perthro", Rarity.VERY_RARE, "tooltip.gryphonexpansion.perthro_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.perthro_aetheric_runestone.effect2"),
    ALGIZ  ("algiz",   Rarity.VERY_RARE, "tooltip.gryphonexpansion.algiz_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.algiz_aetheric_runestone.effect2"),
    SOWILO ("sowilo",  Rarity.UNCOMMON,  "tooltip.gryphonexpansion.sowilo_aetheric_runestone.effect"),
    TIWAZ  ("tiwaz",   Rarity.VERY_RARE, "tooltip.gryphonexpansion.tiwaz_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.tiwaz_aetheric_runestone.effect2"),
    BERKANO("berkano", Rarity.RARE,      "tooltip.gryphonexpansion.berkano_aetheric_runestone.effect"),
    EHWAZ  ("ehwaz",   Rarity.VERY_RARE, "tooltip.gryphonexpansion.ehwaz_aetheric_runestone.effect"),
    MANNAZ ("mannaz",  Rarity.UNCOMMON,  "tooltip.gryphonexpansion.mannaz_aetheric_runestone.effect"),
    LAGUZ  ("laguz",   Rarity.COMMON,    "tooltip.gryphonexpansion.laguz_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.laguz_aetheric_runestone.effect2"),
    INGWAZ ("ingwaz",  Rarity.RARE,      "tooltip.gryphonexpansion.ingwaz_aetheric_runestone.effect"),
    DAGAZ  ("dagaz",   Rarity.COMMON,    "tooltip.gryphonexpansion.dagaz_aetheric_runestone.effect"),
    OTHALA ("othala",  Rarity.VERY_RARE, "tooltip.gryphonexpansion.othala_aetheric_runestone.effect",
                                          "tooltip.gryphonexpansion.othala_aetheric_runestone.effect2");

    private final String id;
    private final Rarity rarity;
    private final String[] tooltipKeys;

    public enum Rarity {
        /**
         * Weights are relative shares of the draw. There are five common, seven uncommon, seven
         * rare and five very rare runes, so the total is 50 + 42 + 21 + 5 = 118. Each common rune
         * therefore comes up about 10 times in 118, and each very rare rune about once in 118.
         */
        COMMON(10), UNCOMMON(6), RARE(3), VERY_RARE(1);
        public final int weight;
        Rarity(int weight) { this.weight = weight; }
    }

    /**
     * The varargs array becomes tooltipKeys as it is, so its length is the number of tooltip
     * lines.
     */
    RunestoneEffect(String id, Rarity rarity, String... tooltipKeys) {
        this.id = id;
        this.rarity = rarity;
        this.tooltipKeys = tooltipKeys;
    }

    /** snake_case id of the rune. */
    public String id() { return id; }

    /** Per-effect runestone item registry name. Mirrors the existing tooltip-key prefix. */
    public String itemName() { return id + "_aetheric_runestone"; }

    public Rarity rarity() { return rarity; }

    /** One or two tooltip translation keys. */
    public String[] tooltipKeys() { return tooltipKeys; }
}
