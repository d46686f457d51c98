// Stand-in for Minecraft's BlockTags (not the real class): vanilla Block tag keys (their contents come from the loaded tag data).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Only some of the game's block tag keys are declared here, and each is built from the default
 * namespace plus the given path.
 */
public final class BlockTags {
    public static final TagKey<Block> BEACON_BASE_BLOCKS = create("beacon_base_blocks");
    public static final TagKey<Block> BUTTONS = create("buttons");
    public static final TagKey<Block> CANNOT_SUPPORT_SNOW_LAYER = create("cannot_support_snow_layer");
    public static final TagKey<Block> CROPS = create("crops");
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = create("deepslate_ore_replaceables");
    public static final TagKey<Block> DIRT = create("dirt");
    public static final TagKey<Block> DOORS = create("doors");
    public static final TagKey<Block> FENCES = create("fences");
    public static final TagKey<Block> FENCE_GATES = create("fence_gates");
    public static final TagKey<Block> FLOWERS = create("flowers");
    public static final TagKey<Block> LEAVES = create("leaves");
    public static final TagKey<Block> LOGS = create("logs");
    /**
     * These four ids use paths such as mineable_with_axe, while the game's tags are mineable/axe,
     * mineable/hoe, mineable/pickaxe and mineable/shovel, so tag data loaded under the game's ids
     * will not match these keys.
     */
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable_with_axe");
    public static final TagKey<Block> MINEABLE_WITH_HOE = create("mineable_with_hoe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable_with_pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = create("mineable_with_shovel");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = create("needs_diamond_tool");
    public static final TagKey<Block> NEEDS_IRON_TOOL = create("needs_iron_tool");
    public static final TagKey<Block> NEEDS_STONE_TOOL = create("needs_stone_tool");
    public static final TagKey<Block> OVERWORLD_CARVER_REPLACEABLES = create("overworld_carver_replaceables");
    public static final TagKey<Block> PLANKS = create("planks");
    public static final TagKey<Block> PRESSURE_PLATES = create("pressure_plates");
    public static final TagKey<Block> REPLACEABLE_BY_TREES = create("replaceable_by_trees");
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = create("stone_ore_replaceables");
    public static final TagKey<Block> TRAPDOORS = create("trapdoors");
    public static final TagKey<Block> WOODEN_BUTTONS = create("wooden_buttons");
    public static final TagKey<Block> WOODEN_FENCES = create("wooden_fences");
    public static final TagKey<Block> WOODEN_PRESSURE_PLATES = create("wooden_pressure_plates");
    public static final TagKey<Block> WOODEN_SLABS = create("wooden_slabs");
    public static final TagKey<Block> WOODEN_STAIRS = create("wooden_stairs");
    public static final TagKey<Block> WOODEN_TRAPDOORS = create("wooden_trapdoors");
    public static final TagKey<Block> WOODEN_DOORS = create("wooden_doors");
    public static final TagKey<Block> SLABS = create("slabs");
    public static final TagKey<Block> STAIRS = create("stairs");
    public static final TagKey<Block> WALLS = create("walls");
    public static final TagKey<Block> SAPLINGS = create("saplings");
    public static final TagKey<Block> LOGS_THAT_BURN = create("logs_that_burn");

    private BlockTags() {}

    private static TagKey<Block> create(String name) { return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)); }
}
