/*
 * Checks that the Crystal Rift's ambient lightning strikes only while a player stands in the rift,
 * and lands inside it. The test lays a stone floor and sets the rift biome on its eastern half. It
 * then posts server-tick events straight to the NeoForge bus, so only the handlers run. New bolts
 * are counted against those present before, and the player's position is restored in a finally
 * block.
 */
package net.daldano.gryphonexpansion.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import standin.Host;

class CrystalRiftAmbienceTest {

    /**
     * Collects live lightning bolts; removed ones are skipped so a discarded bolt does not count.
     */
    private static List<LightningBolt> bolts(ServerLevel level) {
        List<LightningBolt> out = new ArrayList<>();
        for (Entity e : level.getAllEntities()) if (e instanceof LightningBolt b && !b.isRemoved()) out.add(b);
        return out;
    }

    @Test
    void lightningStrikesNearAPlayerInTheCrystalRift() {
        Host host = TestHost.get();
        ServerLevel level = host.overworld;
        BlockPos centre = new BlockPos(70200, 64, 9500);
        Holder<Biome> rift = RegistryAccess.standIn().lookupOrThrow(Registries.BIOME).getOrThrow(ModBiomes.CRYSTAL_RIFT);
        // Rift biome (with a stone floor) only east of the centre: strikes rolled west of it are dropped.
        for (int dx = -34; dx <= 34; dx++) for (int dz = -34; dz <= 34; dz++) level.setBlock(centre.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), 2);
        // Biomes are stored per 4x4x4 cell: QuartPos.fromBlock divides by 4, so qy 14 to 18 covers
        // y 56 to 75, and x starts at the centre, leaving the west half outside.
        for (int qx = QuartPos.fromBlock(centre.getX()); qx <= QuartPos.fromBlock(centre.getX() + 34); qx++)
            for (int qz = QuartPos.fromBlock(centre.getZ() - 34); qz <= QuartPos.fromBlock(centre.getZ() + 34); qz++)
                for (int qy = 14; qy <= 18; qy++) level.setNoiseBiome(qx, qy, qz, rift);
        Vec3 was = host.player.position();
        List<LightningBolt> before = bolts(level);
        int posts = 0;
        try {
            // Stands 8.5 blocks west of the centre, outside the rift, and posts up to 20000 ticks;
            // no bolt may appear.
            host.player.snapTo(centre.getX() - 8.5, 64, centre.getZ() + 0.5);
            for (; posts < 20000 && bolts(level).size() == before.size(); posts++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, host.server));
            assertEquals(before.size(), bolts(level).size(), "no strike while the player stands outside the rift");
            host.player.snapTo(centre.getX() + 0.5, 64, centre.getZ() + 0.5);
            // Inside the rift, posts up to 200000 ticks until a bolt appears; the count is kept
            // for the failure message.
            for (posts = 0; posts < 200000 && bolts(level).size() == before.size(); posts++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(() -> true, host.server));
        } finally {
            host.player.snapTo(was);
        }
        List<LightningBolt> now = bolts(level);
        // Removing the earlier bolts leaves only those struck during this test; exactly one is
        // expected.
        now.removeAll(before);
        assertEquals(1, now.size(), "after " + posts + " ticks");
        LightningBolt bolt = now.get(0);
        // Within the rift area: at or east of the centre and within 33 blocks in z, on top of the
        // y 63 floor.
        assertTrue(bolt.getX() >= centre.getX() && Math.abs(bolt.getZ() - centre.getZ()) <= 33, bolt.position().toString());
        assertEquals(64.0, bolt.getY(), "on top of the floor");
        bolt.discard();
        // Clears the floor so later tests in the shared world find air there again.
        for (int dx = -34; dx <= 34; dx++) for (int dz = -34; dz <= 34; dz++) level.setBlock(centre.offset(dx, -1, dz), Blocks.AIR.defaultBlockState(), 2);
    }
}
