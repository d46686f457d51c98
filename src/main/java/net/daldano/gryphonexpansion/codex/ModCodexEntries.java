/*
 * Builds the full, fixed set of codex entries once, in a static initializer, and exposes it as an
 * ordered list and as an id lookup. Each private build method returns the entries of one category,
 * made from section records: translated text, item showcases, recipes, entity models, moodles,
 * images and per-rank skill tables. The initializer joins these lists in a fixed category order.
 * Runestone pages are generated from every RunestoneEffect constant. Skill pages pair a
 * SkillDefinition with table columns that evaluate SkillEffects formulas for a given rank. Two
 * public helpers build the chapter intro and home page section lists on each call, outside the
 * cached entries.
 */
package net.daldano.gryphonexpansion.codex;

import static net.daldano.gryphonexpansion.capability.SkillFormat.fmt;
import static net.daldano.gryphonexpansion.capability.SkillFormat.pct;
import static net.daldano.gryphonexpansion.capability.SkillFormat.yesNo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillDefinition;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.mood.GryphonMoodle;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Codex entry definitions, grouped by category. Includes the runestone chapter (blank runestone
 * plus one derived entry per RunestoneEffect).
 */
public final class ModCodexEntries {

    /**
     * Every entry in build order: the runestone pages first, then entity, skills, alchemy, biome,
     * machine, resources and tools. The list is an immutable copy made with List.copyOf, so
     * callers cannot add or remove entries. A null entry would throw during class initialization
     * rather than surface later while the list is read.
     */
    public static final List<CodexEntry> ALL;

    /** Entries keyed by entry id. */
    public static final Map<String, CodexEntry> BY_ID;

