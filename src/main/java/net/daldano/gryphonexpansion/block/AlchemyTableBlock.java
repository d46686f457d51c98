/*
 * Implements an alchemy table of 18 cells (3 wide, 3 tall, 2 deep) as a single block type. The
 * cells are told apart by their COL, ROW and DEPTH_PROP state values and share one FACING. The
 * cell at 0,0,0 is the origin. Placement checks the space but sets only that cell, and onPlace
 * then fills in the other seventeen. Only the origin owns the block entity, the ticker and the
 * stored items. MultiblockUtil.originPos maps any cell back to the origin, so a click on any part
 * opens the origin's menu and breaking any part clears all the others.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.menu.AlchemyTableMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class AlchemyTableBlock extends BaseEntityBlock {

    /**
     * The codec rebuilds the block from its Properties alone, which works because the constructor
     * takes no other argument.
     */
    public static final MapCodec<AlchemyTableBlock> CODEC = simpleCodec(AlchemyTableBlock::new);
    @Override
    public MapCodec<AlchemyTableBlock> codec() { return CODEC; }

    /**
     * Cell counts along each axis. The state properties below are sized from them, so changing one
     * also changes the number of block states and the number of cells the loops place and remove
     * (now 3*3*2 = 18).
     */
    public static final int WIDTH  = 3;
    public static final int HEIGHT = 3;
    public static final int DEPTH  = 2;

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Runs from 0 to WIDTH-1, that is 0..2. A cell's place in the grid is the triple COL, ROW,
     * DEPTH_PROP, and 0,0,0 marks the origin.
     */
    public static final IntegerProperty COL   = IntegerProperty.create("col", 0, WIDTH - 1);
    public static final IntegerProperty ROW   = IntegerProperty.create("row", 0, HEIGHT - 1);
    /**
     * Runs from 0 to 1. It is named DEPTH_PROP because DEPTH already holds the count.
     */
    public static final IntegerProperty DEPTH_PROP = IntegerProperty.create("depth", 0, DEPTH - 1);

    public AlchemyTableBlock(Properties props) {
        super(props);
        // The default state is the origin cell facing north. Placement replaces the facing with
        // the one taken from the player.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(COL, 0).setValue(ROW, 0).setValue(DEPTH_PROP, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, COL, ROW, DEPTH_PROP);
    }

    @Override
    public BlockState rotate(BlockState state, Rotation rot) {
        // Only FACING turns. The cell indices stay as they are, because partPos and originPos read
        // them relative to the facing.
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is handled as the rotation that the mirror implies for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The table faces back toward the placer, so a player looking north gets FACING south.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos origin = ctx.getClickedPos();
        Level level = ctx.getLevel();

        // Checks every cell except the origin, 17 in all. The origin's own spot is the one this
        // context is already placing into.
        for (int c = 0; c < WIDTH; c++) {
            for (int r = 0; r < HEIGHT; r++) {
                for (int d = 0; d < DEPTH; d++) {
                    if (c == 0 && r == 0 && d == 0) continue;
                    BlockPos partPos = MultiblockUtil.partPos(origin, facing, c, r, d);
                    // A single blocked cell cancels the whole placement by returning null, so no
                    // partial table is left behind.
                    if (!level.getBlockState(partPos).canBeReplaced(ctx))
                        return null;
                }
            }
        }

        // Only the origin state is returned here; onPlace places the remaining cells afterwards.
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(COL, 0).setValue(ROW, 0).setValue(DEPTH_PROP, 0);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
        // Only the origin builds the rest of the table. The cells it places have a nonzero index
        // and return here, which stops each of them from trying to build another table around
        // itself.
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0 || state.getValue(DEPTH_PROP) != 0) return;
        Direction facing = state.getValue(FACING);
        for (int c = 0; c < WIDTH; c++) {
            for (int r = 0; r < HEIGHT; r++) {
                for (int d = 0; d < DEPTH; d++) {
                    if (c == 0 && r == 0 && d == 0) continue;
                    // Each part copies the origin's state, so it keeps FACING and only swaps in
                    // its own indices.
                    level.setBlock(MultiblockUtil.partPos(pos, facing, c, r, d),
                            state.setValue(COL, c).setValue(ROW, r).setValue(DEPTH_PROP, d), 3);
                }
            }
        }
    }

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {
        int col = state.getValue(COL);
        int row = state.getValue(ROW);
        int depth = state.getValue(DEPTH_PROP);
        Direction facing = state.getValue(FACING);
        // Whichever cell was broken, this leads back to the same origin, so the loop below always
        // covers the same 18 positions.
        BlockPos origin = MultiblockUtil.originPos(pos, facing, col, row, depth);

        // Items are held only in the origin's block entity, so contents are dropped only when the
        // cell broken is the origin.
        if (col == 0 && row == 0 && depth == 0 && level.getBlockEntity(pos) instanceof AlchemyTableBlockEntity be) {
            be.dropContents();
        }

        // Breaking any part removes every other part of the multiblock
        for (int c = 0; c < WIDTH; c++) {
            for (int r = 0; r < HEIGHT; r++) {
                for (int d = 0; d < DEPTH; d++) {
                    // The broken cell itself is skipped because it is already being removed.
                    if (c == col && r == row && d == depth) continue;
                    BlockPos sibling = MultiblockUtil.partPos(origin, facing, c, r, d);
                    BlockState siblingState = level.getBlockState(sibling);
                    // The is(this) check skips any position that no longer holds the table, such
                    // as a cell already cleared or a foreign block in the footprint.
                    if (siblingState.is(this)) {
                        // Drops are suppressed, so only the broken cell yields an item.
                        level.setBlock(sibling, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                        level.levelEvent(2001, sibling, Block.getId(siblingState));
                    }
                }
            }
        }
        // The superclass call runs last, after every sibling has been cleared.
        super.affectNeighborsAfterRemoval(state, level, pos, moved);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Non-origin cells carry no block entity. Anything that needs one must first resolve the
        // origin position.
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0 || state.getValue(DEPTH_PROP) != 0) return null;
        return new AlchemyTableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticking happens only on the server and only at the origin, so the tick logic runs once
        // per table and not once per cell.
        if (level.isClientSide()) return null;
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0 || state.getValue(DEPTH_PROP) != 0) return null;
        return createTickerHelper(type, ModBlockEntities.ALCHEMY_TABLE.get(), AlchemyTableBlockEntity::tick);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client reports success right away without touching the block entity; the server is
        // the side that opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        Direction facing = state.getValue(FACING);
        // Clicking any of the 18 cells resolves to the origin, where the block entity lives.
        BlockPos origin = MultiblockUtil.originPos(pos, facing,
                state.getValue(COL), state.getValue(ROW), state.getValue(DEPTH_PROP));
        if (level.getBlockEntity(origin) instanceof AlchemyTableBlockEntity be
                && player instanceof ServerPlayer serverPlayer) {
            // The player is recorded before the menu opens, so the block entity holds the last
            // user while the menu is in use.
            be.setLastPlayer(player);
            serverPlayer.openMenu(
                    new SimpleMenuProvider(
                            (id, inv, p) -> new AlchemyTableMenu(id, inv, be, be.data),
                            Component.translatable("container.gryphonexpansion.alchemy_table")),
                    buf -> buf.writeInt(be.getMode()));
        }
        // CONSUME is returned even when no table block entity is found at the origin.
        return InteractionResult.CONSUME;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return state.getValue(COL) == 0 && state.getValue(ROW) == 0 && state.getValue(DEPTH_PROP) == 0
                ? RenderShape.INVISIBLE : RenderShape.INVISIBLE;
    }
}
