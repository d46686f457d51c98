/*
 * Generates the mod's recipe data during data generation. The nested Runner is what the data
 * generator invokes. It builds one ModRecipeProvider from the registry lookup and a RecipeOutput,
 * and buildRecipes then writes all of its recipes into that single output. Vanilla-style crafting
 * and cooking recipes go through the inherited builders and their save methods, while the mod's
 * own recipe types are constructed directly and handed to RecipeOutput.accept with a hand-built
 * ResourceKey. Private helpers stamp out the repeated families, so recipe ids across all of them
 * must stay distinct.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.codex.CodexCategory;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.recipe.AetherAltarRecipe;
import net.daldano.gryphonexpansion.recipe.AlchemyFragmentationRecipe;
import net.daldano.gryphonexpansion.recipe.AlchemySynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.GryphoneerForgeCombinationRecipe;
import net.daldano.gryphonexpansion.recipe.HerbSynthesisRecipe;
import net.daldano.gryphonexpansion.recipe.WorkbenchShapedRecipe;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/**
 * Recipe provider whose whole output comes from buildRecipes. It keeps no state of its own beyond
 * what RecipeProvider holds, namely the registry lookup and the output passed to the constructor.
 */
public class ModRecipeProvider extends RecipeProvider {
    /**
     * Runner.createRecipeProvider calls this. The superclass stores both arguments, and
     * buildRecipes later reads the output back as this.output.
     */
    public ModRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    /**
     * Emits the recipes in one pass. Each recipe id written here must be unique within the run,
     * whether it is explicit or derived from the result item by save(output). Two recipes with the
     * same result therefore need an explicit name on at least one of them.
     */
    @Override
    protected void buildRecipes() {
        // Local alias for the inherited output, so the helper calls below read uniformly. Every
        // recipe in this method ends up in this same output, whether builder-made or accepted
        // directly.
        RecipeOutput pRecipeOutput = this.output;

        // Each list holds the plain and deepslate ore block of one material. oreSmelting and
        // oreBlasting loop over the list and write one recipe per block, so a two-entry list
        // yields two recipes per call.
        List<ItemLike> AGATE_SMELTABLES = List.of(ModBlocks.AGATE_ORE, ModBlocks.AGATE_DEEPSLATE_ORE);
        List<ItemLike> AMBER_SMELTABLES = List.of(ModBlocks.AMBER_ORE, ModBlocks.AMBER_DEEPSLATE_ORE);
        List<ItemLike> CINNABAR_SMELTABLES = List.of(ModBlocks.CINNABAR_ORE, ModBlocks.CINNABAR_DEEPSLATE_ORE);

        // Nine barley in a full 3x3 grid pack into one straw bale. It is saved under the default
        // id derived from the bale, which is why the second bale recipe further down needs its own
        // explicit name.
        shaped(RecipeCategory.FOOD, ModBlocks.BARLEY_STRAW_BALE.get())
                .pattern("BBB")
                .pattern("BBB")
                .pattern("BBB")
                .define('B', ModItems.BARLEY.get())
                .unlockedBy("has_barley_straw_bale", has(ModItems.BARLEY.get()))
                .save(pRecipeOutput);

        // Inverse of the bale recipe: one bale gives back 9 barley, so packing and unpacking lose
        // nothing. Its default id comes from the barley item.
        shapeless(RecipeCategory.FOOD, ModItems.BARLEY.get(), 9)
                .requires(ModBlocks.BARLEY_STRAW_BALE.get())
                .unlockedBy("has_barley_straw_bale", has(ModBlocks.BARLEY_STRAW_BALE.get()))
                .save(pRecipeOutput);

        // Plain furnace recipe for vanilla beef. The result is a vanilla item, so the id that
        // save(output) would derive from it would sit in the vanilla namespace; an explicit
        // gryphonexpansion id is given instead. Following the builder's argument order, 0.35 is
        // the experience and 200 the cooking time.
        SimpleCookingRecipeBuilder.smelting(
                        Ingredient.of(Items.BEEF),
                        RecipeCategory.FOOD,
                        CookingBookCategory.FOOD,
                        Items.COOKED_BEEF,
                        0.35F,
                        200)
                .unlockedBy("has_beef", has(Items.BEEF))
                .save(pRecipeOutput, "gryphonexpansion:cooked_beef_gryphoneer_forge");

        // The ore cooking helpers take experience, then cooking time. Furnace recipes use 200 and
        // blast-furnace recipes use 100, half as long. Here amber is only smelted, while agate and
        // cinnabar are only blasted. Each call writes one recipe per ore block in its list,
        // grouped under the last argument.
        oreSmelting(pRecipeOutput, AMBER_SMELTABLES, RecipeCategory.MISC, ModItems.AMBER.get(), 0.25f, 200, "amber");
        oreBlasting(pRecipeOutput, AGATE_SMELTABLES, RecipeCategory.MISC, ModItems.AGATE_GEODE.get(), 0.25f, 100, "agate_geode");
        oreBlasting(pRecipeOutput, CINNABAR_SMELTABLES, RecipeCategory.MISC, ModItems.CINNABAR.get(), 0.25f, 100, "cinnabar");

        // Silver, lead and novulite each get both a furnace and a blast-furnace route. The
        // _from_smelting and _from_blasting suffixes that oreSmelting and oreBlasting add keep the
        // paired ids apart, even though the results and inputs match.
        List<ItemLike> SILVER_SMELTABLES = List.of(ModBlocks.SILVER_ORE, ModBlocks.SILVER_DEEPSLATE_ORE);
        List<ItemLike> LEAD_SMELTABLES = List.of(ModBlocks.LEAD_ORE, ModBlocks.LEAD_DEEPSLATE_ORE);
        List<ItemLike> NOVULITE_SMELTABLES = List.of(ModBlocks.NOVULITE_ORE, ModBlocks.NOVULITE_DEEPSLATE_ORE);

        // Both calls share the group "silver_ingot", so the recipe book can gather the smelting
        // and blasting variants under one group.
        oreSmelting(pRecipeOutput, SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.SILVER_INGOT.get(), 0.7f, 200, "silver_ingot");
        oreBlasting(pRecipeOutput, SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.SILVER_INGOT.get(), 0.7f, 100, "silver_ingot");

        oreSmelting(pRecipeOutput, LEAD_SMELTABLES, RecipeCategory.MISC, ModItems.LEAD_INGOT.get(), 0.7f, 200, "lead_ingot");
        oreBlasting(pRecipeOutput, LEAD_SMELTABLES, RecipeCategory.MISC, ModItems.LEAD_INGOT.get(), 0.7f, 100, "lead_ingot");

        oreSmelting(pRecipeOutput, NOVULITE_SMELTABLES, RecipeCategory.MISC, ModItems.NOVULITE.get(), 1.0f, 200, "novulite");
        oreBlasting(pRecipeOutput, NOVULITE_SMELTABLES, RecipeCategory.MISC, ModItems.NOVULITE.get(), 1.0f, 100, "novulite");

        // Raw mythril ore is a single item rather than a list of ore blocks, so its cooking
        // recipes are built directly instead of through oreCooking. Explicit names separate this
        // furnace recipe from its blasting twin, since both share the same input and result.
        SimpleCookingRecipeBuilder.smelting(
                        Ingredient.of(ModItems.RAW_MYTHRIL_ORE.get()),
                        RecipeCategory.MISC,
                        CookingBookCategory.MISC,
                        ModItems.MYTHRIL_INGOT.get(),
                        0.7F,
                        200)
                .unlockedBy("has_raw_mythril_ore", has(ModItems.RAW_MYTHRIL_ORE.get()))
                .save(pRecipeOutput, "gryphonexpansion:mythril_ingot_from_smelting");

        // Blast-furnace twin of the recipe above, at half the time (100 against 200) and with the
        // same experience.
        SimpleCookingRecipeBuilder.blasting(
                        Ingredient.of(ModItems.RAW_MYTHRIL_ORE.get()),
                        RecipeCategory.MISC,
                        CookingBookCategory.MISC,
                        ModItems.MYTHRIL_INGOT.get(),
                        0.7F,
                        100)
                .unlockedBy("has_raw_mythril_ore", has(ModItems.RAW_MYTHRIL_ORE.get()))
                .save(pRecipeOutput, "gryphonexpansion:mythril_ingot_from_blasting");

        // Custom forge recipe, built directly and accepted with its own key: one copper ingot plus
        // one silver ingot give one mythril dust. This starts the dust route for mythril. Through
        // registerMaterialTier, nine dust form a nugget and nine nuggets an ingot, so an ingot
        // costs 81 dust. The null third argument passes no advancement holder, so no unlock
        // advancement is written with it.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphoneer_forge/mythril_dust_from_copper_and_silver")),
                new GryphoneerForgeCombinationRecipe(
                        Ingredient.of(Items.COPPER_INGOT),
                        Ingredient.of(ModItems.SILVER_INGOT.get()),
                        new ItemStack(ModItems.MYTHRIL_DUST.get())),
                null
        );

