/*
 * Entry point that JEI finds through the @JeiPlugin annotation. JEI first calls registerCategories
 * to create the six layouts, then registerRecipes to fill them, then registers catalysts and
 * transfer handlers. Recipes are read from the integrated server's recipe manager and sorted into
 * each category by the class of the recipe value. When there is no integrated server, every
 * category gets an empty list instead. Each category's static TYPE ties together its layout, its
 * recipe list, its catalyst blocks and, for the workbench, the slot transfer.
 */
package net.daldano.gryphonexpansion.jei;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.menu.GryphoneerWorkbenchMenu;
import net.daldano.gryphonexpansion.menu.ModMenus;
import net.daldano.gryphonexpansion.recipe.AetherAltarRecipe;
import net.daldano.gryphonexpansion.recipe.AlchemyFragmentationRecipe;
import net.daldano.gryphonexpansion.recipe.AlchemySynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.GryphoneerForgeCombinationRecipe;
import net.daldano.gryphonexpansion.recipe.HerbSynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.WorkbenchShapedRecipe;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class GryphonExpansionJeiPlugin implements IModPlugin {

    /**
     * JEI uses this id to identify the plugin, so it must stay unique and stable.
     */
    private static final Identifier PLUGIN_UID = Identifier.fromNamespaceAndPath("gryphonexpansion", "jei_plugin");

    @Override
    public Identifier getPluginUid() {
        return PLUGIN_UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        var guiHelper = registration.getJeiHelpers().getGuiHelper();
        // All six categories share one GUI helper. Each one must be registered here before recipes
        // are added under its TYPE in registerRecipes.
        registration.addRecipeCategories(
            new AetherAltarRecipeCategory(guiHelper),
            new AlchemySynthesisRecipeCategory(guiHelper),
            new AlchemyFragmentationRecipeCategory(guiHelper),
            new HerbSynthesisRecipeCategory(guiHelper),
            new GryphoneerForgeCombinationRecipeCategory(guiHelper),
            new WorkbenchShapedRecipeCategory(guiHelper)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        RecipeManager recipeManager = getRecipeManager();
        // Without an integrated server there is no recipe manager to read from
        if (recipeManager == null) {
            // An empty list is added for each of the six types, and the method returns before any
            // recipe lookup.
            registration.addRecipes(AetherAltarRecipeCategory.TYPE, List.of());
            registration.addRecipes(AlchemySynthesisRecipeCategory.TYPE, List.of());
            registration.addRecipes(AlchemyFragmentationRecipeCategory.TYPE, List.of());
            registration.addRecipes(HerbSynthesisRecipeCategory.TYPE, List.of());
            registration.addRecipes(GryphoneerForgeCombinationRecipeCategory.TYPE, List.of());
            registration.addRecipes(WorkbenchShapedRecipeCategory.TYPE, List.of());
            return;
        }
        // Each recipesOf call walks the whole recipe collection again, so this makes six full
        // passes, one per recipe class.
        List<RecipeHolder<AetherAltarRecipe>> aetherAltarRecipes = recipesOf(recipeManager, AetherAltarRecipe.class);
        List<RecipeHolder<AlchemySynthesisRecipe>> synthesisRecipes = recipesOf(recipeManager, AlchemySynthesisRecipe.class);
        List<RecipeHolder<AlchemyFragmentationRecipe>> fragmentationRecipes = recipesOf(recipeManager, AlchemyFragmentationRecipe.class);
        List<RecipeHolder<HerbSynthesisRecipe>> herbSynthesisRecipes = recipesOf(recipeManager, HerbSynthesisRecipe.class);
        List<RecipeHolder<GryphoneerForgeCombinationRecipe>> combinationRecipes = recipesOf(recipeManager, GryphoneerForgeCombinationRecipe.class);
        List<RecipeHolder<WorkbenchShapedRecipe>> workbenchShapedRecipes = recipesOf(recipeManager, WorkbenchShapedRecipe.class);
        registration.addRecipes(AetherAltarRecipeCategory.TYPE, aetherAltarRecipes);
        registration.addRecipes(AlchemySynthesisRecipeCategory.TYPE, synthesisRecipes);
        registration.addRecipes(AlchemyFragmentationRecipeCategory.TYPE, fragmentationRecipes);
        registration.addRecipes(HerbSynthesisRecipeCategory.TYPE, herbSynthesisRecipes);
        registration.addRecipes(GryphoneerForgeCombinationRecipeCategory.TYPE, combinationRecipes);
        // Unlike the other five, this list is passed as a raw List after an identity map, so its
        // element type is not checked against the category type at compile time.
        registration.addRecipes(WorkbenchShapedRecipeCategory.TYPE, (List) workbenchShapedRecipes.stream().map(h -> h).toList());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(ModBlocks.AETHER_ALTAR.get(), AetherAltarRecipeCategory.TYPE);
        registration.addRecipeCatalyst(ModBlocks.ALCHEMY_TABLE.get(), AlchemySynthesisRecipeCategory.TYPE, AlchemyFragmentationRecipeCategory.TYPE, HerbSynthesisRecipeCategory.TYPE);
        // The workbench is listed under vanilla crafting as well as the mod's shaped type, so
        // vanilla crafting recipes also show it as a station.
        registration.addRecipeCatalyst(ModBlocks.GRYPHONEER_WORKBENCH.get(), RecipeTypes.CRAFTING, WorkbenchShapedRecipeCategory.TYPE);
        // The forge is shown as a catalyst for vanilla smelting as well as for its own combination
        // recipes.
        registration.addRecipeCatalyst(ModBlocks.GRYPHONEER_FORGE.get(), RecipeTypes.SMELTING, GryphoneerForgeCombinationRecipeCategory.TYPE);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        // JEI's transfer arguments are recipe slot start and count, then inventory slot start and
        // count. Here that means nine recipe slots starting at menu slot 1, filled from 36 slots
        // starting at slot 10.
        registration.addRecipeTransferHandler(GryphoneerWorkbenchMenu.class, ModMenus.GRYPHONEER_WORKBENCH_MENU.get(), RecipeTypes.CRAFTING, 1, 9, 10, 36);
        // The same slot ranges are used for shaped workbench recipes, so both recipe types fill
        // the same menu slots.
        registration.addRecipeTransferHandler(GryphoneerWorkbenchMenu.class, ModMenus.GRYPHONEER_WORKBENCH_MENU.get(), WorkbenchShapedRecipeCategory.TYPE, 1, 9, 10, 36);
    }

    private static RecipeManager getRecipeManager() {
        // getSingleplayerServer is null when the client is connected to a remote server. In that
        // case this method returns null, which makes registerRecipes take the empty-list path.
        IntegratedServer integratedServer = Minecraft.getInstance().getSingleplayerServer();
        return integratedServer == null ? null : integratedServer.getRecipeManager();
    }

    private static <T extends Recipe<?>> List<RecipeHolder<T>> recipesOf(RecipeManager manager, Class<T> type) {
        List<RecipeHolder<T>> result = new ArrayList<>();
        // A holder is kept only when its recipe value is an instance of the requested class, which
        // makes the unchecked cast below match the actual value. Recipes of other classes are
        // skipped, and an empty manager gives an empty list.
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            if (type.isInstance(holder.value())) {
                result.add((RecipeHolder<T>) holder);
            }
        }
        // A fresh ArrayList is built on each call, so callers never share a list.
        return result;
    }
}
