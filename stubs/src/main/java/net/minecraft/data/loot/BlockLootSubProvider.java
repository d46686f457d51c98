// Stand-in for Minecraft's BlockLootSubProvider (not the real class): block loot table helpers; generate(output) emits one table per known block under blocks/<id>.
package net.minecraft.data.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay;
import net.minecraft.world.level.storage.loot.functions.FunctionUserBuilder;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.ConditionUserBuilder;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

/**
 * Subclasses fill map through add and the drop helpers inside generate(). generate(output) then
 * moves each block's table out of map by its blocks/<id> key. It throws if a block has no table or
 * if any key is left over afterwards.
 */
public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private static final ResourceKey<Registry<LootTable>> LOOT_TABLE_REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("loot_table"));
    protected final HolderLookup.Provider registries;
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final Map<ResourceKey<LootTable>, LootTable.Builder> map = new HashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures, HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    protected abstract void generate();

    protected Iterable<Block> getKnownBlocks() { return BuiltInRegistries.BLOCK; }

    @Override
    public void generate(BiConsumer<ResourceKey<LootTable>, LootTable.Builder> output) {
        generate();
        // Every known block is visited and enabledFeatures is never consulted, unlike Minecraft,
        // which skips blocks that are not enabled in that feature set.
        for (Block block : getKnownBlocks()) {
            if (block.properties().noLootTable) continue;
            ResourceKey<LootTable> key = lootTableKey(block);
            LootTable.Builder builder = map.remove(key);
            if (builder == null) throw new IllegalStateException("Missing loottable '" + key.identifier() + "' for '" + BuiltInRegistries.BLOCK.getKey(block) + "'");
            output.accept(key, builder);
        }
        if (!map.isEmpty()) throw new IllegalStateException("Created block loot tables for non-blocks: " + map.keySet());
    }

    public static ResourceKey<LootTable> lootTableKey(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return ResourceKey.create(LOOT_TABLE_REGISTRY, id.withPrefix("blocks/"));
    }

    protected void add(Block block, LootTable.Builder builder) { map.put(lootTableKey(block), builder); }

    protected void add(Block block, Function<Block, LootTable.Builder> factory) { add(block, factory.apply(block)); }

    public void dropSelf(Block block) { dropOther(block, block); }

    public void dropOther(Block block, ItemLike drop) { add(block, createSingleItemTable(drop)); }

    public LootTable.Builder createSingleItemTable(ItemLike item) {
        return LootTable.lootTable().withPool(applyExplosionCondition(item, LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(item))));
    }

    protected <T extends FunctionUserBuilder<T>> T applyExplosionDecay(ItemLike item, FunctionUserBuilder<T> builder) {
        return explosionResistant.contains(item.asItem()) ? builder.unwrap() : builder.apply(ApplyExplosionDecay.explosionDecay());
    }

    protected <T extends ConditionUserBuilder<T>> T applyExplosionCondition(ItemLike item, ConditionUserBuilder<T> builder) {
        return explosionResistant.contains(item.asItem()) ? builder.unwrap() : builder.when(ExplosionCondition.survivesExplosion());
    }

    // Enchantment levels are not tracked by the item stand-in, so no tool counts as silk touch.
    protected LootItemCondition.Builder hasSilkTouch() { return () -> context -> false; }

    protected LootItemCondition.Builder hasShears() {
        return () -> context -> {
            ItemStack tool = context.getOptionalParameter(LootContextParams.TOOL);
            return tool != null && Identifier.withDefaultNamespace("shears").equals(BuiltInRegistries.ITEM.getKey(tool.getItem()));
        };
    }

    protected LootItemCondition.Builder hasShearsOrSilkTouch() { return hasShears().or(hasSilkTouch()); }

    protected LootItemCondition.Builder doesNotHaveShearsOrSilkTouch() { return hasShearsOrSilkTouch().invert(); }

    protected static LootTable.Builder createSelfDropDispatchTable(Block block, LootItemCondition.Builder condition, LootPoolEntryContainer.Builder<?> otherwise) {
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(LootItem.lootTableItem(block).when(condition).otherwise(otherwise)));
    }

    protected LootTable.Builder createSilkTouchDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return createSelfDropDispatchTable(block, hasSilkTouch(), otherwise);
    }

    protected LootTable.Builder createShearsDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return createSelfDropDispatchTable(block, hasShears(), otherwise);
    }

    protected LootTable.Builder createSilkTouchOrShearsDispatchTable(Block block, LootPoolEntryContainer.Builder<?> otherwise) {
        return createSelfDropDispatchTable(block, hasShearsOrSilkTouch(), otherwise);
    }

    protected LootTable.Builder createOreDrop(Block block, Item drop) {
        Holder<Enchantment> fortune = registries.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
        return createSilkTouchDispatchTable(block, applyExplosionDecay(block, LootItem.lootTableItem(drop).apply(ApplyBonusCount.addOreBonusCount(fortune))));
    }

    protected LootTable.Builder createSlabItemTable(Block block) {
        LootItemCondition.Builder isDouble = () -> context -> {
            BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
            return state != null && state.getValue(SlabBlock.TYPE) == SlabType.DOUBLE;
        };
        return LootTable.lootTable().withPool(LootPool.lootPool().setRolls(ConstantValue.exactly(1.0F))
                .add(applyExplosionDecay(block, LootItem.lootTableItem(block).apply(SetItemCountFunction.setCount(ConstantValue.exactly(1.0F))))
                        .when(isDouble).apply(SetItemCountFunction.setCount(ConstantValue.exactly(2.0F)))
                        .otherwise(applyExplosionDecay(block, LootItem.lootTableItem(block)))));
    }

    protected LootTable.Builder createCropDrops(Block crop, Item grownCropItem, Item seedsItem, LootItemCondition.Builder grownCondition) {
        // Neither pool gets a Fortune bonus here, unlike Minecraft, whose seed pool adds a
        // binomial Fortune count to the seeds.
        return applyExplosionDecay(crop, LootTable.lootTable()
                .withPool(LootPool.lootPool().add(LootItem.lootTableItem(grownCropItem).when(grownCondition).otherwise(LootItem.lootTableItem(seedsItem))))
                .withPool(LootPool.lootPool().when(grownCondition).add(LootItem.lootTableItem(seedsItem))));
    }

    public LootTable.Builder createSilkTouchOnlyTable(ItemLike item) {
        return LootTable.lootTable().withPool(LootPool.lootPool().when(hasSilkTouch()).setRolls(ConstantValue.exactly(1.0F)).add(LootItem.lootTableItem(item)));
    }
}
