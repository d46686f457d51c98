package net.daldano.gryphonexpansion.entity;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

/**
 * Holds the mod's entity type tag keys. The private constructor prevents instances.
 */
public final class ModEntityTypeTags {
    private ModEntityTypeTags() {
    }

    /**
     * gryphonexpansion:iskaryl, the rift-born entity types. ModEntityTypeTagProvider fills it.
     */
    public static final TagKey<EntityType<?>> ISKARYL = TagKey.create(
            Registries.ENTITY_TYPE,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "iskaryl")
    );
}
