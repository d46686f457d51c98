/*
 * Defines a shaped recipe whose matching and layout come from a vanilla ShapedRecipePattern, while
 * getType files it under the workbench's own recipe type. The record's accessors for group,
 * category and showNotification also serve as the matching CraftingRecipe methods, so the methods
 * below need not define them. The nested serializer reads the same five fields from data files,
 * filling defaults for the optional ones, and writes them in a fixed order for the network.
 */
package net.daldano.gryphonexpansion.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;

/**
 * Shaped crafting recipe made only at the Gryphoneer's Workbench. It matches like a vanilla shaped
 * recipe, but its type keeps it out of the crafting table.
 */
public record WorkbenchShapedRecipe(
        String group,
        CraftingBookCategory category,
        ShapedRecipePattern pattern,
        ItemStack result,
        boolean showNotification
) implements CraftingRecipe {

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // All shape and position checks are left to the pattern, so this recipe adds no rules of
        // its own.
        return this.pattern.matches(input);
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // The inputs never change the result; each call returns a new copy.
        return this.result.copy();
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        // Returns the stored stack uncopied, so callers must not change it.
        return this.result;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Empty pattern cells place nothing, so only the present ingredients are listed.
        return PlacementInfo.createFromOptionals(this.pattern.ingredients());
    }

    @Override
    public RecipeSerializer<WorkbenchShapedRecipe> getSerializer() {
        return ModRecipeTypes.GRYPHONEER_WORKBENCH_SERIALIZER.get();
    }

    @Override
    public RecipeType<CraftingRecipe> getType() {
        // Typed with the general CraftingRecipe parameter, so the workbench type can hold any
        // CraftingRecipe, not only this record.
        return ModRecipeTypes.GRYPHONEER_WORKBENCH_TYPE.get();
    }

    public static class Serializer {
        /**
         * Only "result" and the pattern's own fields are required. A missing group becomes "", a
         * missing category becomes MISC and a missing show_notification becomes true.
         */
        static final MapCodec<WorkbenchShapedRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(WorkbenchShapedRecipe::group),
                CraftingBookCategory.CODEC.optionalFieldOf("category", CraftingBookCategory.MISC).forGetter(WorkbenchShapedRecipe::category),
                ShapedRecipePattern.MAP_CODEC.forGetter(WorkbenchShapedRecipe::pattern),
                ItemStack.CODEC.fieldOf("result").forGetter(WorkbenchShapedRecipe::result),
                Codec.BOOL.optionalFieldOf("show_notification", true).forGetter(WorkbenchShapedRecipe::showNotification)
        ).apply(instance, WorkbenchShapedRecipe::new));

        /**
         * The field order here sets the wire order, and must match the record's constructor order.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, WorkbenchShapedRecipe> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, WorkbenchShapedRecipe::group,
                CraftingBookCategory.STREAM_CODEC, WorkbenchShapedRecipe::category,
                ShapedRecipePattern.STREAM_CODEC, WorkbenchShapedRecipe::pattern,
                ItemStack.STREAM_CODEC, WorkbenchShapedRecipe::result,
                ByteBufCodecs.BOOL, WorkbenchShapedRecipe::showNotification,
                WorkbenchShapedRecipe::new
        );

        public MapCodec<WorkbenchShapedRecipe> codec() {
            return CODEC;
        }

        public StreamCodec<RegistryFriendlyByteBuf, WorkbenchShapedRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
