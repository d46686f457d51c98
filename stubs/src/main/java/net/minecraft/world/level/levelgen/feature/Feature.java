// Stand-in for Minecraft's Feature (not the real class): places blocks into a WorldGenLevel; vanilla features the mod names do plain placement.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.MultifaceGrowthConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleBlockConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    public static final Feature<NoneFeatureConfiguration> NO_OP = register("no_op", new Feature<NoneFeatureConfiguration>(NoneFeatureConfiguration.CODEC) {
        @Override public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> c) { return true; }
    });
    public static final Feature<TreeConfiguration> TREE = register("tree", new Feature<TreeConfiguration>(null) {
        @Override public boolean place(FeaturePlaceContext<TreeConfiguration> c) { return placeTree(c); }
    });
    public static final Feature<SimpleBlockConfiguration> SIMPLE_BLOCK = register("simple_block", new Feature<SimpleBlockConfiguration>(null) {
        @Override
        public boolean place(FeaturePlaceContext<SimpleBlockConfiguration> c) {
            BlockState state = c.config().toPlace().getState(c.level(), c.random(), c.origin());
            // Minecraft tests whether the state can survive at the origin and places both halves
            // of a double plant, while this stub only requires air there.
            if (!c.level().getBlockState(c.origin()).isAir()) return false;
            c.level().setBlock(c.origin(), state, Block.UPDATE_CLIENTS);
            return true;
        }
    });
    public static final Feature<OreConfiguration> ORE = register("ore", new Feature<OreConfiguration>(null) {
        @Override public boolean place(FeaturePlaceContext<OreConfiguration> c) { return placeOre(c); }
    });
    public static final Feature<RandomFeatureConfiguration> RANDOM_SELECTOR = register("random_selector", new Feature<RandomFeatureConfiguration>(null) {
        @Override
        public boolean place(FeaturePlaceContext<RandomFeatureConfiguration> c) {
            for (WeightedPlacedFeature f : c.config().features) {
                if (c.random().nextFloat() < f.chance) return f.place(c.level(), c.chunkGenerator(), c.random(), c.origin());
            }
            return c.config().defaultFeature.value().place(c.level(), c.chunkGenerator(), c.random(), c.origin());
        }
    });
    public static final Feature<MultifaceGrowthConfiguration> MULTIFACE_GROWTH = register("multiface_growth", new Feature<MultifaceGrowthConfiguration>(null) {
        @Override
        public boolean place(FeaturePlaceContext<MultifaceGrowthConfiguration> c) {
            if (!c.level().getBlockState(c.origin()).isAir()) return false;
            for (Direction d : Direction.values()) {
                BlockState support = c.level().getBlockState(c.origin().relative(d));
                boolean allowed = d == Direction.DOWN ? c.config().canPlaceOnFloor : d == Direction.UP ? c.config().canPlaceOnCeiling : c.config().canPlaceOnWall;
                if (allowed && c.config().canBePlacedOn.contains(support.getBlock().builtInRegistryHolder())) {
                    // Minecraft sets the face toward the support and may spread to nearby
                    // positions; this stub places the default state once, for the first allowed
                    // face in Direction.values() order.
                    c.level().setBlock(c.origin(), c.config().placeBlock.defaultBlockState(), Block.UPDATE_CLIENTS);
                    return true;
                }
            }
            return false;
        }
    });

    private final Codec<FC> codec;

    private static <C extends FeatureConfiguration, F extends Feature<C>> F register(String name, F feature) {
        return Registry.register(BuiltInRegistries.FEATURE, name, feature);
    }

    public Feature(Codec<FC> codec) { this.codec = codec; }

    public Codec<FC> codec() { return codec; }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    public boolean place(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        // Minecraft first checks that the level can write at the origin and returns false if it
        // cannot; this stub goes straight to placement.
        return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }

    protected void setBlock(WorldGenLevel level, BlockPos pos, BlockState state) { level.setBlock(pos, state, Block.UPDATE_ALL); }

    /**
     * Unlike Minecraft's tree feature, this stub treats any non-air block in the trunk space as
     * blocking, even leaves or vines. It ignores the trunk and foliage placers' own shapes, always
     * places the dirt provider's block under each trunk column, never runs decorators, and builds
     * foliage as round layers.
     */
    private static boolean placeTree(FeaturePlaceContext<TreeConfiguration> c) {
        TreeConfiguration cfg = c.config();
        WorldGenLevel level = c.level();
        RandomSource random = c.random();
        BlockPos origin = c.origin();
        int height = cfg.trunkPlacer.getTreeHeight(random);
        int width = cfg.trunkPlacer.trunkWidth();
        for (int y = 0; y < height; y++)
            for (int dx = 0; dx < width; dx++)
                for (int dz = 0; dz < width; dz++)
                    if (!level.getBlockState(origin.offset(dx, y, dz)).isAir()) return false;
        for (int dx = 0; dx < width; dx++)
            for (int dz = 0; dz < width; dz++) {
                BlockPos below = origin.offset(dx, -1, dz);
                level.setBlock(below, cfg.dirtProvider.getState(level, random, below), Block.UPDATE_CLIENTS);
                for (int y = 0; y < height; y++) {
                    BlockPos p = origin.offset(dx, y, dz);
                    level.setBlock(p, cfg.trunkProvider.getState(level, random, p), Block.UPDATE_CLIENTS);
                }
            }
        int radius = cfg.foliagePlacer.foliageRadius(random);
        int foliageHeight = cfg.foliagePlacer.foliageHeight(random);
        int top = height + cfg.foliagePlacer.offset(random);
        for (int layer = 0; layer < foliageHeight; layer++) {
            int y = top - foliageHeight + 1 + layer;
            int r = layer == foliageHeight - 1 ? Math.max(0, radius - 1) : radius;
            for (int dx = -r; dx < r + width; dx++)
                for (int dz = -r; dz < r + width; dz++) {
                    int ex = dx < 0 ? -dx : Math.max(0, dx - width + 1), ez = dz < 0 ? -dz : Math.max(0, dz - width + 1);
                    if (ex * ex + ez * ez > r * r + 1) continue;
                    BlockPos p = origin.offset(dx, y, dz);
                    if (level.getBlockState(p).isAir()) level.setBlock(p, cfg.foliageProvider.getState(level, random, p), Block.UPDATE_CLIENTS);
                }
        }
        return true;
    }

    /**
     * Minecraft fills a stretched blob along a random line and can discard air-exposed blocks.
     * This stub instead tries size random points in a cube of half-width size/4+1, so size 8 gives
     * a 7-wide cube.
     */
    private static boolean placeOre(FeaturePlaceContext<OreConfiguration> c) {
        OreConfiguration cfg = c.config();
        RandomSource random = c.random();
        int spread = Math.max(1, cfg.size / 4 + 1);
        boolean placed = false;
        for (int i = 0; i < cfg.size; i++) {
            BlockPos p = c.origin().offset(random.nextInt(2 * spread + 1) - spread, random.nextInt(2 * spread + 1) - spread, random.nextInt(2 * spread + 1) - spread);
            BlockState current = c.level().getBlockState(p);
            for (OreConfiguration.TargetBlockState target : cfg.targetStates) {
                if (target.target.test(current, random)) {
                    c.level().setBlock(p, target.state, Block.UPDATE_CLIENTS);
                    placed = true;
                    break;
                }
            }
        }
        return placed;
    }

}
