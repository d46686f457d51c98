/*
 * Holds tag keys for two of the mod's structures, each under the same path as its structure key.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class ModStructureTags {
    /**
     * The private constructor keeps this constants-only class from being instantiated.
     */
    private ModStructureTags() {
    }

    /**
     * Which structures belong to the tag is set by tag data, not by this key.
     */
    public static final TagKey<Structure> GRYPHON_PERCH_PILLAR = TagKey.create(
            Registries.STRUCTURE,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_perch_pillar")
    );
    public static final TagKey<Structure> GRYPHON_HIGHLANDS_NEST = TagKey.create(
            Registries.STRUCTURE,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_highlands_nest")
    );
}
