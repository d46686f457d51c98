/*
 * Tests the wild gryphon spawn budget kept in the overworld's population data. The first test
 * reaches into the private fields by reflection to leave room for exactly one spawn, builds a
 * highlands nest structure in a chosen chunk, and waits for one mount to appear on the surface
 * there. After that, no further spawn may happen even when the nest is unused. The population is
 * shared with every other test, so the first test snapshots the fields and restores them in
 * finally. The second test uses fresh private instances to check that the budget is 3 or 4 across
 * seeds.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

class WildGryphonSpawnTest {

    /**
     * Returns a private field of the population, made accessible for reading and writing.
     */
    private static Field field(String name) throws NoSuchFieldException {
        Field f = WildGryphonPopulation.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    @SuppressWarnings("unchecked")
    void aWildGryphonSpawnsOnceOnTheSurfaceAtANearbyNest() throws Exception {
        WildGryphonPopulation population = WildGryphonPopulation.get(TestHost.get().overworld);
        // Snapshots of the shared values, written back in finally.
        Object target = field("targetPopulation").get(population), spawned = field("spawnedCount").get(population);
        // A copy of the nests used before the test, needed because the live set is cleared below.
        Set<Long> used = (Set<Long>) field("usedNests").get(population), usedBefore = new HashSet<>(used);
        // Shifting by 4 turns block coordinates into chunk coordinates: 40872 >> 4 is 2554 and 328
        // >> 4 is 20.
        ChunkPos chunk = new ChunkPos(40872 >> 4, 328 >> 4);
        StructureStart start = null;
        try (CreatureWorld w = new CreatureWorld().floor(chunk.getMiddleBlockX(), chunk.getMiddleBlockZ(), 3)
                .floor(chunk.getMiddleBlockX(), chunk.getMiddleBlockZ() + 40, 1)) { // under the player, who would fall to death
            Structure nest = w.level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(ModStructures.GRYPHON_HIGHLANDS_NEST).value();
            ServerChunkCache chunks = w.level.getChunkSource();
            // Generates the nest start directly for this chunk; the b -> true predicate accepts
            // any biome.
            start = nest.generate(new Structure.GenerationContext(w.level.registryAccess(), chunks.getGenerator(),
                    chunks.getGenerator().getBiomeSource(), chunks.randomState(), null, w.level.getSeed(), chunk, w.level, b -> true));
            assertTrue(start.isValid());
            // Registering the start on the chunk lets the spawner find the nest there.
            w.level.getChunk(chunk.x(), chunk.z()).setStartForStructure(nest, start);
            // A target of 4 with 3 already spawned leaves room for exactly one more spawn.
            field("targetPopulation").set(population, 4);
            field("spawnedCount").set(population, 3);
            // The player stands 40 blocks south of the nest, near enough for the spawn to count as
            // nearby.
            w.player.teleportTo(chunk.getMiddleBlockX() + 0.5, 64, chunk.getMiddleBlockZ() + 40.5);

            AABB around = new AABB(chunk.getMiddleBlockX() - 30, 0, chunk.getMiddleBlockZ() - 30, chunk.getMiddleBlockX() + 30, 120, chunk.getMiddleBlockZ() + 30);
            List<Mob> mounts = List.of();
            for (int t = 0; t < 200 && mounts.isEmpty(); t++) { // one spawn check every 200 ticks
                TestHost.tick(1);
                mounts = w.level.getEntitiesOfClass(Mob.class, around, m -> m instanceof GryphonEntity || m instanceof HippogryphEntity);
            }
            assertEquals(1, mounts.size());
            // The mount must stand at the middle of the nest chunk at Y 64, on top of the floor.
            assertEquals(new BlockPos(chunk.getMiddleBlockX(), 64, chunk.getMiddleBlockZ()), mounts.get(0).blockPosition(), "on the surface");
            assertFalse(population.hasBudget(w.level.getRandom()), "the fourth spawn used the budget up");

            mounts.get(0).discard();
            // Clearing the used nests leaves the spent budget as the only reason not to spawn
            // again.
            used.clear();
            TestHost.tick(200);
            assertTrue(w.level.getEntitiesOfClass(Mob.class, around, m -> m instanceof GryphonEntity || m instanceof HippogryphEntity).isEmpty(),
                    "no spawn past the budget");
        } finally {
            // Removes the nest start so later tests in the shared overworld do not see it.
            if (start != null) TestHost.get().overworld.structureManager().starts().remove(start);
            field("targetPopulation").set(population, target);
            field("spawnedCount").set(population, spawned);
            used.clear();
            used.addAll(usedBefore);
        }
    }

    @Test
    void theBudgetIsThreeOrFourAndEachMarkedNestSpendsOne() throws Exception {
        // The constructor is private, so reflection is used to get fresh instances that are not
        // shared.
        var make = WildGryphonPopulation.class.getDeclaredConstructor();
        make.setAccessible(true);
        Set<Integer> targets = new HashSet<>();
        for (long seed : new long[] {1L, 7L, 42L, 1234567L, -99L, 31337L}) {
            WildGryphonPopulation population = make.newInstance();
            RandomSource random = RandomSource.create(seed);
            int spent = 0;
            while (population.hasBudget(random)) population.markNestUsed(new BlockPos(spent++ * 100, 0, 0));
            targets.add(spent);
            // The first nest marked was at 0, 0, 0, so it must be recorded as used.
            assertTrue(population.isNestUsed(BlockPos.ZERO));
        }
        // Across the six seeds both values must appear and no other.
        assertEquals(Set.of(3, 4), targets);
    }
}
