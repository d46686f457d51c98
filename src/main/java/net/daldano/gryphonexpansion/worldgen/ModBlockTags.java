package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/**
 * Worldgen block tags.
 */
public final class ModBlockTags {
	/**
	 * This class only holds tag constants.
	 */
	private ModBlockTags() {}

	/** Ground blocks that count as natural highlands terrain. */
	public static final TagKey<Block> NATURAL_HIGHLANDS_GROUND =
			TagKey.create(Registries.BLOCK,
					Identifier.fromNamespaceAndPath("gryphonexpansion", "natural_highlands_ground"));
}
