package net.daldano.gryphonexpansion.worldgen.feature;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Extrudes a solid stone pillar straight up from the ground, with randomized
 * variation so no two spires look alike.
 * <p>
 * Each placement rolls one of four profiles:
 * <ul>
 *     <li>{@code NORMAL} — a classic taper;</li>
 *     <li>{@code SHARP} — taller with a narrower taper;</li>
 *     <li>{@code THICK} — shorter with a broad neck;</li>
 *     <li>{@code BROKEN} — a short stump whose top has crumbled, with
 *         scattered stone rubble at the base.</li>
 * </ul>
 * Cross-sections are re-sized in jittered bands as the spire tapers toward its
 * peak, with lateral shelves adding irregularity. A configured fraction of
 * non-broken spires crown a {@code gryphonexpansion:gryphon_natural_nest}.
 */
public class StoneSpireFeature extends Feature<StoneSpireConfig> {

    /** Height of one silhouette band, in blocks. */
    private static final int BAND_HEIGHT = 3;
    /** Max change in band radius from the taper target, in blocks. */
    private static final int BAND_JITTER = 1;
    /** Chance per layer that a one-block shelf bulges out one side. */
    private static final float SHELF_CHANCE = 0.35f;
    /** Fill-chance range used for the crumbling top of a broken spire. */
    private static final float BROKEN_FILL_MIN = 0.6f;
    /**
     * A crumbling layer rolls one fill chance in this range, and every non-center cell must pass
     * it.
     */
    private static final float BROKEN_FILL_MAX = 0.85f;
    /** Rubble stones scattered around a broken spire's base. */
    private static final int RUBBLE_COUNT = 6;
    /**
     * Rubble offsets span -4..4 on each axis, and each rubble ground search starts four blocks
     * above the base.
     */
    private static final int RUBBLE_RADIUS = 4;

    /** Natural nest structure template placed on top of some spires. */
    private static final Identifier GRYPHON_NATURAL_NEST =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_natural_nest");

    /**
     * Declaration order does not affect selection; rollProfile picks by fixed thresholds.
     */
    private enum SpireProfile { NORMAL, SHARP, THICK, BROKEN }

    public StoneSpireFeature(Codec<StoneSpireConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<StoneSpireConfig> context) {
        WorldGenLevel level = context.level();
        BlockPos origin = context.origin();
        RandomSource random = context.random();
        StoneSpireConfig config = context.config();

        // Find the ground — scan down from origin to the first sturdy face.
        BlockPos base = findGround(level, origin);
        // base is the air cell above the ground, and the first layer is built there.
        if (base == null) return false;

        SpireProfile profile = rollProfile(random);

        int height = config.height.sample(random);
        // The base radius is at least 2 even if the sample is lower. Only THICK raises the minimum
        // radius above 1.
        int baseRadius = Math.max(2, config.baseRadius.sample(random));
        int minRadius = 1;
        switch (profile) {
            case SHARP -> {
                // Example: height 10 becomes 13, and base radius 4 becomes round(2.8) = 3.
                height = Math.round(height * 1.3f);
                baseRadius = Math.max(2, Math.round(baseRadius * 0.7f));
            }
            case THICK -> {
                // Example: height 10 becomes 7, and base radius 4 becomes 6 with a minimum radius
                // of 3. The neck is never narrower than half the base.
                height = Math.max(3, Math.round(height * 0.65f));
                baseRadius = Math.round(baseRadius * 1.5f);
                minRadius = Math.max(2, baseRadius / 2);
            }
            // A broken spire keeps 60–85% of the sampled height, and never less than 3 layers.
            case BROKEN -> height = Math.max(3, Math.round(height * (0.6f + random.nextFloat() * 0.25f)));
            default -> { }
        }

        boolean placedAny = false;
        int bandRadius = baseRadius;
        BlockPos peak = base;
        for (int y = 0; y < height; y++) {
            // Growth stops at the first non-air center, and peak stays at the last built layer. If
            // the first layer is blocked, peak remains base.
            BlockPos center = base.above(y);
            // Stop if the column is blocked (e.g., another feature already built up here).
            if (!level.getBlockState(center).isAir()) break;

            // Re-roll the band radius every BAND_HEIGHT layers, toward the taper
            // target with jitter for an irregular silhouette.
            if (y % BAND_HEIGHT == 0) {
                // NORMAL example with height 12, base radius 4 and min 1: bands at y = 0, 3, 6, 9
                // target 4, 3, 3, 2. Jitter is then added and the result clamped to [min, base].
                float taperedFraction = 1.0f - (y / (float) height);
                float shapedFraction = switch (profile) {
                    case SHARP -> taperedFraction * taperedFraction;
                    case THICK -> Mth.sqrt(taperedFraction);
                    default -> taperedFraction;
                };
                int target = Math.round(minRadius + (baseRadius - minRadius) * shapedFraction);
                // nextInt(3) - 1 yields -1, 0 or 1.
                int jitter = random.nextInt(2 * BAND_JITTER + 1) - BAND_JITTER;
                bandRadius = Math.max(minRadius, Math.min(baseRadius, target + jitter));
            }

            // The top layers of a broken spire crumble.
            boolean crumbleBand = profile == SpireProfile.BROKEN && y >= height - BAND_HEIGHT * 2;
            float fillChance = crumbleBand
                    ? BROKEN_FILL_MIN + random.nextFloat() * (BROKEN_FILL_MAX - BROKEN_FILL_MIN)
                    : 1.0f;

            // Place a roughly circular cross-section at this layer.
            for (int ox = -bandRadius; ox <= bandRadius; ox++) {
                for (int oz = -bandRadius; oz <= bandRadius; oz++) {
                    // The same +1 widening as the crystal disc: radius 1 fills the full 3x3
                    // square.
                    if (ox * ox + oz * oz > bandRadius * bandRadius + 1) continue;

                    BlockPos pos = center.offset(ox, 0, oz);
                    boolean isCenter = pos.equals(center);
                    // Only fill air; the center column is always filled for continuity.
                    // In a crumbling band other blocks may be left out.
                    if (!level.getBlockState(pos).isAir() && !isCenter) continue;
                    // The center is exempt from crumbling, so the column below the peak stays
                    // unbroken.
                    if (!isCenter && crumbleBand && random.nextFloat() > fillChance) continue;

                    level.setBlock(pos, config.spireState.getState(level, random, pos), 3);
                    placedAny = true;
                }
            }

            // Occasional lateral shelf — a one-block bulge off the silhouette,
            // but not on a crumbling band.
            if (!crumbleBand && random.nextFloat() < SHELF_CHANCE) {
                Direction dir = Direction.Plane.HORIZONTAL.getRandomDirection(random);
                // On an axis the disc reaches exactly bandRadius, so the shelf one block beyond it
                // touches the spire.
                BlockPos shelf = center.relative(dir, bandRadius + 1);
                if (level.getBlockState(shelf).isAir()) {
                    level.setBlock(shelf, config.spireState.getState(level, random, shelf), 3);
                }
            }
            // The nest is placed one above this last built center.
            peak = center;
        }

        if (placedAny && profile == SpireProfile.BROKEN) {
            scatterRubble(level, config, random, base);
        } else if (placedAny && config.nestChance > 0 && random.nextFloat() < config.nestChance) {
            placeNest(level, random, peak.above());
        }

        return placedAny;
    }

