/*
 * Adds the mod's gryphoneer table point of interest to the vanilla job-site tag during data
 * generation, so villagers treat it as a workstation they can claim.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.villager.ModPoiTypes;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.PoiTypeTagsProvider;
import net.minecraft.tags.PoiTypeTags;

public class ModPoiTypeTagProvider extends PoiTypeTagsProvider {
	public ModPoiTypeTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> provider) {
		// The namespace here marks these entries as the mod's additions to a vanilla tag.
		super(output, provider, "gryphonexpansion");
	}

	@Override
	protected void addTags(HolderLookup.Provider provider) {
		// Lets unemployed villagers claim the gryphoneer table as a job site.
		tag(PoiTypeTags.ACQUIRABLE_JOB_SITE).add(ModPoiTypes.GRYPHONEER_TABLE.getKey());
	}
}
