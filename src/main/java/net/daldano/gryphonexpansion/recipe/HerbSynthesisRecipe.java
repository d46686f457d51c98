/*
 * Builds a recipe that takes three ingredient stacks plus one food and returns a single copy of
 * that food with an extra status effect added to its consumable component. Both matches and
 * assemble go through resolveFood. It keeps the non-empty stacks, requires exactly four, claims
 * one match each for base herb, key herb and crystal, and accepts the leftover only if it carries
 * a food component. The nested Serializer supplies the map codec for data files and the stream
 * codec for network sync, which ModRecipeTypes passes into the registered serializer.
 */
package net.daldano.gryphonexpansion.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record HerbSynthesisRecipe(
        Ingredient baseHerb,
        Ingredient keyHerb,
        Ingredient crystal,
        Holder<MobEffect> effect,
        int duration,
        int amplifier
) implements Recipe<AlchemyRecipeInput> {

    @Override
    public boolean matches(AlchemyRecipeInput input, Level level) {
        // A recipe matches only when a food item can be resolved, and assemble runs the same
        // resolution, so the two agree on which inputs are valid.
        return resolveFood(input) != null;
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
    public ItemStack assemble(AlchemyRecipeInput input) {
        ItemStack resolved = resolveFood(input);
        // resolveFood returns null when the inputs do not fit, and EMPTY then means no output.
        if (resolved == null || resolved.isEmpty()) return ItemStack.EMPTY;

        // Takes one item from the copy, so the result is a single food even if the food slot held
        // a larger stack, and the input stack itself is not changed.
        ItemStack output = resolved.copyWithCount(1);
        Consumable oldConsumable = output.get(DataComponents.CONSUMABLE);
        // Food without a consumable component comes back as a plain one-item copy with no effect
        // added.
        if (oldConsumable != null) {
            // Starts from the food's existing effects so they are kept, then appends the recipe's
            // effect after them, for example duration 1200 and amplifier 0 from the codec
            // defaults.
            List<ConsumeEffect> newEffects = new ArrayList<>(oldConsumable.onConsumeEffects());
            newEffects.add(new ApplyStatusEffectsConsumeEffect(
                    new MobEffectInstance(effect, duration, amplifier)));

            // The consumable is rebuilt with its original timing, animation, sound and particle
            // settings, and only the effects list is changed.
            output.set(DataComponents.CONSUMABLE, new Consumable(
                    oldConsumable.consumeSeconds(),
                    oldConsumable.animation(),
                    oldConsumable.sound(),
                    oldConsumable.hasConsumeParticles(),
                    newEffects));
        }
        return output;
    }

    // Expects exactly four stacks: the three recipe ingredients plus one food item, which is returned.
    private ItemStack resolveFood(AlchemyRecipeInput input) {
        List<ItemStack> stacks = new ArrayList<>(input.size());
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (!stack.isEmpty()) stacks.add(stack);
        }
        // Empty slots are skipped, so an input of any size works as long as exactly four slots are
        // filled; three or five filled slots give null.
        if (stacks.size() != 4) return null;

        // A working copy that shrinks as ingredients are claimed, so each stack can satisfy at
        // most one ingredient.
        List<ItemStack> remaining = new ArrayList<>(stacks);

        // Ingredients are claimed in the order base herb, key herb, crystal, each time taking the
        // first matching stack in slot order.
        if (!removeOneMatching(remaining, baseHerb)) return null;
        if (!removeOneMatching(remaining, keyHerb)) return null;
        if (!removeOneMatching(remaining, crystal)) return null;

        // After three successful removals from four stacks, one stack is left, and it counts as
        // the food only if it has a food component.
        ItemStack food = remaining.isEmpty() ? ItemStack.EMPTY : remaining.get(0);
        if (food.isEmpty() || !food.has(DataComponents.FOOD)) return null;
        return food;
    }

    /**
     * Removes the first stack in list order that passes the ingredient test and reports whether
     * one was found; on false the list is untouched.
     */
    private static boolean removeOneMatching(List<ItemStack> list, Ingredient ingredient) {
        Iterator<ItemStack> it = list.iterator();
        while (it.hasNext()) {
            if (ingredient.test(it.next())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // The output depends on which food is supplied, so there is no fixed result item to
        // report.
        return ItemStack.EMPTY;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Only the three fixed ingredients are listed, because the food slot takes any item with a
        // food component and has no ingredient of its own.
        return PlacementInfo.create(java.util.List.of(baseHerb, keyHerb, crystal));
    }

    @Override
    public RecipeSerializer<HerbSynthesisRecipe> getSerializer() {
        return ModRecipeTypes.SYNTHESIS_SERIALIZER.get();
    }

    @Override
    public RecipeType<HerbSynthesisRecipe> getType() {
        return ModRecipeTypes.SYNTHESIS_TYPE.get();
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    public static class Serializer {

        /**
         * When duration or amplifier is left out of the data file, it defaults to 1200 or 0, so a
         * recipe with only the four required keys gives a level-one effect lasting 1200 ticks.
         */
        static final MapCodec<HerbSynthesisRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Ingredient.CODEC.fieldOf("base_herb").forGetter(HerbSynthesisRecipe::baseHerb),
                Ingredient.CODEC.fieldOf("key_herb").forGetter(HerbSynthesisRecipe::keyHerb),
                Ingredient.CODEC.fieldOf("crystal").forGetter(HerbSynthesisRecipe::crystal),
                MobEffect.CODEC.fieldOf("effect").forGetter(HerbSynthesisRecipe::effect),
                Codec.INT.optionalFieldOf("duration", 1200).forGetter(HerbSynthesisRecipe::duration),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(HerbSynthesisRecipe::amplifier)
        ).apply(instance, HerbSynthesisRecipe::new));

        /**
         * The fields are written in the same order the constructor reads them back, and duration
         * and amplifier are sent as variable-length ints.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, HerbSynthesisRecipe> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, HerbSynthesisRecipe::baseHerb,
                Ingredient.CONTENTS_STREAM_CODEC, HerbSynthesisRecipe::keyHerb,
                Ingredient.CONTENTS_STREAM_CODEC, HerbSynthesisRecipe::crystal,
                MobEffect.STREAM_CODEC, HerbSynthesisRecipe::effect,
                ByteBufCodecs.VAR_INT, HerbSynthesisRecipe::duration,
                ByteBufCodecs.VAR_INT, HerbSynthesisRecipe::amplifier,
                HerbSynthesisRecipe::new
        );

        public MapCodec<HerbSynthesisRecipe> codec() {
            return CODEC;
        }

        public StreamCodec<RegistryFriendlyByteBuf, HerbSynthesisRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
