/*
 * Checks codex and lore items against the player data they unlock. Each test works inside a
 * PlayerAWorld closed by try-with-resources. use puts a stack in the main hand and calls the
 * item's own use method, and unlocked filters ids through the player data's unlock check. The last
 * test walks every codex section, resolves each item supplier and entity type it names, and checks
 * the lore registries agree with each other.
 */
package net.daldano.gryphonexpansion.codex;

import net.daldano.gryphonexpansion.TestHost;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

class CodexTest {
    /**
     * The stack is put in hand first and then used, so the same stack object can be checked for
     * its count after the call.
     */
    static InteractionResult use(PlayerAWorld w, ItemStack stack) {
        w.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack.getItem().use(w.level, w.player, InteractionHand.MAIN_HAND);
    }

    static List<String> unlocked(PlayerAWorld w, List<String> ids) {
        // Keeps, in the given order, the ids the player data reports as unlocked.
        return ids.stream().filter(w.data()::isCodexEntryUnlocked).toList();
    }

    @Test
    void manuscriptsAndLorePagesUnlockEntriesOfTheirKindForTheClientToo() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            List<String> runes = ModCodexEntries.ALL.stream().filter(e -> e.category() == CodexCategory.RUNESTONE).map(CodexEntry::id).toList();
            List<String> others = ModCodexEntries.ALL.stream().filter(e -> e.category() != CodexCategory.RUNESTONE).map(CodexEntry::id).toList();
            ItemStack manuscript = new ItemStack(ModItems.MANUSCRIPTS_BY_CATEGORY.get(CodexCategory.RUNESTONE).get(), 2);
            // A stack of 2 runestone manuscripts: one use shrinks it to 1, unlocks exactly one
            // runestone entry and unlocks nothing outside that category.
            assertTrue(use(w, manuscript).consumesAction());
            assertEquals(1, manuscript.getCount());
            assertEquals(1, unlocked(w, runes).size());
            assertEquals(List.of(), unlocked(w, others));

            ItemStack tagged = new ItemStack(ModItems.LORE_RESEARCH.get());
            // The LORE_ENTRY_ID component fixes which entry this research item records, so it
            // comes first in discovery order. The untagged letter then adds an entry of type
            // LETTER.
            tagged.set(ModDataComponents.LORE_ENTRY_ID.get(), "lore_elric_lab_log_day47");
            use(w, tagged);
            use(w, new ItemStack(ModItems.LORE_LETTER.get()));
            List<String> order = w.data().getLoreDiscoveryOrder();
            assertEquals(2, order.size());
            assertEquals("lore_elric_lab_log_day47", order.get(0));
            assertEquals(LoreEntry.DocumentType.LETTER, ModLoreEntries.BY_ID.get(order.get(1)).type());
            // Compared against the client player's attachment, to show that the order also reached
            // the client.
            assertEquals(order, Minecraft.getInstance().player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).getLoreDiscoveryOrder());

            // Once every runestone entry is unlocked, one more manuscript has nothing to unlock.
            // Its use is not consumed, yet the single item is still used up.
            runes.forEach(w.data()::unlockCodexEntry);
            ItemStack last = new ItemStack(ModItems.MANUSCRIPTS_BY_CATEGORY.get(CodexCategory.RUNESTONE).get());
            assertFalse(use(w, last).consumesAction());
            assertTrue(last.isEmpty(), "spent even when nothing is left");
        }
    }

    @Test
    void aLorePageCompletesTheShippedFirstLoreEntryAdvancement() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            // The advancement is looked up by its id in the server's advancement set.
            var advancement = w.player.getServer().getAdvancements().get(Identifier.fromNamespaceAndPath("gryphonexpansion", "first_lore_entry"));
            AdvancementProgress progress = w.player.getAdvancements().getOrStartProgress(advancement);
            progress.revokeProgress("code_triggered"); // another test may have read a page
            assertFalse(progress.isDone());
            use(w, new ItemStack(ModItems.LORE_PAGE.get()));
            assertTrue(progress.isDone());
        }
    }

    @Test
    void everyCodexAndLoreEntryLoadsWithEveryItemAndEntityItNames() {
        TestHost.get();
        int named = 0;
        for (CodexEntry entry : ModCodexEntries.ALL) {
            for (CodexSection section : entry.sections()) {
                // Each section kind yields the item suppliers it names, with Recipe adding its
                // fuel when present. Model and RankTable check their own contents and yield
                // nothing, and any other kind yields nothing.
                List<Supplier<ItemStack>> stacks = switch (section) {
                    case CodexSection.Recipe r -> {
                        assertFalse(r.outputs().isEmpty(), entry.id());
                        for (Supplier<ItemStack> out : r.outputs()) assertFalse(out.get().isEmpty(), entry.id());
                        yield r.fuel() == null ? r.inputs() : java.util.stream.Stream.concat(r.inputs().stream(), java.util.stream.Stream.of(r.fuel())).toList();
                    }
                    case CodexSection.ItemShowcase s -> {
                        for (Supplier<ItemStack> item : s.items()) assertFalse(item.get().isEmpty(), entry.id());
                        yield s.items();
                    }
                    case CodexSection.Model m -> {
                        assertNotNull(m.entityType().get(), entry.id());
                        yield List.of();
                    }
                    case CodexSection.RankTable t -> {
                        for (CodexSection.RankTable.Column c : t.columns())
                            for (int rank = 1; rank <= t.skill().maxRank(); rank++) assertNotNull(c.valueAtRank().apply(rank));
                        yield List.of();
                    }
                    default -> List.of();
                };
                // Each named supplier is resolved and counted, and more than 100 must be found in
                // total.
                for (Supplier<ItemStack> s : stacks) { assertNotNull(s.get(), entry.id()); named++; }
            }
        }
        assertTrue(named > 100);
        // Equal sizes of ALL and BY_ID mean no two entries share an id.
        assertEquals(ModCodexEntries.ALL.size(), ModCodexEntries.BY_ID.size());
        assertEquals(ModLoreEntries.ALL.size(), ModLoreEntries.BY_ID.size());
        int typed = 0;
        // The per-type lists together must hold as many entries as ALL.
        for (LoreEntry.DocumentType type : LoreEntry.DocumentType.values()) typed += ModLoreEntries.byType(type).size();
        assertEquals(ModLoreEntries.ALL.size(), typed);
        assertTrue(ModLoreEntries.ALL.stream().allMatch(e -> e.id().startsWith("lore_") && e.sections().size() == 1));
    }
}
