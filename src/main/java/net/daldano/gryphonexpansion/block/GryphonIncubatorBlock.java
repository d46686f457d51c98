/*
 * Places, removes and runs a 4-wide, 2-high invisible multiblock incubator in which every cell is
 * this block, told apart by its COL and ROW state values. Placement checks the free cells and puts
 * down the anchor cell (col 0, row 0). onPlace then fills in the other seven cells, and breaking
 * any cell clears the rest. Only the anchor gets a GryphonIncubatorBlockEntity and a server
 * ticker, so every click is routed through MultiblockUtil.originPos to the anchor. There an egg
 * can be inserted, taken back, or hatched into a baby spawned in front.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphonIncubatorBlockEntity;
import net.daldano.gryphonexpansion.blockentity.ModBlockEntities;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class GryphonIncubatorBlock extends BaseEntityBlock {
    public static final MapCodec<GryphonIncubatorBlock> CODEC = simpleCodec(GryphonIncubatorBlock::new);

    /**
     * Footprint in cells. These also set the upper bounds of COL (0–3) and ROW (0–1), so changing
     * them changes which block states exist and how many cells the 8-cell loops below visit.
     */
    public static final int WIDTH  = 4;
    public static final int HEIGHT = 2;

    /** How many blocks in front of the incubator the hatchling is spawned. */
    private static final int HATCH_SPAWN_DISTANCE = 3;

    /** Horizontal offset of the egg seat from the anchor, toward its right. */
    public static final double EGG_RIGHT_OFFSET = 1.5;

    public static final double EGG_ROW = 1.3;

    public static final double EGG_FORWARD_OFFSET = 0.050;

    // ── Blockstate properties ─────────────────────────────────────────────────

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Column index of this part within the multiblock. */
    public static final IntegerProperty COL = IntegerProperty.create("col", 0, WIDTH - 1);

    /** Row index of this part within the multiblock. */
    public static final IntegerProperty ROW = IntegerProperty.create("row", 0, HEIGHT - 1);

    /**
     * The default state is the anchor cell facing north; placement replaces the facing with one
     * based on the player.
     */
    public GryphonIncubatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(
                stateDefinition.any()
                        .setValue(FACING, Direction.NORTH)
                        .setValue(COL, 0)
                        .setValue(ROW, 0)
        );
    }

    @Override public MapCodec<GryphonIncubatorBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, COL, ROW);
    }

    // ── Rotation / Mirror ─────────────────────────────────────────────────────

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns. COL and ROW are relative to the anchor and its facing, so they stay
        // valid after a rotation.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // A mirror is reduced to the rotation it implies for the current facing, and the cell
        // indices are left unchanged.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The incubator faces back toward the placing player: a player looking north places it
        // facing south.
        Direction  facing = ctx.getHorizontalDirection().getOpposite();
        BlockPos   origin = ctx.getClickedPos();
        net.minecraft.world.level.Level level = ctx.getLevel();

        // Verify there is free space for all WIDTH×HEIGHT cells (skip the origin — it will be placed)
        for (int col = 0; col < WIDTH; col++) {
            for (int row = 0; row < HEIGHT; row++) {
                // The clicked cell is skipped because the anchor is being placed there. Each of
                // the other seven cells must be replaceable for this placement, or placement is
                // refused by returning null.
                if (col == 0 && row == 0) continue;
                BlockPos checkPos = MultiblockUtil.partPos(origin, facing, col, row, 0);
                if (!level.getBlockState(checkPos).canBeReplaced(ctx)) return null;
            }
        }
        // Only the anchor state is returned; onPlace builds the other cells afterwards.
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(COL, 0)
                .setValue(ROW, 0);
    }

    @Override
    public void onPlace(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
                        BlockState old, boolean movedByPiston) {
        // Only the anchor expands the structure. Without this guard, each part placed below would
        // run onPlace again and try to build a whole incubator around itself.
        if (state.getValue(COL) != 0 || state.getValue(ROW) != 0) return;
        Direction facing = state.getValue(FACING);
        for (int col = 0; col < WIDTH; col++)
            for (int row = 0; row < HEIGHT; row++) {
                if (col == 0 && row == 0) continue;
                BlockPos partPos = MultiblockUtil.partPos(pos, facing, col, row, 0);
                // Each part copies the anchor's facing and stores its own column and row, which
                // later lets originPos find the anchor from any cell.
                level.setBlock(partPos, state.setValue(COL, col).setValue(ROW, row), 3);
            }
    }

    // ── Breaking ──────────────────────────────────────────────────────────────

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level,
                                             BlockPos pos, boolean movedByPiston) {
        // The removed cell's own indices and facing let originPos recover the anchor, and every
        // sibling position is rebuilt from the anchor.
        int col = state.getValue(COL);
        int row = state.getValue(ROW);
        BlockPos origin = MultiblockUtil.originPos(pos, state.getValue(FACING), col, row, 0);

        // Drop contents only when master is removed
        if (col == 0 && row == 0 && level.getBlockEntity(pos) instanceof GryphonIncubatorBlockEntity be) be.dropContents();

        for (int c = 0; c < WIDTH; c++)
            for (int r = 0; r < HEIGHT; r++) {
                // Skips the cell being removed. Siblings that are no longer this block, because
                // they were already cleared or replaced, fail the is(this) check, so removals that
                // may re-enter this method do not cascade without end.
                if (c == col && r == row) continue;
                BlockPos other = MultiblockUtil.partPos(origin, state.getValue(FACING), c, r, 0);
                BlockState otherState = level.getBlockState(other);
                if (otherState.is(this)) {
                    // Siblings are cleared with drops suppressed, so breaking the incubator yields
                    // no item per cell; each cleared cell still shows break particles and plays
                    // the break sound.
                    level.setBlock(other, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | Block.UPDATE_SUPPRESS_DROPS);
                    // 2001: block-break particles and sound
                    level.levelEvent(2001, other, Block.getId(otherState));
                }
            }

        // Called last so the default neighbour handling still runs for the removed cell.
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state,
                                           net.minecraft.world.level.Level level, BlockPos pos,
                                           Player player, InteractionHand hand, BlockHitResult hit) {
        // Any clicked cell resolves to the anchor, the only cell that holds the block entity.
        BlockPos origin = MultiblockUtil.originPos(
                pos, state.getValue(FACING), state.getValue(COL), state.getValue(ROW), 0);
        // TRY_WITH_EMPTY_HAND lets the game fall back to useWithoutItem. A click with a non-egg
        // item, or with an egg while the seat is full, can therefore still take out or hatch the
        // seated egg.
        if (!(level.getBlockEntity(origin) instanceof GryphonIncubatorBlockEntity be)) return InteractionResult.TRY_WITH_EMPTY_HAND;

        // Either egg item is accepted, but the seat holds only one egg at a time.
        boolean isEgg = stack.is(ModItems.GRYPHON_EGG.get()) || stack.is(ModItems.DEMIGRYPH_EGG.get());
        if (!isEgg || !be.getEgg().isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;

        // Only the server changes the held stack and the block entity. stack.split(1) takes
        // exactly one egg off the held stack, so a stack of 5 leaves 4 in hand.
        if (!level.isClientSide()) {
            be.insertEgg(stack.split(1), player);
            level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        // Both sides report success: the client swings the arm while the server does the work.
        return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
                                                 Player player, BlockHitResult hit) {
        BlockPos origin = MultiblockUtil.originPos(
                pos, state.getValue(FACING), state.getValue(COL), state.getValue(ROW), 0);
        if (!(level.getBlockEntity(origin) instanceof GryphonIncubatorBlockEntity be)) return InteractionResult.PASS;

        // Hatching is checked before egg removal, so an egg that is ready to hatch is hatched
        // rather than handed back.
        if (be.isHatchReady()) {
            if (!level.isClientSide() && level instanceof ServerLevel sl) {
                // Capture what the egg holds before completeHatch() clears the slot.
                ItemStack hatchedEgg = be.getEgg();
                // An egg item with a matching HatchlingEggBlock spawns through that block, using
                // data read from the egg stack. An egg for which forEggItem gives null falls back
                // to spawnBabyGryphon with no data.
                HatchlingEggBlock hatchling = HatchlingEggBlock.forEggItem(hatchedEgg.getItem());
                HatchlingEggBlock.HatchData hmmob = hatchling != null
                        ? HatchlingEggBlock.readHatchData(hatchedEgg, sl.getRandom())
                        : null;
                be.completeHatch();
                // Spawn the hatchling in front of the incubator, offset toward the egg seat.
                Direction facing = state.getValue(FACING);
                // Math.round(1.5f) is 2, so the baby appears 3 blocks forward and 2 to the right
                // of the anchor. With facing south, that is the origin plus (-2, 0, +3).
                BlockPos spawnPos = origin.relative(facing, HATCH_SPAWN_DISTANCE)
                        .relative(facing.getClockWise(), Math.round((float) EGG_RIGHT_OFFSET));
                if (hatchling != null) {
                    hatchling.spawnBaby(sl, spawnPos, hmmob);
                } else {
                    GryphonEggBlock.spawnBabyGryphon(sl, spawnPos);
                }
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }

        // With no hatch pending, an empty-hand click returns the seated egg to the player's
        // inventory, which drops it in the world if there is no room.
        if (!be.getEgg().isEmpty()) {
            if (!level.isClientSide()) {
                player.getInventory().placeItemBackInInventory(be.removeEgg());
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.6f, 1.0f);
            }
            return level.isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }

        // Returns PASS when the seat is empty so that other interaction handling can go ahead.
        return InteractionResult.PASS;
    }

    // ── BlockEntity ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only the anchor gets a block entity; the other seven cells return null and carry block
        // state only.
        return (state.getValue(COL) == 0 && state.getValue(ROW) == 0)
                ? new GryphonIncubatorBlockEntity(pos, state)
                : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            net.minecraft.world.level.Level level, BlockState state,
            BlockEntityType<T> type) {
        // Ticking happens only on the server and only on the anchor, so clients and part cells get
        // no ticker.
        if (level.isClientSide() || state.getValue(COL) != 0 || state.getValue(ROW) != 0) return null;
        // createTickerHelper returns the tick method only when the requested type is the
        // registered incubator type, and null otherwise.
        return createTickerHelper(type, ModBlockEntities.GRYPHON_INCUBATOR.get(),
                GryphonIncubatorBlockEntity::tick);
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Every part, master included, is invisible
        return (state.getValue(COL) == 0 && state.getValue(ROW) == 0)
                ? RenderShape.INVISIBLE
                : RenderShape.INVISIBLE;
    }


}