    /** Scatter loose stone rubble in a few columns around the spire's base. */
    private static void scatterRubble(WorldGenLevel level, StoneSpireConfig config,
                                      RandomSource random, BlockPos base) {
        for (int i = 0; i < RUBBLE_COUNT; i++) {
            int dx = random.nextInt(RUBBLE_RADIUS * 2 + 1) - RUBBLE_RADIUS;
            int dz = random.nextInt(RUBBLE_RADIUS * 2 + 1) - RUBBLE_RADIUS;
            // The search covers base y+4 down to base y-5, so rubble lands only on ground within
            // that band. Columns with no ground there get no rubble.
            BlockPos ground = findGround(level, base.offset(dx, RUBBLE_RADIUS, dz));
            if (ground != null) {
                level.setBlock(ground, config.spireState.getState(level, random, ground), 3);
            }
        }
    }

    /** Place the natural nest structure centered above the spire peak. */
    private static void placeNest(WorldGenLevel level, RandomSource random, BlockPos peak) {
        // If the template is not loaded, no nest is placed and the spire is unaffected.
        StructureTemplateManager templateManager = level.getLevel().getStructureManager();
        Optional<StructureTemplate> template = templateManager.get(GRYPHON_NATURAL_NEST);
        if (template.isEmpty()) return;

        // Center the template's footprint on the spire's column.
        Vec3i size = template.get().getSize();
        // Integer division: a 5-wide template shifts by 2, putting its middle column over the
        // peak. This offset is computed before rotation is applied.
        BlockPos origin = peak.offset(-(size.getX() / 2), 0, -(size.getZ() / 2));

        // Random 90°-step rotation so nests don't all face the same way.
        Rotation[] rotations = Rotation.values();
        StructurePlaceSettings settings = new StructurePlaceSettings()
                .setRotation(rotations[random.nextInt(rotations.length)])
                .setRotationPivot(new BlockPos(size.getX() / 2, 0, size.getZ() / 2));

        // Flag 2 sends the changes to clients without neighbour updates.
        template.get().placeInWorld(level, origin, origin, settings, random, 2);
    }

    /** Weighted pick of the four spire shapes: 40% normal, 20% each of the others. */
    private static SpireProfile rollProfile(RandomSource random) {
        float roll = random.nextFloat();
        // Thresholds give 40% NORMAL, 20% SHARP, 20% THICK and 20% BROKEN.
        if (roll < 0.4f) return SpireProfile.NORMAL;
        if (roll < 0.6f) return SpireProfile.SHARP;
        if (roll < 0.8f) return SpireProfile.THICK;
        return SpireProfile.BROKEN;
    }

    /** Scan downward to find the surface block to place on. Returns null if no ground found. */
    private static BlockPos findGround(WorldGenLevel level, BlockPos column) {
        BlockPos.MutableBlockPos pos = column.mutable();
        for (int i = 0; i < 10; i++) {
            if (level.getBlockState(pos).isFaceSturdy(level, pos, Direction.UP)) {
                return pos.above().immutable();
            }
            pos.move(Direction.DOWN);
        }
        return null;
    }
}
