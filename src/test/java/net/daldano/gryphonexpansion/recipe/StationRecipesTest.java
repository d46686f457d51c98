/*
 * Checks how the mod's station recipe types match inputs. Each test asks the shared overworld's
 * recipe lookup for a recipe of one type against hand-built inputs, then compares the assembled
 * result. The types covered are forge combination, alchemy synthesis, aether altar, herb synthesis
 * and workbench patterns, plus the alchemy table's uncrafting outputs. `find` wraps the lookup,
 * and `slots` and `stacks` turn item lists into inputs, with null standing for an empty slot. The
 * test host boots once before any test, and every test works in its single overworld.
 */
package net.daldano.gryphonexpansion.recipe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import net.daldano.gryphonexpansion.TestHost;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.AlchemyTableBlockEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import org.junit.jupiter.api.Test;

/** Matching rules of the stations' recipe types, on the recipes the mod's datagen declares. */
class StationRecipesTest {
    /**
     * Boots the shared host once, so the recipe manager and registries exist before any input is
     * built.
     */
    @org.junit.jupiter.api.BeforeAll
    static void boot() { TestHost.get(); }

    /**
     * Every call returns the same overworld of the test host, so lookups and block placement in
     * all tests act on one world.
     */
    static ServerLevel level() { return TestHost.get().overworld; }

    /**
     * Returns the first recipe of the given type whose matcher accepts the input; an empty
     * Optional means no recipe of that type matches.
     */
    static <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> find(RecipeType<T> type, I input) {
        return level().recipeAccess().getRecipeFor(type, input, level());
    }

    /**
     * Keeps the given order and turns null into ItemStack.EMPTY so tests can leave gaps;
     * slots(shard, null, fire) gives three slots with the middle one empty.
     */
    static AlchemyRecipeInput slots(Item... items) {
        List<ItemStack> l = new ArrayList<>();
        for (Item i : items) l.add(i == null ? ItemStack.EMPTY : new ItemStack(i));
        return new AlchemyRecipeInput(l);
    }

    @Test
    void forgeCombinationNeedsBothIngredientsInEitherSlot() {
        var type = ModRecipeTypes.GRYPHONEER_FORGE_COMBINATION_TYPE.get();
        ItemStack copper = new ItemStack(Items.COPPER_INGOT), silver = new ItemStack(ModItems.SILVER_INGOT.get());
        // Both orders must match, since the ingredients may sit in either slot.
        assertTrue(find(type, new GryphoneerForgeCombinationRecipeInput(copper, silver)).isPresent());
        assertTrue(find(type, new GryphoneerForgeCombinationRecipeInput(silver, copper)).isPresent());
        // One ingredient with an empty second slot is not enough.
        assertTrue(find(type, new GryphoneerForgeCombinationRecipeInput(copper, ItemStack.EMPTY)).isEmpty());
        // A duplicate of one ingredient does not stand in for the other.
        assertTrue(find(type, new GryphoneerForgeCombinationRecipeInput(copper, copper)).isEmpty());
        assertTrue(find(type, new GryphoneerForgeCombinationRecipeInput(new ItemStack(Items.STICK), silver)).isEmpty(),
                "the list's default stick is no ingredient");
    }

    @Test
    void alchemyAndAltarRecipesTakeExactlyTheirIngredientsInAnyOrder() {
        Item fire = ModItems.FIRE_ESSENCE.get(), shard = ModItems.AETHER_CRYSTAL_SHARD.get();
        var syn = ModRecipeTypes.ALCHEMY_SYNTHESIS_TYPE.get();
        // Six slots with two gaps and the shard placed first still match three fire essences plus
        // a shard, so empty slots and order are ignored.
        AlchemyRecipeInput crystal = slots(shard, null, fire, fire, null, fire);
        assertEquals(ModItems.ELEMENTAL_CRYSTAL_FIRE.get(), find(syn, crystal).orElseThrow().value().assemble(crystal).getItem());
        // Two essences instead of three, with nothing else in the input.
        assertTrue(find(syn, slots(fire, fire, shard)).isEmpty(), "one essence short");
        assertTrue(find(syn, slots(fire, fire, fire, shard, Items.STICK)).isEmpty(), "an extra item");

        var altar = ModRecipeTypes.AETHER_ALTAR_TYPE.get();
        // The five altar ingredients, each in its own slot.
        Item[] feather = {ModItems.GRYPHON_HEART.get(), ModItems.CHARGED_AETHERIC_CRYSTAL.get(), ModItems.IMBUED_GRYPHON_FEATHER.get(),
                ModItems.WIND_ESSENCE.get(), ModItems.STORM_ESSENCE.get()};
        AlchemyRecipeInput revival = slots(feather);
        assertEquals(ModItems.REVIVAL_GRYPHON_FEATHER.get(), find(altar, revival).orElseThrow().value().assemble(revival).getItem());
        // Clearing the last entry leaves four ingredients and an empty slot, which no longer
        // matches.
        feather[4] = null;
        assertTrue(find(altar, slots(feather)).isEmpty());
    }

