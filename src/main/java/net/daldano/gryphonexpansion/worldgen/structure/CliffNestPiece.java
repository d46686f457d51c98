package net.daldano.gryphonexpansion.worldgen.structure;

import java.util.Optional;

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
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Single structure piece that places a pre-built gryphon nest model
 * inside a cliff face.
 *
 * <p>Post-processing pipeline:</p>
 * <ol>
 *   <li>{@link CliffFaceFinder#find} sample-and-tests for a suitable wall site
 *       within {@code SEARCH_RADIUS} blocks of the bounding-box center.</li>
 *   <li>If no cliff site is found, nothing is placed (graceful skip).</li>
 *   <li>If a site is found, the pocket interior is carved out and the loaded
 *       {@link StructureTemplate} stamped at the resolved offset.</li>
 * </ol>
 *
 * <p>The bounding box is a generous horizontal extent and a tall vertical
 * extent so post-processing can move stuff around without violating the BB
 * contract.</p>
 *
 * <p>The placed template is {@code gryphon_natural_nest}.</p>
 */
public class CliffNestPiece extends StructurePiece {
    /**
     * SEARCH_RADIUS plus the probe distance of 3 reaches 27 blocks from the centre, inside the
     * 36-block pad of the bounding box.
     */
    private static final int SEARCH_RADIUS = 24;
    private static final int MIN_WALL_HEIGHT = 12;
    private static final int SEARCH_ATTEMPTS = 40;
    private static final Identifier GRYPHON_NATURAL_NEST =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_natural_nest");

    /**
     * The bounding box is the only anchor data kept; postProcess rebuilds the anchor from it.
     */
    public CliffNestPiece(WorldgenRandom random, BlockPos anchor) {
        super(ModStructurePieceTypes.CLIFF_NEST_PIECE.get(), 0, makeBoundingBox(anchor));
    }

    /**
     * Loaded pieces carry only the bounding box, because addAdditionalSaveData writes nothing.
     */
    public CliffNestPiece(CompoundTag tag) {
        super(ModStructurePieceTypes.CLIFF_NEST_PIECE.get(), tag);
    }

    /**
     * Nothing extra is saved, since the anchor can be recovered from the bounding box.
     */
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {}

    /**
     * The box is symmetric in X and Z and starts 40 below the anchor. For anchor Y 100 it spans Y
     * 60..124. postProcess adds 40 back to minY, so both offsets must change together.
     */
    private static BoundingBox makeBoundingBox(BlockPos anchor) {
        int pad = 36;
        return new BoundingBox(
                anchor.getX() - pad, anchor.getY() - 40, anchor.getZ() - pad,
                anchor.getX() + pad, anchor.getY() + 24, anchor.getZ() + pad);
    }

    /**
     * Runs for each chunk the bounding box overlaps. Every block write is clipped to chunkBox.
     */
    @Override
    public void postProcess(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            BlockPos pivot) {
        // Recompute the search center (the original anchor) from the bounding box.
        BlockPos estimate = new BlockPos(
                (this.boundingBox.minX() + this.boundingBox.maxX()) / 2,
                this.boundingBox.minY() + 40,
                (this.boundingBox.minZ() + this.boundingBox.maxZ()) / 2);
        // The symmetric box means (min + max) / 2 is exactly the anchor X and Z.
        // Seeded from the anchor so every chunk of the box resolves the same site.
        RandomSource siteRandom = RandomSource.create(level.getSeed() ^ estimate.asLong());
        Optional<CliffFaceFinder.CliffSite> site = CliffFaceFinder.find(
                level, estimate, SEARCH_RADIUS, MIN_WALL_HEIGHT, SEARCH_ATTEMPTS, siteRandom);
        // No wall tall enough was found, so nothing is placed for this chunk.
        if (site.isEmpty()) {
            return;
        }
        StructureTemplateManager templateManager = level.getLevel().getStructureManager();
        Optional<StructureTemplate> template = templateManager.get(GRYPHON_NATURAL_NEST);
        // A template that is not loaded is skipped without placing anything.
        if (template.isEmpty()) {
            return;
        }
        // Move the pocket center half the template width into the wall, away
        // from the open side, then place the template around that center.
        Vec3i size = template.get().getSize();
        // outward points from the high column toward the drop, so its opposite leads deeper into
        // the high ground.
        Direction into = site.get().outward().getOpposite();
        BlockPos pocketFloor = site.get().wallPos();
        // For a template 9 wide, the centre moves 4 blocks into the wall.
        BlockPos pocketCenter = pocketFloor.relative(into, size.getX() / 2);
        // Carving must come before placement. Carving afterwards would overwrite the template with
        // air.
        excavatePocket(level, chunkBox, pocketCenter, size);
        // Shifts from the centre to the template's corner. For a 9 × 7 footprint, the offset is
        // (-4, 0, -3).
        BlockPos origin = pocketCenter.offset(-size.getX() / 2, 0, -size.getZ() / 2);
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setBoundingBox(chunkBox)
                .setRotationPivot(new BlockPos(size.getX() / 2, 0, size.getZ() / 2))
                .setRotation(directionToRotation(site.get().outward()));
        // Flag 2 sends block changes to clients without neighbour updates.
        template.get().placeInWorld(level, origin, origin, settings, random, 2);
    }

    /**
     * Carve out a rectangular pocket of air so the nest template has room to
     * sit inside the cliff. The pocket extends one block past half of
     * {@code size} in each horizontal direction and one block above its height.
     */
    private void excavatePocket(
            WorldGenLevel level,
            BoundingBox chunkBox,
            BlockPos pocketCenter,
            Vec3i size) {
        // For a template 9 wide, radiusX is 5, so the pocket spans 11 blocks. That leaves one
        // spare block on each side.
        int radiusX = size.getX() / 2 + 1;
        int radiusZ = size.getZ() / 2 + 1;
        BlockState air = Blocks.AIR.defaultBlockState();
        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                // Layers run from the pocket's floor Y up to size.y inclusive, which is one layer
                // above the template height.
                for (int dy = 0; dy < size.getY() + 1; dy++) {
                    BlockPos pos = pocketCenter.offset(dx, dy, dz);
                    placeBlockAt(level, air, pos, chunkBox);
                }
            }
        }
    }

    /**
     * outward always comes from Direction.Plane.HORIZONTAL in CliffFaceFinder, so the default
     * branch only completes the switch.
     */
    private static Rotation directionToRotation(Direction outward) {
        // The nest's NBT has its "open" face at south. Rotate so
        // that face opens toward `outward`.
        return switch (outward) {
            case SOUTH -> Rotation.NONE;
            case WEST -> Rotation.CLOCKWISE_90;
            case NORTH -> Rotation.CLOCKWISE_180;
            case EAST -> Rotation.COUNTERCLOCKWISE_90;
            default -> Rotation.NONE;
        };
    }

    private void placeBlockAt(
            WorldGenLevel level,
            BlockState state,
            BlockPos pos,
            BoundingBox chunkBox) {
        // Keeps every write inside the chunk currently being processed.
        if (chunkBox.isInside(pos)) {
            level.setBlock(pos, state, 2);
        }
    }
}
