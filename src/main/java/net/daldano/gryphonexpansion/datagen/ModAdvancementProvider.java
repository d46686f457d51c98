/*
 * Builds the mod's advancement files. The sub-provider's generate method passes each id and icon
 * to add. add derives the title and description translation keys from the id and saves the
 * advancement under the gryphonexpansion namespace.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.function.Consumer;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.advancements.criterion.ImpossibleTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.advancements.AdvancementSubProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * The advancements that ModAdvancementHelper grants. Each has no parent and one criterion,
 * "code_triggered", on the impossible trigger, so only the helper can complete it.
 */
public class ModAdvancementProvider implements AdvancementSubProvider {

    @Override
    public void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> writer) {
        // Each id becomes the saved name gryphonexpansion:<id>, so two calls with the same id
        // would name one advancement. Icons may repeat: LORE_RESEARCH and LORE_PAGE each serve two
        // entries.
        add(writer, "codex_master", ModItems.CODEX_BOOK);
        add(writer, "first_lore_entry", ModItems.LORE_PAGE);
        add(writer, "lore_master", ModItems.LORE_RESEARCH);
        add(writer, "lore_master_vespera", ModItems.LORE_RESEARCH);
        add(writer, "lore_master_iskaryl", ModItems.LORE_LETTER);
        add(writer, "lore_master_elric", ModItems.LORE_PAGE);
        add(writer, "gryphon_song", ModItems.GRYPHON_FLUTE);
        add(writer, "shear_gryphon", ModItems.GRYPHON_SHEARS);
        // GryphonEntity's level milestones.
        for (int level : new int[] {20, 30, 40, 50}) add(writer, "gryphon_level_" + level, ModItems.GRYPHON_FEATHER);
        add(writer, "hippogryph_hold_bound", ModItems.BINDING_BRIDLE);
        add(writer, "equip_amulet", ModItems.GRYPHON_AMULET);
        add(writer, "first_synthesis", ModBlocks.ALCHEMY_TABLE);
        add(writer, "first_essence", ModItems.FIRE_ESSENCE);
        add(writer, "first_crystal", ModItems.AETHERIC_CRYSTAL);
        add(writer, "first_catalyst", ModItems.AETHERIC_CATALYST);
        add(writer, "resurrect_gryphon", ModItems.REVIVAL_GRYPHON_FEATHER);
    }

    /**
     * For example, the id "first_essence" gives the title key
     * advancements.gryphonexpansion.first_essence.title, the matching .description key, and the
     * saved id gryphonexpansion:first_essence.
     */
    private static void add(Consumer<AdvancementHolder> writer, String id, ItemLike icon) {
        // It has no background and a plain task frame. When earned it shows a toast and announces
        // itself in chat, and it is not hidden before then.
        Advancement.Builder.advancement()
                .display(icon, Component.translatable("advancements.gryphonexpansion." + id + ".title"),
                        Component.translatable("advancements.gryphonexpansion." + id + ".description"),
                        null, AdvancementType.TASK, true, true, false)
                .addCriterion("code_triggered", CriteriaTriggers.IMPOSSIBLE.createCriterion(new ImpossibleTrigger.TriggerInstance()))
                .save(writer, "gryphonexpansion:" + id);
    }
}
