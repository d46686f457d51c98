/*
 * Builds the block loot tables for data generation. generate registers one table per block, mostly
 * through the BlockLootSubProvider helpers: dropSelf, createOreDrop, the silk-touch dispatch
 * tables and createSlabItemTable. Multiblocks, crops, leaves and the cache get pools built by hand
 * here. Two local helpers wrap common shapes: herbCropDrops for herbs that are both crop and seed,
 * and createMultipleOreDrops for deepslate ores. getKnownBlocks lists every block registered in
 * ModBlocks.BLOCKS, and the base class checks the added tables against that list, so each newly
 * registered block needs an entry in generate.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.Set;

import net.daldano.gryphonexpansion.block.BarleyCropBlock;
import net.daldano.gryphonexpansion.block.GryphonNestBlock;
import net.daldano.gryphonexpansion.block.GryphoneerForgeBlock;
import net.daldano.gryphonexpansion.block.GryphoneerWorkbenchBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.block.SimpleHerbCropBlock;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.advancements.predicates.StatePropertiesPredicate;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.BonusLevelTableCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/**
 * Each add or dropSelf call binds one block to one table builder, and the enchantment holders come
 * from the registries passed to the constructor.
 */
public class ModBlockLootTableProvider extends BlockLootSubProvider {
    protected ModBlockLootTableProvider(HolderLookup.Provider registries) {
        // With an empty set, applyExplosionDecay applies to every item here. Enabling all feature
        // flags means no block is left out because of its flag.
        super(Set.of(), FeatureFlags.REGISTRY.allFlags(), registries);
    }
    @Override
    protected void generate() {
        // dropSelf yields one of the block's own item, guarded so it only drops if it survives an
        // explosion.
        dropSelf(ModBlocks.BARLEY_STRAW_BALE.get());
        // Multiblock part-guarded drops: only one designated part of each multiblock drops the item.
        add(ModBlocks.GRYPHONEER_WORKBENCH.get(), b -> LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                .hasProperty(GryphoneerWorkbenchBlock.COL, 0)
                                .hasProperty(GryphoneerWorkbenchBlock.ROW, 0)))
                .add(LootItem.lootTableItem(b))));
        // Only the forge part at COL 1, ROW 0, DEPTH_PROP 0 passes this condition, so breaking a
        // part at COL 0 yields nothing from this table. Changing the layout of the forge's parts
        // means updating these values.
        add(ModBlocks.GRYPHONEER_FORGE.get(), b -> LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                .hasProperty(GryphoneerForgeBlock.COL, 1)
                                .hasProperty(GryphoneerForgeBlock.ROW, 0)
                                .hasProperty(GryphoneerForgeBlock.DEPTH_PROP, 0)))
                .add(LootItem.lootTableItem(b))));
        // Of all the nest's parts, only the CENTER part drops the nest item.
        add(ModBlocks.GRYPHON_NEST.get(), b -> LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1)).when(
                LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                        .setProperties(StatePropertiesPredicate.Builder.properties()
                                .hasProperty(GryphonNestBlock.PART, GryphonNestBlock.NestPart.CENTER)))
                .add(LootItem.lootTableItem(b))));

        dropSelf(ModBlocks.AETHER_ALTAR.get());
        dropSelf(ModBlocks.ALCHEMY_TABLE.get());
        dropSelf(ModBlocks.GRYPHONEER_TABLE.get());
        dropSelf(ModBlocks.GRYPHON_PEN.get());
        dropSelf(ModBlocks.HIPPOGRYPH_HOLD_CHEST.get());
        // Two pools that each roll once, so every break gives both 1–3 sticks and 1–2 branches.
        // The uniform counts resolve to whole numbers within those bounds, and the cache block
        // itself is never returned.
        add(ModBlocks.GRYPHON_CACHE.get(), b -> LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(Items.STICK).apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 3)))))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(ModItems.BRANCHES.get()).apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 2)))))
        );

        // Stone-layer ores use the vanilla single-drop ore table: Silk Touch returns the block,
        // otherwise one item with the Fortune ore bonus and explosion decay.
        add(ModBlocks.AMBER_ORE.get(), b -> createOreDrop(ModBlocks.AMBER_ORE.get(), ModItems.AMBER.get()));
        // Deepslate variants go through createMultipleOreDrops with a base of 1–2, so without
        // Fortune they can yield twice the stone version.
        add(ModBlocks.AMBER_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.AMBER_DEEPSLATE_ORE.get(), ModItems.AMBER.get(), 1, 2));
        add(ModBlocks.CINNABAR_ORE.get(), b -> createOreDrop(ModBlocks.CINNABAR_ORE.get(), ModItems.CINNABAR.get()));
        add(ModBlocks.CINNABAR_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.CINNABAR_DEEPSLATE_ORE.get(), ModItems.CINNABAR.get(), 1, 2));
        add(ModBlocks.AGATE_ORE.get(), b -> createOreDrop(ModBlocks.AGATE_ORE.get(), ModItems.AGATE_GEODE.get()));
        add(ModBlocks.AGATE_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.AGATE_DEEPSLATE_ORE.get(), ModItems.AGATE_GEODE.get(), 1, 2));
        // Silver and lead ores drop the ingot item directly rather than a raw material.
        add(ModBlocks.SILVER_ORE.get(), b -> createOreDrop(ModBlocks.SILVER_ORE.get(), ModItems.SILVER_INGOT.get()));
        add(ModBlocks.SILVER_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.SILVER_DEEPSLATE_ORE.get(), ModItems.SILVER_INGOT.get(), 1, 2));
        add(ModBlocks.LEAD_ORE.get(), b -> createOreDrop(ModBlocks.LEAD_ORE.get(), ModItems.LEAD_INGOT.get()));
        add(ModBlocks.LEAD_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.LEAD_DEEPSLATE_ORE.get(), ModItems.LEAD_INGOT.get(), 1, 2));
        add(ModBlocks.NOVULITE_ORE.get(), b -> createOreDrop(ModBlocks.NOVULITE_ORE.get(), ModItems.NOVULITE.get()));
        add(ModBlocks.NOVULITE_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.NOVULITE_DEEPSLATE_ORE.get(), ModItems.NOVULITE.get(), 1, 2));
        add(ModBlocks.MYTHRIL_ORE.get(), b -> createOreDrop(ModBlocks.MYTHRIL_ORE.get(), ModItems.RAW_MYTHRIL_ORE.get()));
        add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.get(), b -> createMultipleOreDrops(ModBlocks.MYTHRIL_DEEPSLATE_ORE.get(), ModItems.RAW_MYTHRIL_ORE.get(), 1, 2));

        dropSelf(ModBlocks.AMBER_BLOCK.get());
        dropSelf(ModBlocks.CINNABAR_BLOCK.get());
        dropSelf(ModBlocks.AGATE_BLOCK.get());
        dropSelf(ModBlocks.NOVULITE_BLOCK.get());
        dropSelf(ModBlocks.STABILIZED_AETHER_BLOCK.get());
        dropSelf(ModBlocks.GEYSER_VENT.get());

        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_STONE.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_SOIL.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_MUD.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_LOG.get());
        // The dispatch table's alternative is empty: shears or Silk Touch return the leaves block,
        // and otherwise the first pool gives nothing. The extra pool only runs when neither
        // applies, then rolls branches by Fortune level: 2% at level 0, about 2.2% at 1, 2.5% at
        // 2, about 3.3% at 3, and 10% at level 4 or more, since higher levels use the last entry.
        add(ModBlocks.GRYPHON_HIGHLANDS_LEAVES.get(), b -> createSilkTouchOrShearsDispatchTable(b,
                EmptyLootItem.emptyItem())
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .when(hasShears().or(hasSilkTouch()).invert())
                        .add(LootItem.lootTableItem(ModItems.BRANCHES.get())
                                .when(BonusLevelTableCondition.bonusLevelFlatChance(
                                        this.registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE),
                                        new float[]{0.02F, 0.022222223F, 0.025F, 0.033333335F, 0.1F})))));
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_STAIRS.get());
        // createSlabItemTable drops two slabs when the broken block is a double slab, and one
        // otherwise.
        add(ModBlocks.GRYPHON_HIGHLANDS_SLAB.get(), b -> createSlabItemTable(b));
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_FENCE.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_FENCE_GATE.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_TRAPDOOR.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_BUTTON.get());
        dropSelf(ModBlocks.GRYPHON_HIGHLANDS_PRESSURE_PLATE.get());

        dropSelf(ModBlocks.METEORITE.get());

        // The seed pool has no condition, so an immature crop still returns one seed. The barley
        // pool only runs at AGE 7, so a mature crop yields one seed plus 1–3 barley, with no
        // Fortune bonus on either.
        add(ModBlocks.BARLEY_CROP.get(), b -> LootTable.lootTable()
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .add(LootItem.lootTableItem(ModItems.BARLEY_SEEDS.get())))
                .withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1))
                        .when(LootItemBlockStatePropertyCondition.hasBlockStateProperties(b)
                                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(BarleyCropBlock.AGE, 7)))
                        .add(LootItem.lootTableItem(ModItems.BARLEY.get()).apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 3)))))
        );
        // Herb crops: the herb item serves as both crop and seed drop; mature at age 2
        add(ModBlocks.BASE_HERB.get(), b -> herbCropDrops(b, ModItems.BASE_HERB.get()));
        add(ModBlocks.MANA_HERB.get(), b -> herbCropDrops(b, ModItems.MANA_HERB.get()));
        add(ModBlocks.BLOODY_HERB.get(), b -> herbCropDrops(b, ModItems.BLOODY_HERB.get()));
        add(ModBlocks.GOLDEN_HERB.get(), b -> herbCropDrops(b, ModItems.GOLDEN_HERB.get()));
        add(ModBlocks.MANDRAKE.get(), b -> herbCropDrops(b, ModItems.MANDRAKE.get()));
        // Begonia: the block itself with shears or Silk Touch, otherwise seeds; plus a 50% chance of 1-3 leaves.
        add(ModBlocks.BEGONIA.get(), b -> createSilkTouchOrShearsDispatchTable(b,
                LootItem.lootTableItem(ModItems.BEGONIA_SEEDS.get()))
                .withPool(LootPool.lootPool()
                        .add(LootItem.lootTableItem(ModItems.BEGONIA_LEAVES.get())
                                .when(LootItemRandomChanceCondition.randomChance(0.5F))
                                .apply(SetItemCountFunction.setCount(UniformGenerator.between(1, 3))))));

        // Eggs drop themselves, so whatever the item can carry is not rebuilt by this table.
        dropSelf(ModBlocks.GRYPHON_EGG.get());
        dropSelf(ModBlocks.DEMIGRYPH_EGG.get());
        dropSelf(ModBlocks.GRYPHON_NEST_THATCH.get());
        dropSelf(ModBlocks.GRYPHON_INCUBATOR.get());
        dropSelf(ModBlocks.AETHER_CRYSTAL_CYAN.get());
        dropSelf(ModBlocks.AETHER_CRYSTAL_PURPLE.get());
        dropSelf(ModBlocks.AETHER_CRYSTAL_WHITE.get());
        dropSelf(ModBlocks.AETHER_CRYSTAL_ORANGE.get());
        dropSelf(ModBlocks.AETHER_CRYSTAL_RUBY.get());
        dropSelf(ModBlocks.LARGE_AETHER_CRYSTAL_CYAN.get());
        dropSelf(ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get());
        dropSelf(ModBlocks.LARGE_AETHER_CRYSTAL_WHITE.get());
        // Lichen drops only when broken with Silk Touch; any other tool yields nothing.
        add(ModBlocks.AETHER_LICHEN.get(), b -> createSilkTouchOnlyTable(b));
    }
    /**
     * Passing the same item as both grown crop and seed means an immature herb drops one item. At
     * AGE 2 the first pool gives one item and the second adds a binomial bonus of 0–3 without
     * Fortune, so 1 to 4 herbs in all. The AGE value must match the crop block's maximum, or the
     * mature branch never fires.
     */
    private LootTable.Builder herbCropDrops(Block crop, Item item) {
        return createCropDrops(crop, item, item, LootItemBlockStatePropertyCondition.hasBlockStateProperties(crop)
                .setProperties(StatePropertiesPredicate.Builder.properties().hasProperty(SimpleHerbCropBlock.AGE, 2)));
    }
    /**
     * Silk Touch returns the block itself. Otherwise the count is first set to a whole number
     * between minDrops and maxDrops, and the ore bonus then multiplies it. With 1–2 and Fortune
     * III, the multiplier is 1 to 4, so the result ranges from 1 to 8. The order matters: applying
     * the bonus before setting the count would have its result overwritten.
     */
    protected LootTable.Builder createMultipleOreDrops(Block pBlock, Item item, float minDrops, float maxDrops) {
        // getOrThrow fails data generation if the Fortune holder is absent from the enchantment
        // registry, rather than producing a table without the bonus.
        HolderLookup.RegistryLookup<Enchantment> registrylookup = this.registries.lookupOrThrow(Registries.ENCHANTMENT);
        return createSilkTouchDispatchTable(pBlock, this.applyExplosionDecay(
                pBlock, LootItem.lootTableItem(item)
                        .apply(SetItemCountFunction.setCount(UniformGenerator.between(minDrops, maxDrops)))
                        .apply(ApplyBonusCount.addOreBonusCount(registrylookup.getOrThrow(Enchantments.FORTUNE)))));
    }

    /**
     * The base class compares this list with the blocks that received a table here.
     */
    @Override
    protected Iterable<Block> getKnownBlocks() {
        // Each registry entry is mapped to its block value and exposed as an Iterable through the
        // stream's iterator.
        return ModBlocks.BLOCKS.getEntries().stream().map(Holder::value)::iterator;
    }
}
