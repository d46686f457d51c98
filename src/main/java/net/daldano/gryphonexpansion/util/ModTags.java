package net.daldano.gryphonexpansion.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * The mod's own tag keys, grouped by registry. The private constructors prevent instances.
 */
public final class ModTags {
    private ModTags() {}

    public static final class Items {
        private Items() {}

        /** Written empty by ModItemTagProvider, so the tag exists for code and data packs. */
        public static final TagKey<Item> TRANSFORMABLE_ITEMS = TagKey.create(Registries.ITEM,
                Identifier.fromNamespaceAndPath("gryphonexpansion", "transformable_items"));
    }
}
