/*
 * Defines a 27-block forge made of one block type, where each part records its own col/row/depth
 * offset and the shared FACING in its state. Placement checks that all 26 other cells are
 * replaceable. The origin's onPlace then writes every part. Breaking any part works back to the
 * origin, drops the origin's contents only if the origin itself broke, and clears the remaining
 * parts. Use, LIT syncing and smoke all route through the origin position, which alone holds the
 * GryphoneerForgeBlockEntity and its ticker. Positions come from MultiblockUtil.partPos and
 * originPos, which are given the sideways offset col - ORIGIN_COL together with row and depth.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphoneerForgeBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.menu.GryphoneerForgeMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The Gryphoneer's Forge: a 3-wide × 3-tall × 3-deep megablock. Using any
 * part opens the forge menu of the origin's BlockEntity.
 *
 * <p>Layout convention (object space, relative to {@code FACING}):
 * {@code col} ∈ [0,2], {@code row} ∈ [0,2] (bottom→top), {@code depth} ∈ [0,2].
 * Origin (the block with the menu BlockEntity) lives at
 * {@code (col=1, row=0, depth=0)}.
 *
 * <p>Placement is refused by {@link #getStateForPlacement} unless every
 * other part's position can be replaced.
 */
public class GryphoneerForgeBlock extends BaseEntityBlock {
    /**
     * Built from the Properties constructor; codec() returns this instance.
     */
    public static final MapCodec<GryphoneerForgeBlock> CODEC = simpleCodec(GryphoneerForgeBlock::new);

    @Override
    public MapCodec<GryphoneerForgeBlock> codec() { return CODEC; }

    /** Footprint dimensions. */
    public static final int WIDTH = 3;
    /**
     * HEIGHT and DEPTH, with WIDTH, bound every nested loop in this class and the ranges of the
     * part properties, giving 3 × 3 × 3 = 27 parts.
     */
    public static final int HEIGHT = 3;
    public static final int DEPTH = 3;

    /** The "center" column in object space. Origin block lives at this column. */
    public static final int ORIGIN_COL = 1;

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Each property range is derived from the matching dimension, so col, row and depth each run
     * from 0 to 2. Changing a dimension changes the set of valid states.
     */
    public static final IntegerProperty COL = IntegerProperty.create("col", 0, WIDTH - 1);
    public static final IntegerProperty ROW = IntegerProperty.create("row", 0, HEIGHT - 1);
    /**
     * It is named DEPTH_PROP so it does not clash with the int DEPTH constant.
     */
    public static final IntegerProperty DEPTH_PROP = IntegerProperty.create("depth", 0, DEPTH - 1);

