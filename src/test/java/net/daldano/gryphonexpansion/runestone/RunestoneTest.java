/*
 * Exercises runestones end to end in the shared test world. The first test spawns and tames
 * gryphons through PlayerAWorld and has the sneaking owner fit a rune on each. It then observes
 * the rune's effect through server ticks, damage calls, a crop break and the aether altar's
 * crafting loop. The second test replays the gamble's weighted roll with an identically seeded
 * random source, checking both weights and declaration order. PlayerAWorld's close discards the
 * spawned gryphons and restores the player even when an assertion fails.
 */
package net.daldano.gryphonexpansion.runestone;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AetherAltarBlockEntity;
import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.item.RunestoneItem;
import net.daldano.gryphonexpansion.recipe.AetherAltarRecipe;
import net.daldano.gryphonexpansion.util.PlayerAWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

class RunestoneTest {
    @Test
    void equippedRunesActOnTickInCombatOnCropDropsAndSpeedUpTheGambleAltar() {
        // Try-with-resources, so close() runs and the player is restored even if an assertion
        // throws.
        try (PlayerAWorld w = new PlayerAWorld()) {
            GryphonEntity kenaz = w.gryphon(PlayerAWorld.X + 300, 0, true);
            w.equip(kenaz, RunestoneEffect.KENAZ);
            kenaz.setOrderedToSit(true);
            assertEquals(Optional.of(RunestoneEffect.KENAZ), kenaz.getEquippedRunestone());
            // After 100 ticks the seated Kenaz gryphon must have given its nearby owner night
            // vision.
            TestHost.tick(100);
            assertTrue(w.player.hasEffect(MobEffects.NIGHT_VISION));

            // Altar three blocks from the Kenaz gryphon, so the speed-up can reach it.
            BlockPos altarPos = kenaz.blockPosition().offset(0, 0, 3);
            w.level.setBlockAndUpdate(altarPos, ModBlocks.AETHER_ALTAR.get().defaultBlockState());
            AetherAltarBlockEntity altar = (AetherAltarBlockEntity) w.level.getBlockEntity(altarPos);
            // Finds the gamble recipe by its id in the mod's namespace and fills each ingredient
            // slot, in order, with the first item its ingredient accepts, plus aetherium as fuel.
            AetherAltarRecipe gamble = (AetherAltarRecipe) w.player.getServer().getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE,
                    Identifier.fromNamespaceAndPath("gryphonexpansion", RunestoneGamble.GAMBLE_RECIPE_ID))).orElseThrow().value();
            List<Ingredient> inputs = gamble.ingredients();
            for (int i = 0; i < inputs.size(); i++) altar.inventory.setStackInSlot(i, new ItemStack(inputs.get(i).items().findFirst().orElseThrow()));
            altar.inventory.setStackInSlot(AetherAltarBlockEntity.SLOT_FUEL, new ItemStack(ModItems.BUCKET_OF_AETHERIUM.get()));
            // Counts ticks until the result slot fills, capped at 250 so a craft that never
            // finishes fails the assertion instead of hanging; expected 200 - 30 = 170.
            int ticks = 0;
            while (altar.inventory.getStackInSlot(AetherAltarBlockEntity.SLOT_RESULT).isEmpty() && ticks < 250) { TestHost.tick(1); ticks++; }
            assertEquals(170, ticks, "Kenaz takes 15% off the 200-tick craft");
            assertInstanceOf(RunestoneItem.class, altar.inventory.getStackInSlot(AetherAltarBlockEntity.SLOT_RESULT).getItem());
            w.level.removeBlock(altarPos, false);

            GryphonEntity hagalaz = w.gryphon(PlayerAWorld.X + 340, 0, true);
            w.equip(hagalaz, RunestoneEffect.HAGALAZ);
            // Untamed victim; one 2-point hit from the Hagalaz gryphon must leave Slowness at
            // amplifier 1 and Wither.
            GryphonEntity victim = w.gryphon(PlayerAWorld.X + 360, 0, false);
            victim.hurtServer(w.level, w.level.damageSources().mobAttack(hagalaz), 2f);
            assertEquals(1, victim.getEffect(MobEffects.SLOWNESS).getAmplifier());
            assertTrue(victim.hasEffect(MobEffects.WITHER));

            // Between two Tiwaz gryphons a hit is reflected once, not back and forth without end.
            GryphonEntity tiwaz = w.gryphon(PlayerAWorld.X + 400, 0, true), other = w.gryphon(PlayerAWorld.X + 420, 0, true);
            w.equip(tiwaz, RunestoneEffect.TIWAZ);
            w.equip(other, RunestoneEffect.TIWAZ);
            // Tiwaz attacks a Tiwaz gryphon: the reflected hit lowers the attacker's health, and
            // the call returning at all shows the reflection does not bounce back endlessly.
            float health = tiwaz.getHealth();
            other.hurtServer(w.level, w.level.damageSources().mobAttack(tiwaz), 2f);
            assertTrue(tiwaz.getHealth() < health);

            GryphonEntity jera = w.gryphon(PlayerAWorld.X + 380, 0, true);
            w.equip(jera, RunestoneEffect.JERA);
            // The crop is three blocks from the Jera gryphon and broken with drops; two seed item
            // entities within one block are expected.
            BlockPos crop = jera.blockPosition().offset(3, 0, 3);
            w.level.setBlockAndUpdate(crop, ModBlocks.BARLEY_CROP.get().defaultBlockState());
            w.level.destroyBlock(crop, true);
            assertEquals(2, w.items(crop, 1).stream().filter(e -> e.getItem().is(ModItems.BARLEY_SEEDS.get())).count());
        }
    }

    @Test
    void theGambleRollsTheRunesByRarityWeightInDeclarationOrder() {
        int total = 0;
        // Sums every effect's rarity weight; the rolls below draw from [0, total).
        for (RunestoneEffect e : RunestoneEffect.values()) total += e.rarity().weight;
        assertEquals(118, total);
        // Two sources with the same seed produce the same sequence, so replaying one
        // nextInt(total) per roll predicts each gamble result.
        RandomSource rolled = RandomSource.create(7), replay = RandomSource.create(7);
        int veryRare = 0;
        for (int i = 0; i < 3000; i++) {
            int r = replay.nextInt(total);
            RunestoneEffect expected = null;
            // Walks effects in declaration order, adding weights until r falls below the running
            // sum; an r below the first effect's weight picks the first effect.
            for (int acc = 0, k = 0; expected == null; k++) {
                acc += RunestoneEffect.values()[k].rarity().weight;
                if (r < acc) expected = RunestoneEffect.values()[k];
            }
            if (expected.rarity() == RunestoneEffect.Rarity.VERY_RARE) veryRare++;
            // The comparison holds only if roll draws exactly once per call, so both sources stay
            // aligned across all 3000 rolls.
            assertEquals(ModItems.RUNESTONES_BY_EFFECT.get(expected).get(), RunestoneGamble.roll(rolled).getItem(), "roll " + r);
        }
        // At least one very rare rune over 3000 rolls shows the rarest tier can be reached.
        assertTrue(veryRare > 0);
        // Counts distinct items among all possible outputs, so duplicates in the list are ignored.
        assertEquals(24, RunestoneGamble.allPossibleOutputs().stream().map(ItemStack::getItem).distinct().count());
    }
}
