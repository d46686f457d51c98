/*
 * Assigns the mod's items to item tags during data generation. Loose items are filed under the
 * shared NeoForge common tags (dusts, nuggets, ingots, gems, crops, rods, raw materials), and
 * block items under the ore and storage-block tags. One mod-specific tag is also registered with
 * no entries. The block-tag lookup handed to the constructor is passed through to the base
 * provider.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.util.ModTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagCopyingItemTagProvider;

public class ModItemTagProvider extends BlockTagCopyingItemTagProvider {
	/**
	 * blockTags is the pending result of the block tag provider; the base class waits on it
	 * together with the registry lookup before building tags.
	 */
	public ModItemTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
							  CompletableFuture<TagsProvider.TagLookup<Block>> blockTags) {
		super(output, lookupProvider, blockTags, "gryphonexpansion");
	}

	@Override
	protected void addTags(HolderLookup.Provider provider) {
		// Calling tag() with nothing added still creates the tag, so an empty tag file is written
		// and the tag exists for other code or data packs to fill.
		tag(ModTags.Items.TRANSFORMABLE_ITEMS);
		tag(Tags.Items.RODS_WOODEN)
				.add(ModItems.BRANCHES.getKey());
		tag(Tags.Items.CROPS)
				.add(ModItems.BASE_HERB.getKey())
				.add(ModItems.MANA_HERB.getKey())
				.add(ModItems.BLOODY_HERB.getKey())
				.add(ModItems.GOLDEN_HERB.getKey())
				.add(ModItems.MANDRAKE.getKey());
		tag(Tags.Items.DUSTS)
				.add(ModItems.AMBER_DUST.getKey())
				.add(ModItems.CINNABAR_DUST.getKey())
				.add(ModItems.AGATE_DUST.getKey())
				.add(ModItems.SILVER_DUST.getKey())
				.add(ModItems.LEAD_DUST.getKey())
				.add(ModItems.MYTHRIL_DUST.getKey())
				.add(ModItems.STABILIZED_AETHER_DUST.getKey());
		tag(Tags.Items.NUGGETS)
				.add(ModItems.AMBER_NUGGET.getKey())
				.add(ModItems.CINNABAR_NUGGET.getKey())
				.add(ModItems.AGATE_NUGGET.getKey())
				.add(ModItems.SILVER_NUGGET.getKey())
				.add(ModItems.LEAD_NUGGET.getKey())
				.add(ModItems.MYTHRIL_NUGGET.getKey())
				.add(ModItems.STABILIZED_AETHER_NUGGET.getKey());
		tag(Tags.Items.INGOTS)
				.add(ModItems.SILVER_INGOT.getKey())
				.add(ModItems.LEAD_INGOT.getKey())
				.add(ModItems.MYTHRIL_INGOT.getKey());
		tag(Tags.Items.GEMS)
				.add(ModItems.AMBER.getKey())
				.add(ModItems.CINNABAR.getKey())
				.add(ModItems.AGATE_GEODE.getKey())
				.add(ModItems.NOVULITE.getKey());
		tag(Tags.Items.RAW_MATERIALS)
				.add(ModItems.RAW_MYTHRIL_ORE.getKey());
		// The ModBlocks entries are blocks, so each one is turned into its item and the item's
		// registry key is taken from its built-in holder. This needs the block items to be
		// registered before tags are generated.
		tag(Tags.Items.STORAGE_BLOCKS)
				.add(ModBlocks.AMBER_BLOCK.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.CINNABAR_BLOCK.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.AGATE_BLOCK.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.NOVULITE_BLOCK.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.STABILIZED_AETHER_BLOCK.asItem().builtInRegistryHolder().key());
		// Both the stone and deepslate variant of each ore are listed, so either counts as an ore
		// in recipes or checks that use the common tag.
		tag(Tags.Items.ORES)
				.add(ModBlocks.AGATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.AGATE_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.AMBER_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.AMBER_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.CINNABAR_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.CINNABAR_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.UNSTABLE_AETHER_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.SILVER_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.SILVER_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.LEAD_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.LEAD_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.NOVULITE_ORE.asItem().builtInRegistryHolder().key())
				.add(ModBlocks.NOVULITE_DEEPSLATE_ORE.asItem().builtInRegistryHolder().key());
	}
}
