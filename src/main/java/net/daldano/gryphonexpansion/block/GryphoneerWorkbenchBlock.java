/*
 * Defines a six-block workbench, three columns by two rows in a single depth layer, where each
 * part stores its col/row and the shared FACING. Placement checks the five other cells, and the
 * origin's onPlace fills them. Breaking any part finds the origin and clears every sibling without
 * drops. Use maps the clicked part back to the origin and opens GryphoneerWorkbenchMenu bound to
 * that position. A GryphoneerWorkbenchBlockEntity is created only at the origin, and no ticker is
 * ever supplied.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphoneerWorkbenchBlockEntity;
import net.daldano.gryphonexpansion.menu.GryphoneerWorkbenchMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Gryphoneer's Workbench: a 3-wide × 2-tall horizontal megablock. Using
 * any part opens {@link GryphoneerWorkbenchMenu}.
 *
 * <p>Layout in object space: {@code col ∈ [0,2]}, {@code row ∈ [0,1]}
 * (bottom→top). Origin is {@code (col=0, row=0)} — that block carries the BE.
 */
public class GryphoneerWorkbenchBlock extends HorizontalDirectionalBlock implements EntityBlock {
    /**
     * Built from the Properties constructor; codec() returns this instance.
     */
    public static final MapCodec<GryphoneerWorkbenchBlock> CODEC = simpleCodec(GryphoneerWorkbenchBlock::new);

    @Override
    public MapCodec<GryphoneerWorkbenchBlock> codec() { return CODEC; }

    /**
     * WIDTH × HEIGHT = 6 parts, all at depth 0.
     */
    public static final int WIDTH = 3;
    public static final int HEIGHT = 2;

    /**
     * The property ranges follow the dimensions: col runs from 0 to 2 and row from 0 to 1.
     */
    public static final IntegerProperty COL = IntegerProperty.create("col", 0, WIDTH - 1);
    public static final IntegerProperty ROW = IntegerProperty.create("row", 0, HEIGHT - 1);

    public GryphoneerWorkbenchBlock(Properties props) {
        super(props);
        // The default state is the origin part (col 0, row 0) facing north.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(COL, 0)
                .setValue(ROW, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING comes from HorizontalDirectionalBlock and is registered together with the two
        // part properties.
        builder.add(FACING, COL, ROW);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The facing is opposite the player's horizontal direction, so the bench faces the placer.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos originPos = ctx.getClickedPos();
        Level level = ctx.getLevel();

        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                if (col == 0 && row == 0) continue;
                // Unlike the forge, col is passed as-is, so the origin is the end column and the
                // parts sit at sideways offsets 1 and 2. For example, col 2, row 1 maps to offset
                // (2, 1, 0).
                BlockPos pPos = MultiblockUtil.partPos(originPos, facing, col, row, 0);
                // Any blocked cell returns null and cancels the whole placement.
                if (!level.getBlockState(pPos).canBeReplaced(ctx)) return null;
            }
        }
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(COL, 0)
                .setValue(ROW, 0);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only the origin fills the structure. The parts it places fail this check and return, so
        // onPlace does not recurse.
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0) return;
        Direction facing = state.getValue(FACING);
        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                if (col == 0 && row == 0) continue;
                BlockPos pPos = MultiblockUtil.partPos(pos, facing, col, row, 0);
                // Each part copies the origin state with its own col and row, so FACING is shared.
                level.setBlock(pPos, state.setValue(COL, col).setValue(ROW, row), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // No inventory to drop — when any part is broken, clear the others
        // so the megablock visibly disappears together.
        int col = state.getValue(COL);
        int row = state.getValue(ROW);
        Direction facing = state.getValue(FACING);

        // The removed part's col and row step back to the origin, which is then used as the
        // reference for every sibling.
        BlockPos originPos = MultiblockUtil.originPos(pos, facing, col, row, 0);
        for (int c = 0; c < WIDTH; c++) {
            for (int r = 0; r < HEIGHT; r++) {
                if (c == col && r == row) continue;
                BlockPos sibling = MultiblockUtil.partPos(originPos, facing, c, r, 0);
                BlockState siblingState = level.getBlockState(sibling);
                // Only cells that still hold this block are removed, with drops suppressed, so
                // unrelated blocks in the footprint are untouched.
                if (siblingState.is(this)) {
                    level.setBlock(sibling, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                    level.levelEvent(2001, sibling, Block.getId(siblingState));
                }
            }
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // The origin position, not the clicked one, is bound into ContainerLevelAccess, so every
        // part gives the menu the same location. No block entity is checked before the menu opens.
        BlockPos originPos = MultiblockUtil.originPos(pos, state.getValue(FACING),
                state.getValue(COL), state.getValue(ROW), 0);

        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new GryphoneerWorkbenchMenu(id, inv,
                        ContainerLevelAccess.create(level, originPos)),
                Component.translatable("container.gryphonexpansion.gryphoneer_workbench")
        ));
        return InteractionResult.CONSUME;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Every part is invisible.
        return state.getValue(COL) == 0 && state.getValue(ROW) == 0
                ? RenderShape.INVISIBLE
                : RenderShape.INVISIBLE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the origin gets a block entity; the other five parts return null.
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0) return null;
        return new GryphoneerWorkbenchBlockEntity(pos, state);
    }

    /**
     * A null ticker means the workbench block entity never ticks on either side.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No tick logic.
        return null;
    }
}
