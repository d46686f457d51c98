/*
 * Consumes one manuscript to unlock a random Codex entry, drawn only from entries of the item's
 * category that the player has not yet unlocked. use does its work only on the server: it reads
 * the player's ability data, filters ModCodexEntries.ALL, shrinks the stack, unlocks the chosen
 * entry, stores the data back, syncs it to the client and reports the entry's title.
 * checkFullCompletion then looks at every Codex entry across all categories, so finishing one
 * category alone never grants the master advancement. The tooltip names the category the
 * manuscript draws from.
 */
package net.daldano.gryphonexpansion.item;

import java.util.List;
import java.util.function.Consumer;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.codex.CodexCategory;
import net.daldano.gryphonexpansion.codex.CodexEntry;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
import net.daldano.gryphonexpansion.util.ClientMessages;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A single-use item that unlocks one random still-locked Codex entry on use.
 * Each manuscript is scoped to a {@link CodexCategory} and only draws from
 * entries of that category. The item is consumed even when nothing is left.
 */
public class ManuscriptItem extends Item {
    /**
     * Fixed per item instance; it decides both which entries use can unlock and the category named
     * in the tooltip.
     */
    private final CodexCategory category;

    public ManuscriptItem(Properties properties, CodexCategory category) {
        super(properties);
        this.category = category;
    }

    /** All manuscripts shimmer like enchanted books. */
    @Override public boolean isFoil(ItemStack stack) { return true; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The client returns success without changing anything; the unlock, the stack shrink and
        // the messages all happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());

        // The locked list is built before the stack shrinks, and it holds only entries whose
        // category is this one and that the player has not unlocked.
        List<CodexEntry> locked = net.daldano.gryphonexpansion.codex.ModCodexEntries.ALL.stream()
                .filter(entry -> entry.category() == category)
                .filter(entry -> !data.isCodexEntryUnlocked(entry.id()))
                .toList();

        // The stack shrinks before the empty check, so using a manuscript with nothing left still
        // uses it up and then returns FAIL.
        stack.shrink(1);

        if (locked.isEmpty()) {
            ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.codex.nothing_left")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            return InteractionResult.FAIL;
        }

        RandomSource random = level.getRandom();
        // Each locked entry is equally likely; with 3 locked entries nextInt(3) returns 0, 1 or 2.
        CodexEntry chosen = locked.get(random.nextInt(locked.size()));

        data.unlockCodexEntry(chosen.id());
        // The changed data is set back on the player after the unlock so the attachment holds the
        // new state.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);

        // The sync packet lets the client codex show the new entry.
        if (player instanceof ServerPlayer serverPlayer) {
            SyncPlayerAbilityDataPacket.sendTo(serverPlayer);
        }

        ClientMessages.displayClientMessage(player, Component.translatable("message.gryphonexpansion.codex.unlocked",
                Component.translatable(chosen.titleKey()))
                .withStyle(ChatFormatting.GOLD), true);

        if (player instanceof ServerPlayer serverPlayer) {
            checkFullCompletion(serverPlayer, data);
        }

        return InteractionResult.SUCCESS;
    }

    /** Grants "Codex Master" once every Codex entry is unlocked. */
    public static void checkFullCompletion(ServerPlayer player, PlayerAbilityData data) {
        // Every Codex entry must be unlocked, whatever its category.
        boolean allUnlocked = net.daldano.gryphonexpansion.codex.ModCodexEntries.ALL.stream()
                .allMatch(entry -> data.isCodexEntryUnlocked(entry.id()));

        if (allUnlocked) {
            net.daldano.gryphonexpansion.advancement.ModAdvancementHelper.grant(player, "codex_master", "code_triggered");
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
        // The category's title key is passed as an argument to the manuscript tooltip line.
        tooltipAdder.accept(Component.translatable("tooltip.gryphonexpansion.manuscript", Component.translatable(category.titleKey())).withStyle(ChatFormatting.GRAY));
    }
}
