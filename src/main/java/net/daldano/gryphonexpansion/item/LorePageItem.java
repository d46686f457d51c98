package net.daldano.gryphonexpansion.item;

import java.util.List;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.codex.LoreEntry;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A single loose lore page. Right-clicking consumes one page and unlocks a
 * lore entry of its document type for the player, then grants the first-entry
 * advancement and any per-skeleton or full lore completion advancements.
 */
public class LorePageItem extends Item {
    private final LoreEntry.DocumentType type;

    public LorePageItem(Properties properties, LoreEntry.DocumentType type) {
        super(properties);
        this.type = type;
    }

    /** All loose-page items shimmer like enchanted books. */
    @Override public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client only reports success. All unlocking and consuming happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());

        // The entry must be resolved before shrinking. With a single page, shrink(1) empties the
        // stack and its tagged entry id could no longer be read.
        LoreEntry entry = resolveEntry(level.getRandom(), stack, data);

        // A page is consumed even when nothing is left to unlock.
        stack.shrink(1);

        if (entry == null) {
            ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.codex.nothing_left")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResult.FAIL;
        }

        data.unlockCodexEntry(entry.id());
        // The updated data is written back before syncing, so the packet carries the new entry.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);

        if (player instanceof ServerPlayer serverPlayer) {
            net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket.sendTo(serverPlayer);
        }

        // The number shown is the size of the discovery order after this unlock, not the entry's
        // id.
        int discoveryNumber = data.getLoreDiscoveryOrder().size();
        ClientMessages.displayClientMessage(player, Component.translatable(
                "message.gryphonexpansion.codex.unlocked",
                Component.translatable("gui.gryphonexpansion.codex_screen.lore_entry_number", discoveryNumber)).withStyle(ChatFormatting.GOLD), true);

        if (player instanceof ServerPlayer serverPlayer) {
            // These checks run on every successful use, not only on the last page.
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(serverPlayer, "first_lore_entry", "code_triggered");
            checkSkeletonCompletion(serverPlayer, data, "vespera", "lore_master_vespera");
            checkSkeletonCompletion(serverPlayer, data, "iskaryl", "lore_master_iskaryl");
            checkSkeletonCompletion(serverPlayer, data, "elric", "lore_master_elric");
            checkFullCompletion(serverPlayer, data);
        }

        return InteractionResult.SUCCESS;
    }

    /**
     * If the stack is tagged with a specific lore entry, use that one if the
     * player hasn't already unlocked it; otherwise pick uniformly at random
     * from the still-locked entries of the same document type. Returns null
     * when none are left.
     */
    private net.daldano.gryphonexpansion.codex.LoreEntry resolveEntry(net.minecraft.util.RandomSource random, ItemStack stack, PlayerAbilityData data) {
        String taggedId = stack.get(net.daldano.gryphonexpansion.component.ModDataComponents.LORE_ENTRY_ID.get());
        LoreEntry tagged = taggedId != null ? net.daldano.gryphonexpansion.codex.ModLoreEntries.BY_ID.get(taggedId) : null;

        // A tagged entry that is unknown or already unlocked falls through to a random pick. The
        // tagged entry's type is not checked against this item's type.
        if (tagged != null && !data.isCodexEntryUnlocked(tagged.id())) {
            return tagged;
        }

        List<LoreEntry> locked = net.daldano.gryphonexpansion.codex.ModLoreEntries.byType(type).stream()
                .filter(entry -> !data.isCodexEntryUnlocked(entry.id()))
                .toList();

        if (locked.isEmpty()) return null;
        // The empty check above keeps the bound at least 1.
        return locked.get(random.nextInt(locked.size()));
    }

    /**
     * Grants {@code advancementPath} once the player has unlocked every lore
     * entry whose id starts with {@code "lore_" + skeletonPrefix + "_"}.
     */
    private static void checkSkeletonCompletion(ServerPlayer player, PlayerAbilityData data, String skeletonPrefix, String advancementPath) {
        // The trailing underscore keeps one skeleton's prefix from matching a longer name that
        // starts with it. If no ids match, allMatch on the empty stream is true and the
        // advancement is granted.
        String idPrefix = "lore_" + skeletonPrefix + "_";
        boolean allUnlocked = net.daldano.gryphonexpansion.codex.ModLoreEntries.ALL.stream()
                .filter(entry -> entry.id().startsWith(idPrefix))
                .allMatch(entry -> data.isCodexEntryUnlocked(entry.id()));
        if (allUnlocked) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(player, advancementPath, "code_triggered");
        }
    }

    /** Grants "Lore Master" once every lore entry is unlocked. */
    private static void checkFullCompletion(ServerPlayer player, PlayerAbilityData data) {
        // This spans every lore entry of every document type, not just this page's type.
        boolean allUnlocked = net.daldano.gryphonexpansion.codex.ModLoreEntries.ALL.stream()
                .allMatch(entry -> data.isCodexEntryUnlocked(entry.id()));

        if (allUnlocked) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(player, "lore_master", "code_triggered");
        }
    }
}
