/*
 * Builds and manages a flat 3-by-3 nest made of this one block. Each cell is tagged by a NestPart
 * state value, and all cells share one FACING. NestPart.worldPos maps a part to its position
 * around the CENTER cell and centerPos inverts that, so placement, breaking and clicks on any cell
 * can all reach CENTER. Placement checks all nine cells and places CENTER, then onPlace fills in
 * the other eight, and breaking any cell removes the rest. Only CENTER holds a
 * GryphonNestBlockEntity; its contents drop when CENTER breaks, and its menu opens from every
 * cell.
 */
package net.daldano.gryphonexpansion.block;

import com.mojang.serialization.MapCodec;

import java.util.Locale;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.blockentity.GryphonNestBlockEntity;
import net.daldano.gryphonexpansion.menu.GryphonNestMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Multi-part block.
 * Footprint: 3 wide (left–center–right) × 3 deep (back–center–front), 9 blocks total.
 * The master block (NestPart.CENTER) holds the GryphonNestBlockEntity.
 *
 * Layout when placed (FACING = direction the center faces):
 *   [BACK_LEFT]  [BACK]  [BACK_RIGHT]
 *   [LEFT]       [CENTER] [RIGHT]
 *   [FRONT_LEFT] [FRONT] [FRONT_RIGHT]
 */
public class GryphonNestBlock extends BaseEntityBlock {
    public static final MapCodec<GryphonNestBlock> CODEC = simpleCodec(GryphonNestBlock::new);
    @Override public MapCodec<GryphonNestBlock> codec() { return CODEC; }

    // ── NestPart enum ─────────────────────────────────────────────────────────

    public enum NestPart implements StringRepresentable {
        BACK_LEFT, BACK, BACK_RIGHT,
        LEFT,      CENTER, RIGHT,
        FRONT_LEFT, FRONT, FRONT_RIGHT;

        /**
         * Serialized by lower-cased name (for example front_left), so renaming a constant changes
         * the state names written to saves and used by models.
         */
        @Override public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }

        /**
         * Returns the absolute world position for this part given the master (CENTER) position
         * and direction the block faces.
         */
        public BlockPos worldPos(BlockPos center, Direction facing) {
            // Left and right are taken from the nest's own point of view. With facing north, left
            // is west, right is east and back is south, so FRONT_LEFT lies one block north and one
            // block west of CENTER.
            Direction left  = facing.getCounterClockWise();
            Direction right = facing.getClockWise();
            Direction back  = facing.getOpposite();
            return switch (this) {
                case BACK_LEFT   -> center.relative(back).relative(left);
                case BACK        ->  center.relative(back);
                case BACK_RIGHT  -> center.relative(back).relative(right);
                case LEFT        -> center.relative(left);
                case CENTER      -> center;
                case RIGHT       -> center.relative(right);
                case FRONT_LEFT  -> center.relative(facing).relative(left);
                case FRONT       -> center.relative(facing);
                case FRONT_RIGHT -> center.relative(facing).relative(right);
            };
        }

