// Stand-in for Minecraft's ServerPlayerGameMode (not the real class): a player's block break on the server, with NeoForge's break event.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    // The break event comes first; the block then goes and, unless the player is in creative, drops its loot
    // through playerDestroy. Tools are not modelled, so every block drops as if mined with the right one.
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        BlockState broken = state.getBlock().playerWillDestroy(level, pos, state, player);
        level.removeBlock(pos, false);
        if (!player.isCreative()) broken.getBlock().playerDestroy(level, player, pos, broken, blockEntity, player.getMainHandItem().copy());
        return true;
    }
}
