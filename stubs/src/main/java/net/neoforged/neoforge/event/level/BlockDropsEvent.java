// Stand-in for NeoForge's BlockDropsEvent (not the real class): the drop entities of a broken block, editable; cancelling drops nothing.
package net.neoforged.neoforge.event.level;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.ICancellableEvent;
import org.jetbrains.annotations.Nullable;

public class BlockDropsEvent extends BlockEvent implements ICancellableEvent {
    private final ServerLevel serverLevel;
    private final @Nullable BlockEntity blockEntity;
    private final List<ItemEntity> drops;
    private final @Nullable Entity breaker;
    private final ItemStack tool;
    /**
     * Starts at 0 in this stub; NeoForge starts it at the block's experience drop for this tool,
     * so listeners reading it first see that value.
     */
    private int experience;

    public BlockDropsEvent(ServerLevel level, BlockPos pos, BlockState state, @Nullable BlockEntity blockEntity, List<ItemEntity> drops, @Nullable Entity breaker, ItemStack tool) {
        super(level, pos, state);
        this.serverLevel = level;
        this.blockEntity = blockEntity;
        this.drops = drops;
        this.breaker = breaker;
        this.tool = tool;
    }

    @Override
    public ServerLevel getLevel() { return serverLevel; }

    public List<ItemEntity> getDrops() { return drops; }

    public @Nullable BlockEntity getBlockEntity() { return blockEntity; }

    public @Nullable Entity getBreaker() { return breaker; }


    public int getDroppedExperience() { return experience; }

    public void setDroppedExperience(int experience) { this.experience = experience; }
}
