/*
 * Tests the necrotic stalker and necrosis together. The stalker resists most damage, and a
 * full-rank Blightscent hound's bite halves that resistance for one hit. The stalker's hits raise
 * a player's necrosis exposure only inside the crystal rift biome, and only when the player is not
 * protected. Standing inside a generated ground rift wound plays a heartbeat sound on the client.
 * The hitsUntilExposed() and heartbeats() helpers turn those two effects into numbers the test can
 * compare.
 */
package net.daldano.gryphonexpansion.necrosis;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.entity.GryphHoundEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.entity.NecroticStalkerEntity;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.Vec3;

class NecrosisTest {
    /**
     * Lands up to `hits` 1-damage stalker attacks, stopping at the first that raises exposure, and
     * returns the exposure, which is 0 if none took. Resetting invulnerableTime and healing before
     * each attack makes every hit count and keeps the player alive.
     */
    static float hitsUntilExposed(PlayerAWorld w, NecroticStalkerEntity beast, int hits) {
        NecrosisExposureData data = w.player.getData(ModAttachments.NECROSIS_EXPOSURE.get());
        for (int i = 0; i < hits && data.getExposure() == 0f; i++) {
            w.player.invulnerableTime = 0;
            w.player.setHealth(w.player.getMaxHealth());
            w.player.hurtServer(w.level, w.level.damageSources().mobAttack(beast), 1f);
        }
        return data.getExposure();
    }

    /**
     * Counts warden heartbeat sounds in the client sound manager's played list; callers compare
     * the counts before and after.
     */
    static long heartbeats() {
        return Minecraft.getInstance().getSoundManager().played.stream()
                .filter(s -> s.getIdentifier().equals(SoundEvents.WARDEN_HEARTBEAT.location())).count();
    }

    @Test
    void iskarylResistDamageExposeHitPlayersOnlyInTheRiftAndAWoundBeats() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            BlockPos at = w.site(PlayerAWorld.X + 650, 0);
            NecroticStalkerEntity beast = ModEntities.NECROTIC_STALKER.get().spawn(w.level, at.offset(2, 0, 0), EntitySpawnReason.MOB_SUMMONED);
            w.spawned.add(beast);
            float health = beast.getHealth();
            // 20 damage that leaves 1 taken means 20 × (1 - 0.95) = 1, so 95% was resisted.
            beast.hurtServer(w.level, w.level.damageSources().fellOutOfWorld(), 20f);
            assertEquals(1f, health - beast.getHealth(), 1e-4, "95% resisted");
            // A full-rank Blightscent hound's bite marks the beast: the next hit loses half the resist.
            w.player.getData(ModAttachments.PLAYER_ABILITY_DATA.get()).setRank(ModSkills.BLIGHTSCENT.id(), ModSkills.BLIGHTSCENT.maxRank());
            GryphHoundEntity hound = ModEntities.GRYPH_HOUND.get().spawn(w.level, at.offset(-2, 0, 0), EntitySpawnReason.MOB_SUMMONED);
            w.spawned.add(hound);
            hound.tame(w.player);
            // Clears the hurt cooldown so the hound's bite is not ignored.
            beast.invulnerableTime = 0;
            assertTrue(hound.doHurtTarget(w.level, beast));
            // The marked hit takes 20 × (1 - 0.475) = 10.5 because the resistance is halved; the
            // next hit is back to 1, since the mark is used up.
            for (float expected : new float[] {20f * (1f - 0.95f * 0.5f), 1f}) {
                health = beast.getHealth();
                beast.invulnerableTime = 0;
                beast.hurtServer(w.level, w.level.damageSources().fellOutOfWorld(), 20f);
                assertEquals(expected, health - beast.getHealth(), 1e-4, "the mark is consumed once");
            }
            beast.setHealth(beast.getMaxHealth());

            w.player.teleportTo(at.getX() + 0.5, 64, at.getZ() + 0.5);
            // On the plains, 20 hits give no exposure.
            assertEquals(0f, hitsUntilExposed(w, beast, 20), "plains");
            var rift = w.level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(ModBiomes.CRYSTAL_RIFT);
            // Sets a 3x3 block of quart cells, 12 by 12 blocks, around the site at y 64 to the
            // crystal rift biome.
            for (int qx = -1; qx <= 1; qx++)
                for (int qz = -1; qz <= 1; qz++)
                    w.level.setNoiseBiome(QuartPos.fromBlock(at.getX()) + qx, QuartPos.fromBlock(64), QuartPos.fromBlock(at.getZ()) + qz, rift);
            w.player.getData(ModAttachments.NECROSIS_EXPOSURE.get()).setProtectedFromNecrosis(true);
            assertEquals(0f, hitsUntilExposed(w, beast, 20), "protected");
            w.player.getData(ModAttachments.NECROSIS_EXPOSURE.get()).setProtectedFromNecrosis(false);
            // Unprotected in the rift, exposure reaches 20 within 40 hits.
            assertEquals(20f, hitsUntilExposed(w, beast, 40));

            beast.discard();
            Structure wound = w.level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getOrThrow(ModStructures.GROUND_RIFT_WOUND).value();
            ChunkPos chunk = new ChunkPos((PlayerAWorld.X + 750) >> 4, 0);
            ServerChunkCache chunks = w.level.getChunkSource();
            // Generates the wound directly into the chunk at x (X+750) >> 4, z 0; the b -> true
            // predicate accepts every biome.
            StructureStart start = wound.generate(new Structure.GenerationContext(w.level.registryAccess(), chunks.getGenerator(),
                    chunks.getGenerator().getBiomeSource(), chunks.randomState(), null, w.level.getSeed(), chunk, w.level, b -> true));
            assertTrue(start.isValid());
            // Attaching the start to the chunk lets the level's structure lookups find the wound
            // at the player's position.
            w.level.getChunk(chunk.x(), chunk.z()).setStartForStructure(wound, start);
            BlockPos inside = start.getBoundingBox().getCenter();
            BlockPos stand = w.site(inside.getX(), inside.getZ());
            long beats = heartbeats();
            // Zeroing velocity keeps the player at the centre of the wound between ticks.
            w.player.setDeltaMovement(Vec3.ZERO);
            w.player.teleportTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5);
            // After 61 ticks there is one more beat than before, and one tick later there are two.
            TestHost.tick(61);
            assertEquals(beats + 1, heartbeats());
            TestHost.tick(1);
            assertEquals(beats + 2, heartbeats(), "one beat every 61 ticks");
            w.player.teleportTo(at.getX() + 0.5, 64, at.getZ() + 0.5);
            // Back on the plains site, 62 ticks add no beat.
            TestHost.tick(62);
            assertEquals(beats + 2, heartbeats());
        }
    }
}
