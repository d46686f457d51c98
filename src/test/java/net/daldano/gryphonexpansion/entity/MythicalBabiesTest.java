/*
 * Tests how spawn eggs and natural spawning produce babies of the mythical mounts. Using an egg on
 * an adult of the same type should spawn one named baby at the baby age and use up one egg. A
 * wrong-type egg, or an egg used on a baby, should spawn nothing. The last test creates mobs
 * directly and runs their spawn finalization with fixed seeds, comparing natural spawns against
 * command spawns.
 */
package net.daldano.gryphonexpansion.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

class MythicalBabiesTest {

    private static List<HippogryphEntity> babies(CreatureWorld w) {
        // Babies only, inside a box around the floor at X 40800; removed entities are excluded.
        return w.level.getEntitiesOfClass(HippogryphEntity.class, new AABB(40790, 60, 0, 40810, 70, 20), h -> h.isBaby() && !h.isRemoved());
    }

    @Test
    void anOwnTypeEggOnAnAdultSpawnsANamedBabyAndIsUsedUp() {
        try (CreatureWorld w = new CreatureWorld().floor(40800, 10, 4)) {
            HippogryphEntity adult = w.spawn(ModEntities.HIPPOGRYPH.get(), 40800.5, 64, 10.5);
            w.player.snapTo(40802.5, 64, 10.5, 90F, 0F);
            // A stack of 2 makes the use visible as a count of 1, and the custom name should carry
            // over to the baby.
            ItemStack egg = new ItemStack(ModItems.HIPPOGRYPH_SPAWN_EGG.get(), 2);
            egg.set(DataComponents.CUSTOM_NAME, Component.literal("Pip"));
            w.hold(egg);
            w.player.interactOn(adult, InteractionHand.MAIN_HAND);
            List<HippogryphEntity> born = babies(w);
            assertEquals(1, born.size());
            assertEquals(MythicalBabies.BABY_AGE, born.get(0).getAge());
            assertEquals("Pip", born.get(0).getCustomName().getString());
            assertEquals(1, w.player.getMainHandItem().getCount());
            // Both egg tests share the same floor, so this baby is removed to keep it out of the
            // next test's babies check.
            born.get(0).discard();
        }
    }

    @Test
    void anotherTypesEggOrABabyTargetSpawnsNothing() {
        try (CreatureWorld w = new CreatureWorld().floor(40800, 10, 4)) {
            HippogryphEntity adult = w.spawn(ModEntities.HIPPOGRYPH.get(), 40800.5, 64, 10.5);
            HippogryphEntity baby = w.spawn(ModEntities.HIPPOGRYPH.get(), 40800.5, 64, 12.5);
            // Setting the age to the baby age makes this hippogryph count as a baby.
            baby.setAge(MythicalBabies.BABY_AGE);
            // A demigryph egg used on a hippogryph must leave the single egg unused.
            w.hold(new ItemStack(ModItems.DEMIGRYPH_SPAWN_EGG.get()));
            w.player.interactOn(adult, InteractionHand.MAIN_HAND);
            assertEquals(1, w.player.getMainHandItem().getCount());
            w.hold(new ItemStack(ModItems.HIPPOGRYPH_SPAWN_EGG.get()));
            w.player.interactOn(baby, InteractionHand.MAIN_HAND);
            assertEquals(1, w.player.getMainHandItem().getCount());
            // Only the baby set up above exists, so neither use spawned one.
            assertEquals(List.of(baby), babies(w));
        }
    }

    @Test
    void onlyNaturalSpawnsOfTheFourMountsRollTheBabyChance() {
        // No floor is needed, because the mobs are only created and finalized, never added to the
        // level.
        try (CreatureWorld w = new CreatureWorld()) {
            for (EntityType<? extends AgeableMob> type : List.<EntityType<? extends AgeableMob>>of(ModEntities.GRYPHON.get(),
                    ModEntities.HIPPOGRYPH.get(), ModEntities.DEMIGRYPH.get(), ModEntities.GRYPH_HOUND.get())) {
                int natural = 0, command = 0;
                java.util.Random seeds = new java.util.Random(42); // sequential small seeds give near-equal first floats
                for (int i = 0; i < 200; i++) {
                    long seed = seeds.nextLong();
                    for (EntitySpawnReason reason : new EntitySpawnReason[] {EntitySpawnReason.NATURAL, EntitySpawnReason.COMMAND}) {
                        // Each reason gets a fresh mob reseeded with the same seed, so the natural
                        // and command spawns see identical random rolls and differ only by reason.
                        AgeableMob mob = type.create(w.level, reason);
                        mob.getRandom().setSeed(seed);
                        mob.finalizeSpawn(w.level, w.level.getCurrentDifficultyAt(mob.blockPosition()), reason, null);
                        if (mob.isBaby()) { if (reason == EntitySpawnReason.NATURAL) natural++; else command++; }
                    }
                }
                // Command spawns must never become babies; the message names the type if one does.
                assertEquals(0, command, type.toString());
                // Natural spawns must land between 11 and 49 babies out of 200, a wide window
                // around roughly 30.
                assertTrue(natural > 10 && natural < 50, type + ": about 15% of 200: " + natural);
            }
        }
    }
}
