/*
 * Declares the mod's custom recipe types and their serializers in two deferred registers under the
 * gryphonexpansion namespace. Each recipe kind gets a RecipeType, whose toString returns its
 * namespaced id, and a serializer built from that recipe's map codec and stream codec. The
 * suppliers run only after register attaches both registers to the mod event bus. Until then, the
 * holders that recipes such as HerbSynthesisRecipe read in getType and getSerializer are not
 * bound.
 */
package net.daldano.gryphonexpansion.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipeTypes {
    /**
     * Holds the recipe types. Each register call below queues a supplier, and nothing is built
     * when the class loads.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "gryphonexpansion");
    /**
     * Holds the serializers, which pair each recipe's data-file codec with its network codec.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "gryphonexpansion");

    /**
     * Every type below shares its path with the serializer registered right after it, so each
     * recipe kind has one id for both.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AetherAltarRecipe>> AETHER_ALTAR_TYPE =
            RECIPE_TYPES.register("aether_altar", () -> new RecipeType<AetherAltarRecipe>() {
                // toString returns the full namespaced id so the type prints readably.
                public String toString() { return "gryphonexpansion:aether_altar"; }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AetherAltarRecipe>> AETHER_ALTAR_SERIALIZER =
            RECIPE_SERIALIZERS.register("aether_altar", () -> new RecipeSerializer<>(
                    AetherAltarRecipe.Serializer.CODEC,
                    AetherAltarRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * Pairs with ALCHEMY_SYNTHESIS_SERIALIZER, which uses the same alchemy_synthesis path.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AlchemySynthesisRecipe>> ALCHEMY_SYNTHESIS_TYPE =
            RECIPE_TYPES.register("alchemy_synthesis", () -> new RecipeType<AlchemySynthesisRecipe>() {
                public String toString() { return "gryphonexpansion:alchemy_synthesis"; }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AlchemySynthesisRecipe>> ALCHEMY_SYNTHESIS_SERIALIZER =
            RECIPE_SERIALIZERS.register("alchemy_synthesis", () -> new RecipeSerializer<>(
                    AlchemySynthesisRecipe.Serializer.CODEC,
                    AlchemySynthesisRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * Pairs with ALCHEMY_FRAGMENTATION_SERIALIZER under the alchemy_fragmentation path.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<AlchemyFragmentationRecipe>> ALCHEMY_FRAGMENTATION_TYPE =
            RECIPE_TYPES.register("alchemy_fragmentation", () -> new RecipeType<AlchemyFragmentationRecipe>() {
                public String toString() { return "gryphonexpansion:alchemy_fragmentation"; }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<AlchemyFragmentationRecipe>> ALCHEMY_FRAGMENTATION_SERIALIZER =
            RECIPE_SERIALIZERS.register("alchemy_fragmentation", () -> new RecipeSerializer<>(
                    AlchemyFragmentationRecipe.Serializer.CODEC,
                    AlchemyFragmentationRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * HerbSynthesisRecipe.getType returns this holder; the path is synthesis, not the class name.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<HerbSynthesisRecipe>> SYNTHESIS_TYPE =
            RECIPE_TYPES.register("synthesis", () -> new RecipeType<HerbSynthesisRecipe>() {
                public String toString() { return "gryphonexpansion:synthesis"; }
            });

    /**
     * HerbSynthesisRecipe.getSerializer returns this holder, and the recipe data is read with
     * HerbSynthesisRecipe.Serializer.CODEC and synced with its STREAM_CODEC.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<HerbSynthesisRecipe>> SYNTHESIS_SERIALIZER =
            RECIPE_SERIALIZERS.register("synthesis", () -> new RecipeSerializer<>(
                    HerbSynthesisRecipe.Serializer.CODEC,
                    HerbSynthesisRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * Pairs with GRYPHONEER_FORGE_COMBINATION_SERIALIZER under the same path.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<GryphoneerForgeCombinationRecipe>> GRYPHONEER_FORGE_COMBINATION_TYPE =
            RECIPE_TYPES.register("gryphoneer_forge_combination", () -> new RecipeType<GryphoneerForgeCombinationRecipe>() {
                public String toString() { return "gryphonexpansion:gryphoneer_forge_combination"; }
            });

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<GryphoneerForgeCombinationRecipe>> GRYPHONEER_FORGE_COMBINATION_SERIALIZER =
            RECIPE_SERIALIZERS.register("gryphoneer_forge_combination", () -> new RecipeSerializer<>(
                    GryphoneerForgeCombinationRecipe.Serializer.CODEC,
                    GryphoneerForgeCombinationRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * This is the only type here declared for CraftingRecipe rather than for its own recipe class,
     * while the serializer below produces WorkbenchShapedRecipe.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CraftingRecipe>> GRYPHONEER_WORKBENCH_TYPE =
            RECIPE_TYPES.register("gryphoneer_workbench_shaped", () -> new RecipeType<CraftingRecipe>() {
                public String toString() { return "gryphonexpansion:gryphoneer_workbench_shaped"; }
            });

    /**
     * Its id gryphoneer_workbench_shaped matches the type above, and it reads and syncs with
     * WorkbenchShapedRecipe's codecs.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<WorkbenchShapedRecipe>> GRYPHONEER_WORKBENCH_SERIALIZER =
            RECIPE_SERIALIZERS.register("gryphoneer_workbench_shaped", () -> new RecipeSerializer<>(
                    WorkbenchShapedRecipe.Serializer.CODEC,
                    WorkbenchShapedRecipe.Serializer.STREAM_CODEC
            ));

    /**
     * Attaches both registers to the mod event bus so their queued entries are created during
     * registration. If it is not called, every holder in this class stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        RECIPE_TYPES.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
    }
}
