/*
 * Keeps the geyser vent block thin. Each placed vent gets a GeyserVentBlockEntity, and getTicker
 * connects that entity's static tick only on the server.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GeyserVentBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The vent under a geyser pool. Its {@link GeyserVentBlockEntity} runs the idle and eruption
 * cycle on the server.
 */
public class GeyserVentBlock extends BaseEntityBlock {
    /**
     * Built from the block properties alone, matching the single-argument constructor.
     */
    public static final MapCodec<GeyserVentBlock> CODEC = simpleCodec(GeyserVentBlock::new);

    @Override
    public MapCodec<GeyserVentBlock> codec() {
        return CODEC;
    }

    public GeyserVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GeyserVentBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The eruption cycle runs on the server only.
        if (level.isClientSide()) return null;
        // Returns null unless type is the geyser vent entity type, so other entity types never get
        // this ticker.
        return createTickerHelper(type, ModBlockEntities.GEYSER_VENT.get(), GeyserVentBlockEntity::tick);
    }
}
