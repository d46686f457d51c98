/*
 * Checks against the shared overworld from TestHost that the mod's configured features leave the
 * blocks expected of them, that the amber ore feature writes its stone and deepslate variants only
 * into matching ground, that an ore placed feature puts agate ore into a column painted with the
 * highlands biome, and that the two placement filters keep or drop a single position. Three of the
 * four tests start from floor, which lays a fresh stone slab at a new x, then run a feature or
 * filter there, inspect the result and end with clear, which sets the columns back to air. Every
 * random source is created from a fixed seed.
 */
package net.daldano.gryphonexpansion.worldgen.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.daldano.gryphonexpansion.worldgen.ModFeatures;
import net.daldano.gryphonexpansion.worldgen.ModOreFeatures;
import net.daldano.gryphonexpansion.worldgen.ModOrePlacedFeatures;
import net.daldano.gryphonexpansion.worldgen.placement.FlatTerrainFilter;
import net.daldano.gryphonexpansion.worldgen.placement.MinHeightmapFilter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

class FeatureTest {
    /**
     * The x of the next slab. It is moved 50 east before each use, so the first slab is centred at
     * x 70070 and the next at 70120. With slabs 41 blocks wide, that leaves 9 untouched columns
     * between them, and because the field is static no two slabs in one run share a stretch.
     */
    private static int nextX = 70020;

