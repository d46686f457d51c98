// Stand-in for Minecraft's CauldronInteraction (not the real interface): what using an item on a cauldron does, kept per item in a named map.
package net.minecraft.core.cauldron;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface CauldronInteraction {
    InteractionResult interact(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack stack);
    static InteractionMap newInteractionMap(String name) { return new InteractionMap(name, new HashMap<>()); }
    InteractionMap EMPTY = newInteractionMap("empty");
    static InteractionResult emptyBucket(Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack filledStack, BlockState newState, net.minecraft.sounds.SoundEvent emptySound) {
        // Unlike Minecraft, which also awards statistics and emits a fluid-place game event, this
        // stub only swaps the item, sets the block and plays a sound.
        if (!level.isClientSide()) {
            player.setItemInHand(hand, net.minecraft.world.item.ItemUtils.createFilledResult(filledStack, player, new ItemStack(net.minecraft.world.item.Items.BUCKET)));
            level.setBlockAndUpdate(pos, newState);
            level.playSound(null, pos, emptySound, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
    static InteractionResult fillBucket(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, ItemStack emptyStack, ItemStack filledStack, java.util.function.Predicate<BlockState> statePredicate, net.minecraft.sounds.SoundEvent fillSound) {
        if (!statePredicate.test(state)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // Likewise there are no statistics and no fluid-pickup game event, unlike Minecraft.
        if (!level.isClientSide()) {
            player.setItemInHand(hand, net.minecraft.world.item.ItemUtils.createFilledResult(emptyStack, player, filledStack));
            level.setBlockAndUpdate(pos, net.minecraft.world.level.block.Blocks.CAULDRON.defaultBlockState());
            level.playSound(null, pos, fillSound, net.minecraft.sounds.SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.SUCCESS;
    }
    record InteractionMap(String name, Map<Item, CauldronInteraction> map) {}
}
