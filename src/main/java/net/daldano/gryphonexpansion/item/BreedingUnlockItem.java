/*
 * Defines a consumable that unlocks one breeding key, fixed at construction, in the player's
 * ability data. On the server, use either rejects an already unlocked key without consuming
 * anything, or removes one item, records the unlock, writes the data back, syncs it to the client
 * and shows the message supplied at construction.
 */
package net.daldano.gryphonexpansion.item;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.PlayerAbilityData;
import net.daldano.gryphonexpansion.network.SyncPlayerAbilityDataPacket;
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
 * Single-use consumable artifact that permanently unlocks one breeding
 * combination for the using player. On first right-click we mark the
 * combination unlocked in {@link PlayerAbilityData}, decrement the stack,
 * and surface a localized message. Later uses for an already unlocked
 * key are rejected without consuming the item.
 */
public class BreedingUnlockItem extends Item {

    /**
     * Key passed to the ability data's unlock and check methods; one instance of this class exists
     * per unlockable combination.
     */
    private final String breedingKey;
    private final String unlockedMessageKey;

    public BreedingUnlockItem(Properties properties, String breedingKey, String unlockedMessageKey) {
        super(properties);
        this.breedingKey = breedingKey;
        this.unlockedMessageKey = unlockedMessageKey;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Always shows the enchantment glint, whatever the stack holds.
        return true;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only returns success; all data changes happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        PlayerAbilityData data = player.getData(ModAttachments.PLAYER_ABILITY_DATA.get());
        if (data.isBreedingUnlocked(breedingKey)) {
            ClientMessages.displayClientMessage(player,
                Component.translatable("message.gryphonexpansion.codex.nothing_left")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC),
                true);
            // FAIL leaves the stack untouched, so a spare artifact is never used up on a key the
            // player already has.
            return InteractionResult.FAIL;
        }

        stack.shrink(1);
        data.unlockBreeding(breedingKey);
        // The modified data is set back on the player before syncing, so the packet carries the
        // new unlock.
        player.setData(ModAttachments.PLAYER_ABILITY_DATA.get(), data);
        if (player instanceof ServerPlayer serverPlayer) {
            SyncPlayerAbilityDataPacket.sendTo(serverPlayer);
        }
        ClientMessages.displayClientMessage(player,
            Component.translatable(unlockedMessageKey)
                .withStyle(ChatFormatting.GOLD),
            true);
        return InteractionResult.SUCCESS;
    }
}
