/*
 * Generates the mod's structure tags, pairing each tag with the single structure of the same name.
 * Other code can then look up or locate these structures by tag. The registry lookup future is
 * passed straight through to the base tags provider.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.worldgen.ModStructureTags;
import net.daldano.gryphonexpansion.worldgen.ModStructures;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ModStructureTagProvider extends TagsProvider<Structure> {
	public ModStructureTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
		super(output, Registries.STRUCTURE, lookupProvider, "gryphonexpansion");
	}

	@Override
	protected void addTags(HolderLookup.Provider provider) {
		// Each tag holds one structure key, and add() takes the ResourceKey directly, so the
		// structure must exist in the registry lookup when tags are built.
		tag(ModStructureTags.GRYPHON_PERCH_PILLAR)
				.add(ModStructures.GRYPHON_PERCH_PILLAR);
		tag(ModStructureTags.GRYPHON_HIGHLANDS_NEST)
				.add(ModStructures.GRYPHON_HIGHLANDS_NEST);
	}

	/**
	 * Replaces the base provider's default name with a fixed label that identifies this provider
	 * when the data generator runs it.
	 */
	@Override
	public String getName() {
		return "Gryphon Expansion Structure Tags";
	}
}
