/*
 * Builds a tapered stone pillar with a templated nest and a gryphon egg on its top during world
 * generation. The constructor only records a bounding box around the anchor. postProcess runs once
 * per chunk the box touches: it recovers the anchor from that box, searches downward for solid
 * ground, stacks circular layers that shrink from radius 4 at the base to 1 at the top, and then
 * places the nest template and the egg. Every write is clipped to the current chunk box, so each
 * call fills in only its own chunk's share. Because the anchor can be rebuilt from the saved box,
 * the piece needs no extra save data.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import java.util.Optional;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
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
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class GryphonPerchPillarPiece extends StructurePiece {

    /**
     * Height of the pillar above its base. The wild nest is placed just above
     * the top layer, with a gryphon egg on top of it.
     */
    public static final int PILLAR_HEIGHT = 40;
    /**
     * Radius of the bottom layer. The layers taper linearly from this down to radius 1 at the top.
     */
    private static final int BASE_RADIUS = 4;
    /**
     * How far above the estimated surface the ground search starts. It also sets the extra padding
     * at the top of the bounding box.
     */
    private static final int GROUND_SEARCH_ABOVE = 8;
    /**
     * Number of blocks scanned downward before the ground search gives up.
     */
    private static final int GROUND_SEARCH_RANGE = 48;
    /** Height of the egg above the nest's base position. */
    private static final int EGG_HEIGHT_ABOVE_BASE = 1;

    /**
     * Template looked up in placeNest. If it is not loaded, neither the nest nor the egg is
     * placed.
     */
    private static final Identifier GRYPHON_NATURAL_NEST = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "gryphon_natural_nest");

    /**
     * Generation depth is 0. The piece's only state is the box built from the anchor.
     */
    public GryphonPerchPillarPiece(final WorldgenRandom random, final BlockPos anchor) {
        super(ModStructurePieceTypes.GRYPHON_PERCH_PILLAR_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    /**
     * Loads a saved piece. The base class restores the bounding box, which is all postProcess
     * needs to rebuild the anchor.
     */
    public GryphonPerchPillarPiece(final CompoundTag tag) {
        super(ModStructurePieceTypes.GRYPHON_PERCH_PILLAR_PIECE.get(), tag);
    }

    @Override
    protected void addAdditionalSaveData(final StructurePieceSerializationContext context, final CompoundTag tag) {
        // Nothing to persist.
    }

    /**
     * The horizontal pad is 6, which covers the widest layer (radius 4). The vertical extent runs
     * from 24 below the anchor to the pillar top plus the search margin. Example: anchor (100, 70,
     * 200) gives X 94..106, Y 46..118, Z 194..206.
     */
    private static BoundingBox makeBoundingBox(final BlockPos anchor) {
        final int pad = BASE_RADIUS + 2;
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - 24,
                anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + PILLAR_HEIGHT + GROUND_SEARCH_ABOVE,
                anchor.getZ() + pad);
    }

    @Override
    public void postProcess(final WorldGenLevel level, final StructureManager structureManager,
                            final ChunkGenerator generator, final RandomSource random, final BoundingBox chunkBox,
                            final ChunkPos chunkPos, final BlockPos pivot) {
        // Recovers the anchor from the box. With the example box this gives X (94+106)/2 = 100, Y
        // 46+24 = 70, Z 200. The 24 must stay equal to the offset in makeBoundingBox.
        final BlockPos estimate = new BlockPos(
                (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
                this.boundingBox.minY() + 24,
                (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2);
        // The scan covers Y 78 down to 31 for an anchor at Y 70. If no sturdy ground is found,
        // nothing is placed in this chunk.
        final BlockPos base = findGround(level, estimate.above(GROUND_SEARCH_ABOVE));
        if (base == null) {
            return;
        }

        final BlockState basalt = Blocks.BASALT.defaultBlockState();
        final BlockState highlandsStone = ModBlocks.GRYPHON_HIGHLANDS_STONE.get().defaultBlockState();

        // Layer y spans from base (y = 0) to base+40 inclusive, so the pillar is 41 blocks tall.
        for (int y = 0; y <= PILLAR_HEIGHT; y++) {
            final BlockPos center = base.above(y);
            // Example: y=0 gives fraction 1 and radius 1+3 = 4; y=20 gives 0.5, and round(2.5) =
            // 3; y=40 gives 0, so radius 1.
            final float taperedFraction = 1.0f - (float) y / PILLAR_HEIGHT;
            final int radius = Math.max(1, Math.round(1.0f + taperedFraction * (BASE_RADIUS - 1)));
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    // The allowance of +1 over r² rounds the disc a little. For radius 1 it keeps
                    // all nine cells of the 3x3 square, since the corners have squared distance 2.
                    if (dx * dx + dz * dz > radius * radius + 1) {
                        continue;
                    }
                    // Each block is basalt with a 60% chance, otherwise highlands stone.
                    final BlockState state = random.nextFloat() < 0.6f ? basalt : highlandsStone;
                    placeBlockAt(level, state, center.offset(dx, 0, dz), chunkBox);
                }
            }
        }

        // The wild nest sits just above the pillar's top layer, holding a single gryphon egg on top.
        placeNest(level, chunkBox, random, base.above(PILLAR_HEIGHT + EGG_HEIGHT_ABOVE_BASE));
    }

    /**
     * Centres the template horizontally on nestBase. Example: a 5-wide template is offset by -2
     * (integer division). nestBase is one block above the pillar's top layer.
     */
    private void placeNest(final WorldGenLevel level, final BoundingBox chunkBox, final RandomSource random,
                             final BlockPos nestBase) {
        final StructureTemplateManager templateManager = level.getLevel().getStructureManager();
        // A missing template ends the method here, so the egg is skipped as well.
        final Optional<StructureTemplate> template = templateManager.get(GRYPHON_NATURAL_NEST);
        if (template.isEmpty()) {
            return;
        }

        final Vec3i size = template.get().getSize();
        final BlockPos nestOrigin = nestBase.offset(-size.getX() / 2, 0, -size.getZ() / 2);

        // Clipping the template to the chunk box matches placeBlockAt, so each chunk places only
        // its own part of the nest.
        final StructurePlaceSettings settings = new StructurePlaceSettings()
                .setBoundingBox(chunkBox);
        template.get().placeInWorld(level, nestOrigin, nestOrigin, settings,
                random, 2);

        // The egg goes one block above nestBase and overwrites whatever the template put there.
        placeBlockAt(level, ModBlocks.GRYPHON_EGG.get().defaultBlockState(), nestBase.above(EGG_HEIGHT_ABOVE_BASE),
                chunkBox);
    }

    /**
     * Returns the first position, scanning downward from column, whose top face is sturdy, or null
     * after 48 blocks. If the start block itself is sturdy, the start is returned at once.
     */
    private static BlockPos findGround(final WorldGenLevel level, final BlockPos column) {
        final BlockPos.MutableBlockPos pos = column.mutable();
        for (int i = 0; i < GROUND_SEARCH_RANGE; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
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
}
