/*
 * Recipe that breaks one input ingredient into between one and five output stacks. matches looks
 * only at slot 0 of the alchemy input, while assemble and getResultItem expose just the first
 * output; the full list stays available through outputs(). The nested Serializer holds a JSON
 * codec that enforces the 1–5 output limit. It also holds a hand-written network codec that writes
 * the ingredient, a count and then each stack.
 */
package net.daldano.gryphonexpansion.recipe;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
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

public record AlchemyFragmentationRecipe(Ingredient input, NonNullList<ItemStack> outputs)
        implements Recipe<AlchemyRecipeInput> {

    @Override
    public boolean matches(AlchemyRecipeInput input, Level level) {
        // Only slot 0 is read. An empty stack never matches, even if the ingredient would accept
        // it.
        ItemStack inputStack = input.getItem(0);
        return !inputStack.isEmpty() && this.input.test(inputStack);
    }

    @Override
    public ItemStack assemble(AlchemyRecipeInput input) {
        // Returns a copy of the first output, so changes to the crafted stack do not touch the
        // recipe. An empty list yields ItemStack.EMPTY.
        return outputs.isEmpty() ? ItemStack.EMPTY : outputs.get(0).copy();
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
        // Unlike assemble, this hands out the stored first stack itself, so callers must not
        // modify it.
        return outputs.isEmpty() ? ItemStack.EMPTY : outputs.get(0);
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(input);
    }

    @Override
    public RecipeSerializer<AlchemyFragmentationRecipe> getSerializer() {
        return ModRecipeTypes.ALCHEMY_FRAGMENTATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<AlchemyFragmentationRecipe> getType() {
        return ModRecipeTypes.ALCHEMY_FRAGMENTATION_TYPE.get();
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    public static class Serializer {
        static final MapCodec<AlchemyFragmentationRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
                instance.group(
                        Ingredient.CODEC.fieldOf("input").forGetter(AlchemyFragmentationRecipe::input),
                        ItemStack.CODEC.listOf().fieldOf("outputs").flatXmap(
                                list -> {
                                    // Decoding rejects lists with 0 stacks or more than 5. For
                                    // example, 6 outputs fail while 3 pass.
                                    if (list.isEmpty() || list.size() > 5) {
                                        return DataResult.error(() -> "Fragmentation recipe must have 1-5 outputs");
                                    }
                                    // The list is copied into a NonNullList with ItemStack.EMPTY
                                    // as the default, to fit the record's field type.
                                    return DataResult.success(NonNullList.of(ItemStack.EMPTY,
                                            list.toArray(ItemStack[]::new)));
                                },
                                list -> DataResult.success(new ArrayList<>(list))
                        ).forGetter(AlchemyFragmentationRecipe::outputs)
                ).apply(instance, AlchemyFragmentationRecipe::new)
        );

        static final StreamCodec<RegistryFriendlyByteBuf, AlchemyFragmentationRecipe> STREAM_CODEC =
                StreamCodec.of(Serializer::toNetwork, Serializer::fromNetwork);

        public MapCodec<AlchemyFragmentationRecipe> codec() {
            return CODEC;
        }

        public StreamCodec<RegistryFriendlyByteBuf, AlchemyFragmentationRecipe> streamCodec() {
            return STREAM_CODEC;
        }

        private static AlchemyFragmentationRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
            Ingredient input = Ingredient.CONTENTS_STREAM_CODEC.decode(buf);
            // The count comes from the buffer as written by toNetwork. For example, 3 gives three
            // EMPTY slots that the next line fills.
            int size = buf.readVarInt();
            NonNullList<ItemStack> outputs = NonNullList.withSize(size, ItemStack.EMPTY);
            // replaceAll ignores each placeholder and decodes one stack per slot in index order,
            // matching the order in which toNetwork writes them.
            outputs.replaceAll(i -> ItemStack.STREAM_CODEC.decode(buf));
            return new AlchemyFragmentationRecipe(input, outputs);
        }

        private static void toNetwork(RegistryFriendlyByteBuf buf, AlchemyFragmentationRecipe recipe) {
            // The write order (ingredient, var-int count, stacks) must stay in step with
            // fromNetwork, or the receiving side misreads the buffer.
            Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.input());
            buf.writeVarInt(recipe.outputs().size());
            for (ItemStack output : recipe.outputs()) {
                ItemStack.STREAM_CODEC.encode(buf, output);
            }
        }
    }
}
