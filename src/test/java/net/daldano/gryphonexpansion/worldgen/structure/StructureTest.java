/*
 * Checks the mod's structures against the shared overworld from TestHost. Each start is generated
 * with a chunk generator that has a fixed biome and reads its heights from the overworld's blocks,
 * and its pieces are then placed into that same world. A test lays stone with ground before
 * calling start, so that the generator's height reads see it. build or place then turns the start
 * into blocks, the blocks around the middle are tallied, and clear returns the columns to air.
 * Other tests check biome and flatness rules for a start, the vent's rim across a chunk border,
 * and what IskaranWellSiting and CliffFaceFinder return on shaped ground.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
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
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

class StructureTest {
    private static ServerLevel level() { return TestHost.get().overworld; }

    /** A generator whose heights are the overworld's blocks, in the given biome everywhere. */
    private static ChunkGenerator generator(ResourceKey<Biome> biome) {
        // The biome source gives the one registry biome everywhere. getBaseHeight is the only
        // method overridden here. It ignores the accessor and random state it is given and returns
        // the overworld's own heightmap at x, z, so height checks during generation see the stone
        // that ground laid.
        return new ChunkGenerator(new FixedBiomeSource(RegistryAccess.standIn().lookupOrThrow(Registries.BIOME).getOrThrow(biome))) {
            @Override public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor l, RandomState r) { return level().getHeight(type, x, z); }
        };
    }

    private static StructureStart start(ResourceKey<Structure> key, ChunkPos chunk, ResourceKey<Biome> biome) {
        Structure structure = RegistryAccess.standIn().lookupOrThrow(Registries.STRUCTURE).getValue(key);
        ChunkGenerator gen = generator(biome);
        // Every start uses seed 1234 and RandomState(0). The last argument accepts a biome only if
        // the structure lists it, so with the fixed biome a start can be valid only when that
        // biome is one of the structure's own. generationPointsRespectBiomeAndFlatness relies on
        // this.
        return structure.generate(new Structure.GenerationContext(RegistryAccess.standIn(), gen, gen.getBiomeSource(), new RandomState(0),
                level().getStructureManager(), 1234L, chunk, level(), b -> structure.biomes().contains(b)));
    }

    /** Stone from y 56 to 63 around the chunk's middle; cells at ring distance 3..14 are a moat floored at y 40 when asked. */
    private static BlockPos ground(ChunkPos chunk, boolean moat) {
        // The middle block of chunk 4436 is at x 4436 * 16 + 8 = 70984, at y 64, just above the
        // ground's top layer.
        BlockPos mid = new BlockPos(chunk.getMiddleBlockX(), 64, chunk.getMiddleBlockZ());
        for (int dx = -44; dx <= 44; dx++) for (int dz = -44; dz <= 44; dz++) {
            // ring is the larger of |dx| and |dz|. For dx 5 and dz -2 it is 5, which falls inside
            // the moat when one is asked for.
            int ring = Math.max(Math.abs(dx), Math.abs(dz));
            boolean low = moat && ring >= 3 && ring <= 14;
            // Moat cells get a single stone at y 40, and every other cell gets eight layers from
            // 56 to 63, over an 89x89 area. Nothing already there is removed first.
            for (int y = low ? 40 : 56; y <= (low ? 40 : 63); y++) level().setBlock(mid.offset(dx, y - 64, dz), Blocks.STONE.defaultBlockState(), 2);
        }
        return mid;
    }

    /** Places the start's pieces chunk by chunk, west to east, north to south. */
    private static void place(StructureStart start) {
        // A start that failed to generate fails the test here. Every caller of place and build,
        // including the empty nest and outpost checks, therefore needs a valid start.
        assertTrue(start.isValid());
        BoundingBox bb = start.getBoundingBox();
        // Shifting right by 4 turns block coordinates into chunk coordinates, flooring negatives
        // as well. Because cx is the outer loop, chunks are placed column by column from west to
        // east, and north to south within each column. Each chunk gets a box from the world's
        // bottom to its top, a new random seeded 5, and no chunk generator.
        for (int cx = bb.minX() >> 4; cx <= bb.maxX() >> 4; cx++) for (int cz = bb.minZ() >> 4; cz <= bb.maxZ() >> 4; cz++)
            start.placeInChunk(level(), level().structureManager(), null, RandomSource.create(5),
                    new BoundingBox(cx * 16, level().getMinY(), cz * 16, cx * 16 + 15, level().getMaxY(), cz * 16 + 15), new ChunkPos(cx, cz));
    }

    /** Places the start's pieces and counts what they left around the middle other than the ground. */
    private static Map<Block, Integer> build(StructureStart start, BlockPos mid) {
        place(start);
        Map<Block, Integer> counts = new HashMap<>();
        // The tally covers the 89x89 ground from y 40, the moat's floor, up to y 129. It counts
        // every block that is neither air nor stone.
        for (int dx = -44; dx <= 44; dx++) for (int dz = -44; dz <= 44; dz++) for (int y = 40; y < 130; y++) {
            var s = level().getBlockState(mid.offset(dx, y - 64, dz));
            if (!s.isAir() && !s.is(Blocks.STONE)) counts.merge(s.getBlock(), 1, Integer::sum);
        }
        // Clearing reaches 60 blocks out, past the 44 used by ground and the tally, and goes down
        // to the world's bottom.
        clear(level(), mid.offset(-60, 0, -60), mid.offset(60, 0, 60), level().getMinY());
        return counts;
    }

    private static Map<Block, Integer> build(ResourceKey<Structure> key, int chunkX, int chunkZ, ResourceKey<Biome> biome, boolean moat) {
        ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
        // ground runs before start so that the generator's height reads see the new stone.
        BlockPos mid = ground(chunk, moat);
        return build(start(key, chunk, biome), mid);
    }

    private static ResourceKey<Structure> key(String name) {
        return ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", name));
    }

    @Test
    void eachStructureFindsItsPointAndItsPiecesBuild() {
        var hl = ModBiomes.GRYPHON_HIGHLANDS;
        var rift = ModBiomes.CRYSTAL_RIFT;
        // Test spots are at least 6 chunks (96 blocks) apart, which is more than the 89 blocks of
        // one ground, so no two grounds overlap.
        Map<Block, Integer> pillar = build(ModStructures.GRYPHON_PERCH_PILLAR, 4380, 700, hl, false);
        assertTrue(pillar.containsKey(Blocks.BASALT), pillar.toString());
        assertFalse(pillar.containsKey(ModBlocks.GRYPHON_EGG.get()), "no nest template, so no egg");
        assertTrue(build(ModStructures.CRYSTAL_RIFT_OBELISK, 4388, 700, rift, false).keySet().stream().anyMatch(b -> b.toString().contains("aether_crystal")));
        Map<Block, Integer> vent = build(ModStructures.CINDERSPRING_VENT, 4396, 700, ModBiomes.CINDERSPRING_BASIN, false);
        assertTrue(vent.containsKey(Blocks.WATER) && vent.containsKey(Blocks.CALCITE), vent.toString());
        // The bridge is built over moat ground: rings 3 to 14 around the middle are sunk to a
        // floor at y 40.
        Map<Block, Integer> bridge = build(ModStructures.RUINED_RIFT_BRIDGE, 4404, 700, rift, true);
        assertTrue(bridge.containsKey(Blocks.STONE_BRICKS) || bridge.containsKey(Blocks.CRACKED_STONE_BRICKS), bridge.toString());
        int x = 4412;
        // Each wound gets its own chunk, 6 east of the previous one, and must leave crying
        // obsidian or bone blocks. The message names the structure and its tally.
        for (ResourceKey<Structure> wound : java.util.List.of(ModStructures.FRACTURED_OBELISK_WOUND, ModStructures.GROUND_RIFT_WOUND,
                ModStructures.SPLIT_CRYSTAL_OBELISK, ModStructures.BONE_CIRCLE_PORTAL_WOUND)) {
            Map<Block, Integer> built = build(wound, x, 700, rift, false);
            assertTrue(built.keySet().stream().anyMatch(b -> b == Blocks.CRYING_OBSIDIAN || b == Blocks.BONE_BLOCK), wound + " " + built);
            x += 6;
        }
        // The well is generated in vanilla plains and must leave exactly one core block. If none
        // was placed, get returns null and the assertion fails.
        Map<Block, Integer> well = build(ModStructures.ISKARAN_WELL, 4380, 712, ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), false);
        assertEquals(1, well.get(ModBlocks.ISKARAN_WELL_CORE.get()), well.toString());
        // Templates absent: the nest and the outpost pieces place nothing.
        assertTrue(build(ModStructures.GRYPHON_HIGHLANDS_NEST, 4392, 712, hl, true).isEmpty());
        assertTrue(build(ModStructures.GRYPHONEER_OUTPOST_VILLAGE, 4404, 712, hl, false).isEmpty());
    }

    @Test
    void cinderspringVentRimStandsOnItsOwnGroundInEveryChunk() {
        // Chunk 4436 spans x 70976 to 70991 and its middle is 70984. The bank's first column, 7
        // east at 70991, is that chunk's last. The rim column, 8 east at 70992, is the first of
        // chunk 4437, which place handles after the middle's chunk.
        ChunkPos chunk = new ChunkPos(4436, 700);
        BlockPos mid = ground(chunk, false);
        // A bank 6 high from 7 east: the rim column 8 east lies in the next chunk, built after the center's basin.
        for (int dx = 7; dx <= 10; dx++) for (int y = 64; y < 70; y++) level().setBlock(mid.offset(dx, y - 64, 0), Blocks.STONE.defaultBlockState(), 2);
        place(start(ModStructures.CINDERSPRING_VENT, chunk, ModBiomes.CINDERSPRING_BASIN));
        // The bank's top stone is at y 69, offset 5. It must still be stone, and the block above
        // it at y 70 must not be air.
        assertTrue(level().getBlockState(mid.offset(8, 5, 0)).is(Blocks.STONE), "the bank is not dug into");
        assertFalse(level().getBlockState(mid.offset(8, 6, 0)).isAir(), "the rim stands on the bank");
        clear(level(), mid.offset(-44, 0, -44), mid.offset(44, 0, 44), 30);
    }

    @Test
    void generationPointsRespectBiomeAndFlatness() {
        ChunkPos chunk = new ChunkPos(4416, 712);
        BlockPos mid = ground(chunk, false);
        // With the highlands everywhere, the obelisk has no valid start while the outpost has one
        // on the flat ground.
        assertFalse(start(ModStructures.CRYSTAL_RIFT_OBELISK, chunk, ModBiomes.GRYPHON_HIGHLANDS).isValid());
        assertTrue(start(ModStructures.GRYPHONEER_OUTPOST_VILLAGE, chunk, ModBiomes.GRYPHON_HIGHLANDS).isValid());
        // A bump past max_deviation at a flatness probe (24 blocks east of the chunk's corner).
        BlockPos corner = new BlockPos(chunk.getMinBlockX() + 24, 64, chunk.getMinBlockZ());
        // The stones fill y 64 to 70, putting that column's top seven above the ground's 63.
        // corner is 16 east of the middle, inside the ground. The same outpost start must then
        // fail.
        for (int y = 0; y < 7; y++) level().setBlock(corner.above(y), Blocks.STONE.defaultBlockState(), 2);
        assertFalse(start(ModStructures.GRYPHONEER_OUTPOST_VILLAGE, chunk, ModBiomes.GRYPHON_HIGHLANDS).isValid());
        clear(level(), mid.offset(-44, 0, -44), mid.offset(44, 0, 44), 30);
    }

    @Test
    void anchorsAreFoundOnCliffsAndDryLand() {
        ChunkPos chunk = new ChunkPos(4424, 712);
        BlockPos mid = ground(chunk, false);
        RandomState rs = new RandomState(0);
        ChunkGenerator gen = generator(ModBiomes.GRYPHON_HIGHLANDS);
        // On flat ground the well is expected at the chunk's middle column. Once water is set one
        // block above the middle, at y 65, the test expects the candidate 8 blocks west.
        assertArrayEquals(new int[] {mid.getX(), mid.getZ()}, IskaranWellSiting.find(gen, level(), rs, chunk));
        level().setBlock(mid.above(), Blocks.WATER.defaultBlockState(), 2);
        assertArrayEquals(new int[] {mid.getX() - 8, mid.getZ()}, IskaranWellSiting.find(gen, level(), rs, chunk), "the nearest dry candidate");
        // The same call, with the same random seed 1, is repeated after the column is raised, so
        // only the ground differs between the two results.
        assertTrue(CliffFaceFinder.find(level(), mid, 0, 12, 4, RandomSource.create(1)).isEmpty(), "flat ground has no cliff");
        // The middle column rises 15 above its neighbours (top at 78).
        for (int y = 64; y < 79; y++) level().setBlock(mid.offset(0, y - 64, 0), Blocks.STONE.defaultBlockState(), 2);
        Optional<CliffFaceFinder.CliffSite> site = CliffFaceFinder.find(level(), mid, 0, 12, 4, RandomSource.create(1));
        assertTrue(site.isPresent());
        // The middle column's top at 78 stands 15 above its neighbours' 63, and that is the
        // expected wall height.
        assertEquals(15, site.get().wallHeight());
        // depth runs from the column's top block at 78 down to the returned wall position and must
        // be 6 to 9. outward must be horizontal.
        int depth = 78 - site.get().wallPos().getY();
        assertTrue(depth >= 6 && depth <= 9, "pocket depth " + depth);
        assertTrue(site.get().outward().getAxis() != Direction.Axis.Y);
        clear(level(), mid.offset(-44, 0, -44), mid.offset(44, 0, 44), 30);
    }

    /** Sets every block from yMin up in the columns of the box back to air, so the shared world keeps few stored blocks. */
    static void clear(ServerLevel level, BlockPos a, BlockPos b, int yMin) {
        // Works down each column through the WORLD_SURFACE heightmap, one top block at a time.
        // When yMin is the world's bottom, as build passes, the loop ends only when a column is
        // empty, because the heightmap then gives the bottom, and one below that is under yMin.
        for (int x = a.getX(); x <= b.getX(); x++) for (int z = a.getZ(); z <= b.getZ(); z++)
            for (int top; (top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1) >= yMin; )
                level.setBlock(new BlockPos(x, top, z), Blocks.AIR.defaultBlockState(), 2);
    }
}
