/*
 * Wraps the altar's behaviour around its block entity. newBlockEntity creates an
 * AetherAltarBlockEntity for each placed altar. getTicker hooks that entity's static tick on the
 * server. useWithoutItem opens a menu over the entity and its data field. When the block is
 * removed, the entity drops its contents before neighbours are updated. The block keeps no state
 * of its own beyond what BaseEntityBlock provides.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.menu.AetherAltarMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Aether Altar. Using it opens {@link AetherAltarMenu}; its {@link AetherAltarBlockEntity}
 * crafts altar recipes on the server, burning liquid aether.
 *
 * <p>The block is invisible in the world; GeckoLib draws the altar.
 */
public class AetherAltarBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties alone. That is enough because the block
     * has no other constructor arguments.
     */
    public static final MapCodec<AetherAltarBlock> CODEC = simpleCodec(AetherAltarBlock::new);

    @Override
    public MapCodec<AetherAltarBlock> codec() {
        return CODEC;
    }

    public AetherAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // A new entity is created for each altar position. Its ticker and menu both find it again
        // through level.getBlockEntity.
        return new AetherAltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Crafting runs on the server only.
        if (level.isClientSide()) return null;
        // createTickerHelper returns a ticker only when type is the altar entity type, and null
        // for any other type.
        return createTickerHelper(type, ModBlockEntities.AETHER_ALTAR.get(), AetherAltarBlockEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success. The menu is opened on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // If the entity at pos is missing or of another type, no menu opens, but the server still
        // reports CONSUME.
        if (level.getBlockEntity(pos) instanceof AetherAltarBlockEntity be) {
            // The provider builds a new AetherAltarMenu each time the altar is opened. It passes
            // the entity itself and its data field, so the menu works on that one altar's state.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new AetherAltarMenu(id, inv, be, be.data),
                    Component.translatable("container.gryphonexpansion.aether_altar")));
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // Contents are dropped only if an altar entity is still found at pos; otherwise nothing
        // spills.
        if (level.getBlockEntity(pos) instanceof AetherAltarBlockEntity be) be.dropContents();
        // The super call still runs after the drop, so neighbour updates happen either way.
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