        // Each call writes four shapeless conversions at a 9:1 ratio both ways: dust to nugget,
        // nugget to dust, nugget to the higher item, and the higher item back to nuggets. For
        // example, one amber breaks into 9 nuggets and then 81 dust, and the reverse path uses
        // exactly those counts.
        registerMaterialTier(pRecipeOutput, "amber", ModItems.AMBER_DUST.get(), ModItems.AMBER_NUGGET.get(), ModItems.AMBER.get());
        registerMaterialTier(pRecipeOutput, "cinnabar", ModItems.CINNABAR_DUST.get(), ModItems.CINNABAR_NUGGET.get(), ModItems.CINNABAR.get());
        registerMaterialTier(pRecipeOutput, "agate", ModItems.AGATE_DUST.get(), ModItems.AGATE_NUGGET.get(), ModItems.AGATE_GEODE.get());
        registerMaterialTier(pRecipeOutput, "silver", ModItems.SILVER_DUST.get(), ModItems.SILVER_NUGGET.get(), ModItems.SILVER_INGOT.get());
        registerMaterialTier(pRecipeOutput, "lead", ModItems.LEAD_DUST.get(), ModItems.LEAD_NUGGET.get(), ModItems.LEAD_INGOT.get());
        registerMaterialTier(pRecipeOutput, "mythril", ModItems.MYTHRIL_DUST.get(), ModItems.MYTHRIL_NUGGET.get(), ModItems.MYTHRIL_INGOT.get());
        // With null as the higher item, stabilized aether gets only the two dust/nugget
        // conversions.
        registerMaterialTier(pRecipeOutput, "stabilized_aether", ModItems.STABILIZED_AETHER_DUST.get(), ModItems.STABILIZED_AETHER_NUGGET.get(), null);

        // Each call adds a 3x3 storage block made from nine of the material, plus a shapeless
        // recipe that turns the block back into nine. Combined with the material tiers, an amber
        // block stands for 9 amber, 81 amber nuggets or 729 amber dust.
        registerBlockTier(pRecipeOutput, "amber", ModItems.AMBER.get(), ModBlocks.AMBER_BLOCK.get());
        registerBlockTier(pRecipeOutput, "cinnabar", ModItems.CINNABAR.get(), ModBlocks.CINNABAR_BLOCK.get());
        registerBlockTier(pRecipeOutput, "agate", ModItems.AGATE_GEODE.get(), ModBlocks.AGATE_BLOCK.get());
        registerBlockTier(pRecipeOutput, "novulite", ModItems.NOVULITE.get(), ModBlocks.NOVULITE_BLOCK.get());
        // Stabilized aether has no tier above the nugget, so its block is made from nuggets, and
        // breaking the block returns nine nuggets.
        registerBlockTier(pRecipeOutput, "stabilized_aether", ModItems.STABILIZED_AETHER_NUGGET.get(), ModBlocks.STABILIZED_AETHER_BLOCK.get());

        // Horse meat gets three cooking routes with the same experience but different times: 200
        // in the furnace, 100 in the smoker and 600 on the campfire. All three share input and
        // result, so each needs an explicit name.
        SimpleCookingRecipeBuilder.smelting(
                        Ingredient.of(ModItems.RAW_HORSE_MEAT.get()),
                        RecipeCategory.FOOD,
                        CookingBookCategory.FOOD,
                        ModItems.COOKED_HORSE_MEAT.get(),
                        0.35F,
                        200)
                .unlockedBy("has_raw_horse_meat", has(ModItems.RAW_HORSE_MEAT.get()))
                .save(pRecipeOutput, "gryphonexpansion:cooked_horse_meat_from_smelting");

        // smoking and campfireCooking take no CookingBookCategory argument, unlike the smelting
        // call above, so only the RecipeCategory is given.
        SimpleCookingRecipeBuilder.smoking(
                        Ingredient.of(ModItems.RAW_HORSE_MEAT.get()),
                        RecipeCategory.FOOD,
                        ModItems.COOKED_HORSE_MEAT.get(),
                        0.35F,
                        100)
                .unlockedBy("has_raw_horse_meat", has(ModItems.RAW_HORSE_MEAT.get()))
                .save(pRecipeOutput, "gryphonexpansion:cooked_horse_meat_from_smoking");

        SimpleCookingRecipeBuilder.campfireCooking(
                        Ingredient.of(ModItems.RAW_HORSE_MEAT.get()),
                        RecipeCategory.FOOD,
                        ModItems.COOKED_HORSE_MEAT.get(),
                        0.35F,
                        600)
                .unlockedBy("has_raw_horse_meat", has(ModItems.RAW_HORSE_MEAT.get()))
                .save(pRecipeOutput, "gryphonexpansion:cooked_horse_meat_from_campfire_cooking");

        // Smoked leather is made in a plain furnace. It feeds the treated-leather recipe further
        // down, and treated leather is needed by the saddle, harness, armor, saddlebag and alchemy
        // belt.
        SimpleCookingRecipeBuilder.smelting(
                        Ingredient.of(Items.LEATHER),
                        RecipeCategory.MISC,
                        CookingBookCategory.MISC,
                        ModItems.SMOKED_LEATHER.get(),
                        0.35F,
                        200)
                .unlockedBy("has_leather", has(Items.LEATHER))
                .save(pRecipeOutput, "gryphonexpansion:smoked_leather_from_smelting");

        // Shapeless, so the nine shards may sit anywhere in the grid. Nine fills the whole grid,
        // so nothing else fits alongside them.
        shapeless(RecipeCategory.MISC, ModItems.AETHERIC_CRYSTAL.get())
                .requires(ModItems.AETHER_CRYSTAL_SHARD.get(), 9)
                .unlockedBy("has_aether_crystal_shard", has(ModItems.AETHER_CRYSTAL_SHARD.get()))
                .save(pRecipeOutput);

        // Four aether bottles in the corners and five feathers in a plus shape make one imbued
        // feather. The revival feather altar recipe below consumes it.
        shaped(RecipeCategory.MISC, ModItems.IMBUED_GRYPHON_FEATHER.get())
                .pattern("BFB")
                .pattern("FFF")
                .pattern("BFB")
                .define('F', ModItems.GRYPHON_FEATHER.get())
                .define('B', ModItems.AETHER_BOTTLE.get())
                .unlockedBy("has_gryphon_feather", has(ModItems.GRYPHON_FEATHER.get()))
                .save(pRecipeOutput);