    /** Illustration shown on the knowledge home page. */
    private static final Identifier KNOWLEDGE_HOME_IMAGE = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "textures/gui/codex_home_knowledge.png");
    /**
     * Size value handed to the home page Image section together with KNOWLEDGE_HOME_IMAGE.
     * knowledgeHomeSections is the only code in this class that reads it.
     */
    private static final int HOME_IMAGE_SIZE = 120;

    // Section heading translation keys.
    static final String HEADING_OVERVIEW = "codex_entry.gryphonexpansion.heading.overview";
    /**
     * These keys have package-private access, so other classes in the codex package can use the
     * same headings. HEADING_EFFECT heads the first tooltip line of each generated runestone page
     * and the effect text of every catalyst entry.
     */
    static final String HEADING_EFFECT = "codex_entry.gryphonexpansion.heading.effect";
    /**
     * Used by the gryphon, hippogryph and demigryph pages, each time as the second text block,
     * after an overview that follows a Model section.
     */
    static final String HEADING_HOW_TO_OBTAIN = "codex_entry.gryphonexpansion.heading.how_to_obtain";
    /**
     * The most widely used heading here. gryphon_pen uses it twice in a row, for its warden text
     * and its breeding text, so a heading may repeat within one entry.
     */
    static final String HEADING_MECHANICS = "codex_entry.gryphonexpansion.heading.mechanics";
    /**
     * Read only by the runestone loop, which pairs it with a body key that rarityBodyKey derives
     * from the effect's rarity.
     */
    static final String HEADING_RARITY = "codex_entry.gryphonexpansion.heading.rarity";
    /**
     * Every use passes an empty body key and is directly followed by one or more Recipe sections,
     * so this heading sits above the recipes that come after it.
     */
    static final String HEADING_CRAFTING = "codex_entry.gryphonexpansion.heading.crafting";
    /**
     * Used only in the blank runestone entry, where it comes before the altar recipe that turns a
     * blank stone into a FEHU runestone.
     */
    static final String HEADING_USES = "codex_entry.gryphonexpansion.heading.uses";
    static final String HEADING_LORE = "codex_entry.gryphonexpansion.heading.lore";
    /**
     * The first of three group headings in the gryphon_moodles entry. Each one is followed by the
     * moodle sections that belong to its group, in the order they are listed.
     */
    static final String HEADING_NEED_BASED = "codex_entry.gryphonexpansion.heading.need_based";
    /**
     * Second moodle group heading. Only FATIGUED, EXHAUSTED and DEPRESSED are placed under it.
     */
    static final String HEADING_TRAINING_FRESHNESS = "codex_entry.gryphonexpansion.heading.training_freshness";
    /**
     * Third moodle group heading. It covers the grooming, injury and illness moodles from
     * WELL_GROOMED through INFECTED.
     */
    static final String HEADING_CONDITION = "codex_entry.gryphonexpansion.heading.condition";

    static {
        // A working list that is copied into ALL at the end. The order of the addAll calls below
        // sets the order of ALL, so moving a line moves that whole category's block of pages.
        List<CodexEntry> all = new ArrayList<>();
        // Adds one blank runestone entry plus one entry per RunestoneEffect constant. With N
        // constants this block holds N + 1 entries, which all come before any other category.
        all.addAll(buildRunestoneEntries());
        // Eight entity pages, in the order they are added inside buildEntityEntries.
        all.addAll(buildEntityEntries());
        // Seven group overview pages followed by thirty-one per-skill pages, each of the latter
        // built through skillEntry.
        all.addAll(buildSkillsEntries());
        // Alchemy pages. The catalyst entries among them reuse the same column builders as the
        // matching skill pages, so those tables stay identical.
        all.addAll(buildAlchemyEntries());
        all.addAll(buildBiomeEntries());
        all.addAll(buildMachineEntries());
        all.addAll(buildResourcesEntries());
        all.addAll(buildToolsEntries());
        // Freezes the combined list. No build method is called again after this, so the content is
        // fixed for the life of the class.
        ALL = List.copyOf(all);

        // Insertion order is kept while ids are collected, so when two entries share an id, put
        // keeps the one that appears later in ALL.
        Map<String, CodexEntry> byId = new java.util.LinkedHashMap<>();
        for (CodexEntry entry : ALL) {
            // Duplicate ids are not rejected: the later entry silently replaces the earlier one
            // here, while ALL still holds both.
            byId.put(entry.id(), entry);
        }
        // Map.copyOf returns an unmodifiable map whose iteration order is unspecified, so the
        // LinkedHashMap ordering does not carry over. Code that needs entries in build order
        // should walk ALL, and use this map only for lookup by id.
        BY_ID = Map.copyOf(byId);
    }

    /**
     * Returns the blank runestone page first, then one page per effect in the order
     * RunestoneEffect.values() gives, which is declaration order.
     */
    private static List<CodexEntry> buildRunestoneEntries() {
        List<CodexEntry> entries = new ArrayList<>();

        // Uses the three-argument CodexEntry constructor, with no explicit title key, unlike the
        // generated rune pages below. The workbench recipe lists nine slots: cobblestone in five
        // of them, one aether crystal shard in the second, and stabilized aether dust in the
        // fourth, sixth and eighth. Its output is a stack of two blank runestones. The altar
        // recipe consumes five items and names the runestone mapped to FEHU as its output.
        entries.add(new CodexEntry("blank_runestone", CodexCategory.RUNESTONE, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.blank_runestone.overview"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(() -> Items.COBBLESTONE),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(() -> Items.COBBLESTONE),
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_DUST),
                        CodexSection.stackOf(() -> Items.COBBLESTONE),
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_DUST),
                        CodexSection.stackOf(() -> Items.COBBLESTONE),
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_DUST),
                        CodexSection.stackOf(() -> Items.COBBLESTONE)),
                        CodexSection.stackOf(ModItems.BLANK_RUNESTONE, 2)),
                new CodexSection.Text(HEADING_USES, "codex_entry.gryphonexpansion.blank_runestone.gamble"),
                new CodexSection.Recipe(RecipeStation.AETHER_ALTAR, List.of(
                        CodexSection.stackOf(ModItems.BLANK_RUNESTONE),
                        CodexSection.stackOf(ModItems.CHARGED_AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.AMBER),
                        CodexSection.stackOf(ModItems.GRYPHON_CLAW),
                        CodexSection.stackOf(ModItems.NOVULITE)),
                        CodexSection.stackOf(ModItems.RUNESTONES_BY_EFFECT.get(RunestoneEffect.FEHU))))));

        // Every effect constant gets its own page, so adding a constant to RunestoneEffect adds a
        // page here without any change to this method. The page is built from whatever id,
        // itemName, rarity and tooltip keys that constant returns.
        for (RunestoneEffect effect : RunestoneEffect.values()) {
            // A fresh mutable list for each effect, because the number of sections depends on how
            // many tooltip keys the effect has.
            List<CodexSection> sections = new ArrayList<>();
            // The showcase holds a single stack, looked up from RUNESTONES_BY_EFFECT by the
            // current effect at build time. The stack itself is supplied later through the
            // supplier that stackOf returns.
            sections.add(new CodexSection.ItemShowcase(List.of(
                    CodexSection.stackOf(ModItems.RUNESTONES_BY_EFFECT.get(effect)))));
            // The rarity text comes second, right after the item showcase. Its body key is derived
            // from the rarity enum name by rarityBodyKey.
            sections.add(new CodexSection.Text(HEADING_RARITY, rarityBodyKey(effect.rarity())));
            // Tooltip keys are reused as codex body text, so the page shows the same lines as the
            // item tooltip, in the same order.
            String[] tooltipKeys = effect.tooltipKeys();
            for (int i = 0; i < tooltipKeys.length; i++) {
                // Only the first tooltip line carries HEADING_EFFECT. Later lines get an empty
                // heading. With three keys the page gets five sections: showcase, rarity, the
                // headed first line, and two more text sections. With zero keys the loop adds
                // nothing, and the page has no effect heading at all.
                sections.add(new CodexSection.Text(i == 0 ? HEADING_EFFECT : "", tooltipKeys[i]));
            }
            // The id is "rune_" plus the effect id, so an effect with id "x" becomes entry
            // "rune_x". The title key follows the item translation key pattern,
            // "item.gryphonexpansion." plus the item name, so the page title matches the item's
            // own name.
            entries.add(new CodexEntry(
                    "rune_" + effect.id(),
                    CodexCategory.RUNESTONE,
                    "item.gryphonexpansion." + effect.itemName(),
                    sections));
        }

        return entries;
    }

    /** Intro page of a chapter: its description text and the manuscript recipe. */
    public static List<CodexSection> chapterIntroSections(CodexCategory category) {
        // The text key ends with the lower-cased enum name. For example, CodexCategory.ENTITY
        // gives "codex_entry.gryphonexpansion.chapter_intro.entity". Locale.ROOT keeps that
        // lower-casing the same under every default locale. The recipe lists nine slots with paper
        // in all but the fifth, which holds the category icon. Its output is the manuscript that
        // MANUSCRIPTS_BY_CATEGORY maps to this category. A new list is built on every call.
        return List.of(
                new CodexSection.Text("", "codex_entry.gryphonexpansion.chapter_intro."
                        + category.name().toLowerCase(Locale.ROOT)),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER),
                        chapterCenterIcon(category),
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER),
                        CodexSection.stackOf(() -> Items.PAPER)),
                        CodexSection.stackOf(ModItems.MANUSCRIPTS_BY_CATEGORY.get(category))));
    }

    /**
     * The codex home page - an illustration above a short note.
     */
    public static List<CodexSection> knowledgeHomeSections() {
        // Two sections in a fixed order: the illustration at HOME_IMAGE_SIZE, then a text block
        // under an empty heading that holds the home body key. Like chapterIntroSections, this is
        // built on each call and is not part of ALL.
        return List.of(
                new CodexSection.Image(KNOWLEDGE_HOME_IMAGE, HOME_IMAGE_SIZE),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.home.knowledge"));
    }

    /**
     * Picks the vanilla item shown in the centre slot of a chapter's manuscript recipe. Each case
     * returns a new supplier from stackOf.
     */
    private static Supplier<ItemStack> chapterCenterIcon(CodexCategory category) {
        // A switch expression over an enum with no default branch must cover every constant, so
        // adding a CodexCategory constant stops this from compiling until that constant gets its
        // own icon case.
        return switch (category) {
            case ENTITY -> CodexSection.stackOf(() -> Items.TURTLE_EGG);
            case SKILLS -> CodexSection.stackOf(() -> Items.EXPERIENCE_BOTTLE);
            case ALCHEMY -> CodexSection.stackOf(() -> Items.BLAZE_POWDER);
            case BIOME -> CodexSection.stackOf(() -> Items.POPPY);
            case MACHINE -> CodexSection.stackOf(() -> Items.CRAFTING_TABLE);
            case RESOURCES -> CodexSection.stackOf(() -> Items.AMETHYST_BLOCK);
            case TOOLS -> CodexSection.stackOf(() -> Items.IRON_PICKAXE);
            // Runestone chapters use obsidian. It is the only category whose own entries are built
            // before the other chapters' entries in ALL.
            case RUNESTONE -> CodexSection.stackOf(() -> Items.OBSIDIAN);
        };
    }

    /**
     * Adds the gryphon, moodle, minigame, gear, hippogryph, demigryph, husbandry and lich minion
     * pages, in that order.
     */
    private static List<CodexEntry> buildEntityEntries() {
        List<CodexEntry> entries = new ArrayList<>();

        // Entity pages that open with a Model section pass the entity type from ModEntities. Their
        // text sections follow it in a set order: overview, how to obtain, mechanics.
        entries.add(new CodexEntry("gryphon_overview", CodexCategory.ENTITY, List.of(
                new CodexSection.Model(ModEntities.GRYPHON),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_overview.overview"),
                new CodexSection.Text(HEADING_HOW_TO_OBTAIN, "codex_entry.gryphonexpansion.gryphon_overview.taming"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_overview.trust_hunger"))));

        // After the overview, the moodle list is split into three groups, each opened by a heading
        // with an empty body key. Six moodles fall under need-based, three under training
        // freshness and seven under condition, and each appears in the order written.
        entries.add(new CodexEntry("gryphon_moodles", CodexCategory.ENTITY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_moodles.overview"),
                new CodexSection.Text(HEADING_NEED_BASED, ""),
                new CodexSection.Moodle(GryphonMoodle.WELL_FED),
                new CodexSection.Moodle(GryphonMoodle.HUNGRY),
                new CodexSection.Moodle(GryphonMoodle.STARVING),
                new CodexSection.Moodle(GryphonMoodle.BONDED),
                new CodexSection.Moodle(GryphonMoodle.DISTRUSTFUL),
                new CodexSection.Moodle(GryphonMoodle.DISTRESSED),
                new CodexSection.Text(HEADING_TRAINING_FRESHNESS, ""),
                new CodexSection.Moodle(GryphonMoodle.FATIGUED),
                new CodexSection.Moodle(GryphonMoodle.EXHAUSTED),
                new CodexSection.Moodle(GryphonMoodle.DEPRESSED),
                new CodexSection.Text(HEADING_CONDITION, ""),
                new CodexSection.Moodle(GryphonMoodle.WELL_GROOMED),
                new CodexSection.Moodle(GryphonMoodle.BLEEDING),
                new CodexSection.Moodle(GryphonMoodle.FRACTURE),
                new CodexSection.Moodle(GryphonMoodle.CRIPPLED),
                new CodexSection.Moodle(GryphonMoodle.RECOVERING),
                new CodexSection.Moodle(GryphonMoodle.POISONED),
                new CodexSection.Moodle(GryphonMoodle.INFECTED))));

        // The second text section has no heading. It carries the minigame list key right after the
        // overview.
        entries.add(new CodexEntry("gryphon_minigames", CodexCategory.ENTITY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_minigames.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.gryphon_minigames.list"))));

        // The saddle recipe lists nine slots, with Items.AIR in the first, seventh and ninth. The
        // slot order between the other entries matters: treated leather, feather, three stuffing
        // panels, then the stirrup hardware in the eighth slot.
        entries.add(new CodexEntry("gryphon_gear", CodexCategory.ENTITY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_gear.overview"),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(ModItems.TREATED_LEATHER),
                        CodexSection.stackOf(ModItems.GRYPHON_FEATHER),
                        CodexSection.stackOf(ModItems.FEATHER_STUFFING_PANEL),
                        CodexSection.stackOf(ModItems.FEATHER_STUFFING_PANEL),
                        CodexSection.stackOf(ModItems.FEATHER_STUFFING_PANEL),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(ModItems.STIRRUP_HARDWARE),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.GRYPHON_SADDLE)))));

        // Same layout as the gryphon overview: model, then overview, taming and storage text under
        // the overview, obtain and mechanics headings.
        entries.add(new CodexEntry("hippogryph_taming_storage", CodexCategory.ENTITY, List.of(
                new CodexSection.Model(ModEntities.HIPPOGRYPH),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.hippogryph_taming_storage.overview"),
                new CodexSection.Text(HEADING_HOW_TO_OBTAIN, "codex_entry.gryphonexpansion.hippogryph_taming_storage.taming"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.hippogryph_taming_storage.storage"))));

        // Model first, then text sections for overview, breeding (under the how-to-obtain heading)
        // and combat (under the mechanics heading).
        entries.add(new CodexEntry("demigryph_breeding_combat", CodexCategory.ENTITY, List.of(
                new CodexSection.Model(ModEntities.DEMIGRYPH),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.demigryph_breeding_combat.overview"),
                new CodexSection.Text(HEADING_HOW_TO_OBTAIN, "codex_entry.gryphonexpansion.demigryph_breeding_combat.breeding"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.demigryph_breeding_combat.combat"))));

        // Text only: an overview, then an unheaded list body. It has no model or item showcase.
        entries.add(new CodexEntry("husbandry_breeding", CodexCategory.ENTITY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.husbandry_breeding.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.husbandry_breeding.list"))));

        // The shortest entity page: a model of LICH_MINION and a single overview text section.
        entries.add(new CodexEntry("lich_minion", CodexCategory.ENTITY, List.of(
                new CodexSection.Model(ModEntities.LICH_MINION),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.lich_minion.overview"))));

        // The list is returned as a mutable ArrayList, and the caller only copies its contents
        // into the combined list.
        return entries;
    }

    /**
     * Adds the seven skill-group overview pages first, then one page per skill built by
     * skillEntry, grouped under the comments that follow.
     */
    private static List<CodexEntry> buildSkillsEntries() {
        List<CodexEntry> entries = new ArrayList<>();

        // Training mechanics page. Its two text sections sit under the overview and mechanics
        // headings, and it has no rank table.
        entries.add(new CodexEntry("ability_points_mechanics", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ability_points_mechanics.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.ability_points_mechanics.training"))));

        // Each group page from here through bartering has the same shape: an overview section and
        // an unheaded list section, with keys built from the entry id.
        entries.add(new CodexEntry("skills_mastery", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_mastery.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_mastery.list"))));

        entries.add(new CodexEntry("skills_alchemy", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_alchemy.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_alchemy.list"))));

        entries.add(new CodexEntry("skills_catalyst", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_catalyst.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_catalyst.list"))));

        entries.add(new CodexEntry("skills_crafting", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_crafting.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_crafting.list"))));

        entries.add(new CodexEntry("skills_highland", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_highland.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_highland.list"))));

        // The last of the seven group pages. The per-skill pages follow it in ALL.
        entries.add(new CodexEntry("skills_bartering", CodexCategory.SKILLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.skills_bartering.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.skills_bartering.list"))));

        // Core
        entries.add(skillEntry(ModSkills.MOUNTED_COMBAT, List.of(
                col("Damage", r -> pct(SkillEffects.mountedCombatDamageBonus(r))),
                col("Armor", r -> pct(SkillEffects.mountedCombatArmorBonus(r))),
                col("Speed", r -> pct(SkillEffects.mountedCombatSpeedBonus(r))))));

        // Multiplier columns add an "x" suffix after fmt, so a formula result of 1.5 shows as
        // fmt's text for 1.5 followed by "x". Percentage columns use pct and add no suffix here.
        entries.add(skillEntry(ModSkills.SOUL_BOUND, List.of(
                col("Trust Gain", r -> fmt(SkillEffects.soulBoundTrustGainMultiplier(r)) + "x"),
                col("Decay", r -> fmt(SkillEffects.soulBoundDecayMultiplier(r)) + "x"))));

        // Gryphoneer
        entries.add(skillEntry(ModSkills.GRYPHONEER, List.of(
                col("Trust", r -> pct(SkillEffects.gryphoneerFeedTrustBonus(r))),
                col("Hunger", r -> pct(SkillEffects.gryphoneerFeedHungerBonus(r))),
                col("Hatch", r -> fmt(SkillEffects.gryphoneerHatchTimeMultiplier(r)) + "x"),
                col("Shear", r -> pct(SkillEffects.gryphoneerShearBonusChance(r))),
                col("Minigame", r -> fmt(SkillEffects.gryphoneerMinigameDropMultiplier(r)) + "x"),
                col("Rare Find", r -> pct(SkillEffects.gryphoneerRareFindChance(r))))));

        // Husbandry
        entries.add(skillEntry(ModSkills.HUSBANDRY, List.of(
                col("Bonus Milk", r -> pct(SkillEffects.husbandryBonusMilkChance(r))),
                col("Tame Bonus", r -> pct(SkillEffects.husbandryTameBonusChance(r))))));

        // The Active column turns a boolean from penWardenUnlocked into text through yesNo, for
        // each rank. It sits beside numeric columns in the same table.
        entries.add(skillEntry(ModSkills.PEN_WARDEN, List.of(
                col("Active", r -> yesNo(SkillEffects.penWardenUnlocked(r))),
                col("Regen Amp", r -> fmt(SkillEffects.penWardenRegenAmplifier(r))),
                col("Egg Chance", r -> pct(SkillEffects.penWardenDailyEggChance(r))))));

        // Demigryph
        entries.add(skillEntry(ModSkills.DEMIGRYPH_HUSBANDRY, List.of(
                col("Breed", r -> yesNo(SkillEffects.demigryphBreedUnlocked(r))),
                col("Quality", r -> pct(SkillEffects.demigryphBreedQualityBonus(r))),
                col("Variant", r -> yesNo(SkillEffects.demigryphVariantBreedingUnlocked(r))))));

        // The nine column headers are abbreviated literal strings. Headers are shown as given, not
        // looked up as translation keys. Each column's lambda is called with a rank r and passes
        // it to one SkillEffects method.
        entries.add(skillEntry(ModSkills.DEMIGRYPH_ARMS, List.of(
                col("ChgSpd", r -> pct(SkillEffects.demigryphChargeBuildBonus(r))),
                col("LncDmg", r -> pct(SkillEffects.demigryphLanceChargeDamageBonus(r))),
                col("Brace", r -> pct(SkillEffects.demigryphBraceDamageReduction(r))),
                col("Shield", r -> yesNo(SkillEffects.demigryphShieldUnlocked(r))),
                col("Cleave", r -> fmt(SkillEffects.demigryphHalberdCleaveRangeBonus(r))),
                col("HlbDmg", r -> pct(SkillEffects.demigryphHalberdDamageBonus(r))),
                col("Knock", r -> fmt(SkillEffects.demigryphLanceKnockbackBonus(r))),
                col("Chain", r -> yesNo(SkillEffects.demigryphChargeChainUnlocked(r))),
                col("Unbrk", r -> yesNo(SkillEffects.demigryphUnbreakableLineUnlocked(r))))));

        // Hippogryph
        entries.add(skillEntry(ModSkills.HIPPOGRYPH_HOLD, List.of(
                col("Storage Rows", r -> fmt(SkillEffects.holdStorageRows(r))),
                col("Cross-Dim", r -> yesNo(SkillEffects.holdCrossDimensionUnlocked(r))))));

        // Alchemy effects
        entries.add(skillEntry(ModSkills.TRANSMUTATION, List.of(
                col("Double Yield", r -> pct(SkillEffects.transmutationYieldBonusChance(r))))));

        // A one-column table. The single lambda maps each rank to the synthesis success chance
        // formatted by pct.
        entries.add(skillEntry(ModSkills.SYNTHESIS, List.of(
                col("Success", r -> pct(SkillEffects.synthesisSuccessChance(r))))));

        // Two independent chance columns, each computed separately for the same rank.
        entries.add(skillEntry(ModSkills.FRAGMENTATION, List.of(
                col("Success", r -> pct(SkillEffects.fragmentationSuccessChance(r))),
                col("Triple", r -> pct(SkillEffects.fragmentationTripleChance(r))))));

        // A single multiplier column with the "x" suffix.
        entries.add(skillEntry(ModSkills.ATTUNEMENT, List.of(
                col("Multiplier", r -> fmt(SkillEffects.attunementElementalMultiplier(r)) + "x"))));

        // Mixes percent, plain and seconds columns. Earth Wither divides the tick count by 20.0,
        // the Minecraft tick rate, so 100 ticks becomes 5.0 before fmt formats it and "s" is
        // added. The 20.0 literal keeps the division in floating point, so 30 ticks gives 1.5
        // rather than 1.
        entries.add(skillEntry(ModSkills.CYLINDER_PROFICIENCY, List.of(
                col("Water Dmg", r -> pct(SkillEffects.waterAoeDamageBonus(r))),
                col("Earth Rad", r -> fmt(SkillEffects.earthAoeRadius(r))),
                col("Earth Wither", r -> fmt(SkillEffects.earthWitherDuration(r) / 20.0) + "s"),
                col("Wind KB", r -> fmt(SkillEffects.windKnockbackScale(r))),
                col("Wind Bolt", r -> pct(SkillEffects.windLightningChance(r))),
                col("Fire Burn", r -> pct(SkillEffects.fireBurnBlockChance(r))),
                col("Fire Lava", r -> pct(SkillEffects.fireLavaChance(r))))));

        // Catalysts
        entries.add(skillEntry(ModSkills.LICH_CATALYST, lichCatalystColumns()));
        // Catalyst column lists come from shared builder methods, because the alchemy catalyst
        // pages show the same tables. Editing a builder changes both the skill page and the
        // catalyst page.
        entries.add(skillEntry(ModSkills.BLOOMING_CATALYST, bloomingCatalystColumns()));
        // Same shared-builder pattern as the line above, for the inferno catalyst table.
        entries.add(skillEntry(ModSkills.INFERNO_CATALYST, infernoCatalystColumns()));
        // Same shared-builder pattern, for the storm catalyst table.
        entries.add(skillEntry(ModSkills.STORM_CATALYST, stormCatalystColumns()));
        // Same shared-builder pattern, for the bitterfrost catalyst table.
        entries.add(skillEntry(ModSkills.BITTERFROST_CATALYST, bitterfrostCatalystColumns()));

        // Crafting
        entries.add(skillEntry(ModSkills.FORGE_EFFICIENCY, List.of(
                col("Cook Time", r -> fmt(SkillEffects.forgeCookTimeMultiplier(r)) + "x"),
                col("Fuel Save", r -> pct(SkillEffects.forgeFuelSaveChance(r))))));

        // Crafting group page with a single percentage column.
        entries.add(skillEntry(ModSkills.COMBO_MASTERY, List.of(
                col("Double Yield", r -> pct(SkillEffects.comboBonusYieldChance(r))))));

        // Another single-column crafting table, computed from workbenchBonusOutputChance.
        entries.add(skillEntry(ModSkills.WORKBENCH_INGENUITY, List.of(
                col("Bonus Output", r -> pct(SkillEffects.workbenchBonusOutputChance(r))))));

        // Single column from prospectorBonusOreChance.
        entries.add(skillEntry(ModSkills.PROSPECTOR, List.of(
                col("Bonus Ore", r -> pct(SkillEffects.prospectorBonusOreChance(r))))));

        // Closes the crafting group, with a single column from crystalHarvesterBonusShardChance.
        entries.add(skillEntry(ModSkills.CRYSTAL_HARVESTER, List.of(
                col("Bonus Shard", r -> pct(SkillEffects.crystalHarvesterBonusShardChance(r))))));

        // Highland
        entries.add(skillEntry(ModSkills.HIGHLAND_TERRAIN, List.of(
                col("Mining Speed", r -> pct(SkillEffects.highlandTerrainMiningSpeedBonus(r))))));

        // Highland group, single column. The header uses the shortened label "Fall Dmg Red.".
        entries.add(skillEntry(ModSkills.HIGHLAND_RESILIENCE, List.of(
                col("Fall Dmg Red.", r -> pct(SkillEffects.highlandResilienceFallDamageReduction(r))))));

        // A percentage column beside a yes/no breeding column, both driven by the same rank
        // argument.
        entries.add(skillEntry(ModSkills.HIPPOGRYPH_TAMING, List.of(
                col("Tame Bonus", r -> pct(SkillEffects.hippogryphTameBonusChance(r))),
                col("Breeding", r -> yesNo(SkillEffects.hippogryphBreedUnlocked(r))))));

        // Four columns. The last one is boolean and goes through yesNo, while the first three are
        // percentages.
        entries.add(skillEntry(ModSkills.HIPPOGRYPH_MASTERY, List.of(
                col("Flight Speed", r -> pct(SkillEffects.hippogryphFlightSpeedBonus(r))),
                col("Stamina", r -> pct(SkillEffects.hippogryphStaminaReduction(r))),
                col("Ore Yield", r -> pct(SkillEffects.hippogryphOreYieldBonus(r))),
                col("Dive Strike", r -> yesNo(SkillEffects.hippogryphDiveStrikeUnlocked(r))))));

        // The first column reports whether gliding is unlocked. The dive and turn columns still
        // run their formulas at every rank, whatever the unlocked value is.
        entries.add(skillEntry(ModSkills.SKYBORNE_GLIDE, List.of(
                col("Unlocked", r -> yesNo(SkillEffects.glideUnlocked(r))),
                col("Dive Speed", r -> fmt(SkillEffects.glideDiveAccelMultiplier(r)) + "x"),
                col("Turn Rate", r -> fmt(SkillEffects.glideTurnResponsiveness(r))))));

        // Bartering
        entries.add(skillEntry(ModSkills.HAGGLER, List.of(
                col("Bonus Emerald", r -> pct(SkillEffects.hagglerBonusEmeraldChance(r))))));

        // Bartering group, single refund column.
        entries.add(skillEntry(ModSkills.BULK_DEALER, List.of(
                col("Refund", r -> pct(SkillEffects.bulkDealerRefundChance(r))))));

        // The last skill page added. After it the method returns all group and skill pages
        // together.
        entries.add(skillEntry(ModSkills.FAVORED_CUSTOMER, List.of(
                col("Restock", r -> pct(SkillEffects.favoredCustomerRestockChance(r))))));

        // The order here is the order these pages take inside ALL, right after the entity block.
        return entries;
    }

    // Skill entry: overview text followed by the skill's per-rank table.
    private static CodexEntry skillEntry(SkillDefinition skill,
                                         List<CodexSection.RankTable.Column> columns) {
        // The entry id is "skill_" plus the skill id, so a skill with id "x" yields "skill_x".
        // That id is also reused inside the overview key on the next line.
        String id = "skill_" + skill.id();
        // The title comes from the skill's own name key. The overview key follows
        // "codex_entry.gryphonexpansion.skill_<id>.overview", so each skill needs a matching
        // translation. The rank table gets the skill itself, together with the columns.
        return new CodexEntry(id, CodexCategory.SKILLS, skill.nameKey(), List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion." + id + ".overview"),
                new CodexSection.RankTable(skill, columns)));
    }

    /**
     * A thin factory that keeps the many column declarations short. The IntFunction receives a
     * rank and must return the display text for that rank.
     */
    private static CodexSection.RankTable.Column col(String header,
                                                     java.util.function.IntFunction<String> valueAtRank) {
        // Returns a new Column record on every call. Nothing is cached, so each table holds its
        // own column objects.
        return new CodexSection.RankTable.Column(header, valueAtRank);
    }

    /**
     * Shared by the LICH_CATALYST skill page and the catalyst_lich alchemy page. Each call builds
     * a new immutable List.of. Duration converts ticks to seconds by dividing by 20.0.
     */
    private static List<CodexSection.RankTable.Column> lichCatalystColumns() {
        // Four columns: a plain minion count, a duration in seconds, and two percentage chances.
        return List.of(col("Max Minions", r -> fmt(SkillEffects.lichMaxMinions(r))),
                col("Duration", r -> fmt(SkillEffects.lichMinionDurationTicks(r) / 20.0) + "s"),
                col("Armored", r -> pct(SkillEffects.lichArmoredChance(r))),
                col("Mounted", r -> pct(SkillEffects.lichMountedChance(r))));
    }

    /**
     * Shared with catalyst_blooming. Regen is shown in seconds: a tick value of 60 becomes 3.0
     * before formatting.
     */
    private static List<CodexSection.RankTable.Column> bloomingCatalystColumns() {
        // Radius is formatted as a plain number, heal as a percentage of pct's input, and regen as
        // seconds.
        return List.of(col("Radius", r -> fmt(SkillEffects.bloomingAoeRadius(r))),
                col("Heal", r -> pct(SkillEffects.bloomingHealFraction(r))),
                col("Regen", r -> fmt(SkillEffects.bloomingRegenTicks(r) / 20.0) + "s"));
    }

    /**
     * Shared with catalyst_inferno. Two size columns are formatted with fmt and two chance columns
     * with pct.
     */
    private static List<CodexSection.RankTable.Column> infernoCatalystColumns() {
        // Every column receives the same rank, so one table row shows all four values for that
        // rank.
        return List.of(col("Explosion", r -> fmt(SkillEffects.infernoExplosionRadius(r))),
                col("Meteorite", r -> fmt(SkillEffects.infernoMeteoriteSize(r))),
                col("Lava Ring", r -> pct(SkillEffects.infernoLavaRingChance(r))),
                col("Diamond", r -> pct(SkillEffects.infernoDiamondChance(r))));
    }

    /**
     * Shared with catalyst_storm. The Thunder column reports a boolean through yesNo, and Rain
     * converts ticks to seconds.
     */
    private static List<CodexSection.RankTable.Column> stormCatalystColumns() {
        // Crit and Bonus Drop are percentages. Rain divides by 20.0, so 200 ticks shows as 10.0
        // before the "s" suffix.
        return List.of(col("Crit", r -> pct(SkillEffects.stormCylinderCritChance(r))),
                col("Bonus Drop", r -> pct(SkillEffects.stormBonusDropChance(r))),
                col("Rain", r -> fmt(SkillEffects.stormRainDurationTicks(r) / 20.0) + "s"),
                col("Thunder", r -> yesNo(SkillEffects.stormThunderUnlocked(r))));
    }

    /**
     * Shared with catalyst_bitterfrost. This is the widest catalyst table, with seven columns,
     * three of them converted from ticks to seconds.
     */
    private static List<CodexSection.RankTable.Column> bitterfrostCatalystColumns() {
        // The short headers are literal labels. Freeze, IceLife and WthrLen divide by 20.0, and
        // WthrDmg adds the "x" multiplier suffix.
        return List.of(col("TrapRad", r -> fmt(SkillEffects.bitterfrostTrapRadius(r))),
                col("Freeze", r -> fmt(SkillEffects.bitterfrostFreezeDuration(r) / 20.0) + "s"),
                col("FrzAmp", r -> fmt(SkillEffects.bitterfrostFreezeAmplifier(r))),
                col("IceLife", r -> fmt(SkillEffects.bitterfrostIceDurationTicks(r) / 20.0) + "s"),
                col("WthrRad", r -> fmt(SkillEffects.bitterfrostWeatherRadius(r))),
                col("WthrDmg", r -> fmt(SkillEffects.bitterfrostWeatherDamageMultiplier(r)) + "x"),
                col("WthrLen", r -> fmt(SkillEffects.bitterfrostWeatherDurationTicks(r) / 20.0) + "s"));
    }

    /**
     * Adds the cylinder, essence and crystal, synthesis, fragmentation and belt pages, then six
     * catalyst pages, the last of which has no rank table.
     */
    private static List<CodexEntry> buildAlchemyEntries() {
        // A mutable working list, returned to the static initializer and copied there.
        List<CodexEntry> entries = new ArrayList<>();

        // Two workbench recipes sit under one crafting heading. The first outputs AETHER_CYLINDER
        // with a charged crystal in the centre slot. The second outputs GUARD_CYLINDER with amber
        // in the centre, and the aether bottle and plain aetheric crystal move to the fourth and
        // sixth slots.
        entries.add(new CodexEntry("aether_cylinder", CodexCategory.ALCHEMY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.aether_cylinder.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.aether_cylinder.elements"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.CHARGED_AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.AETHER_BOTTLE),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT)),
                        CodexSection.stackOf(ModItems.AETHER_CYLINDER)),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.AETHER_BOTTLE),
                        CodexSection.stackOf(ModItems.AMBER),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.RIVET),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT)),
                        CodexSection.stackOf(ModItems.GUARD_CYLINDER)))));

        // The showcase lists each essence next to its crystal, in four pairs. Each synthesis
        // recipe lists six inputs: a nugget, novulite, an aetheric crystal and the matching
        // essence, then two AIR slots. Each produces four crystals. The nugget sets the element:
        // cinnabar for fire, agate for water, amber for earth, silver for wind.
        entries.add(new CodexEntry("elemental_essences_crystals", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.FIRE_ESSENCE),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_FIRE),
                        CodexSection.stackOf(ModItems.WATER_ESSENCE),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WATER),
                        CodexSection.stackOf(ModItems.EARTH_ESSENCE),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_EARTH),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WIND))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.elemental_essences_crystals.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.elemental_essences_crystals.features"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.CINNABAR_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.FIRE_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_FIRE, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AGATE_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.WATER_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WATER, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AMBER_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.EARTH_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_EARTH, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.SILVER_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WIND, 4)))));

        // Repeats the same four synthesis recipes as elemental_essences_crystals as separate
        // literals. A recipe change shown in the codex therefore has to be made in both entries to
        // keep them in line.
        entries.add(new CodexEntry("alchemy_table_synthesis", CodexCategory.ALCHEMY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.alchemy_table_synthesis.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.alchemy_table_synthesis.examples"),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.CINNABAR_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.FIRE_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_FIRE, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AGATE_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.WATER_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WATER, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AMBER_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.EARTH_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_EARTH, 4)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.SILVER_NUGGET),
                        CodexSection.stackOf(ModItems.NOVULITE),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WIND, 4)))));

        // The fragmentation recipe has a single fire crystal in the first of nine input slots,
        // with AIR in the rest. Its output is given as a list, not a single stack, holding two
        // fire essences.
        entries.add(new CodexEntry("alchemy_table_fragmentation", CodexCategory.ALCHEMY, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.alchemy_table_fragmentation.overview"),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_FRAGMENTATION, List.of(
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_FIRE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        List.of(CodexSection.stackOf(ModItems.FIRE_ESSENCE, 2))))));

        // A showcase of the belt item followed by one overview section. There is no recipe or
        // table.
        entries.add(new CodexEntry("alchemy_belt", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.ALCHEMY_BELT))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.alchemy_belt.overview"))));

        // Catalysts: effect text, synthesis recipe and the matching skill rank table.
        entries.add(new CodexEntry("catalyst_lich", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.LICH_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_lich.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_EARTH),
                        CodexSection.stackOf(ModItems.WATER_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.LICH_CATALYST, 2)),
                new CodexSection.RankTable(ModSkills.LICH_CATALYST, lichCatalystColumns()))));

        // Same layout as catalyst_lich: showcase, effect text, crafting heading, a synthesis of
        // aetheric catalyst plus a water crystal and earth essence producing two catalysts, then
        // the rank table from bloomingCatalystColumns.
        entries.add(new CodexEntry("catalyst_blooming", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.BLOOMING_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_blooming.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WATER),
                        CodexSection.stackOf(ModItems.EARTH_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.BLOOMING_CATALYST, 2)),
                new CodexSection.RankTable(ModSkills.BLOOMING_CATALYST, bloomingCatalystColumns()))));

        // The inferno catalyst uses a fire crystal with wind essence. The closing rank table is
        // the one the INFERNO_CATALYST skill page also uses.
        entries.add(new CodexEntry("catalyst_inferno", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.INFERNO_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_inferno.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_FIRE),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.INFERNO_CATALYST, 2)),
                new CodexSection.RankTable(ModSkills.INFERNO_CATALYST, infernoCatalystColumns()))));

        // The storm catalyst combines a water crystal with wind essence. Its table comes from
        // stormCatalystColumns.
        entries.add(new CodexEntry("catalyst_storm", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.STORM_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_storm.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WATER),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.STORM_CATALYST, 2)),
                new CodexSection.RankTable(ModSkills.STORM_CATALYST, stormCatalystColumns()))));

        // The bitterfrost catalyst combines a wind crystal with water essence. Its seven-column
        // table is shared with the skill page.
        entries.add(new CodexEntry("catalyst_bitterfrost", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.BITTERFROST_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_bitterfrost.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST),
                        CodexSection.stackOf(ModItems.ELEMENTAL_CRYSTAL_WIND),
                        CodexSection.stackOf(ModItems.WATER_ESSENCE),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.BITTERFROST_CATALYST, 2)),
                new CodexSection.RankTable(ModSkills.BITTERFROST_CATALYST, bitterfrostCatalystColumns()))));

        // Unlike the five elemental catalysts, this page has no rank table. Its recipe uses only
        // two real inputs, stabilized aether dust and an aetheric crystal, followed by four AIR
        // slots, and outputs two aetheric catalysts. Those are the first input of every other
        // catalyst recipe above.
        entries.add(new CodexEntry("catalyst_aetheric", CodexCategory.ALCHEMY, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.AETHERIC_CATALYST))),
                new CodexSection.Text(HEADING_EFFECT, "codex_entry.gryphonexpansion.catalyst_aetheric.effect"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_DUST),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.AETHERIC_CATALYST, 2)))));

        // Returned to the initializer, which appends it after the skills block.
        return entries;
    }

    /**
     * Adds four text-only location pages, then plant pages that open with item showcases.
     */
    private static List<CodexEntry> buildBiomeEntries() {
        // A mutable working list, copied later by the static initializer.
        List<CodexEntry> entries = new ArrayList<>();

        // Overview plus a mechanics section whose key ends in "mesa".
        entries.add(new CodexEntry("gryphon_highlands", CodexCategory.BIOME, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_highlands.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_highlands.mesa"))));

        // Overview plus a mechanics section keyed "nests".
        entries.add(new CodexEntry("crystal_rift", CodexCategory.BIOME, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.crystal_rift.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.crystal_rift.nests"))));

        // Overview plus a mechanics section keyed "terraces".
        entries.add(new CodexEntry("cinderspring_basin", CodexCategory.BIOME, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.cinderspring_basin.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.cinderspring_basin.terraces"))));

        // The only biome page with a single overview section and nothing else.
        entries.add(new CodexEntry("gryphoneer_outpost_village", CodexCategory.BIOME, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphoneer_outpost_village.overview"))));

        // The showcase mixes item holders and a block holder from ModBlocks, so stackOf accepts
        // both kinds.
        entries.add(new CodexEntry("barley", CodexCategory.BIOME, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BARLEY_SEEDS),
                        CodexSection.stackOf(ModItems.BARLEY),
                        CodexSection.stackOf(ModBlocks.BARLEY_STRAW_BALE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.barley.overview"))));

        // The showcase lists five herbs and an aether crystal shard. Four synthesis recipes
        // follow, each pairing the base herb with one other herb (mana, bloody, mandrake, golden),
        // plus bread and a shard in slots three and four and two AIR slots. Each recipe names
        // bread as its output.
        entries.add(new CodexEntry("alchemy_herbs", CodexCategory.BIOME, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BASE_HERB),
                        CodexSection.stackOf(ModItems.MANA_HERB),
                        CodexSection.stackOf(ModItems.BLOODY_HERB),
                        CodexSection.stackOf(ModItems.GOLDEN_HERB),
                        CodexSection.stackOf(ModItems.MANDRAKE),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.alchemy_herbs.overview"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.BASE_HERB),
                        CodexSection.stackOf(ModItems.MANA_HERB),
                        CodexSection.stackOf(() -> Items.BREAD),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(() -> Items.BREAD)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.BASE_HERB),
                        CodexSection.stackOf(ModItems.BLOODY_HERB),
                        CodexSection.stackOf(() -> Items.BREAD),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(() -> Items.BREAD)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.BASE_HERB),
                        CodexSection.stackOf(ModItems.MANDRAKE),
                        CodexSection.stackOf(() -> Items.BREAD),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(() -> Items.BREAD)),
                new CodexSection.Recipe(RecipeStation.ALCHEMY_SYNTHESIS, List.of(
                        CodexSection.stackOf(ModItems.BASE_HERB),
                        CodexSection.stackOf(ModItems.GOLDEN_HERB),
                        CodexSection.stackOf(() -> Items.BREAD),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(() -> Items.BREAD)))));

        // A single-item showcase and an overview. Mandrake also appears in the herb showcase and
        // recipe above.
        entries.add(new CodexEntry("mandrake", CodexCategory.BIOME, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.MANDRAKE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.mandrake.overview"))));

        // Shows seeds, flower and leaves together. The leaves are also an ingredient in the
        // bandage recipe in the tools chapter.
        entries.add(new CodexEntry("begonia", CodexCategory.BIOME, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BEGONIA_SEEDS),
                        CodexSection.stackOf(ModItems.BEGONIA),
                        CodexSection.stackOf(ModItems.BEGONIA_LEAVES))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.begonia.overview"))));

        // Returned to the initializer, which places it after the alchemy block.
        return entries;
    }

    /**
     * Adds the workstation, forge, table, alchemy table, altar, incubator, nest, pen and hold
     * chest pages in that order.
     */
    private static List<CodexEntry> buildMachineEntries() {
        // A mutable working list for the machine pages.
        List<CodexEntry> entries = new ArrayList<>();

        // The recipe lists nine slots: eight GRYPHON_HIGHLANDS_PLANKS around a gryphon egg in the
        // fifth slot, with the output stack given after the input list.
        entries.add(new CodexEntry("gryphoneer_workbench", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.GRYPHONEER_WORKBENCH))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphoneer_workbench.overview"),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModItems.GRYPHON_EGG),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS),
                        CodexSection.stackOf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS)),
                        CodexSection.stackOf(ModBlocks.GRYPHONEER_TABLE)))));

        // The forge recipe uses the four-argument Recipe form: the station, a two-item input list
        // (copper ingot, silver ingot), a separate single stack (a lava bucket), and an output
        // list holding mythril dust.
        entries.add(new CodexEntry("gryphoneer_forge", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.GRYPHONEER_FORGE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphoneer_forge.overview"),
                new CodexSection.Recipe(RecipeStation.FORGE, List.of(
                        CodexSection.stackOf(() -> Items.COPPER_INGOT),
                        CodexSection.stackOf(ModItems.SILVER_INGOT)),
                        CodexSection.stackOf(() -> Items.LAVA_BUCKET),
                        List.of(CodexSection.stackOf(ModItems.MYTHRIL_DUST))))));

        // Showcase and overview only, with no recipe.
        entries.add(new CodexEntry("gryphoneer_table", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.GRYPHONEER_TABLE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphoneer_table.overview"))));

        // Showcase and overview only. Alchemy table recipes are shown in the alchemy chapter
        // instead.
        entries.add(new CodexEntry("alchemy_table_machine", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.ALCHEMY_TABLE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.alchemy_table_machine.overview"))));

        // The altar recipe lists five inputs, ending with a gryphon heart, and outputs a revival
        // gryphon feather. It uses the same station as the runestone gamble recipe.
        entries.add(new CodexEntry("aether_altar_machine", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.AETHER_ALTAR))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.aether_altar_machine.overview"),
                new CodexSection.Recipe(RecipeStation.AETHER_ALTAR, List.of(
                        CodexSection.stackOf(ModItems.STORM_ESSENCE),
                        CodexSection.stackOf(ModItems.WIND_ESSENCE),
                        CodexSection.stackOf(ModItems.IMBUED_GRYPHON_FEATHER),
                        CodexSection.stackOf(ModItems.CHARGED_AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.GRYPHON_HEART)),
                        CodexSection.stackOf(ModItems.REVIVAL_GRYPHON_FEATHER)))));

        // The showcase lists the incubator block and both egg kinds, followed by overview and
        // mechanics text.
        entries.add(new CodexEntry("gryphon_incubator", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.GRYPHON_INCUBATOR),
                        CodexSection.stackOf(ModItems.GRYPHON_EGG),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_EGG))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_incubator.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_incubator.mechanics"))));

        // Shows the nest, its thatch and both egg kinds. The mechanics text key ends in "thatch".
        entries.add(new CodexEntry("gryphon_nest", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.GRYPHON_NEST),
                        CodexSection.stackOf(ModBlocks.GRYPHON_NEST_THATCH),
                        CodexSection.stackOf(ModItems.GRYPHON_EGG),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_EGG))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_nest.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_nest.thatch"))));

        // Two text sections share the mechanics heading, one keyed "warden" and one keyed
        // "breeding". The showcase includes the grafting harness and pedigree seal, which also
        // have their own tools pages.
        entries.add(new CodexEntry("gryphon_pen", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.GRYPHON_PEN),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_GRAFTING_HARNESS),
                        CodexSection.stackOf(ModItems.PEDIGREE_SEAL))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.gryphon_pen.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_pen.warden"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.gryphon_pen.breeding"))));

        // Showcase of the chest block, then overview and mechanics text.
        entries.add(new CodexEntry("hippogryph_hold_chest", CodexCategory.MACHINE, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModBlocks.HIPPOGRYPH_HOLD_CHEST))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.hippogryph_hold_chest.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.hippogryph_hold_chest.mechanics"))));

        // Returned to the initializer, which appends it after the biome block.
        return entries;
    }

    /**
     * Each ore page lists ore, refined material, dust and nugget where they exist, followed by one
     * overview section. The last three pages break from that pattern.
     */
    private static List<CodexEntry> buildResourcesEntries() {
        // A mutable working list for resource pages.
        List<CodexEntry> entries = new ArrayList<>();

        // Ore block first, then amber, amber dust and amber nugget. The nugget is the input of the
        // earth crystal synthesis.
        entries.add(new CodexEntry("ore_amber", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.AMBER_ORE),
                        CodexSection.stackOf(ModItems.AMBER),
                        CodexSection.stackOf(ModItems.AMBER_DUST),
                        CodexSection.stackOf(ModItems.AMBER_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_amber.overview"))));

        // The refined form here is a geode, not an ingot. Its nugget feeds the water crystal
        // synthesis.
        entries.add(new CodexEntry("ore_agate", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.AGATE_ORE),
                        CodexSection.stackOf(ModItems.AGATE_GEODE),
                        CodexSection.stackOf(ModItems.AGATE_DUST),
                        CodexSection.stackOf(ModItems.AGATE_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_agate.overview"))));

        // The cinnabar nugget listed here is the input of the fire crystal synthesis.
        entries.add(new CodexEntry("ore_cinnabar", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.CINNABAR_ORE),
                        CodexSection.stackOf(ModItems.CINNABAR),
                        CodexSection.stackOf(ModItems.CINNABAR_DUST),
                        CodexSection.stackOf(ModItems.CINNABAR_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_cinnabar.overview"))));

        // Silver ingots appear in the forge and syringe recipes, and the silver nugget in the wind
        // crystal synthesis.
        entries.add(new CodexEntry("ore_silver", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.SILVER_ORE),
                        CodexSection.stackOf(ModItems.SILVER_INGOT),
                        CodexSection.stackOf(ModItems.SILVER_DUST),
                        CodexSection.stackOf(ModItems.SILVER_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_silver.overview"))));

        // Ore block, ingot, dust and nugget, with no recipe shown.
        entries.add(new CodexEntry("ore_lead", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.LEAD_ORE),
                        CodexSection.stackOf(ModItems.LEAD_INGOT),
                        CodexSection.stackOf(ModItems.LEAD_DUST),
                        CodexSection.stackOf(ModItems.LEAD_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_lead.overview"))));

        // The showcase starts from a raw ore item from ModItems, not an ore block from ModBlocks
        // as on the other ore pages.
        entries.add(new CodexEntry("ore_mythril", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.RAW_MYTHRIL_ORE),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.MYTHRIL_DUST),
                        CodexSection.stackOf(ModItems.MYTHRIL_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_mythril.overview"))));

        // Only two stacks: the ore block and novulite itself. Novulite is the second input of
        // every crystal synthesis recipe.
        entries.add(new CodexEntry("ore_novulite", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.NOVULITE_ORE),
                        CodexSection.stackOf(ModItems.NOVULITE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_novulite.overview"))));

        // Starts from the unstable ore block and lists the stabilized dust and nugget. There is no
        // ingot.
        entries.add(new CodexEntry("ore_stabilized_aether", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.UNSTABLE_AETHER_ORE),
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_DUST),
                        CodexSection.stackOf(ModItems.STABILIZED_AETHER_NUGGET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.ore_stabilized_aether.overview"))));

        // Seven component items share one showcase. The overview is followed by an unheaded list
        // section.
        entries.add(new CodexEntry("crafting_components", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.FEATHER_STUFFING_PANEL),
                        CodexSection.stackOf(ModItems.FISH_OIL),
                        CodexSection.stackOf(ModItems.SMOKED_LEATHER),
                        CodexSection.stackOf(ModItems.TREATED_LEATHER),
                        CodexSection.stackOf(ModItems.STIRRUP_HARDWARE),
                        CodexSection.stackOf(ModItems.RIVET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.crafting_components.overview"),
                new CodexSection.Text("", "codex_entry.gryphonexpansion.crafting_components.list"))));

        // Shows five crystal blocks, lichen and three crystal items in one showcase. The mechanics
        // text is keyed "drops".
        entries.add(new CodexEntry("aether_crystal_formations", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModBlocks.AETHER_CRYSTAL_CYAN),
                        CodexSection.stackOf(ModBlocks.AETHER_CRYSTAL_PURPLE),
                        CodexSection.stackOf(ModBlocks.AETHER_CRYSTAL_WHITE),
                        CodexSection.stackOf(ModBlocks.AETHER_CRYSTAL_ORANGE),
                        CodexSection.stackOf(ModBlocks.AETHER_CRYSTAL_RUBY),
                        CodexSection.stackOf(ModBlocks.AETHER_LICHEN),
                        CodexSection.stackOf(ModItems.AETHER_CRYSTAL_SHARD),
                        CodexSection.stackOf(ModItems.AETHERIC_CRYSTAL),
                        CodexSection.stackOf(ModItems.CHARGED_AETHERIC_CRYSTAL))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.aether_crystal_formations.overview"),
                new CodexSection.Text(HEADING_MECHANICS, "codex_entry.gryphonexpansion.aether_crystal_formations.drops"))));

        // Shows the bucket and bottle forms, with a single overview.
        entries.add(new CodexEntry("liquid_aether", CodexCategory.RESOURCES, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BUCKET_OF_AETHERIUM),
                        CodexSection.stackOf(ModItems.AETHER_BOTTLE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.liquid_aether.overview"))));

        // Returned to the initializer, which appends it after the machine block.
        return entries;
    }

    /**
     * Adds the tools pages. Most have a showcase and one overview, and a few add workbench recipes
     * under a crafting heading.
     */
    private static List<CodexEntry> buildToolsEntries() {
        // A mutable working list for the tools pages.
        List<CodexEntry> entries = new ArrayList<>();

        // Saddle and harness share one page. The saddle's recipe is shown in the entity chapter's
        // gear page instead.
        entries.add(new CodexEntry("tool_saddle_harness", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.GRYPHON_SADDLE),
                        CodexSection.stackOf(ModItems.GRYPHON_HARNESS))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_saddle_harness.overview"))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_saddlebag", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.GRYPHON_SADDLEBAG))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_saddlebag.overview"))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_shears", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.GRYPHON_SHEARS))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_shears.overview"))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_command_staff", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.GRYPHON_COMMAND_STAFF))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_command_staff.overview"))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_amulet", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.GRYPHON_AMULET))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_amulet.overview"))));

        // Three bridle items share one showcase, listed in the order given.
        entries.add(new CodexEntry("tool_binding_bridle", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BINDING_BRIDLE),
                        CodexSection.stackOf(ModItems.MASTERWORK_BINDING_BRIDLE),
                        CodexSection.stackOf(ModItems.GOLDEN_BRIDLE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_binding_bridle.overview"))));

        // The showcase holds BINDING_SIGIL, while the entry id refers to the hold sigil.
        entries.add(new CodexEntry("tool_hippogryph_hold_sigil", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.BINDING_SIGIL))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_hippogryph_hold_sigil.overview"))));

        // Bestiary page and ledger shown together, with one overview.
        entries.add(new CodexEntry("tool_bestiary_bloodline", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.BESTIARY_PAGE_EQUINE_KIN),
                        CodexSection.stackOf(ModItems.BLOODLINE_LEDGER))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_bestiary_bloodline.overview"))));

        // Three grafting items. The basic harness is also shown on the gryphon_pen machine page.
        entries.add(new CodexEntry("tool_grafting_gear", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.GRAFTING_CATALYST),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_GRAFTING_HARNESS),
                        CodexSection.stackOf(ModItems.MASTERWORK_GRAFTING_HARNESS))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_grafting_gear.overview"))));

        // Single-item page. The same seal appears in the gryphon_pen showcase.
        entries.add(new CodexEntry("tool_pedigree_seal", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.PEDIGREE_SEAL))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_pedigree_seal.overview"))));

        // Five armor tiers in one showcase, in the order listed.
        entries.add(new CodexEntry("tool_demigryph_armor", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.DEMIGRYPH_ARMOR_IRON),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_ARMOR_SILVER),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_ARMOR_GOLD),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_ARMOR_DIAMOND),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_ARMOR_MYTHRIL))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_demigryph_armor.overview"))));

        // The bandage recipe lists nine slots: conditioned flocking in the first three and last
        // three, and begonia leaves in the middle three. It outputs one bandage stack.
        entries.add(new CodexEntry("tool_bandages", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.BANDAGES))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_bandages.overview"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.BEGONIA_LEAVES),
                        CodexSection.stackOf(ModItems.BEGONIA_LEAVES),
                        CodexSection.stackOf(ModItems.BEGONIA_LEAVES),
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING),
                        CodexSection.stackOf(ModItems.CONDITIONED_FLOCKING)),
                        CodexSection.stackOf(ModItems.BANDAGES)))));

        // The recipe lists nine slots: silver ingots in the first, third, fourth and sixth, glass
        // panes in the second and fifth, and an amethyst shard in the eighth, with AIR elsewhere.
        // Only the syringe is named as output, even though the showcase also lists serum and the
        // filled syringe.
        entries.add(new CodexEntry("tool_syringe_serum", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.SYRINGE),
                        CodexSection.stackOf(ModItems.SERUM),
                        CodexSection.stackOf(ModItems.FILLED_SYRINGE))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_syringe_serum.overview"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(ModItems.SILVER_INGOT),
                        CodexSection.stackOf(() -> Items.GLASS_PANE),
                        CodexSection.stackOf(ModItems.SILVER_INGOT),
                        CodexSection.stackOf(ModItems.SILVER_INGOT),
                        CodexSection.stackOf(() -> Items.GLASS_PANE),
                        CodexSection.stackOf(ModItems.SILVER_INGOT),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AMETHYST_SHARD),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.SYRINGE)))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_antiseptic", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.ANTISEPTIC))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_antiseptic.overview"))));

        // The only tools page without a showcase: one overview section.
        entries.add(new CodexEntry("wound_tending_overview", CodexCategory.TOOLS, List.of(
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.wound_tending_overview.overview"))));

        // A single-item showcase and overview.
        entries.add(new CodexEntry("tool_growth_draught", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(CodexSection.stackOf(ModItems.GROWTH_DRAUGHT))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_growth_draught.overview"))));

        // Two workbench recipes sit under one crafting heading. The halberd uses two mythril
        // ingots, a claw, two sticks and a feather. The lance uses one mythril ingot, two sticks
        // and a feather, with more AIR slots.
        entries.add(new CodexEntry("tool_demigryph_weapons", CodexCategory.TOOLS, List.of(
                new CodexSection.ItemShowcase(List.of(
                        CodexSection.stackOf(ModItems.DEMIGRYPH_LANCE),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_HALBERD))),
                new CodexSection.Text(HEADING_OVERVIEW, "codex_entry.gryphonexpansion.tool_demigryph_weapons.overview"),
                new CodexSection.Text(HEADING_CRAFTING, ""),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(ModItems.GRYPHON_CLAW),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.STICK),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(() -> Items.STICK),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(ModItems.GRYPHON_FEATHER)),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_HALBERD)),
                new CodexSection.Recipe(RecipeStation.WORKBENCH, List.of(
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(ModItems.MYTHRIL_INGOT),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.STICK),
                        CodexSection.stackOf(ModItems.GRYPHON_FEATHER),
                        CodexSection.stackOf(() -> Items.STICK),
                        CodexSection.stackOf(() -> Items.AIR),
                        CodexSection.stackOf(() -> Items.AIR)),
                        CodexSection.stackOf(ModItems.DEMIGRYPH_LANCE)))));

        // Returned last. The tools block is the final block in ALL.
        return entries;
    }

    /**
     * Builds the body key for a runestone rarity from the enum constant name.
     */
    private static String rarityBodyKey(RunestoneEffect.Rarity rarity) {
        // Lower-cases the constant name with Locale.ROOT, so a constant named X_Y yields
        // "codex_entry.gryphonexpansion.rarity.x_y" whatever the default locale is.
        return "codex_entry.gryphonexpansion.rarity." + rarity.name().toLowerCase(Locale.ROOT);
    }

    /**
     * A private constructor, so the class serves only as a holder of static data and helpers and
     * cannot be instantiated.
     */
    private ModCodexEntries() {}
}
