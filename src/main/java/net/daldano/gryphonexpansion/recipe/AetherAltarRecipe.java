/*
 * Defines a shapeless altar recipe that is read from data files and sent to clients through its
 * codecs. matches gathers the non-empty input stacks and rejects a count mismatch. It then asks
 * RecipeMatcher for a one-to-one pairing of stacks to ingredients. assemble copies the result and
 * carries over any gryphon heart data found among the inputs. The serializer holds a map codec for
 * data files and a stream codec for the network, and both build the record from its ingredient
 * list and result.
 */
package net.daldano.gryphonexpansion.recipe;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.daldano.gryphonexpansion.component.GryphonHeartData;
import net.daldano.gryphonexpansion.component.ModDataComponents;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.util.RecipeMatcher;

/**
 * Shapeless altar recipe: the filled input slots around the altar must hold exactly the listed
 * ingredients, one stack each, in any order.
 */
public record AetherAltarRecipe(NonNullList<Ingredient> ingredients, ItemStack result)
        implements Recipe<AlchemyRecipeInput> {

    @Override
    public boolean matches(AlchemyRecipeInput input, Level level) {
        // Only non-empty slots count, and their number must equal the ingredient count.
        List<ItemStack> filledInputs = new ArrayList<>(input.size());
        // Example: four slots holding heart, empty, feather, empty give a list of two stacks, and
        // that list must then match a two-ingredient recipe.
        for (int i = 0; i < input.size(); i++) {
            if (!input.getItem(i).isEmpty()) filledInputs.add(input.getItem(i));
        }
        if (filledInputs.size() != this.ingredients.size()) {
            return false;
        }
        // findMatches returns null when no one-to-one pairing exists, so two stacks that both fit
        // only the same ingredient fail even though the counts agree.
        return RecipeMatcher.findMatches(filledInputs, this.ingredients) != null;
    }

    @Override
    public ItemStack assemble(AlchemyRecipeInput input) {
        // Copied so the caller can change it without altering the recipe. A gryphon heart's stored
        // gryphon is carried onto the result, so the revival feather holds the gryphon it revives.
        ItemStack result = this.result.copy();
        // Every slot is checked, and each heart found overwrites the one before, so with hearts in
        // slots 0 and 2 the result carries slot 2's data.
        for (int i = 0; i < input.size(); i++) {
            GryphonHeartData heart = input.getItem(i).get(ModDataComponents.GRYPHON_HEART_DATA.get());
            if (heart != null) result.set(ModDataComponents.GRYPHON_HEART_DATA.get(), heart);
        }
        return result;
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
        // Returns the recipe's own stack, not a copy, so callers must copy it before changing it.
        return this.result;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Lists the ingredients for placement in the recipe's own order, not in any slot order.
        return PlacementInfo.create(this.ingredients);
    }

    @Override
    public RecipeSerializer<AetherAltarRecipe> getSerializer() {
        return ModRecipeTypes.AETHER_ALTAR_SERIALIZER.get();
    }

    @Override
    public RecipeType<AetherAltarRecipe> getType() {
        return ModRecipeTypes.AETHER_ALTAR_TYPE.get();
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        // Filed under the vanilla misc crafting category of the recipe book.
        return RecipeBookCategories.CRAFTING_MISC;
    }

    public static class Serializer {
        /**
         * Reads an "ingredients" list and a "result" stack, and both are required. On read, xmap
         * wraps the decoded list in a NonNullList; on write, it hands the list back unchanged.
         */
        static final MapCodec<AetherAltarRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.listOf().fieldOf("ingredients")
                        .xmap(Serializer::toNonNullList, list -> list)
                        .forGetter(AetherAltarRecipe::ingredients),
                ItemStack.CODEC.fieldOf("result").forGetter(AetherAltarRecipe::result)
        ).apply(instance, AetherAltarRecipe::new));

        /**
         * The ingredient count goes first, so the reader can size its list before reading them.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, AetherAltarRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC.apply(ByteBufCodecs.collection(NonNullList::createWithCapacity)),
                AetherAltarRecipe::ingredients,
                ItemStack.STREAM_CODEC,
                AetherAltarRecipe::result,
                AetherAltarRecipe::new
        );

        public MapCodec<AetherAltarRecipe> codec() {
            return CODEC;
        }

        public StreamCodec<RegistryFriendlyByteBuf, AetherAltarRecipe> streamCodec() {
            return STREAM_CODEC;
        }

        /**
         * Copies into a growable NonNullList, because that is the type the record component and
         * the xmap target require.
         */
        private static NonNullList<Ingredient> toNonNullList(List<Ingredient> list) {
            NonNullList<Ingredient> ingredients = NonNullList.create();
            ingredients.addAll(list);
            return ingredients;
        }
    }
}