    @Test
    void herbSynthesisAddsTheEffectToWhicheverFoodIsFourth() {
        var herb = ModRecipeTypes.SYNTHESIS_TYPE.get();
        Item base = ModItems.BASE_HERB.get(), shard = ModItems.AETHER_CRYSTAL_SHARD.get(), mandrake = ModItems.MANDRAKE.get();
        // Three herb ingredients plus one food, with gaps; the food counts wherever it sits, and
        // the result is a single copy of that food.
        AlchemyRecipeInput in = slots(Items.APPLE, null, shard, mandrake, base, null);
        ItemStack once = find(herb, in).orElseThrow().value().assemble(in);
        assertTrue(once.is(Items.APPLE) && once.getCount() == 1);
        // Baseline count of on-consume effects on a plain apple; each synthesis should add exactly
        // one.
        int before = new ItemStack(Items.APPLE).get(DataComponents.CONSUMABLE).onConsumeEffects().size();
        assertEquals(before + 1, once.get(DataComponents.CONSUMABLE).onConsumeEffects().size());
        // Feeds the already enhanced apple back in first place, with the herbs in another order;
        // the effects stack, so the count reaches before + 2.
        AlchemyRecipeInput again = new AlchemyRecipeInput(List.of(once, new ItemStack(base), new ItemStack(mandrake), new ItemStack(shard)));
        assertEquals(before + 2, find(herb, again).orElseThrow().value().assemble(again).get(DataComponents.CONSUMABLE).onConsumeEffects().size());
        // A stick in the food's place is not food, so no recipe matches.
        assertTrue(find(herb, slots(Items.STICK, shard, mandrake, base)).isEmpty(), "fourth is no food");
        // Two foods make five filled slots, one more than the recipe takes.
        assertTrue(find(herb, slots(Items.APPLE, Items.BREAD, shard, mandrake, base)).isEmpty(), "five filled");
    }

    @Test
    void workbenchPatternsMatchShiftedAndMirroredButNotAtTheCraftingTable() {
        Item f = ModItems.MYTHRIL_INGOT.get(), d = ModItems.GRYPHON_CLAW.get(), s = Items.STICK, u = ModItems.GRYPHON_FEATHER.get();
        // demigryph_halberd " FD", " SF", "S U"
        List<ItemStack> grid = stacks(null, f, d, null, s, f, s, null, u);
        CraftingInput exact = CraftingInput.of(3, 3, grid);
        var wb = ModRecipeTypes.GRYPHONEER_WORKBENCH_TYPE.get();
        assertEquals(ModItems.DEMIGRYPH_HALBERD.get(), find(wb, exact).orElseThrow().value().assemble(exact).getItem());
        // The same grid finds nothing at the vanilla crafting table, because workbench recipes are
        // a separate recipe type.
        assertTrue(find(RecipeType.CRAFTING, exact).isEmpty());
        // Each row reversed left to right ("DF ", "FS ", "U S"); the workbench accepts the mirror
        // image.
        CraftingInput mirrored = CraftingInput.of(3, 3, stacks(d, f, null, f, s, null, u, null, s));
        assertTrue(find(wb, mirrored).isPresent());
        // The rows in reverse order (a vertical flip, not a mirror), which must not match.
        CraftingInput upsideDown = CraftingInput.of(3, 3, stacks(s, null, u, null, s, f, null, f, d));
        assertTrue(find(wb, upsideDown).isEmpty());
    }

    @Test
    void fragmentationUsesItsRecipeElseUndoesTheCraftingRecipe() {
        // Flags 2 | 16 send the change to clients and skip neighbour shape updates.
        BlockPos at = new BlockPos(10250, 64, 0);
        level().setBlock(at, ModBlocks.ALCHEMY_TABLE.get().defaultBlockState(), 2 | 16);
        AlchemyTableBlockEntity be = (AlchemyTableBlockEntity) level().getBlockEntity(at);
        // The test name has a crystal split by its own fragmentation recipe, expected to yield one
        // stack of five shards.
        List<ItemStack> crystal = be.getUncraftingOutputs(new ItemStack(ModItems.AETHERIC_CRYSTAL.get()), level());
        assertEquals(1, crystal.size());
        assertTrue(crystal.get(0).is(ModItems.AETHER_CRYSTAL_SHARD.get()) && crystal.get(0).getCount() == 5);
        // For the amber block the table is expected to reverse its crafting recipe, giving one
        // stack of nine amber.
        List<ItemStack> block = be.getUncraftingOutputs(new ItemStack(ModBlocks.AMBER_BLOCK.get()), level());
        assertEquals(1, block.size());
        assertTrue(block.get(0).is(ModItems.AMBER.get()) && block.get(0).getCount() == 9, block.toString());
        // An item with neither kind of recipe gives null rather than an empty list.
        assertNull(be.getUncraftingOutputs(new ItemStack(Items.STICK), level()));
        // Puts air back so the block entity does not stay in the shared world for later tests.
        level().setBlock(at, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2 | 16);
    }

    /**
     * The same null-to-EMPTY mapping as slots, returned as a list for CraftingInput.of, which
     * reads stacks row by row for the given width and height.
     */
    static List<ItemStack> stacks(Item... items) {
        return Arrays.stream(items).map(i -> i == null ? ItemStack.EMPTY : new ItemStack(i)).toList();
    }
}
