/*
 * Defines a directional storage block whose inventory and menu live in GryphonCacheBlockEntity.
 * The block state holds FACING and OPEN. Placement, rotation and mirroring all act only on FACING.
 * Using the block on the server hands the block entity to openMenu as its menu provider. In this
 * class OPEN is only declared and given a default of false.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphonCacheBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A barrel-like stash of sticks and branches. It faces any of the six directions, holds 27 slots in
 * its {@link GryphonCacheBlockEntity}, and shows OPEN while someone has it open.
 */
public class GryphonCacheBlock extends BaseEntityBlock {
    /**
     * simpleCodec rebuilds the block from its properties, which is all the constructor takes.
     */
    public static final MapCodec<GryphonCacheBlock> CODEC = simpleCodec(GryphonCacheBlock::new);

    @Override
    public MapCodec<GryphonCacheBlock> codec() {
        return CODEC;
    }

    /**
     * FACING covers all six directions, including UP and DOWN, unlike the horizontal-only facing
     * property.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public GryphonCacheBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Default state is NORTH and closed. getStateForPlacement replaces the facing when a
        // player places the block.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    /**
     * getNearestLookingDirection can be vertical. A player looking down gets DOWN, whose opposite
     * is UP, so the opening faces up toward them.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The opening faces the player, as with a barrel.
        return defaultBlockState().setValue(FACING, ctx.getNearestLookingDirection().getOpposite());
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation leaves UP and DOWN unchanged. CLOCKWISE_90 turns NORTH into EAST.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirror.getRotation gives a 180-degree turn only when the facing lies on the mirrored
        // axis. LEFT_RIGHT turns NORTH into SOUTH but leaves EAST, UP and DOWN as they are.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success. The chest menu is opened on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof GryphonCacheBlockEntity be) {
            // The block entity is passed straight to openMenu, so it supplies both the menu and
            // its title.
            player.openMenu(be);
        }
        return InteractionResult.CONSUME;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed cache gets its own entity and so its own inventory.
        return new GryphonCacheBlockEntity(pos, state);
    }
}