    /** A fresh 41x41 stone slab (top at y 63) with air above, in its own stretch of the region. */
    private static BlockPos floor(ServerLevel level, Block block) {
        // o is at y 64, the first air layer above the slab's top. Features are placed at o and
        // every offset is taken from it.
        BlockPos o = new BlockPos(nextX += 50, 64, 3000);
        // Absolute y becomes an offset by subtracting 64, so layer 56 is o.offset(dx, -8, dz).
        // Flag 2 passes the change to clients without neighbour updates.
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) for (int y = 56; y < 64; y++)
            level.setBlock(o.offset(dx, y - 64, dz), block.defaultBlockState(), 2);
        return o;
    }

    /** Places the feature and counts, by block id, what is now in the slab's volume other than stone. */
    private static Map<String, Integer> place(ConfiguredFeature<?, ?> feature, long seed) {
        ServerLevel level = TestHost.get().overworld;
        BlockPos o = floor(level, Blocks.STONE);
        // The feature is placed on top of the slab with a random built from the caller's seed, so
        // the crater loop's tries get different randoms.
        feature.place(level, level.getChunkSource().getGenerator(), RandomSource.create(seed), o);
        Map<String, Integer> counts = new HashMap<>();
        // Scans 100 layers, y 40 to 139, over the slab's 41x41 area, reaching well above and below
        // the slab so that anything a feature builds up or digs down is seen.
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) for (int y = 40; y < 140; y++) {
            var s = level.getBlockState(o.offset(dx, y - 64, dz));
            // Stone is skipped everywhere, but air only outside the slab's layers 56 to 63. A
            // block carved out of the slab is therefore counted as "minecraft:air": a crater that
            // empties y 60 and 61 in one column adds 2 to that key, which is what the rift crater
            // check looks for.
            if (!s.is(Blocks.STONE) && !(s.isAir() && (y >= 64 || y < 56))) counts.merge(BuiltInRegistries.BLOCK.getKey(s.getBlock()).toString(), 1, Integer::sum);
        }
        // Clears a box four blocks wider on each side than the slab, down to y 30, so pieces that
        // spill past the scanned area go too.
        clear(level, o.offset(-24, 0, -24), o.offset(24, 0, 24), 30);
        return counts;
    }

    private static ConfiguredFeature<?, ?> configured(String name) {
        // Looks a configured feature up by its path in the gryphonexpansion namespace.
        return RegistryAccess.standIn().lookupOrThrow(Registries.CONFIGURED_FEATURE).getValue(Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }

    @Test
    void eachFeatureTypePlacesItsBlocksFromItsConfiguredFeature() {
        TestHost.get();
        // Each check uses seed 1 and looks for one block the test expects that feature to leave,
        // matched by full id, by substring or by namespace. The highlands_rock_crevasse only has
        // to change something.
        assertTrue(place(configured("floating_platform"), 1).containsKey("gryphonexpansion:gryphon_highlands_stone"));
        assertTrue(place(configured("ancient_ruin"), 1).keySet().stream().anyMatch(k -> k.contains("stone_bricks")));
        assertTrue(place(configured("crystal_spire"), 1).keySet().stream().anyMatch(k -> k.startsWith("gryphonexpansion:")));
        assertTrue(place(configured("ground_crystal_spike"), 1).keySet().stream().anyMatch(k -> k.contains("aether_crystal")));
        assertTrue(place(configured("stone_spire"), 1).containsKey("minecraft:basalt"));
        assertFalse(place(configured("highlands_rock_crevasse"), 1).isEmpty());
        assertTrue(place(configured("cinderspring_geyser"), 1).containsKey("gryphonexpansion:geyser_vent"));
        // The transmutation circle is built here from its feature type with the empty
        // configuration, not read from the registry.
        assertFalse(place(new ConfiguredFeature<>(ModFeatures.TRANSMUTATION_CIRCLE.get(), NoneFeatureConfiguration.INSTANCE), 1).isEmpty());
        boolean river = false;
        // Tries seeds 0 to 11 and stops at the first crater that holds an aether river. Every try
        // gets its own slab and must carve its floor, and the test fails only if none of the
        // twelve has a river.
        for (long seed = 0; seed < 12 && !river; seed++) {
            Map<String, Integer> crater = place(configured("rift_crater"), seed);
            assertTrue(crater.containsKey("minecraft:air"), "crater carves the floor");
            river = crater.containsKey("gryphonexpansion:aether_river");
        }
        assertTrue(river, "some crater holds an aether river");
    }

    @Test
    void oresReplaceOnlyTheirTagsBlocks() {
        ServerLevel level = TestHost.get().overworld;
        BlockPos o = floor(level, Blocks.STONE);
        // Overwrites layers 50 to 56 with deepslate west of o (dx < 0) and sand from dx 0
        // eastwards, so stone is left only at y 57 to 63. Layer 56 of the slab is replaced too.
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) for (int y = 50; y < 57; y++)
            level.setBlock(o.offset(dx, y - 64, dz), (dx < 0 ? Blocks.DEEPSLATE : Blocks.SAND).defaultBlockState(), 2);
        ConfiguredFeature<?, ?> ore = RegistryAccess.standIn().lookupOrThrow(Registries.CONFIGURED_FEATURE).getValue(ModOreFeatures.ORE_AMBER);
        Map<Block, Integer> found = new HashMap<>();
        for (int i = 0; i < 6; i++) {
            for (int x = -12; x <= 12; x += 6) {
                // Thirty ore origins at y 57, the lowest stone layer, just above the deepslate and
                // sand. x runs -12 to 12 and z runs -18 to 12, both in steps of 6.
                BlockPos at = o.offset(x, -7, (i - 3) * 6);
                // Each origin gets the seed i * 31 + x. For example, i 2 and x 6 give 68. Because
                // x spans only 24, which is less than 31, no seed repeats. No chunk generator is
                // passed.
                ore.place(level, null, RandomSource.create(i * 31 + x), at);
            }
        }
        for (int dx = -20; dx <= 20; dx++) for (int dz = -20; dz <= 20; dz++) for (int y = 40; y < 70; y++) {
            var s = level.getBlockState(o.offset(dx, y - 64, dz));
            // found tallies every block in the volume, air and stone included, so the final
            // failure message shows what was there.
            found.merge(s.getBlock(), 1, Integer::sum);
            // Stone ore must lie in the stone layers, and deepslate ore only in the deepslate west
            // of o. Ore of either kind in the sand therefore fails the test.
            if (s.is(ModBlocks.AMBER_ORE.get())) assertTrue(y >= 57, "stone ore at " + y);
            if (s.is(ModBlocks.AMBER_DEEPSLATE_ORE.get())) assertTrue(y < 57 && dx < 0, "deepslate ore off deepslate");
        }
        clear(level, o.offset(-20, 0, -20), o.offset(20, 0, 20), 30);
        // Both variants must appear at least once. The message prints the whole tally.
        assertTrue(found.containsKey(ModBlocks.AMBER_ORE.get()) && found.containsKey(ModBlocks.AMBER_DEEPSLATE_ORE.get()), found.toString());
    }

    @Test
    void anOrePlacedFeaturePlacesOreInTheHighlands() {
        ServerLevel level = TestHost.get().overworld;
        // A fixed spot away from the slabs. x 70000 and z 4000 are multiples of 16, so the 16x16
        // area is exactly one chunk column and lines up with the biome cells.
        BlockPos o = new BlockPos(70000, 0, 4000);
        Holder<Biome> highlands = RegistryAccess.standIn().lookupOrThrow(Registries.BIOME).getOrThrow(ModBiomes.GRYPHON_HIGHLANDS);
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int y = 0; y < 64; y++) {
            level.setBlock(o.offset(dx, y, dz), Blocks.STONE.defaultBlockState(), 2);
            // Biomes are stored per 4x4x4 cell, and QuartPos.fromBlock divides a block coordinate
            // by 4: 70003 gives 17500, the same cell as 70000. Each cell is therefore set 64
            // times, which leaves the whole 16x16x64 stone block in the highlands.
            level.setNoiseBiome(QuartPos.fromBlock(o.getX() + dx), QuartPos.fromBlock(y), QuartPos.fromBlock(o.getZ() + dz), highlands);
        }
        // placeWithBiomeCheck runs the placed feature's modifiers with the feature itself in the
        // context, which vanilla's biome filter needs in order to check it against the biome
        // painted above.
        RegistryAccess.standIn().lookupOrThrow(Registries.PLACED_FEATURE).getValue(ModOrePlacedFeatures.ORE_AGATE_PLACED)
                .placeWithBiomeCheck(level, level.getChunkSource().getGenerator(), RandomSource.create(0), o);
        int ore = 0;
        for (int dx = 0; dx < 16; dx++) for (int dz = 0; dz < 16; dz++) for (int y = 0; y < 64; y++)
            if (level.getBlockState(o.offset(dx, y, dz)).is(ModBlocks.AGATE_ORE.get())) ore++;
        // Clears the chunk column from y 0, the bottom of the filled stone.
        clear(level, o, o.offset(15, 0, 15), 0);
        assertTrue(ore > 0);
    }

    @Test
    void placementFiltersKeepOrDropPositions() {
        ServerLevel level = TestHost.get().overworld;
        BlockPos o = floor(level, Blocks.STONE);
        // The context carries only the level, with no generator and no placed feature, so the
        // filters are run on their own.
        PlacementContext context = new PlacementContext(level, null, Optional.empty());
        RandomSource random = RandomSource.create(0);
        // The slab's top block is at y 63, so the surface height there is 64. above(64) is
        // expected to keep the position and above(65) to drop it.
        assertEquals(1, count(MinHeightmapFilter.above(64), context, random, o), "surface 64 is inclusive");
        assertEquals(0, count(MinHeightmapFilter.above(65), context, random, o));
        // On the untouched slab every probe finds the same height, so FlatTerrainFilter.of(4, 2)
        // is expected to keep the position.
        assertEquals(1, count(FlatTerrainFilter.of(4, 2), context, random, o));
        // Stones at y 64 and 65 four blocks north raise that probe's surface from 64 to 66, two
        // above o's. That is expected to pass, while a third stone at y 66 (surface 67) is
        // expected to fail.
        level.setBlock(o.offset(0, 0, -4), Blocks.STONE.defaultBlockState(), 2);
        level.setBlock(o.offset(0, 1, -4), Blocks.STONE.defaultBlockState(), 2);
        assertEquals(1, count(FlatTerrainFilter.of(4, 2), context, random, o), "two up is within the deviation");
        level.setBlock(o.offset(0, 2, -4), Blocks.STONE.defaultBlockState(), 2);
        assertEquals(0, count(FlatTerrainFilter.of(4, 2), context, random, o), "three up at the north probe");
        // With 3 as the first argument, the same bump four blocks north is expected to go
        // unprobed, so the position is kept.
        assertEquals(1, count(FlatTerrainFilter.of(3, 2), context, random, o), "probes sit only at the radius");
        clear(level, o.offset(-20, 0, -20), o.offset(20, 0, 20), 30);
    }

    /**
     * Counts the positions a modifier yields for one input position: 1 means kept and 0 means
     * dropped.
     */
    private static long count(PlacementModifier filter, PlacementContext context, RandomSource random, BlockPos pos) {
        return filter.getPositions(context, random, pos).count();
    }

    /** Sets every block from yMin up in the columns of the box back to air, so the shared world keeps few stored blocks. */
    static void clear(ServerLevel level, BlockPos a, BlockPos b, int yMin) {
        // For each column, reads the WORLD_SURFACE heightmap minus one, which is the highest
        // non-air block, sets it to air and reads again. Each removal lowers the heightmap, so the
        // loop walks down past gaps and stops once the highest block is below yMin. For example, a
        // slab column at 56 to 63 with yMin 30 loses 63, then 62, down to 56, and then the top
        // drops below 30.
        for (int x = a.getX(); x <= b.getX(); x++) for (int z = a.getZ(); z <= b.getZ(); z++)
            for (int top; (top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1) >= yMin; )
                level.setBlock(new BlockPos(x, top, z), Blocks.AIR.defaultBlockState(), 2);
    }
}