    /** Toggles the smoke particles on the top part. */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public GryphoneerForgeBlock(Properties props) {
        super(props);
        // The default state is the origin part (col 1, row 0, depth 0) facing north and unlit.
        // getStateForPlacement builds on it.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(COL, ORIGIN_COL)
                .setValue(ROW, 0)
                .setValue(DEPTH_PROP, 0)
                .setValue(LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // All five properties must be registered here, or the setValue calls in this class would
        // fail for the missing property.
        builder.add(FACING, COL, ROW, DEPTH_PROP, LIT);
    }

    // ── Rotation ─────────────────────────────────────────────────────────────

    /** Rotates the footprint's facing only. The col/row/depth offsets are stored in
     *  object space, so they stay unchanged. */
    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotating only FACING is enough because partPos and originPos interpret the stored
        // offsets relative to FACING.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring is applied as the rotation the mirror implies for the current FACING.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    // ── Placement ────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The facing is opposite the placing player's horizontal direction, so the front of the
        // forge points back at the player.
        Direction facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos originPos = ctx.getClickedPos();
        Level level = ctx.getLevel();

        // Verify every other part's position is replaceable. The placement
        // click is treated as the row-0,col-1,depth-0 anchor.
        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                for (int depth = 0; depth < DEPTH; depth++) {
                    // The clicked cell is skipped because the placement itself fills it with the
                    // origin state returned below.
                    if (col == ORIGIN_COL && row == 0 && depth == 0) continue;
                    // col - ORIGIN_COL turns columns 0, 1 and 2 into sideways offsets -1, 0 and 1,
                    // so the origin sits in the middle column of the front bottom row. For
                    // example, col 0, row 2, depth 1 becomes offset (-1, 2, 1).
                    BlockPos pPos = MultiblockUtil.partPos(originPos, facing, col - ORIGIN_COL, row, depth);
                    BlockState existing = level.getBlockState(pPos);
                    // A single blocked cell returns null, which cancels placement entirely. No
                    // partial forge is ever started.
                    if (!existing.canBeReplaced(ctx)) return null;
                }
            }
        }
        // LIT keeps its default of false from defaultBlockState.
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(COL, ORIGIN_COL)
                .setValue(ROW, 0)
                .setValue(DEPTH_PROP, 0);
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Only the origin spawns the other parts. Each part placed by the loop below has
        // non-origin coordinates, so its own onPlace returns here instead of filling the structure
        // again.
        if ((int) state.getValue(COL) != ORIGIN_COL
                || (int) state.getValue(ROW) != 0
                || (int) state.getValue(DEPTH_PROP) != 0) return;

        Direction facing = state.getValue(FACING);
        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                for (int depth = 0; depth < DEPTH; depth++) {
                    if (col == ORIGIN_COL && row == 0 && depth == 0) continue;
                    BlockPos pPos = MultiblockUtil.partPos(pos, facing, col - ORIGIN_COL, row, depth);
                    // Each part copies the origin state and changes only its coordinates, so
                    // FACING and LIT are shared across the structure.
                    level.setBlock(pPos,
                            state.setValue(COL, col)
                                    .setValue(ROW, row)
                                    .setValue(DEPTH_PROP, depth),
                            Block.UPDATE_ALL);
                }
            }
        }
    }

    // ── Destruction ──────────────────────────────────────────────────────────

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        // These are the coordinates of the part being removed. They are read before working out
        // where the rest of the structure is.
        int col = state.getValue(COL);
        int row = state.getValue(ROW);
        int depth = state.getValue(DEPTH_PROP);
        Direction facing = state.getValue(FACING);

        // This reverses the part's offset to find the origin. For example, the part at col 2, row
        // 1, depth 2 uses offset (1, 1, 2) to step back to the front-centre bottom cell.
        BlockPos originPos = MultiblockUtil.originPos(pos, facing, col - ORIGIN_COL, row, depth);

        // Drop ALL contents only when the origin itself is broken.
        if (col == ORIGIN_COL && row == 0 && depth == 0
                && level.getBlockEntity(pos) instanceof GryphoneerForgeBlockEntity be) {
            be.dropContents();
        }

        for (int c = 0; c < WIDTH; c++) {
            for (int r = 0; r < HEIGHT; r++) {
                for (int d = 0; d < DEPTH; d++) {
                    // The removed part's own cell is skipped. It is already being replaced by the
                    // caller.
                    if (c == col && r == row && d == depth) continue;
                    BlockPos sibling = MultiblockUtil.partPos(originPos, facing, c - ORIGIN_COL, r, d);
                    BlockState siblingState = level.getBlockState(sibling);
                    // Only cells still holding this block are cleared. A cell that now holds some
                    // other block is left alone, and parts already cleared are skipped.
                    if (siblingState.is(this)) {
                        // UPDATE_SUPPRESS_DROPS stops the sibling parts from dropping items. Only
                        // the part the player broke goes through the normal drop path.
                        level.setBlock(sibling, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                        level.levelEvent(2001, sibling, Block.getId(siblingState));
                    }
                }
            }
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    // ── Interaction ──────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client returns success with no work; the menu is opened from the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        Direction facing = state.getValue(FACING);
        // Whichever part was clicked, the position is mapped back to the origin, so every part
        // opens the one shared block entity.
        BlockPos originPos = MultiblockUtil.originPos(pos, facing,
                state.getValue(COL) - ORIGIN_COL,
                state.getValue(ROW),
                state.getValue(DEPTH_PROP));

        if (level.getBlockEntity(originPos) instanceof GryphoneerForgeBlockEntity be) {
            // The player is recorded on the block entity before the menu opens, so the block
            // entity knows who last used the forge.
            be.setLastPlayer(player);
            // The menu is given the block entity and its data field directly. If the origin is
            // missing or holds no forge block entity, no menu opens, but the use is still
            // consumed.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new GryphoneerForgeMenu(id, inv, be, be.data),
                    Component.translatable("container.gryphonexpansion.gryphoneer_forge")
            ));
        }
        return InteractionResult.CONSUME;
    }

    // ── BlockEntity ─────────────────────────────────────────────────────────

    /** Sync the LIT property across every part of the multiblock. */
    public static void setLitForAllParts(Level level, BlockPos originPos, BlockState originState, boolean lit) {
        // The caller must pass the origin's position and state, because partPos offsets are
        // measured from the origin using its FACING.
        Direction facing = originState.getValue(FACING);
        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                for (int depth = 0; depth < DEPTH; depth++) {
                    BlockPos pPos = MultiblockUtil.partPos(originPos, facing, col - ORIGIN_COL, row, depth);
                    BlockState partState = level.getBlockState(pPos);
                    // A cell is written only if it is still this block and its LIT value differs.
                    // Repeated calls with the same value therefore cause no block updates.
                    if (partState.is(originState.getBlock()) && partState.getValue(LIT) != lit) {
                        level.setBlock(pPos, partState.setValue(LIT, lit), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    // ── Block Entity wiring ─────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the origin block carries the BE — the other 26 are decorative.
        if ((int) state.getValue(COL) != ORIGIN_COL
                || (int) state.getValue(ROW) != 0
                || (int) state.getValue(DEPTH_PROP) != 0) {
            // All 26 non-origin parts return null, so only one forge block entity exists per
            // structure.
            return null;
        }
        return new GryphoneerForgeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // The ticker is server-only and attached only to the origin, which matches the single
        // block entity.
        if (level.isClientSide()) return null;
        if ((int) state.getValue(COL) != ORIGIN_COL
                || (int) state.getValue(ROW) != 0
                || (int) state.getValue(DEPTH_PROP) != 0) {
            return null;
        }
        return createTickerHelper(type, ModBlockEntities.GRYPHONEER_FORGE.get(),
                (lvl, pos, st, be) -> GryphoneerForgeBlockEntity.tick(lvl, pos, st, be));
    }

    // ── Render ───────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Both branches give INVISIBLE, so no part is drawn by the block renderer.
        return (int) state.getValue(COL) == ORIGIN_COL
                && (int) state.getValue(ROW) == 0
                && (int) state.getValue(DEPTH_PROP) == 0
                ? RenderShape.INVISIBLE
                : RenderShape.INVISIBLE;
        // All 27 blocks are invisible.
    }

    /** Smoke clouds emanate from the top-most part (col=1, row=2, depth=2)
     *  while {@link #LIT} is true. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // No smoke is made unless LIT is true; setLitForAllParts keeps that value the same on
        // every part.
        if (!state.getValue(LIT)) return;
        // Only animate from the top-most part so the smoke is visually anchored to one point.
        if (state.getValue(COL) != ORIGIN_COL
                || state.getValue(ROW) != HEIGHT - 1
                || state.getValue(DEPTH_PROP) != DEPTH - 1) return;

        // Jitter around the centre of the block's top face.
        double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * 0.3;
        // x and z are the cell centre plus (r - 0.5) × 0.3, which stays within 0.15 of the centre.
        // y sits 0.05 above the top face.
        double y = pos.getY() + 1.05;
        double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * 0.3;
        // Normal smoke is given a small upward drift of 0.02 per tick.
        level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0, 0.02, 0.0);
        // nextInt(4) == 0 holds for one value in four, so about a quarter of animate ticks also
        // add a large smoke puff rising a little faster.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.LARGE_SMOKE, x, y, z, 0.0, 0.03, 0.0);
        }
    }
}
