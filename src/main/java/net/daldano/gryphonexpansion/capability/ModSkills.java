/*
 * Defines every skill as a constant SkillDefinition holding an id, a branch, the stat key it reads
 * and the shared thresholds, then gathers them in ALL and indexes them by id in BY_ID for lookup
 * by string. All fields are static and are initialised in textual order, so each definition must
 * sit above ALL, and ALL must sit above the static block that builds BY_ID. Several skills share
 * one stat key, so a single counter can feed more than one skill.
 */
package net.daldano.gryphonexpansion.capability;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Code-defined skill catalog. Each skill names its branch, the stat key it levels from, and
 * its level thresholds.
 */
public final class ModSkills {

    /**
     * Private, so the class is never instantiated; it holds only static constants.
     */
    private ModSkills() {
    }

    /**
     * Fifteen cumulative thresholds that are the triangular numbers from 3 to 136. After the
     * first, each gap is one larger than the one before: 3, +3 to 6, +4 to 10, +5 to 15, and so on
     * up to +16 for 136. Every definition in this class is handed this same array object.
     */
    private static final int[] STANDARD_THRESHOLDS = {3, 6, 10, 15, 21, 28, 36, 45, 55, 66, 78, 91,
            105, 120, 136};

    // --- Mastery ---
    public static final SkillDefinition MOUNTED_COMBAT = new SkillDefinition("mounted_combat",
            SkillBranch.MASTERY, "mounted_hits", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition SOUL_BOUND = new SkillDefinition("soul_bound",
            SkillBranch.MASTERY, "trust_gained", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition GRYPHONEER = new SkillDefinition("gryphoneer",
            SkillBranch.MASTERY, "gryphon_care_actions", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition HUSBANDRY = new SkillDefinition("husbandry",
            SkillBranch.MASTERY, "husbandry_actions", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition PEN_WARDEN = new SkillDefinition("pen_warden",
            SkillBranch.MASTERY, "pen_registrations", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition DEMIGRYPH_HUSBANDRY = new SkillDefinition(
            "demigryph_husbandry", SkillBranch.MASTERY, "demigryph_husbandry_actions",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition DEMIGRYPH_ARMS = new SkillDefinition("demigryph_arms",
            SkillBranch.MASTERY, "demigryph_arms_hits", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition HIPPOGRYPH_HOLD = new SkillDefinition("hippogryph_hold",
            SkillBranch.MASTERY, "hold_accesses", STANDARD_THRESHOLDS, 1);

    // --- Alchemy ---
    public static final SkillDefinition CYLINDER_PROFICIENCY = new SkillDefinition(
            "cylinder_proficiency", SkillBranch.ALCHEMY, "aether_cylinder_uses",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition TRANSMUTATION = new SkillDefinition("transmutation",
            SkillBranch.ALCHEMY, "alchemy_crafts", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition SYNTHESIS = new SkillDefinition("synthesis",
            SkillBranch.ALCHEMY, "synthesis_crafts", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition FRAGMENTATION = new SkillDefinition("fragmentation",
            SkillBranch.ALCHEMY, "fragmentation_crafts", STANDARD_THRESHOLDS, 1);
    /**
     * Has the same stat key, thresholds and final argument as CYLINDER_PROFICIENCY, so the two are
     * fed by one counter and, going by the thresholds, cross each level at the same count.
     */
    public static final SkillDefinition ATTUNEMENT = new SkillDefinition("attunement",
            SkillBranch.ALCHEMY, "aether_cylinder_uses", STANDARD_THRESHOLDS, 1);

    // --- Catalysts ---
    public static final SkillDefinition LICH_CATALYST = new SkillDefinition("lich_catalyst",
            SkillBranch.CATALYST, "lich_catalyst_uses", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition BLOOMING_CATALYST = new SkillDefinition("blooming_catalyst",
            SkillBranch.CATALYST, "blooming_catalyst_uses", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition INFERNO_CATALYST = new SkillDefinition("inferno_catalyst",
            SkillBranch.CATALYST, "inferno_catalyst_uses", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition STORM_CATALYST = new SkillDefinition("storm_catalyst",
            SkillBranch.CATALYST, "storm_catalyst_uses", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition BITTERFROST_CATALYST = new SkillDefinition(
            "bitterfrost_catalyst", SkillBranch.CATALYST, "bitterfrost_catalyst_uses",
            STANDARD_THRESHOLDS, 1);

    // --- Crafting ---
    public static final SkillDefinition FORGE_EFFICIENCY = new SkillDefinition("forge_efficiency",
            SkillBranch.CRAFTING, "forge_crafts", STANDARD_THRESHOLDS, 1);
    /**
     * Shares forge_crafts and the thresholds with FORGE_EFFICIENCY, so one forge craft counts
     * toward both skills and they pass each threshold together.
     */
    public static final SkillDefinition COMBO_MASTERY = new SkillDefinition("combo_mastery",
            SkillBranch.CRAFTING, "forge_crafts", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition WORKBENCH_INGENUITY = new SkillDefinition(
            "workbench_ingenuity", SkillBranch.CRAFTING, "workbench_crafts",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition PROSPECTOR = new SkillDefinition("prospector",
            SkillBranch.CRAFTING, "ores_mined", STANDARD_THRESHOLDS, 1);

    // --- Highland ---
    public static final SkillDefinition CRYSTAL_HARVESTER = new SkillDefinition(
            "crystal_harvester", SkillBranch.HIGHLAND, "crystals_harvested",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition HIGHLAND_TERRAIN = new SkillDefinition("highland_terrain",
            SkillBranch.HIGHLAND, "highland_blocks_mined", STANDARD_THRESHOLDS, 1);
    /**
     * Shares highland_blocks_mined with HIGHLAND_TERRAIN, so mining highland blocks trains both at
     * the same rate.
     */
    public static final SkillDefinition HIGHLAND_RESILIENCE = new SkillDefinition(
            "highland_resilience", SkillBranch.HIGHLAND, "highland_blocks_mined",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition HIPPOGRYPH_TAMING = new SkillDefinition("hippogryph_taming",
            SkillBranch.HIGHLAND, "hippogryph_taming_attempts", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition HIPPOGRYPH_MASTERY = new SkillDefinition(
            "hippogryph_mastery", SkillBranch.HIGHLAND, "hippogryph_ride_ticks",
            STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition SKYBORNE_GLIDE = new SkillDefinition("skyborne_glide",
            SkillBranch.HIGHLAND, "flight_ride_ticks", STANDARD_THRESHOLDS, 1);
    /**
     * Ranks drive the Novrim form (NovrimForm): its duration and cooldown, speed and armor, and
     * the glide, pulse and sanctuary unlocks. It sits beside Skyborne Glide, the other glide skill.
     */
    public static final SkillDefinition NOVRIM_MASTERY = new SkillDefinition("novrim_mastery",
            SkillBranch.HIGHLAND, "novrim_form_uses", STANDARD_THRESHOLDS, 1);

    // --- Bartering: gryphoneer trades ---
    public static final SkillDefinition HAGGLER = new SkillDefinition("haggler",
            SkillBranch.BARTERING, "gryphoneer_trades", STANDARD_THRESHOLDS, 1);
    /**
     * Shares gryphoneer_trades with HAGGLER and FAVORED_CUSTOMER, so all three bartering skills
     * pass each threshold on the same trade count.
     */
    public static final SkillDefinition BULK_DEALER = new SkillDefinition("bulk_dealer",
            SkillBranch.BARTERING, "gryphoneer_trades", STANDARD_THRESHOLDS, 1);
    public static final SkillDefinition FAVORED_CUSTOMER = new SkillDefinition("favored_customer",
            SkillBranch.BARTERING, "gryphoneer_trades", STANDARD_THRESHOLDS, 1);

    // --- Gryph hound ---
    /**
     * The four hound skills are read off the hound's owner. They share the Bartering tab because
     * the skill screen fits eight rows per tab, and Mastery is full while Highland has one left.
     * Taming, feeding and treating a hound, and each wolf fang or stalker eye a kill drops, train
     * HOUNDMASTER.
     */
    public static final SkillDefinition HOUNDMASTER = new SkillDefinition("houndmaster",
            SkillBranch.BARTERING, "houndmaster_actions", STANDARD_THRESHOLDS, 1);
    /** Trained by each shriek at a threat the owner had not seen. */
    public static final SkillDefinition SENTRY_VIGIL = new SkillDefinition("sentry_vigil",
            SkillBranch.BARTERING, "sentry_shrieks", STANDARD_THRESHOLDS, 1);
    /** Trained once per new blight source the hound scents, a corrupted mob or a rift structure. */
    public static final SkillDefinition BLIGHTSCENT = new SkillDefinition("blightscent",
            SkillBranch.BARTERING, "blight_sources_scented", STANDARD_THRESHOLDS, 1);
    /** Trained by each kill a hound makes with at least one pack mate near. */
    public static final SkillDefinition PACKBOND = new SkillDefinition("packbond",
            SkillBranch.BARTERING, "pack_kills", STANDARD_THRESHOLDS, 1);

    /**
     * Every constant above must be listed here, or BY_ID never learns of it. A skill field
     * declared below this line would still be null when List.of runs, and class initialisation
     * would then fail with a NullPointerException. Within Alchemy the order differs from the
     * declarations, with CYLINDER_PROFICIENCY last. The 36 entries put eight skills in Mastery and
     * seven each in Highland and Bartering, which keeps within the eight rows per tab that the
     * hound comment describes.
     */
    public static final List<SkillDefinition> ALL = List.of(
            MOUNTED_COMBAT, SOUL_BOUND,
            GRYPHONEER, HUSBANDRY, PEN_WARDEN, DEMIGRYPH_HUSBANDRY, DEMIGRYPH_ARMS, HIPPOGRYPH_HOLD,
            TRANSMUTATION, SYNTHESIS, FRAGMENTATION, ATTUNEMENT, CYLINDER_PROFICIENCY,
            LICH_CATALYST, BLOOMING_CATALYST, INFERNO_CATALYST, STORM_CATALYST, BITTERFROST_CATALYST,
            FORGE_EFFICIENCY, COMBO_MASTERY, WORKBENCH_INGENUITY, PROSPECTOR,
            CRYSTAL_HARVESTER, HIGHLAND_TERRAIN, HIGHLAND_RESILIENCE, HIPPOGRYPH_TAMING,
            HIPPOGRYPH_MASTERY, SKYBORNE_GLIDE, NOVRIM_MASTERY,
            HAGGLER, BULK_DEALER, FAVORED_CUSTOMER,
            HOUNDMASTER, SENTRY_VIGIL, BLIGHTSCENT, PACKBOND);

    /**
     * Unmodifiable and keyed by each definition's id string; get returns null for an id no skill
     * uses.
     */
    public static final Map<String, SkillDefinition> BY_ID;

    static {
        Map<String, SkillDefinition> byId = new LinkedHashMap<>();
        for (SkillDefinition skill : ALL) {
            // If two skills shared an id, put would silently keep the later one, so ids must stay
            // unique; all 36 here are distinct.
            byId.put(skill.id(), skill);
        }
        // Map.copyOf gives an unmodifiable map and throws on a null key or value, so a skill with
        // a null id would stop the class from loading.
        BY_ID = Map.copyOf(byId);
    }
}
