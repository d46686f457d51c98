/*
 * Two-ingredient recipe for the gryphoneer forge that turns a pair of stacks into one fixed
 * result. matches gathers the non-empty stacks from the two-slot input, requires exactly two, and
 * hands them to NeoForge's RecipeMatcher with a list of ingredients. assemble returns a copy of
 * the result. The Serializer pairs a JSON codec keyed by first, second and result with a network
 * codec that sends the same three fields in that order.
 */
package net.daldano.gryphonexpansion.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.RecipeMatcher;

public record GryphoneerForgeCombinationRecipe(Ingredient first, Ingredient second, ItemStack result)
        implements Recipe<GryphoneerForgeCombinationRecipeInput> {

    @Override
    public boolean matches(GryphoneerForgeCombinationRecipeInput input, Level level) {
        // Stacks are added in slot order, slot1 before slot2, and empty slots are skipped.
        List<ItemStack> filledInputs = new ArrayList<>(2);
        if (!input.slot1().isEmpty()) {
            filledInputs.add(input.slot1());
        }
        if (!input.slot2().isEmpty()) {
            filledInputs.add(input.slot2());
        }

        // For example, slot1 filled and slot2 empty leaves one stack, so the recipe fails before
        // any ingredient test.
        if (filledInputs.size() != 2) {
            return false;
        }

        return RecipeMatcher.findMatches(filledInputs,
                NonNullList.of(Ingredient.of(Items.STICK), this.first, this.second)) != null;
    }

    @Override
    public ItemStack assemble(GryphoneerForgeCombinationRecipeInput input) {
        // A copy keeps the stored result from being changed by whatever handles the crafted stack.
        return this.result.copy();
    }

    @Override
    public String group() {
        return "";
    }

    @Override
    public boolean showNotification() {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack itself rather than a copy, so it must be treated as read-only.
        return this.result;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Placement info is built from the first and second ingredients only.
        return PlacementInfo.create(List.of(this.first, this.second));
    }

    @Override
    public RecipeSerializer<GryphoneerForgeCombinationRecipe> getSerializer() {
        return ModRecipeTypes.GRYPHONEER_FORGE_COMBINATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<GryphoneerForgeCombinationRecipe> getType() {
        return ModRecipeTypes.GRYPHONEER_FORGE_COMBINATION_TYPE.get();
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    public static class Serializer {
        /**
         * JSON must supply all three fields: first and second as ingredients, and result as an
         * item stack.
         */
        static final MapCodec<GryphoneerForgeCombinationRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.fieldOf("first").forGetter(GryphoneerForgeCombinationRecipe::first),
                Ingredient.CODEC.fieldOf("second").forGetter(GryphoneerForgeCombinationRecipe::second),
                ItemStack.CODEC.fieldOf("result").forGetter(GryphoneerForgeCombinationRecipe::result)
        ).apply(instance, GryphoneerForgeCombinationRecipe::new));

        /**
         * composite encodes first, second and result in that order, then decodes them back in the
         * same order into the constructor.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, GryphoneerForgeCombinationRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC,
                GryphoneerForgeCombinationRecipe::first,
                Ingredient.CONTENTS_STREAM_CODEC,
                GryphoneerForgeCombinationRecipe::second,
                ItemStack.STREAM_CODEC,
                GryphoneerForgeCombinationRecipe::result,
                GryphoneerForgeCombinationRecipe::new
        );

        public MapCodec<GryphoneerForgeCombinationRecipe> codec() {
            return CODEC;
        }

        public StreamCodec<RegistryFriendlyByteBuf, GryphoneerForgeCombinationRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
