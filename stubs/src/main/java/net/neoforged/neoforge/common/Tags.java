// Stand-in for NeoForge's Tags (not the real class): the common "c" convention tag keys the mod names.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Holds only a few of NeoForge's common tag keys, built the same way under the "c" namespace;
 * NeoForge's Tags has many more keys plus groups such as Fluids, EntityTypes and Biomes.
 */
public class Tags {
    public static class Blocks {
        public static final TagKey<Block> ORES = tag("ores");
        public static final TagKey<Block> ORES_DIAMOND = tag("ores/diamond");
        public static final TagKey<Block> ORES_EMERALD = tag("ores/emerald");
        public static final TagKey<Block> ORES_GOLD = tag("ores/gold");
        public static final TagKey<Block> ORES_NETHERITE_SCRAP = tag("ores/netherite_scrap");
        public static final TagKey<Block> ORES_IN_GROUND_DEEPSLATE = tag("ores_in_ground/deepslate");
        public static final TagKey<Block> ORES_IN_GROUND_STONE = tag("ores_in_ground/stone");

        private static TagKey<Block> tag(String name) { return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", name)); }
    }

    public static class Items {
        public static final TagKey<Item> CROPS = tag("crops");
        public static final TagKey<Item> DUSTS = tag("dusts");
        public static final TagKey<Item> GEMS = tag("gems");
        public static final TagKey<Item> INGOTS = tag("ingots");
        public static final TagKey<Item> NUGGETS = tag("nuggets");
        public static final TagKey<Item> ORES = tag("ores");
        public static final TagKey<Item> RAW_MATERIALS = tag("raw_materials");
        public static final TagKey<Item> RODS_WOODEN = tag("rods/wooden");
        public static final TagKey<Item> STORAGE_BLOCKS = tag("storage_blocks");

        private static TagKey<Item> tag(String name) { return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", name)); }
    }
}
