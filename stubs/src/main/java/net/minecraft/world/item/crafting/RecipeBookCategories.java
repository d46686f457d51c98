// Stand-in for Minecraft's RecipeBookCategories (not the real class): the vanilla recipe book tabs.
package net.minecraft.world.item.crafting;

/**
 * Only crafting, furnace and blast furnace tabs in this stub; Minecraft also has smoker,
 * stonecutter, smithing and campfire tabs.
 */
public final class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_BUILDING_BLOCKS = new RecipeBookCategory("crafting_building_blocks");
    public static final RecipeBookCategory CRAFTING_REDSTONE = new RecipeBookCategory("crafting_redstone");
    public static final RecipeBookCategory CRAFTING_EQUIPMENT = new RecipeBookCategory("crafting_equipment");
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory("crafting_misc");
    public static final RecipeBookCategory FURNACE_FOOD = new RecipeBookCategory("furnace_food");
    public static final RecipeBookCategory FURNACE_BLOCKS = new RecipeBookCategory("furnace_blocks");
    public static final RecipeBookCategory FURNACE_MISC = new RecipeBookCategory("furnace_misc");
    public static final RecipeBookCategory BLAST_FURNACE_BLOCKS = new RecipeBookCategory("blast_furnace_blocks");
    public static final RecipeBookCategory BLAST_FURNACE_MISC = new RecipeBookCategory("blast_furnace_misc");

    private RecipeBookCategories() {}
}