        // Altar recipe built directly. NonNullList.of treats its first argument as the list's
        // default value, not as an element, so the stick is not an ingredient. The list holds the
        // five items after it: storm essence, wind essence, imbued feather, charged crystal and
        // gryphon heart. The result is one revival feather.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "revival_gryphon_feather")),
                new AetherAltarRecipe(
                        NonNullList.of(Ingredient.of(Items.STICK),
                                Ingredient.of(ModItems.STORM_ESSENCE.get()),
                                Ingredient.of(ModItems.WIND_ESSENCE.get()),
                                Ingredient.of(ModItems.IMBUED_GRYPHON_FEATHER.get()),
                                Ingredient.of(ModItems.CHARGED_AETHERIC_CRYSTAL.get()),
                                Ingredient.of(ModItems.GRYPHON_HEART.get())),
                        new ItemStack(ModItems.REVIVAL_GRYPHON_FEATHER.get())),
                null
        );

        // Each call writes a recipe under synthesis/<name> in which three identical essences plus
        // one aether crystal shard yield one elemental crystal. These names share the synthesis/
        // prefix with registerAlchemySynthesis and registerHerbSynthesis, so they must differ from
        // the names used there.
        registerSynthesis(pRecipeOutput, "elemental_crystal_fire", ModItems.FIRE_ESSENCE.get(), ModItems.ELEMENTAL_CRYSTAL_FIRE.get());
        registerSynthesis(pRecipeOutput, "elemental_crystal_water", ModItems.WATER_ESSENCE.get(), ModItems.ELEMENTAL_CRYSTAL_WATER.get());
        registerSynthesis(pRecipeOutput, "elemental_crystal_earth", ModItems.EARTH_ESSENCE.get(), ModItems.ELEMENTAL_CRYSTAL_EARTH.get());
        registerSynthesis(pRecipeOutput, "elemental_crystal_wind", ModItems.WIND_ESSENCE.get(), ModItems.ELEMENTAL_CRYSTAL_WIND.get());

        // One crystal fragments into two essences. Synthesis took three essences plus a shard, so
        // a synthesize-then-fragment loop loses one essence and the shard.
        registerFragmentation(pRecipeOutput, "elemental_crystal_fire", ModItems.ELEMENTAL_CRYSTAL_FIRE.get(),
                new ItemStack(ModItems.FIRE_ESSENCE.get(), 2));
        registerFragmentation(pRecipeOutput, "elemental_crystal_water", ModItems.ELEMENTAL_CRYSTAL_WATER.get(),
                new ItemStack(ModItems.WATER_ESSENCE.get(), 2));
        registerFragmentation(pRecipeOutput, "elemental_crystal_earth", ModItems.ELEMENTAL_CRYSTAL_EARTH.get(),
                new ItemStack(ModItems.EARTH_ESSENCE.get(), 2));
        registerFragmentation(pRecipeOutput, "elemental_crystal_wind", ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                new ItemStack(ModItems.WIND_ESSENCE.get(), 2));
        // The aetheric crystal fragments into five shards, against the nine its shapeless recipe
        // consumes.
        registerFragmentation(pRecipeOutput, "aetheric_crystal", ModItems.AETHERIC_CRYSTAL.get(),
                new ItemStack(ModItems.AETHER_CRYSTAL_SHARD.get(), 5));

        // Every herb recipe uses the same base herb and aether crystal shard; only the key herb
        // and the effect data differ. Duration and amplifier are forwarded unchanged. For example,
        // mana herb gives night vision with 1200 and amplifier 0, and golden herb gives absorption
        // with 2400.
        registerHerbSynthesis(pRecipeOutput, "mana_herb_effect", ModItems.MANA_HERB.get(), MobEffects.NIGHT_VISION, 1200, 0);
        registerHerbSynthesis(pRecipeOutput, "bloody_herb_effect", ModItems.BLOODY_HERB.get(), MobEffects.STRENGTH, 1800, 0);
        registerHerbSynthesis(pRecipeOutput, "mandrake_effect", ModItems.MANDRAKE.get(), MobEffects.SPEED, 1800, 0);
        registerHerbSynthesis(pRecipeOutput, "golden_herb_effect", ModItems.GOLDEN_HERB.get(), MobEffects.ABSORPTION, 2400, 0);

        // Elemental essences come in sixes, each from one elemental material plus novulite and an
        // aetheric crystal. The helper keeps the ingredient order exactly as given here.
        registerAlchemySynthesis(pRecipeOutput, "earth_essence", 6, ModItems.EARTH_ESSENCE.get(),
                ModItems.AMBER.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get());
        registerAlchemySynthesis(pRecipeOutput, "fire_essence", 6, ModItems.FIRE_ESSENCE.get(),
                ModItems.CINNABAR.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get());
        registerAlchemySynthesis(pRecipeOutput, "water_essence", 6, ModItems.WATER_ESSENCE.get(),
                ModItems.AGATE_GEODE.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get());
        registerAlchemySynthesis(pRecipeOutput, "wind_essence", 6, ModItems.WIND_ESSENCE.get(),
                ModItems.SILVER_DUST.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get());

        // Crystal tier: four per craft. The earth, water, fire and wind crystals each also take
        // one matching essence, giving a second route to the elemental crystals besides
        // registerSynthesis. Their names (earth_crystal and so on) differ from the
        // elemental_crystal_* names used there, so both ids can coexist under synthesis/.
        registerAlchemySynthesis(pRecipeOutput, "aether_crystal", 4, ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.STABILIZED_AETHER_DUST.get(),
                ModItems.STABILIZED_AETHER_NUGGET.get(),
                ModItems.NOVULITE.get());
        registerAlchemySynthesis(pRecipeOutput, "earth_crystal", 4, ModItems.ELEMENTAL_CRYSTAL_EARTH.get(),
                ModItems.AMBER_NUGGET.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.EARTH_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "water_crystal", 4, ModItems.ELEMENTAL_CRYSTAL_WATER.get(),
                ModItems.AGATE_NUGGET.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.WATER_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "fire_crystal", 4, ModItems.ELEMENTAL_CRYSTAL_FIRE.get(),
                ModItems.CINNABAR_NUGGET.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.FIRE_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "wind_crystal", 4, ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.SILVER_NUGGET.get(),
                ModItems.NOVULITE.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.WIND_ESSENCE.get());

        // Catalysts yield two each. In this method this is the only recipe that produces the
        // aetheric catalyst, and the five elemental catalysts below and the charged crystal recipe
        // all consume it.
        registerAlchemySynthesis(pRecipeOutput, "aether_catalyst", 2, ModItems.AETHERIC_CATALYST.get(),
                ModItems.STABILIZED_AETHER_DUST.get(),
                ModItems.AETHERIC_CRYSTAL.get());
        registerAlchemySynthesis(pRecipeOutput, "lich_catalyst", 2, ModItems.LICH_CATALYST.get(),
                ModItems.AETHERIC_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_EARTH.get(),
                ModItems.WATER_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "inferno_catalyst", 2, ModItems.INFERNO_CATALYST.get(),
                ModItems.AETHERIC_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_FIRE.get(),
                ModItems.WIND_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "blooming_catalyst", 2, ModItems.BLOOMING_CATALYST.get(),
                ModItems.AETHERIC_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_WATER.get(),
                ModItems.EARTH_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "blizzard_catalyst", 2, ModItems.BITTERFROST_CATALYST.get(),
                ModItems.AETHERIC_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.WATER_ESSENCE.get());
        registerAlchemySynthesis(pRecipeOutput, "storm_catalyst", 2, ModItems.STORM_CATALYST.get(),
                ModItems.AETHERIC_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_WATER.get(),
                ModItems.WIND_ESSENCE.get());

        // Single-output alchemy recipes for gryphon gear and records. Several consume items
        // produced earlier in this method, such as smoked leather, the wind crystal and aether
        // crystal shards.
        registerAlchemySynthesis(pRecipeOutput, "windreaders_feather", 1, ModItems.WINDREADERS_FEATHER.get(),
                ModItems.WIND_ESSENCE.get(),
                ModItems.GRYPHON_FEATHER.get());
        registerAlchemySynthesis(pRecipeOutput, "binding_bridle", 1, ModItems.BINDING_BRIDLE.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.AETHER_CRYSTAL_SHARD.get(),
                ModItems.GRYPHON_FEATHER.get());
        registerAlchemySynthesis(pRecipeOutput, "masterwork_binding_bridle", 1, ModItems.MASTERWORK_BINDING_BRIDLE.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.AETHER_CRYSTAL_SHARD.get(),
                ModItems.AMBER.get(),
                ModItems.GRYPHON_FEATHER.get());
        registerAlchemySynthesis(pRecipeOutput, "golden_bridle", 1, ModItems.GOLDEN_BRIDLE.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.AETHER_CRYSTAL_SHARD.get(),
                ModItems.NOVULITE.get(),
                ModItems.GRYPHON_FEATHER.get());
        registerAlchemySynthesis(pRecipeOutput, "bestiary_page_equine_kin", 1, ModItems.BESTIARY_PAGE_EQUINE_KIN.get(),
                ModItems.WIND_ESSENCE.get(),
                ModItems.GRYPHON_FEATHER.get(),
                ModItems.SMOKED_LEATHER.get());
        registerAlchemySynthesis(pRecipeOutput, "bloodline_ledger", 1, ModItems.BLOODLINE_LEDGER.get(),
                ModItems.AETHER_CRYSTAL_SHARD.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.AMBER_DUST.get());
        registerAlchemySynthesis(pRecipeOutput, "grafting_catalyst", 1, ModItems.GRAFTING_CATALYST.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get(),
                ModItems.AETHER_CRYSTAL_SHARD.get(),
                ModItems.AMBER.get(),
                ModItems.STABILIZED_AETHER_DUST.get());
        // The grafting harnesses need both the bloodline ledger and the grafting catalyst, each
        // made by its own alchemy recipe just above, so these sit a step further down the chain.
        registerAlchemySynthesis(pRecipeOutput, "demigryph_grafting_harness", 1, ModItems.DEMIGRYPH_GRAFTING_HARNESS.get(),
                ModItems.BLOODLINE_LEDGER.get(),
                ModItems.GRAFTING_CATALYST.get(),
                ModItems.AETHERIC_CRYSTAL.get());
        registerAlchemySynthesis(pRecipeOutput, "masterwork_grafting_harness", 1, ModItems.MASTERWORK_GRAFTING_HARNESS.get(),
                ModItems.BLOODLINE_LEDGER.get(),
                ModItems.GRAFTING_CATALYST.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.NOVULITE.get());
        registerAlchemySynthesis(pRecipeOutput, "pedigree_seal", 1, ModItems.PEDIGREE_SEAL.get(),
                ModItems.AETHERIC_CRYSTAL.get(),
                ModItems.STABILIZED_AETHER_DUST.get(),
                ModItems.NOVULITE.get(),
                ModItems.AMBER.get());

        // Workbench recipe built directly with ShapedRecipePattern.of, which maps each character
        // to an ingredient and treats spaces as empty cells. Map.of rejects duplicate keys. The
        // pattern builder fails if a row uses a character with no entry or if an entry goes
        // unused, so keys and rows must match. The empty string and true are passed to
        // WorkbenchShapedRecipe as given.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "demigryph_halberd")),
                new WorkbenchShapedRecipe(
                        "",
                        CraftingBookCategory.EQUIPMENT,
                        ShapedRecipePattern.of(Map.of(
                                'F', Ingredient.of(ModItems.MYTHRIL_INGOT.get()),
                                'D', Ingredient.of(ModItems.GRYPHON_CLAW.get()),
                                'S', Ingredient.of(Items.STICK),
                                'U', Ingredient.of(ModItems.GRYPHON_FEATHER.get())
                        ), " FD", " SF", "S U"),
                        new ItemStack(ModItems.DEMIGRYPH_HALBERD.get()),
                        true
                ),
                null
        );

        // The lance lies on a diagonal: sticks at the bottom-left and centre, a mythril ingot at
        // the top-right, and a feather in the middle of the right column under the ingot.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "demigryph_lance")),
                new WorkbenchShapedRecipe(
                        "",
                        CraftingBookCategory.EQUIPMENT,
                        ShapedRecipePattern.of(Map.of(
                                'A', Ingredient.of(Items.STICK),
                                'F', Ingredient.of(ModItems.MYTHRIL_INGOT.get()),
                                'U', Ingredient.of(ModItems.GRYPHON_FEATHER.get())
                        ), "  F", " AU", "A  "),
                        new ItemStack(ModItems.DEMIGRYPH_LANCE.get()),
                        true
                ),
                null
        );

        // Growth draught: one gryphon milk bucket plus a wind crystal make one draught.
        registerAlchemySynthesis(pRecipeOutput, "growth_draught", 1, ModItems.GROWTH_DRAUGHT.get(),
                ModItems.GRYPHON_MILK_BUCKET.get(),
                ModItems.ELEMENTAL_CRYSTAL_WIND.get());

        // TagKey.create only names the tag gryphonexpansion:stones. Whatever items the tag holds
        // when recipes load will match the 'S' cells, and the recipe stores the tag reference
        // rather than a list of items.
        TagKey<Item> stonesTag = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gryphonexpansion", "stones"));
        // Two runestones per craft. Five stones fill the corners and centre, one aether crystal
        // shard sits at the top middle, and three stabilized aether dust take the remaining cells.
        shaped(RecipeCategory.MISC, ModItems.BLANK_RUNESTONE.get(), 2)
                .pattern("SAS")
                .pattern("DSD")
                .pattern("SDS")
                .define('S', stonesTag)
                .define('A', ModItems.AETHER_CRYSTAL_SHARD.get())
                .define('D', ModItems.STABILIZED_AETHER_DUST.get())
                .unlockedBy("has_aether_crystal_shard", has(ModItems.AETHER_CRYSTAL_SHARD.get()))
                .save(pRecipeOutput);

        // Altar recipe whose single result is the Fehu runestone. As with the revival feather, the
        // leading stick is only the NonNullList default, which leaves five ingredients: blank
        // runestone, charged crystal, amber, claw and novulite.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "aetheric_runestone_gamble")),
                new AetherAltarRecipe(
                        NonNullList.of(Ingredient.of(Items.STICK),
                                Ingredient.of(ModItems.BLANK_RUNESTONE.get()),
                                Ingredient.of(ModItems.CHARGED_AETHERIC_CRYSTAL.get()),
                                Ingredient.of(ModItems.AMBER.get()),
                                Ingredient.of(ModItems.GRYPHON_CLAW.get()),
                                Ingredient.of(ModItems.NOVULITE.get())),
                        new ItemStack(ModItems.FEHU_AETHERIC_RUNESTONE.get())),
                null
        );

        // The saddle uses intermediate parts whose recipes appear later in this method (feather
        // stuffing panels, stirrup hardware, treated leather). The order of recipes here does not
        // limit which items a recipe can reference.
        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_SADDLE.get())
                .pattern(" DB")
                .pattern("CCC")
                .pattern(" A ")
                .define('D', ModItems.TREATED_LEATHER.get())
                .define('C', ModItems.FEATHER_STUFFING_PANEL.get())
                .define('B', ModItems.GRYPHON_FEATHER.get())
                .define('A', ModItems.STIRRUP_HARDWARE.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        // Harness: rivets in the four corners, a silver ingot at the top middle, treated leather
        // at both sides and the bottom middle, and conditioned flocking in the centre.
        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_HARNESS.get())
                .pattern("ACA")
                .pattern("BDB")
                .pattern("ABA")
                .define('A', ModItems.RIVET.get())
                .define('B', ModItems.TREATED_LEATHER.get())
                .define('C', ModItems.SILVER_INGOT.get())
                .define('D', ModItems.CONDITIONED_FLOCKING.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        // Five demigryph armor tiers share one pattern: a ring of eight material around a treated
        // leather centre. They differ only in the 'I' material (iron, silver, gold, mythril or
        // diamond), and each is saved under its own result's default id.
        shaped(RecipeCategory.COMBAT, ModItems.DEMIGRYPH_ARMOR_IRON.get())
                .pattern("III")
                .pattern("ILI")
                .pattern("III")
                .define('I', Items.IRON_INGOT)
                .define('L', ModItems.TREATED_LEATHER.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.COMBAT, ModItems.DEMIGRYPH_ARMOR_SILVER.get())
                .pattern("III")
                .pattern("ILI")
                .pattern("III")
                .define('I', ModItems.SILVER_INGOT.get())
                .define('L', ModItems.TREATED_LEATHER.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.COMBAT, ModItems.DEMIGRYPH_ARMOR_GOLD.get())
                .pattern("III")
                .pattern("ILI")
                .pattern("III")
                .define('I', Items.GOLD_INGOT)
                .define('L', ModItems.TREATED_LEATHER.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.COMBAT, ModItems.DEMIGRYPH_ARMOR_MYTHRIL.get())
                .pattern("III")
                .pattern("ILI")
                .pattern("III")
                .define('I', ModItems.MYTHRIL_INGOT.get())
                .define('L', ModItems.TREATED_LEATHER.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.COMBAT, ModItems.DEMIGRYPH_ARMOR_DIAMOND.get())
                .pattern("III")
                .pattern("ILI")
                .pattern("III")
                .define('I', Items.DIAMOND)
                .define('L', ModItems.TREATED_LEATHER.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        // Workbench bandage recipe: a row of begonia leaves between two rows of conditioned
        // flocking gives two bandages.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "bandages")),
                new WorkbenchShapedRecipe(
                        "",
                        CraftingBookCategory.MISC,
                        ShapedRecipePattern.of(Map.of(
                                'F', Ingredient.of(ModItems.CONDITIONED_FLOCKING.get()),
                                'L', Ingredient.of(ModItems.BEGONIA_LEAVES.get())
                        ), "FFF", "LLL", "FFF"),
                        new ItemStack(ModItems.BANDAGES.get(), 2),
                        true
                ),
                null
        );

        // Syringe: silver ingots down both side columns, glass panes down the middle column, and
        // one amethyst shard centred on the bottom row make one syringe.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "syringe")),
                new WorkbenchShapedRecipe(
                        "",
                        CraftingBookCategory.EQUIPMENT,
                        ShapedRecipePattern.of(Map.of(
                                'A', Ingredient.of(ModItems.SILVER_INGOT.get()),
                                'B', Ingredient.of(Items.GLASS_PANE),
                                'C', Ingredient.of(Items.AMETHYST_SHARD)
                        ), "ABA",
                                "ABA",
                                " C "),
                        new ItemStack(ModItems.SYRINGE.get()),
                        true
                ),
                null
        );

        // registerAlchemySynthesis wraps each item in its own single-item ingredient, so this
        // recipe is built directly to let one slot take two items: Ingredient.of with pufferfish
        // and potion matches either. The stick is again only the NonNullList default, which leaves
        // six ingredients. The recipe yields two serums, and its synthesis/serum id must not clash
        // with ids the synthesis helpers write.
        pRecipeOutput.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "synthesis/serum")),
                new AlchemySynthesisRecipe(
                        NonNullList.of(Ingredient.of(Items.STICK),
                                Ingredient.of(ModItems.GRYPHON_MILK_BUCKET.get()),
                                Ingredient.of(ModItems.AETHER_BOTTLE.get()),
                                Ingredient.of(ModItems.BEGONIA_LEAVES.get()),
                                Ingredient.of(Items.PUFFERFISH, Items.POTION),
                                Ingredient.of(ModItems.MANDRAKE.get()),
                                Ingredient.of(ModItems.GRYPHON_FEATHER.get())),
                        new ItemStack(ModItems.SERUM.get(), 2)),
                null
        );

        // Shapeless loading step: an empty syringe plus one serum give a filled syringe.
        shapeless(RecipeCategory.TOOLS, ModItems.FILLED_SYRINGE.get())
                .requires(ModItems.SYRINGE.get())
                .requires(ModItems.SERUM.get())
                .unlockedBy("has_syringe", has(ModItems.SYRINGE.get()))
                .save(pRecipeOutput);

        // Antiseptic mixes a vanilla glass bottle with mod items; the helper accepts any Item, so
        // vanilla and mod items combine freely.
        registerAlchemySynthesis(pRecipeOutput, "antiseptic", 2, ModItems.ANTISEPTIC.get(),
                ModItems.BEGONIA_LEAVES.get(),
                ModItems.FISH_OIL.get(),
                Items.GLASS_BOTTLE);

        // The claw and charged crystal sit along the top-right. Two branches form the diagonal
        // handle, and a feather sits just below the crystal.
        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_COMMAND_STAFF.get())
                .pattern(" AD")
                .pattern(" BC")
                .pattern("B  ")
                .define('A', ModItems.GRYPHON_CLAW.get())
                .define('B', ModItems.BRANCHES.get())
                .define('C', ModItems.GRYPHON_FEATHER.get())
            .define('D', ModItems.CHARGED_AETHERIC_CRYSTAL.get())
                .unlockedBy("has_gryphon_claw", has(ModItems.GRYPHON_CLAW.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_SADDLEBAG.get())
                .pattern("AAA")
                .pattern("BCB")
                .pattern("A A")
                .define('A', ModItems.TREATED_LEATHER.get())
                .define('B', Items.CHEST)
                .define('C', ModItems.CONDITIONED_FLOCKING.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_SHEARS.get())
                .pattern(" BA")
                .pattern(" AB")
                .pattern("C  ")
                .define('A', ModItems.SILVER_INGOT.get())
                .define('B', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('C', ModItems.AMBER.get())
                .unlockedBy("has_silver_ingot", has(ModItems.SILVER_INGOT.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.COMBAT, ModItems.AETHER_CYLINDER.get())
                .pattern("BAB")
                .pattern("ACD")
                .pattern("ABA")
                .define('A', ModItems.MYTHRIL_INGOT.get())
                .define('B', ModItems.RIVET.get())
                .define('C', ModItems.CHARGED_AETHERIC_CRYSTAL.get())
                .define('D', ModItems.AETHER_BOTTLE.get())
                .unlockedBy("has_mythril_ingot", has(ModItems.MYTHRIL_INGOT.get()))
                .save(pRecipeOutput);

        // The centre 'A' slot accepts amber, cinnabar or an agate geode, because one Ingredient
        // built from several items matches any of them.
        shaped(RecipeCategory.COMBAT, ModItems.GUARD_CYLINDER.get())
                .pattern("DBD")
                .pattern("CAE")
                .pattern("BDB")
                .define('A', Ingredient.of(ModItems.AMBER.get(), ModItems.CINNABAR.get(), ModItems.AGATE_GEODE.get()))
                .define('B', ModItems.MYTHRIL_INGOT.get())
                .define('C', ModItems.AETHER_BOTTLE.get())
                .define('D', ModItems.RIVET.get())
                .define('E', ModItems.AETHERIC_CRYSTAL.get())
                .unlockedBy("has_mythril_ingot", has(ModItems.MYTHRIL_INGOT.get()))
                .save(pRecipeOutput);

        // Three lead nuggets across the top and two lead ingots down the middle column give one
        // rivet. Rivets feed the harness, both cylinders, the stirrup hardware and the alchemy
        // belt.
        shaped(RecipeCategory.MISC, ModItems.RIVET.get())
                .pattern("AAA")
                .pattern(" B ")
                .pattern(" B ")
                .define('A', ModItems.LEAD_NUGGET.get())
                .define('B', ModItems.LEAD_INGOT.get())
                .unlockedBy("has_lead_ingot", has(ModItems.LEAD_INGOT.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.MISC, ModItems.FEATHER_STUFFING_PANEL.get())
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', Items.FEATHER)
                .define('B', ModItems.GRYPHON_FEATHER.get())
                .unlockedBy("has_gryphon_feather", has(ModItems.GRYPHON_FEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.MISC, ModItems.CONDITIONED_FLOCKING.get())
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', ItemTags.WOOL)
                .define('B', ModItems.GRYPHON_FEATHER.get())
                .unlockedBy("has_gryphon_feather", has(ModItems.GRYPHON_FEATHER.get()))
                .save(pRecipeOutput);

        // The treat needs nine distinct items, which fills the whole grid. requires is called once
        // per item, so each is needed exactly once.
        shapeless(RecipeCategory.FOOD, ModItems.GRYPHON_TREAT.get())
                .requires(Items.APPLE)
                .requires(Items.GOLDEN_CARROT)
                .requires(Items.RABBIT_FOOT)
                .requires(ModItems.RAW_HORSE_MEAT.get())
                .requires(ModItems.BASE_HERB.get())
                .requires(ModItems.MANDRAKE.get())
                .requires(ModItems.MANA_HERB.get())
                .requires(ModItems.GOLDEN_HERB.get())
                .requires(ModItems.STABILIZED_AETHER_DUST.get())
                .unlockedBy("has_raw_horse_meat", has(ModItems.RAW_HORSE_MEAT.get()))
                .save(pRecipeOutput);

        // Blank top and bottom rows are trimmed when the shaped pattern is built. The oil,
        // leather, oil row can therefore be placed in any row of the grid.
        shaped(RecipeCategory.MISC, ModItems.TREATED_LEATHER.get())
                .pattern("   ")
                .pattern("BAB")
                .pattern("   ")
                .define('A', ModItems.SMOKED_LEATHER.get())
                .define('B', ModItems.FISH_OIL.get())
                .unlockedBy("has_smoked_leather", has(ModItems.SMOKED_LEATHER.get()))
                .save(pRecipeOutput);

        // The blank bottom row is trimmed too, leaving a two-row recipe: rivets and mythril on
        // top, and mythril around an iron ingot below.
        shaped(RecipeCategory.MISC, ModItems.STIRRUP_HARDWARE.get())
                .pattern("BAB")
                .pattern("ACA")
                .pattern("   ")
                .define('A', ModItems.MYTHRIL_INGOT.get())
                .define('B', ModItems.RIVET.get())
                .define('C', Items.IRON_INGOT)
                .unlockedBy("has_mythril_ingot", has(ModItems.MYTHRIL_INGOT.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.TOOLS, ModItems.ALCHEMY_BELT.get())
                .pattern(" BA")
                .pattern("BAB")
                .pattern("CAB")
                .define('A', ModItems.TREATED_LEATHER.get())
                .define('B', ModItems.AETHER_BOTTLE.get())
                .define('C', ModItems.RIVET.get())
                .unlockedBy("has_treated_leather", has(ModItems.TREATED_LEATHER.get()))
                .save(pRecipeOutput);

        // A second bale recipe: eight barley around a branch or a stick, since the 'B' ingredient
        // matches either. It needs the explicit id because the nine-barley recipe above already
        // uses the default id derived from the bale.
        shaped(RecipeCategory.BUILDING_BLOCKS, ModBlocks.BARLEY_STRAW_BALE.get())
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', ModItems.BARLEY.get())
                .define('B', Ingredient.of(ModItems.BRANCHES.get(), Items.STICK))
                .unlockedBy("has_barley", has(ModItems.BARLEY.get()))
                .save(pRecipeOutput, "gryphonexpansion:barley_straw_bale_from_branches");

        // The forge wraps a furnace in highland planks above a row of stone bricks. Like the other
        // workstation blocks below, it is an ordinary shaped recipe saved under its block's
        // default id.
        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHONEER_FORGE.get())
                .pattern("AAA")
                .pattern("ACA")
                .pattern("BBB")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('B', Items.STONE_BRICKS)
                .define('C', Items.FURNACE)
                .unlockedBy("has_gryphon_highlands_planks", has(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHON_NEST_THATCH.get())
                .pattern("ABA")
                .pattern("BAB")
                .pattern("ABA")
                .define('A', Items.HAY_BLOCK)
                .define('B', ModBlocks.BARLEY_STRAW_BALE.get())
                .unlockedBy("has_barley_straw_bale", has(ModBlocks.BARLEY_STRAW_BALE.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHON_NEST.get())
                .pattern("ABB")
                .pattern("BCC")
                .pattern("ACA")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_LOG.get())
                .define('B', ModBlocks.BARLEY_STRAW_BALE.get())
                .define('C', ModBlocks.GRYPHON_NEST_THATCH.get())
                .unlockedBy("has_gryphon_highlands_log", has(ModBlocks.GRYPHON_HIGHLANDS_LOG.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.ALCHEMY_TABLE.get())
                .pattern("ADA")
                .pattern("ACA")
                .pattern("B B")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_LOG.get())
                .define('B', Items.STONE_BRICKS)
                .define('C', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('D', ModItems.AETHER_BOTTLE.get())
                .unlockedBy("has_gryphon_highlands_log", has(ModBlocks.GRYPHON_HIGHLANDS_LOG.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHON_INCUBATOR.get())
                .pattern(" C ")
                .pattern("ADA")
                .pattern("BEB")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('B', ModBlocks.GRYPHON_HIGHLANDS_LOG.get())
                .define('C', ModItems.GRYPHON_EGG.get())
                .define('D', ModBlocks.BARLEY_STRAW_BALE.get())
                .define('E', Items.FURNACE)
                .unlockedBy("has_gryphon_egg", has(ModItems.GRYPHON_EGG.get()))
                .save(pRecipeOutput);

        // Aether altar: a feather on top, stabilized aether dust either side of an obsidian
        // centre, and a full row of obsidian underneath.
        shaped(RecipeCategory.DECORATIONS, ModBlocks.AETHER_ALTAR.get())
                .pattern(" B ")
                .pattern("CAC")
                .pattern("AAA")
                .define('A', Items.OBSIDIAN)
                .define('B', ModItems.GRYPHON_FEATHER.get())
                .define('C', ModItems.STABILIZED_AETHER_DUST.get())
                .unlockedBy("has_gryphon_feather", has(ModItems.GRYPHON_FEATHER.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHONEER_WORKBENCH.get())
                .pattern("ADA")
                .pattern("AAA")
                .pattern("BCB")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('B', Items.STONE_BRICKS)
                .define('C', Items.IRON_CHAIN)
                .define('D', ModItems.GRYPHON_SADDLE.get())
                .unlockedBy("has_gryphon_highlands_planks", has(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHON_PEN.get())
                .pattern("CAC")
                .pattern("CBC")
                .pattern("CCC")
                .define('A', ModItems.GRYPHON_EGG.get())
                .define('B', ModBlocks.GRYPHON_NEST_THATCH.get())
                .define('C', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .unlockedBy("has_gryphon_egg", has(ModItems.GRYPHON_EGG.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.GRYPHONEER_TABLE.get())
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('B', ModItems.GRYPHON_EGG.get())
                .unlockedBy("has_gryphon_egg", has(ModItems.GRYPHON_EGG.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.DECORATIONS, ModBlocks.HIPPOGRYPH_HOLD_CHEST.get())
                .pattern("AAA")
                .pattern("ABA")
                .pattern("AAA")
                .define('A', ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get())
                .define('B', Items.ENDER_CHEST)
                .unlockedBy("has_gryphon_highlands_planks", has(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get()))
                .save(pRecipeOutput);

        shaped(RecipeCategory.TOOLS, ModItems.GRYPHON_FLUTE.get())
                .pattern(" CB")
                .pattern(" B ")
                .pattern("BC ")
                .define('B', Items.STICK)
                .define('C', ModItems.GRYPHON_FEATHER.get())
                .unlockedBy("has_gryphon_feather", has(ModItems.GRYPHON_FEATHER.get()))
                .save(pRecipeOutput);

        // Binding sigil: amber nuggets in the corners, cinnabar dust at the top and bottom middle,
        // novulite at the left and right middle, and an eye of ender in the centre.
        shaped(RecipeCategory.MISC, ModItems.BINDING_SIGIL.get())
                .pattern("AEA")
                .pattern("DBD")
                .pattern("AEA")
                .define('A', ModItems.AMBER_NUGGET.get())
                .define('D', ModItems.NOVULITE.get())
                .define('E', ModItems.CINNABAR_DUST.get())
                .define('B', Items.ENDER_EYE)
                .unlockedBy("has_novulite", has(ModItems.NOVULITE.get()))
                .save(pRecipeOutput);

        // The charged crystal puts one of each elemental crystal around an aetheric catalyst, with
        // stabilized aether nuggets in the four corners. The altar recipes, command staff and
        // aether cylinder all consume its output.
        shaped(RecipeCategory.MISC, ModItems.CHARGED_AETHERIC_CRYSTAL.get())
            .pattern("XCX")
            .pattern("BAD")
            .pattern("XEX")
            .define('A', ModItems.AETHERIC_CATALYST.get())
            .define('B', ModItems.ELEMENTAL_CRYSTAL_WATER.get())
            .define('C', ModItems.ELEMENTAL_CRYSTAL_WIND.get())
            .define('D', ModItems.ELEMENTAL_CRYSTAL_FIRE.get())
            .define('E', ModItems.ELEMENTAL_CRYSTAL_EARTH.get())
            .define('X', ModItems.STABILIZED_AETHER_NUGGET.get())
            .unlockedBy("has_aetheric_catalyst", has(ModItems.AETHERIC_CATALYST.get()))
            .save(pRecipeOutput);

        shaped(RecipeCategory.MISC, ModItems.CODEX_BOOK.get())
                .pattern("XXX")
                .pattern("ABA")
                .pattern("XXX")
                .define('X', Items.FEATHER)
                .define('A', ModItems.NOVULITE.get())
                .define('B', Items.BOOK)
                .unlockedBy("has_novulite", has(ModItems.NOVULITE.get()))
                .save(pRecipeOutput);

        // Four codex categories use item tags for their centre slot. These keys only name tags in
        // the mod namespace; the tags' contents decide what may go in the middle.
        TagKey<Item> manuscriptEntityCenter = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gryphonexpansion", "manuscript_entity_center"));
        TagKey<Item> manuscriptSkillsCenter = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gryphonexpansion", "manuscript_skills_center"));
        TagKey<Item> manuscriptBiomeCenter = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gryphonexpansion", "manuscript_biome_center"));
        TagKey<Item> manuscriptToolsCenter = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("gryphonexpansion", "manuscript_tools_center"));

        // registerManuscript is overloaded: a TagKey argument selects the tag version and an item
        // selects the ItemLike version. Both write the same ring of eight paper with a different
        // centre.
        registerManuscript(pRecipeOutput, CodexCategory.ENTITY, manuscriptEntityCenter);
        registerManuscript(pRecipeOutput, CodexCategory.SKILLS, manuscriptSkillsCenter);
        registerManuscript(pRecipeOutput, CodexCategory.ALCHEMY, Items.BLAZE_POWDER);
        registerManuscript(pRecipeOutput, CodexCategory.BIOME, manuscriptBiomeCenter);
        registerManuscript(pRecipeOutput, CodexCategory.MACHINE, Items.CRAFTING_TABLE);
        registerManuscript(pRecipeOutput, CodexCategory.RESOURCES, Items.AMETHYST_BLOCK);
        registerManuscript(pRecipeOutput, CodexCategory.TOOLS, manuscriptToolsCenter);
        registerManuscript(pRecipeOutput, CodexCategory.RUNESTONE, Items.OBSIDIAN);
    }

    /**
     * Writes one manuscript recipe: eight paper around the centre item. The result comes from
     * MANUSCRIPTS_BY_CATEGORY for the category, so each category passed in needs an entry there.
     * save(output) derives the id from that result, so two categories mapped to one manuscript
     * item would produce the same id.
     */
    private void registerManuscript(RecipeOutput output, CodexCategory category, ItemLike center) {
        shaped(RecipeCategory.MISC, ModItems.MANUSCRIPTS_BY_CATEGORY.get(category).get())
                .pattern("XXX")
                .pattern("XBX")
                .pattern("XXX")
                .define('X', Items.PAPER)
                .define('B', center)
                .unlockedBy("has_paper", has(Items.PAPER))
                .save(output);
    }

    /**
     * Tag twin of the method above. It is identical except that define receives a tag, so any item
     * in the tag can fill the centre.
     */
    private void registerManuscript(RecipeOutput output, CodexCategory category, TagKey<Item> center) {
        shaped(RecipeCategory.MISC, ModItems.MANUSCRIPTS_BY_CATEGORY.get(category).get())
                .pattern("XXX")
                .pattern("XBX")
                .pattern("XXX")
                .define('X', Items.PAPER)
                .define('B', center)
                .unlockedBy("has_paper", has(Items.PAPER))
                .save(output);
    }

    /**
     * Writes one herb recipe under synthesis/<name>. The base herb and aether crystal shard are
     * fixed and only the key herb varies. The effect holder, duration and amplifier are handed to
     * HerbSynthesisRecipe untouched, with no range checks here.
     */
    private void registerHerbSynthesis(RecipeOutput output, String name, Item keyHerb,
                                       Holder<MobEffect> effect,
                                       int duration, int amplifier) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "synthesis/" + name)),
                new HerbSynthesisRecipe(
                        Ingredient.of(ModItems.BASE_HERB.get()),
                        Ingredient.of(keyHerb),
                        Ingredient.of(ModItems.AETHER_CRYSTAL_SHARD.get()),
                        effect,
                        duration,
                        amplifier
                ),
                null
        );
    }

    /**
     * Turns a variable item list into an alchemy recipe under synthesis/<name>. Each item becomes
     * its own single-item Ingredient in the order given, and the result stack holds count items.
     * Example: "earth_essence", 6, earth essence, then amber, novulite and aetheric crystal,
     * becomes a three-ingredient recipe that yields six earth essences.
     */
    private void registerAlchemySynthesis(RecipeOutput output, String name, int count, Item result,
                                          Item... ingredients) {
        // NonNullList.create gives a growable list, so add works; a list from NonNullList.of is
        // fixed-size. With no ingredients the list simply stays empty.
        NonNullList<Ingredient> list = NonNullList.create();
        for (Item ingredient : ingredients) {
            list.add(Ingredient.of(ingredient));
        }

        output.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "synthesis/" + name)),
                new AlchemySynthesisRecipe(list, new ItemStack(result, count)),
            null
        );
    }

    /**
     * Writes the elemental crystal synthesis under synthesis/<name>: three copies of the essence
     * plus one aether crystal shard produce one result. The leading stick is only the default
     * value of NonNullList.of, so the recipe holds four ingredients.
     */
    private void registerSynthesis(RecipeOutput output, String name, Item essence, Item result) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "synthesis/" + name)),
                new AlchemySynthesisRecipe(
                        NonNullList.of(Ingredient.of(Items.STICK),
                                Ingredient.of(essence),
                                Ingredient.of(essence),
                                Ingredient.of(essence),
                                Ingredient.of(ModItems.AETHER_CRYSTAL_SHARD.get())),
                        new ItemStack(result)),
            null
        );
    }

    /**
     * Writes the conversions between dust, nugget and an optional higher form, all nine to one.
     * Explicit ids such as gryphonexpansion:silver_nugget_from_dust are needed because several
     * recipes share each result item. The name feeds both the ids and the unlock criterion names.
     */
    private void registerMaterialTier(RecipeOutput output, String name,
                                      Item dust,
                                      Item nugget,
                                      Item higher) {
        // Nine dust make one nugget, under the id <name>_nugget_from_dust.
        shapeless(RecipeCategory.MISC, nugget)
                .requires(dust, 9)
                .unlockedBy("has_" + name + "_dust", has(dust))
                .save(output, "gryphonexpansion:" + name + "_nugget_from_dust");

        // One nugget breaks back into nine dust, unlocked once the player holds the nugget.
        shapeless(RecipeCategory.MISC, dust, 9)
                .requires(nugget)
                .unlockedBy("has_" + name + "_nugget", has(nugget))
                .save(output, "gryphonexpansion:" + name + "_dust_from_nugget");

        // Materials without a higher tier only convert between dust and nugget.
        if (higher == null) {
            return;
        }

        // Nine nuggets make the higher item. With name "silver" the id is
        // gryphonexpansion:silver_from_nugget and the result is a silver ingot.
        shapeless(RecipeCategory.MISC, higher)
                .requires(nugget, 9)
                .unlockedBy("has_" + name + "_nugget", has(nugget))
                .save(output, "gryphonexpansion:" + name + "_from_nugget");

        // The higher item breaks back into nine nuggets. With name "silver" the id becomes
        // gryphonexpansion:silver_nugget_from_silver.
        shapeless(RecipeCategory.MISC, nugget, 9)
                .requires(higher)
                .unlockedBy("has_" + name, has(higher))
                .save(output, "gryphonexpansion:" + name + "_nugget_from_" + name);
    }

    /**
     * Writes a 3x3 storage block and its reverse. The block recipe uses the default id derived
     * from the block. The reverse takes the explicit <name>_from_block id because its result is
     * the material, which other recipes in this provider also produce.
     */
    private void registerBlockTier(RecipeOutput output, String name,
                                   Item material,
                                   Block block) {
        // Nine of the material fill the grid to make one block.
        shaped(RecipeCategory.MISC, block)
                .pattern("MMM")
                .pattern("MMM")
                .pattern("MMM")
                .define('M', material)
                .unlockedBy("has_" + name, has(material))
                .save(output);

        // One block gives back nine of the material, so the two recipes are exact inverses.
        shapeless(RecipeCategory.MISC, material, 9)
                .requires(block)
                .unlockedBy("has_" + name + "_block", has(block))
                .save(output, "gryphonexpansion:" + name + "_from_block");
    }

    /**
     * Writes a fragmentation recipe under fragmentation/<name>. That prefix is separate from
     * synthesis/, so the elemental crystals can reuse the same name in both.
     * NonNullList.of(ItemStack.EMPTY, result) yields a one-element list holding just the result;
     * EMPTY is only the list's default.
     */
    private void registerFragmentation(RecipeOutput output, String name, Item input, ItemStack result) {
        output.accept(
                ResourceKey.create(Registries.RECIPE, Identifier.fromNamespaceAndPath("gryphonexpansion", "fragmentation/" + name)),
                new AlchemyFragmentationRecipe(
                        Ingredient.of(input),
                        NonNullList.of(ItemStack.EMPTY, result)
                ),
                null
        );
    }

    /**
     * Furnace variant of oreCooking: it passes the SmeltingRecipe constructor as the factory and
     * "_from_smelting" as the id suffix.
     */
    protected void oreSmelting(RecipeOutput pRecipeOutput, List<ItemLike> pIngredients, RecipeCategory pCategory, ItemLike pResult, float pExperience, int pCookingTIme, String pGroup) {
        oreCooking(pRecipeOutput, SmeltingRecipe::new, pIngredients, pCategory, pResult, pExperience, pCookingTIme, pGroup, "_from_smelting");
    }

    /**
     * Blast-furnace variant: it passes the BlastingRecipe constructor and the "_from_blasting"
     * suffix.
     */
    protected void oreBlasting(RecipeOutput pRecipeOutput, List<ItemLike> pIngredients, RecipeCategory pCategory, ItemLike pResult, float pExperience, int pCookingTime, String pGroup) {
        oreCooking(pRecipeOutput, BlastingRecipe::new, pIngredients, pCategory, pResult, pExperience, pCookingTime, pGroup, "_from_blasting");
    }

    /**
     * Shared cooking loop that writes one recipe per input item, each with its own unlock
     * criterion from getHasName and all in the same group. The id is gryphonexpansion: plus the
     * result's item path, the suffix, an underscore and the input's item path, so each input in
     * the list gets a distinct id. An empty list writes nothing.
     */
    protected <T extends AbstractCookingRecipe> void oreCooking(RecipeOutput pRecipeOutput, AbstractCookingRecipe.Factory<T> factory, List<ItemLike> pIngredients, RecipeCategory pCategory, ItemLike pResult, float pExperience, int pCookingTime, String pGroup, String pRecipeName) {
        for (ItemLike itemlike : pIngredients) {
            // The factory decides which cooking recipe class is created. The book category here is
            // always MISC, whatever RecipeCategory the caller passes.
            SimpleCookingRecipeBuilder.generic(Ingredient.of(itemlike), pCategory, CookingBookCategory.MISC, pResult, pExperience,
                    pCookingTime, factory).group(pGroup).unlockedBy(getHasName(itemlike), has(itemlike)).save(pRecipeOutput, "gryphonexpansion:" + getItemName(pResult) + pRecipeName + "_" + getItemName(itemlike));
        }
    }

    /**
     * Entry point the data generator runs. The inherited runner waits for the registry lookup,
     * then calls createRecipeProvider with it and its own output and runs buildRecipes.
     */
    public static class Runner extends RecipeProvider.Runner {
        /**
         * The registry lookup arrives as a future because it may not be ready yet when the runner
         * is built.
         */
        public Runner(PackOutput packOutput, CompletableFuture<HolderLookup.Provider> registries) {
            super(packOutput, registries);
        }

        /**
         * Creates a fresh provider for each run; in the shown code this is the only place a
         * ModRecipeProvider is constructed.
         */
        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            return new ModRecipeProvider(registries, output);
        }

        /**
         * Name the data generator shows for this provider in its output and logs.
         */
        @Override
        public String getName() {
            return "Recipes - gryphonexpansion";
        }
    }
}
