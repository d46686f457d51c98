// Stand-in for the vanilla data pack's tags (not the real data): the vanilla blocks the stand-in has, in the vanilla tags the mod relies on.
package standin;

import java.util.List;
import java.util.Map;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.Tags;

public final class VanillaTags {
    /**
     * These lists are cut down. Real tags such as minecraft:dirt and minecraft:flowers have more
     * members, such as mud in dirt and tulips in flowers, so a lookup here can miss blocks that
     * the game would match.
     */
    public static final Map<TagKey<?>, List<String>> TAGS = Map.of(
            BlockTags.DIRT, List.of("minecraft:dirt", "minecraft:grass_block", "minecraft:podzol", "minecraft:coarse_dirt",
                    "minecraft:mycelium", "minecraft:rooted_dirt", "minecraft:moss_block", "minecraft:pale_moss_block"),
            BlockTags.STONE_ORE_REPLACEABLES, List.of("minecraft:stone", "minecraft:granite", "minecraft:diorite", "minecraft:andesite"),
            BlockTags.DEEPSLATE_ORE_REPLACEABLES, List.of("minecraft:deepslate", "minecraft:tuff"),
            BlockTags.OVERWORLD_CARVER_REPLACEABLES, List.of("#minecraft:stone_ore_replaceables", "#minecraft:deepslate_ore_replaceables",
                    "#minecraft:dirt", "minecraft:sand", "minecraft:red_sand", "minecraft:gravel", "minecraft:calcite", "minecraft:terracotta",
                    "minecraft:snow"),
            BlockTags.FLOWERS, List.of("minecraft:dandelion", "minecraft:poppy", "minecraft:allium", "minecraft:oxeye_daisy"),
            BlockTags.REPLACEABLE_BY_TREES, List.of("#minecraft:leaves", "minecraft:short_grass", "minecraft:dead_bush"),
            ItemTags.WOLF_FOOD, List.of("minecraft:beef", "minecraft:cooked_beef", "minecraft:chicken?", "minecraft:cooked_chicken?",
                    "minecraft:porkchop?", "minecraft:cooked_porkchop?", "minecraft:mutton?", "minecraft:cooked_mutton?",
                    "minecraft:rabbit?", "minecraft:cooked_rabbit?", "minecraft:rotten_flesh?"),
            Tags.Blocks.ORES_DIAMOND, List.of("minecraft:diamond_ore?", "minecraft:deepslate_diamond_ore"),
            Tags.Blocks.ORES_GOLD, List.of("minecraft:gold_ore?", "minecraft:deepslate_gold_ore?", "minecraft:nether_gold_ore?"));

    private VanillaTags() {}
}
