/*
 * Checks that the mod has registered particle and sound types, then puts a wolf in the overworld
 * with the FREEZING effect at amplifier 1 for 200 ticks. After 25 ticks, the wolf must have
 * reached its freeze threshold and lost health.
 */
package net.daldano.gryphonexpansion.effect;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.wolf.Wolf;

class FreezingTest {

    @Test
    void freezingFreezesAndHurtsAnEntityItIsOn() {
        ServerLevel level = TestHost.get().overworld;
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.keySet().stream().anyMatch(id -> id.getNamespace().equals("gryphonexpansion")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.keySet().stream().anyMatch(id -> id.getNamespace().equals("gryphonexpansion")));
        Wolf wolf = EntityTypes.WOLF.create(level, EntitySpawnReason.COMMAND);
        wolf.snapTo(70050.5, 64, 9300.5);
        level.addFreshEntity(wolf);
        // Health is recorded before the effect is added, to compare against after the ticks.
        float health = wolf.getHealth();
        wolf.addEffect(new MobEffectInstance(ModMobEffects.FREEZING, 200, 1));
        TestHost.tick(25);
        assertTrue(wolf.getTicksFrozen() >= wolf.getTicksRequiredToFreeze(), "frozen " + wolf.getTicksFrozen());
        assertTrue(wolf.getHealth() < health, "health " + wolf.getHealth());
        wolf.discard();
    }
}
