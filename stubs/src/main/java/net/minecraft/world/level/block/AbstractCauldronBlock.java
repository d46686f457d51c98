// Stand-in for Minecraft's AbstractCauldronBlock (not the real class): a cauldron that hands an item used on it to its interaction map.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public abstract class AbstractCauldronBlock extends Block {
    protected final CauldronInteraction.InteractionMap interactions;

    protected AbstractCauldronBlock(BlockBehaviour.Properties properties, CauldronInteraction.InteractionMap interactions) { super(properties); this.interactions = interactions; }
    @Override protected abstract MapCodec<? extends AbstractCauldronBlock> codec();
    public abstract boolean isFull(BlockState state);

    @Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        CauldronInteraction i = interactions.map().get(stack.getItem());
        return i == null ? InteractionResult.TRY_WITH_EMPTY_HAND : i.interact(state, level, pos, player, hand, stack);
    }
}
