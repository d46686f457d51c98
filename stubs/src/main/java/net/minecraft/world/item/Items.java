// Stand-in for Minecraft's Items (not the real class): the vanilla items the mod names, registered under their vanilla ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item AMETHYST_BLOCK = registerBlock(Blocks.AMETHYST_BLOCK);
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    public static final Item APPLE = register("apple", new Item.Properties().food(new FoodProperties(4, 2.4F, false)));
    public static final Item BEEF = register("beef", new Item.Properties().food(new FoodProperties(3, 1.8F, false)));
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item BREAD = register("bread", new Item.Properties().food(new FoodProperties(5, 6.0F, false)));
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    /**
     * Armor, tools and the shield get only a stack size of 1 here. Vanilla also gives them
     * durability.
     */
    public static final Item CHAINMAIL_CHESTPLATE = register("chainmail_chestplate", new Item.Properties().stacksTo(1));
    /**
     * Chest, cobblestone, crafting table, ender chest, furnace, glass pane, hay block, iron chain,
     * obsidian, turtle egg and wheat seeds are plain Items here. Vanilla registers them as
     * BlockItems that place a block; in this stub only the registerBlock entries are BlockItems.
     */
    public static final Item CHEST = register("chest", new Item.Properties());
    public static final Item COBBLESTONE = register("cobblestone", new Item.Properties());
    public static final Item COD = register("cod", new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(new FoodProperties(8, 12.8F, false)));
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item CRAFTING_TABLE = register("crafting_table", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item EGG = register("egg", new Item.Properties().stacksTo(16));
    public static final Item EMERALD = register("emerald", new Item.Properties());
    public static final Item ENDER_CHEST = register("ender_chest", new Item.Properties());
    /**
     * Stacks to 16 in this stub, unlike vanilla, where eyes of ender stack to 64.
     */
    public static final Item ENDER_EYE = register("ender_eye", new Item.Properties().stacksTo(16));
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", new Item.Properties());
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item FURNACE = register("furnace", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLASS_PANE = register("glass_pane", new Item.Properties());
    public static final Item GOLDEN_CARROT = register("golden_carrot", new Item.Properties().food(new FoodProperties(6, 14.4F, false)));
    public static final Item GOLDEN_CHESTPLATE = register("golden_chestplate", new Item.Properties().stacksTo(1));
    public static final Item GOLD_INGOT = register("gold_ingot", new Item.Properties());
    public static final Item GOLD_NUGGET = register("gold_nugget", new Item.Properties());
    public static final Item HAY_BLOCK = register("hay_block", new Item.Properties());
    public static final Item IRON_CHAIN = register("iron_chain", new Item.Properties());
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", new Item.Properties().stacksTo(1));
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().stacksTo(1));
    public static final Item LAVA_BUCKET = register("lava_bucket", new Item.Properties().stacksTo(1));
    public static final Item LEATHER = register("leather", new Item.Properties());
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().stacksTo(1));
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item.Properties());
    public static final Item OBSIDIAN = register("obsidian", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item POPPY = registerBlock(Blocks.POPPY);
    public static final Item POTION = register("potion", new Item.Properties().stacksTo(1));
    /**
     * Registered here with food values only. In vanilla, eating a pufferfish also gives poison,
     * hunger and nausea.
     */
    public static final Item PUFFERFISH = register("pufferfish", new Item.Properties().food(new FoodProperties(1, 0.2F, false)));
    public static final Item PUMPKIN_PIE = register("pumpkin_pie", new Item.Properties().food(new FoodProperties(8, 4.8F, false)));
    public static final Item RABBIT = register("rabbit", new Item.Properties().food(new FoodProperties(3, 1.8F, false)));
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item.Properties());
    public static final Item RABBIT_HIDE = register("rabbit_hide", new Item.Properties());
    public static final Item SALMON = register("salmon", new Item.Properties().food(new FoodProperties(2, 0.4F, false)));
    public static final Item SHIELD = register("shield", new Item.Properties().stacksTo(1));
    public static final Item STICK = register("stick", new Item.Properties());
    public static final Item STONE_BRICKS = registerBlock(Blocks.STONE_BRICKS);
    public static final Item TROPICAL_FISH = register("tropical_fish", new Item.Properties().food(new FoodProperties(1, 0.2F, false)));
    public static final Item TURTLE_EGG = register("turtle_egg", new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item.Properties());

    private Items() {}

    private static Item registerBlock(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        return Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties().setId(key)));
    }

    private static Item register(String name, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key.identifier(), new Item(properties.setId(key)));
    }
}
