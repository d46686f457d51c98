/*
 * Checks gryphon combat and growth rules on tamed gryphons in the test world. It covers damage
 * taken under two abilities, limb bleeding from heavy hits, strength growth from landing a hit,
 * and poison reaching the victim's limbs. It also checks doubled drops and intellect growth under
 * the mining order. `hit` refills health and clears invulnerability before each hit, so every
 * measurement starts from the same state.
 */
package net.daldano.gryphonexpansion.stats;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.GryphonOrder;
import net.daldano.gryphonexpansion.entity.MountLimb;
import net.daldano.gryphonexpansion.network.SetGryphonOrderPacket;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

class GryphonStatsTest {
    /**
     * Clears invulnerability frames so back-to-back hits all land, refills health, applies
     * out-of-world damage and returns the health lost.
     */
    static float hit(PlayerAWorld w, GryphonEntity g, float amount) {
        g.invulnerableTime = 0;
        g.setHealth(g.getMaxHealth());
        g.hurtServer(w.level, w.level.damageSources().fellOutOfWorld(), amount);
        return g.getMaxHealth() - g.getHealth();
    }

    /**
     * Sums bleed over every limb, so any new wound anywhere raises the total.
     */
    static float bleed(GryphonEntity g) {
        return (float) Arrays.stream(MountLimb.values()).mapToDouble(g::getBleed).sum();
    }

    @Test
    void thickHideHitsGrowthWoundsPoisonAndTheMiningAssistWork() {
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity g = w.gryphon(PlayerAWorld.X + 500, 0, true);
            g.setAbility(GryphonAbility.KEEN_EYES);
            // With Keen Eyes a 10-point hit costs the full 10; with Thick Hide it costs 8.5, which
            // is 15% less.
            assertEquals(10f, hit(w, g, 10f), 1e-4);
            g.setAbility(GryphonAbility.THICK_HIDE);
            assertEquals(8.5f, hit(w, g, 10f), 1e-4);

            g.setAbility(GryphonAbility.KEEN_EYES);
            float bled = bleed(g);
            // Up to 12 hits of 20 damage, stopping at the first new wound; a three-in-four chance
            // per hit makes twelve misses very unlikely.
            for (int i = 0; i < 12 && bleed(g) == bled; i++) hit(w, g, 20f);
            assertTrue(bleed(g) > bled, "20 damage wounds three times in four");

            GryphonEntity victim = w.gryphon(PlayerAWorld.X + 520, 0, false);
            int strength = g.getGrowthPoints(GryphonStat.STRENGTH);
            victim.hurtServer(w.level, w.level.damageSources().mobAttack(g), 2f);
            assertEquals(strength + 1, g.getGrowthPoints(GryphonStat.STRENGTH));

            // Reapplies poison up to 40 times until some limb of the victim is poisoned.
            for (int i = 0; i < 40 && Arrays.stream(MountLimb.values()).noneMatch(victim::hasPoison); i++) {
                victim.removeEffect(MobEffects.POISON);
                victim.addEffect(new MobEffectInstance(MobEffects.POISON, 100));
            }
            assertTrue(Arrays.stream(MountLimb.values()).anyMatch(victim::hasPoison));

            GryphonEntity miner = w.gryphon(PlayerAWorld.X + 560, 0, true);
            // Sets the mining order by its ordinal through the same packet a client would send.
            ClientPacketDistributor.sendToServer(new SetGryphonOrderPacket(miner.getId(), GryphonOrder.HELP_MINING.ordinal()));
            int intellect = miner.getGrowthPoints(GryphonStat.INTELLECT);
            BlockPos bale = miner.blockPosition().offset(3, 0, 3);
            w.level.setBlockAndUpdate(bale, ModBlocks.BARLEY_STRAW_BALE.get().defaultBlockState());
            w.level.destroyBlock(bale, true);
            // Breaking a bale near the mining gryphon must leave two bale item entities within one
            // block and add one intellect point.
            assertEquals(2, w.items(bale, 1).stream().filter(e -> e.getItem().is(ModBlocks.BARLEY_STRAW_BALE.get().asItem())).count());
            assertEquals(intellect + 1, miner.getGrowthPoints(GryphonStat.INTELLECT));
        }
    }
}