        /** Inverse of worldPos: given any part position, returns the CENTER position. */
        public BlockPos centerPos(BlockPos pos, Direction facing) {
            Direction left  = facing.getCounterClockWise();
            Direction right = facing.getClockWise();
            Direction back  = facing.getOpposite();
            // Each case undoes the matching worldPos case by stepping the opposite way. For
            // example, with facing north, FRONT_LEFT sits one north and one west of CENTER;
            // stepping back south and right east lands on CENTER.
            return switch (this) {
                case BACK_LEFT   -> pos.relative(facing).relative(right);
                case BACK        -> pos.relative(facing);
                case BACK_RIGHT  -> pos.relative(facing).relative(left);
                case LEFT        -> pos.relative(right);
                case CENTER      -> pos;
                case RIGHT       -> pos.relative(left);
                case FRONT_LEFT  -> pos.relative(back).relative(right);
                case FRONT       -> pos.relative(back);
                case FRONT_RIGHT -> pos.relative(back).relative(left);
            };
        }
    }

    /**
     * Reuses the vanilla horizontal facing property, so only the four horizontal directions are
     * valid.
     */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /**
     * Which of the nine cells a state stands for. Together with FACING, it is all a cell needs to
     * find CENTER.
     */
    public static final EnumProperty<NestPart>  PART   = EnumProperty.create("part", NestPart.class);

    /**
     * The default state is CENTER facing north; placement sets the facing from the player.
     */
    public GryphonNestBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(PART,   NestPart.CENTER));
    }

    // ── BlockState definition ─────────────────────────────────────────────────

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, PART);
    }

    // ── Rotation / Mirror ─────────────────────────────────────────────────────

    @Override
    public BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation changes FACING only. Parts keep their labels because the labels are relative to
        // the facing.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @SuppressWarnings("deprecation")
    @Override
    public BlockState mirror(BlockState state, Mirror mirror) {
        // The mirror is turned into the rotation it implies for this facing, which already swaps
        // front and back. A real mirror also flips handedness, so the left and right labels are
        // swapped as well. With LEFT_RIGHT and facing north, the nest turns to face south, and the
        // west cell, once LEFT, becomes RIGHT.
        BlockState mirrored = state.rotate(mirror.getRotation(state.getValue(FACING)));
        return mirror == Mirror.NONE ? mirrored : mirrored.setValue(PART, swapSides(state.getValue(PART)));
    }

    private static NestPart swapSides(NestPart part) {
        return switch (part) {
            case BACK_LEFT   -> NestPart.BACK_RIGHT;
            case BACK_RIGHT  -> NestPart.BACK_LEFT;
            case LEFT        -> NestPart.RIGHT;
            case RIGHT       -> NestPart.LEFT;
            case FRONT_LEFT  -> NestPart.FRONT_RIGHT;
            case FRONT_RIGHT -> NestPart.FRONT_LEFT;
            // Parts in the middle column (BACK, CENTER, FRONT) sit on the mirror axis and keep
            // their label.
            default          -> part;
        };
    }

    // ── Placement ─────────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // The facing is opposite the player's horizontal look direction, so the nest faces the
        // player.
        Direction            facing = ctx.getHorizontalDirection().getOpposite();
        net.minecraft.world.level.Level level  = ctx.getLevel();
        BlockPos             center = ctx.getClickedPos();

        // Check all 9 positions are replaceable before attempting to place
        for (NestPart part : NestPart.values()) {
            BlockPos pos = part.worldPos(center, facing);
            // All nine cells are checked, including the clicked one, and a single blocked cell
            // refuses placement by returning null.
            if (!level.getBlockState(pos).canBeReplaced(ctx)) return null;
        }
        // Only CENTER is placed here; onPlace adds the other eight cells.
        return defaultBlockState()
                .setValue(FACING, facing)
                .setValue(PART,   NestPart.CENTER);
    }

    @Override
    public void onPlace(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
                        BlockState oldState, boolean movedByPiston) {
        // Only CENTER expands the nest. Otherwise each part placed below would run onPlace and try
        // to build a nest around itself.
        if (state.getValue(PART) != NestPart.CENTER) return;
        Direction facing = state.getValue(FACING);
        for (NestPart part : NestPart.values()) {
            if (part == NestPart.CENTER) continue;
            // Each part keeps the facing of CENTER and gets its own label, which is what centerPos
            // later needs.
            level.setBlock(part.worldPos(pos, facing), state.setValue(PART, part), 3);
        }
    }

    @Override
    public void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
        NestPart partHere = state.getValue(PART);
        Direction facing  = state.getValue(FACING);
        // centerPos turns the removed cell's label and facing into the CENTER position, and
        // worldPos then gives every sibling's position.
        BlockPos  center  = partHere.centerPos(pos, facing);

        // Only the CENTER part holds the BlockEntity — drop contents from there
        if (partHere == NestPart.CENTER && level.getBlockEntity(pos) instanceof GryphonNestBlockEntity be) be.dropContents();

        // Remove all other parts
        for (NestPart part : NestPart.values()) {
            // Skips the cell being removed. Siblings that are already gone or replaced by another
            // block are skipped by the is(this) check.
            if (part == partHere) continue;
            BlockPos other = part.worldPos(center, facing);
            if (level.getBlockState(other).is(this)) {
                // removeBlock clears the sibling without dropping items and without showing break
                // particles.
                level.removeBlock(other, false);
            }
        }
        super.affectNeighborsAfterRemoval(state, level, pos, movedByPiston);
    }

    // ── Interaction ───────────────────────────────────────────────────────────

    @Override
    protected InteractionResult useWithoutItem(BlockState state, net.minecraft.world.level.Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // The client returns SUCCESS straight away; only the server looks up the block entity and
        // opens the menu.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // Route to center so all parts open the same screen
        NestPart partHere = state.getValue(PART);
        Direction facing  = state.getValue(FACING);
        // Any clicked cell is routed to CENTER, so all nine cells open the same inventory.
        BlockPos  center  = partHere.centerPos(pos, facing);
        if (level.getBlockEntity(center) instanceof GryphonNestBlockEntity be) {
            // The menu is built around this block entity instance, and its title comes from a
            // translation key.
            player.openMenu(new SimpleMenuProvider(
                    (id, inv, p) -> new GryphonNestMenu(id, inv, be),
                    Component.translatable("container.gryphonexpansion.gryphon_nest")));
        }
        // CONSUME is returned even when no nest block entity is found at CENTER, so a server-side
        // click is not passed on to other handling.
        return InteractionResult.CONSUME;
    }

    // ── BlockEntity ───────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Only CENTER creates a block entity; the eight outer cells carry block state only.
        return state.getValue(PART) == NestPart.CENTER ? new GryphonNestBlockEntity(pos, state) : null;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(net.minecraft.world.level.Level level, BlockState state,
                                                                   BlockEntityType<T> type) {
        // No ticker is supplied for any part, so this block never ticks the nest block entity.
        return null;
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // Every part, CENTER included, is invisible
        return state.getValue(PART) == NestPart.CENTER ? RenderShape.INVISIBLE : RenderShape.INVISIBLE;
    }
}
