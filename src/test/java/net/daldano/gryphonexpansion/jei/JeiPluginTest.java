/*
 * Checks the JEI plugin's registrations through a JeiRecorder that the test host fills in while
 * loading the mod. The first test checks the shape of the recording: how many categories there
 * are, that each has recipes from the data, one named altar recipe, catalyst blocks and the
 * workbench transfer handlers. The second test asks the recorder to lay out every recorded recipe
 * and checks that each layout has filled input and output slots, with a closer look at the revival
 * feather recipe.
 */
package net.daldano.gryphonexpansion.jei;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.JeiRecorder;
import mezz.jei.library.RecordedLayout;
import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.menu.GryphoneerWorkbenchMenu;
import net.daldano.gryphonexpansion.menu.ModMenus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

class JeiPluginTest {

    /**
     * Fails unless the host recorded exactly one plugin, so both tests read the same recording.
     */
    static JeiRecorder jei() {
        List<JeiRecorder> found = TestHost.get().jei;
        assertEquals(1, found.size(), "the host found the mod's one @JeiPlugin");
        return found.get(0);
    }

    @Test
    void thePluginRegistersSixCategoriesTheirRecipesCatalystsAndTheWorkbenchTransfer() {
        JeiRecorder jei = jei();
        assertEquals(6, jei.categories.size());
        // getOrDefault with an empty list turns a category with no recipe entry into a failed
        // assertion instead of a null dereference.
        for (RecipeType<?> type : jei.categories.keySet()) assertFalse(jei.recipes.getOrDefault(type, List.of()).isEmpty(), type + " has recipes from the data");
        // Recipes are stored as plain objects; for this category they are RecipeHolders, matched
        // by the path of their id.
        assertTrue(jei.recipes.get(AetherAltarRecipeCategory.TYPE).stream()
                .anyMatch(r -> ((RecipeHolder<?>) r).id().identifier().getPath().equals("revival_gryphon_feather")));
        // Each of the three alchemy and herb categories must list the alchemy table item as a
        // catalyst.
        for (RecipeType<?> type : List.of(AlchemySynthesisRecipeCategory.TYPE, AlchemyFragmentationRecipeCategory.TYPE, HerbSynthesisRecipeCategory.TYPE))
            assertTrue(jei.catalysts.get(type).stream().anyMatch(s -> s.is(ModBlocks.ALCHEMY_TABLE.get().asItem())));
        assertTrue(jei.catalysts.get(RecipeTypes.CRAFTING).stream().anyMatch(s -> s.is(ModBlocks.GRYPHONEER_WORKBENCH.get().asItem())));
        assertEquals(2, jei.transferHandlers.size());
        for (JeiRecorder.TransferHandler h : jei.transferHandlers) {
            assertEquals(GryphoneerWorkbenchMenu.class, h.containerClass());
            assertSame(ModMenus.GRYPHONEER_WORKBENCH_MENU.get(), h.menuType());
            // Each handler maps a 9-slot recipe grid starting at menu slot 1 and the 36 player
            // slots starting at slot 10.
            assertEquals(List.of(1, 9, 10, 36), List.of(h.recipeSlotStart(), h.recipeSlotCount(), h.inventorySlotStart(), h.inventorySlotCount()));
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyRecipeLaysOutWithInputsAndAnOutput() {
        JeiRecorder jei = jei();
        jei.recipes.forEach((type, recipes) -> {
            for (Object recipe : recipes) {
                // The raw casts let one loop lay out recipes of every type, since the recorder
                // keys them by a wildcard type.
                RecordedLayout layout = jei.layout((RecipeType) type, recipe);
                assertTrue(layout.slots.stream().anyMatch(s -> s.output && !s.contents.isEmpty()), type + " " + recipe);
                assertTrue(layout.slots.stream().anyMatch(s -> !s.output && !s.contents.isEmpty()), type + " " + recipe);
            }
        });
        RecipeHolder<?> feather = (RecipeHolder<?>) jei.recipes.get(AetherAltarRecipeCategory.TYPE).stream()
                .filter(r -> ((RecipeHolder<?>) r).id().identifier().getPath().equals("revival_gryphon_feather")).findFirst().get();
        RecordedLayout layout = jei.layout((RecipeType) AetherAltarRecipeCategory.TYPE, feather);
        // The feather recipe must show exactly five filled input slots.
        assertEquals(5, layout.slots.stream().filter(s -> !s.output && !s.contents.isEmpty()).count());
        assertTrue(layout.slots.stream().filter(s -> s.output).flatMap(s -> s.contents.stream())
                .anyMatch(c -> c instanceof ItemStack st && st.is(ModItems.REVIVAL_GRYPHON_FEATHER.get())));
    }
}
