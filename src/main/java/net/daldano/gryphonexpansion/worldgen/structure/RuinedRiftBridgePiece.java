/*
 * Generates a ruined stone-brick bridge across a ravine near the anchor. postProcess recovers the
 * anchor from the bounding box and shuffles the four horizontal directions with a seed built from
 * the world seed and the anchor. It then takes the first direction in which findSpan detects a
 * drop of at least 10 blocks followed by a rise of at least 10. buildBridge lays a 3-wide deck
 * between the two rims, with side rails, occasional 2-step gaps and downward pylons. All writes
 * are clipped to the current chunk box.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public class RuinedRiftBridgePiece extends StructurePiece {

    /**
     * Minimum horizontal distance from the near rim to the far rim.
     */
    private static final int MIN_SPAN = 10;
    /**
     * Number of steps findSpan walks outward from the anchor.
     */
    private static final int MAX_SPAN = 48;
    /**
     * Minimum drop below the start surface to open a span, and the minimum rise above the lowest
     * point to close it.
     */
    private static final int MIN_DEPTH = 10;
    private static final int DECK_WIDTH = 3;
    private static final int RAIL_HEIGHT = 1;
    private static final int PYLON_LENGTH = 10;
    /**
     * Chance, rolled per deck step, of starting a gap when none is active.
     */
    private static final float GAP_CHANCE_PER_SEGMENT = 0.12f;
    /**
     * Length of each gap in steps. It is also the margin at both ends where neither gaps nor
     * pylons appear.
     */
    private static final int GAP_SEGMENT_LENGTH = 2;
    private static final int GROUND_SEARCH_RANGE = 48;

    /**
     * Only the anchor is used, to build the bounding box.
     */
    public RuinedRiftBridgePiece(final WorldgenRandom random, final BlockPos anchor) {
        super(ModStructurePieceTypes.RUINED_RIFT_BRIDGE_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    public RuinedRiftBridgePiece(final CompoundTag tag) {
        super(ModStructurePieceTypes.RUINED_RIFT_BRIDGE_PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(final StructurePieceSerializationContext context, final CompoundTag tag) {
    }

    /**
     * The pad of 56 covers a 48-step search in any direction. Example: anchor (0, 64, 0) gives X
     * -56..56, Y -16..88, Z -56..56.
     */
    private static BoundingBox makeBoundingBox(final BlockPos anchor) {
        final int pad = 56;
        final int vertical = 80;
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - vertical, anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + 24, anchor.getZ() + pad);
    }

    @Override
    public void postProcess(final WorldGenLevel level, final StructureManager structureManager,
                            final ChunkGenerator generator, final RandomSource random,
                            final BoundingBox chunkBox, final ChunkPos chunkPos,
                            final BlockPos pivot) {
        // Recovers the anchor. With the example box this is Y -16+80 = 64. The 80 must match the
        // vertical extent in makeBoundingBox.
        final BlockPos anchor = new BlockPos(
                (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
                this.boundingBox.minY() + 80,
                (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2);
        final Direction[] directions = Direction.Plane.HORIZONTAL.stream().toArray(Direction[]::new);
        // One source seeded from the world seed and anchor, so every chunk lays out the same bridge.
        final RandomSource pieceRandom = RandomSource.create(level.getSeed() ^ anchor.asLong());
        // The direction order depends only on the seed and the anchor, so every chunk call tries
        // the directions in the same order.
        shuffle(directions, pieceRandom);

        // The first direction that yields a span wins. If none does, this chunk gets no blocks.
        for (final Direction span : directions) {
            final BridgeSpan found = findSpan(level, anchor, span);
            if (found == null) {
                continue;
            }
            // The deck's width runs clockwise of the span direction.
            buildBridge(level, chunkBox, pieceRandom, found, span.getClockWise());
            return;
        }
    }

    /**
     * Example with startY 70: if the first column at least 10 lower is at i=4 (y 58), the near rim
     * is index 3 and lowestY starts at 58. The walk keeps the minimum, say 55. From i=13 (width
     * 10), the first column at Y 65 or higher becomes the far rim. The near rim keeps startY
     * rather than its own surface height. Columns with no ground found are skipped.
     */
    private static BridgeSpan findSpan(final WorldGenLevel level, final BlockPos start, final Direction span) {
        final int startY = findSurfaceY(level, start.getX(), start.getZ(), start.getY() + 8);
        if (startY == Integer.MIN_VALUE) {
            return null;
        }

        // A value of -1 means the drop has not been found yet.
        int nearRimIndex = -1;
        int lowestY = startY;

        for (int i = 1; i <= MAX_SPAN; i++) {
            final int x = start.getX() + span.getStepX() * i;
            final int z = start.getZ() + span.getStepZ() * i;
            final int y = findSurfaceY(level, x, z, startY + 8);
            if (y == Integer.MIN_VALUE) {
                continue;
            }

            if (nearRimIndex < 0) {
                if (startY - y >= MIN_DEPTH) {
                    nearRimIndex = i - 1;
                    lowestY = y;
                }
                continue;
            }

            lowestY = Math.min(lowestY, y);
            final int spanWidth = i - nearRimIndex;
            if (spanWidth >= MIN_SPAN) {
                if (y - lowestY >= MIN_DEPTH) {
                    final BlockPos nearRim = new BlockPos(
                            start.getX() + span.getStepX() * nearRimIndex, startY,
                            start.getZ() + span.getStepZ() * nearRimIndex);
                    final BlockPos farRim = new BlockPos(
                            start.getX() + span.getStepX() * i, y,
                            start.getZ() + span.getStepZ() * i);
                    return new BridgeSpan(nearRim, farRim);
                }
                // Gives up once the width reaches 48 without a rise.
                if (spanWidth >= MAX_SPAN) {
                    return null;
                }
            }
        }

        return null;
    }

    private record BridgeSpan(BlockPos nearRim, BlockPos farRim) {
    }

    /**
     * The deck sits at the lower rim's height. The rims lie on one axis, so length is their
     * distance, and getNearest recovers the same span direction. Random draws never depend on
     * chunkBox, so each chunk call consumes the sequence identically and gets the same gaps, rails
     * and pylons.
     */
    private void buildBridge(final WorldGenLevel level, final BoundingBox chunkBox, final RandomSource random,
                              final BridgeSpan bridgeSpan, final Direction perpendicular) {
        final int deckY = Math.min(bridgeSpan.nearRim.getY(), bridgeSpan.farRim.getY());
        final int length = Math.max(
                Math.abs(bridgeSpan.farRim.getX() - bridgeSpan.nearRim.getX()),
                Math.abs(bridgeSpan.farRim.getZ() - bridgeSpan.nearRim.getZ()));
        final Direction span = Direction.getNearest(
                bridgeSpan.farRim.getX() - bridgeSpan.nearRim.getX(),
                0,
                bridgeSpan.farRim.getZ() - bridgeSpan.nearRim.getZ(),
                Direction.NORTH);

        int gapRemaining = 0;
        for (int i = 0; i <= length; i++) {
            // Because of short-circuit evaluation, the float is drawn whenever no gap is active,
            // even near the ends. Reordering these conditions changes the whole random sequence.
            // Example: for length 20, gaps can start only for i from 3 to 17.
            final boolean startingGapRoll = gapRemaining <= 0
                    && random.nextFloat() < GAP_CHANCE_PER_SEGMENT
                    && i > GAP_SEGMENT_LENGTH
                    && i < length - GAP_SEGMENT_LENGTH;
            if (startingGapRoll) {
                // A gap covers this step and the next one.
                gapRemaining = GAP_SEGMENT_LENGTH;
            }
            final boolean isGap = gapRemaining > 0;
            if (isGap) {
                gapRemaining--;
            }

            final BlockPos center = bridgeSpan.nearRim.relative(span, i).atY(deckY);
            // Offsets -1, 0 and 1 produce the 3-block-wide deck.
            for (int w = -1; w <= 1; w++) {
                final BlockPos deckPos = center.relative(perpendicular, w);
                if (!isGap) {
                    placeBlockAt(level, ruinedMaterial(random), deckPos, chunkBox);
                    // Rails go only on the two outer columns, each with a 70% chance.
                    if ((w == -1 || w == 1) && random.nextFloat() < 0.7f) {
                        placeBlockAt(level, mossyCobble(), deckPos.above(RAIL_HEIGHT), chunkBox);
                    }
                } else {
                    // Gaps clear both the deck and the rail height, opening a hole through
                    // anything already there.
                    placeBlockAt(level, Blocks.AIR.defaultBlockState(), deckPos, chunkBox);
                    placeBlockAt(level, Blocks.AIR.defaultBlockState(), deckPos.above(RAIL_HEIGHT), chunkBox);
                }
            }

            // Non-gap steps inside the end margins get a 10-block pylon hanging below the deck
            // with a 10% chance. That float is drawn only when the earlier conditions hold.
            if (!isGap && i > GAP_SEGMENT_LENGTH && i < length - GAP_SEGMENT_LENGTH
                    && random.nextFloat() < 0.1f) {
                for (int y = 1; y <= PYLON_LENGTH; y++) {
                    placeBlockAt(level, ruinedMaterial(random), center.below(y), chunkBox);
                }
            }
        }
    }

    /**
     * 50% stone bricks, 20% mossy stone bricks, 30% cracked stone bricks.
     */
    private static BlockState ruinedMaterial(final RandomSource random) {
        final float roll = random.nextFloat();
        if (roll < 0.5f) {
            return Blocks.STONE_BRICKS.defaultBlockState();
        }
        if (roll < 0.7f) {
            return Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
        }
        return Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
    }

    private static BlockState mossyCobble() {
        return Blocks.MOSSY_COBBLESTONE.defaultBlockState();
    }

    /**
     * Returns the Y of the first block, scanning down from searchFromY, whose top face is sturdy.
     * Returns Integer.MIN_VALUE after 48 blocks without a hit.
     */
    private static int findSurfaceY(final WorldGenLevel level, final int x, final int z, final int searchFromY) {
        final BlockPos.MutableBlockPos pos = new BlockPos(x, searchFromY, z).mutable();
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.getY();
            }
            pos.move(Direction.DOWN);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Writes only inside the current chunk box, with update flag 2.
     */
    private void placeBlockAt(final WorldGenLevel level, final BlockState state, final BlockPos pos,
                              final BoundingBox chunkBox) {
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }

    /**
     * Fisher–Yates shuffle: each position from the end swaps with a random index at or below it.
     */
    private static void shuffle(final Direction[] directions, final RandomSource random) {
        for (int i = directions.length - 1; i > 0; i--) {
            final int j = random.nextInt(i + 1);
            final Direction tmp = directions[i];
            directions[i] = directions[j];
            directions[j] = tmp;
        }
    }
}
