package net.daldano.gryphonexpansion.runestone;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Helper for the gambling recipe — picks one of the 24 runestones weighted by {@link RunestoneEffect.Rarity}.
 */
public final class RunestoneGamble {
    /** Recipe-ID suffix for the gambling recipe. */
    public static final String GAMBLE_RECIPE_ID = "aetheric_runestone_gamble";

    /**
     * Sum of all rune weights, 118 with the current table. It must be positive, because nextInt
     * rejects zero.
     */
    private static final int TOTAL_WEIGHT;
    static {
        int total = 0;
        for (RunestoneEffect effect : RunestoneEffect.values()) {
            total += effect.rarity().weight;
        }
        TOTAL_WEIGHT = total;
    }

    private RunestoneGamble() {}

    /** Roll a weighted runestone. Always returns a non-empty stack. */
    public static ItemStack roll(RandomSource random) {
        // The roll lies in [0, 118). Subtracting weights in enum order gives 0–9 FEHU, 10–12 URUZ,
        // 13–15 THURISAZ, and so on.
        int roll = random.nextInt(TOTAL_WEIGHT);
        for (RunestoneEffect effect : RunestoneEffect.values()) {
            roll -= effect.rarity().weight;
            if (roll < 0) {
                // Needs a registered item for every rune in RUNESTONES_BY_EFFECT.
                return new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(effect).get());
            }
        }
        // Should never reach here given the weighting math, but fall back to the last rune defensively.
        RunestoneEffect fallback = RunestoneEffect.values()[RunestoneEffect.values().length - 1];
        return new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(fallback).get());
    }

    /** All 24 possible outputs. */
    public static List<ItemStack> allPossibleOutputs() {
        List<ItemStack> outputs = new ArrayList<>(RunestoneEffect.values().length);
        for (RunestoneEffect effect : RunestoneEffect.values()) {
            outputs.add(new ItemStack(ModItems.RUNESTONES_BY_EFFECT.get(effect).get()));
        }
        return outputs;
    }
}
