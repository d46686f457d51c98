package net.daldano.gryphonexpansion.item;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.blockentity.GryphonPenBreedingKeys;
import net.daldano.gryphonexpansion.codex.CodexCategory;
import net.daldano.gryphonexpansion.codex.LoreEntry;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.fluid.ModFluids;
import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Central item registry for the mod. Block items of ordinary blocks come from ModBlocks; this class
 * holds every other item, including the items that place crops, flowers and eggs. Every entry is a
 * deferred holder that resolves only once the item registry event has run, so .get() on any of
 * these fails before that.
 */
public class ModItems {

    /**
     * All ids below are namespaced "gryphonexpansion". registerItem hands each factory a fresh
     * Item.Properties from its supplier, with the item's id already set on it.
     */
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("gryphonexpansion");

    // Gems, dusts, nuggets and ingots
    public static final DeferredItem<Item> AMBER = ITEMS.registerItem("amber", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> AMBER_DUST = ITEMS.registerItem("amber_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> AMBER_NUGGET = ITEMS.registerItem("amber_nugget", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> CINNABAR = ITEMS.registerItem("cinnabar", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> CINNABAR_DUST = ITEMS.registerItem("cinnabar_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> CINNABAR_NUGGET = ITEMS.registerItem("cinnabar_nugget", Item::new, () -> new Item.Properties());
    /**
     * Agate's top tier is the geode itself; it is tagged as a gem next to amber and cinnabar.
     */
    public static final DeferredItem<Item> AGATE_GEODE = ITEMS.registerItem("agate_geode", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> AGATE_DUST = ITEMS.registerItem("agate_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> AGATE_NUGGET = ITEMS.registerItem("agate_nugget", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> SILVER_INGOT = ITEMS.registerItem("silver_ingot", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> SILVER_DUST = ITEMS.registerItem("silver_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> SILVER_NUGGET = ITEMS.registerItem("silver_nugget", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> LEAD_INGOT = ITEMS.registerItem("lead_ingot", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> LEAD_DUST = ITEMS.registerItem("lead_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> LEAD_NUGGET = ITEMS.registerItem("lead_nugget", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> RAW_MYTHRIL_ORE = ITEMS.registerItem("raw_mythril_ore", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> MYTHRIL_INGOT = ITEMS.registerItem("mythril_ingot", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> MYTHRIL_DUST = ITEMS.registerItem("mythril_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> MYTHRIL_NUGGET = ITEMS.registerItem("mythril_nugget", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> NOVULITE = ITEMS.registerItem("novulite", Item::new, () -> new Item.Properties());
    /**
     * Stabilized aether stops at nuggets; nine nuggets make the storage block, not an ingot.
     */
    public static final DeferredItem<Item> STABILIZED_AETHER_DUST = ITEMS.registerItem("stabilized_aether_dust", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> STABILIZED_AETHER_NUGGET = ITEMS.registerItem("stabilized_aether_nugget", Item::new, () -> new Item.Properties());

    // Aether crystals, essences and elemental crystals
    public static final DeferredItem<Item> AETHER_CRYSTAL_SHARD = ITEMS.registerItem("aether_crystal_shard", Item::new, () -> new Item.Properties());
    /**
     * Also burns as brewing stand fuel; the brewing stand mixins check for this item.
     */
    public static final DeferredItem<Item> AETHERIC_CRYSTAL = ITEMS.registerItem("aetheric_crystal", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> CHARGED_AETHERIC_CRYSTAL = ITEMS.registerItem("charged_aetheric_crystal", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> FIRE_ESSENCE = ITEMS.registerItem("fire_essence", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> WATER_ESSENCE = ITEMS.registerItem("water_essence", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> EARTH_ESSENCE = ITEMS.registerItem("earth_essence", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> WIND_ESSENCE = ITEMS.registerItem("wind_essence", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> STORM_ESSENCE = ITEMS.registerItem("storm_essence", Item::new, () -> new Item.Properties());
    /**
     * The four crystals are the Aether Cylinder's regular ammo (see CylinderElement).
     */
    public static final DeferredItem<Item> ELEMENTAL_CRYSTAL_FIRE = ITEMS.registerItem("elemental_crystal_fire", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> ELEMENTAL_CRYSTAL_WATER = ITEMS.registerItem("elemental_crystal_water", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> ELEMENTAL_CRYSTAL_EARTH = ITEMS.registerItem("elemental_crystal_earth", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> ELEMENTAL_CRYSTAL_WIND = ITEMS.registerItem("elemental_crystal_wind", Item::new, () -> new Item.Properties());

    // Catalysts
    /**
     * The base catalyst every elemental catalyst is synthesised from. It is not ammo itself.
     */
    public static final DeferredItem<Item> AETHERIC_CATALYST = ITEMS.registerItem("aetheric_catalyst", Item::new, () -> new Item.Properties());
    /**
     * The five catalyst-element ammo items of the Aether Cylinder. The bitterfrost catalyst's
     * synthesis recipe keeps its older id, blizzard_catalyst.
     */
    public static final DeferredItem<Item> LICH_CATALYST = ITEMS.registerItem("lich_catalyst", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> BLOOMING_CATALYST = ITEMS.registerItem("blooming_catalyst", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> INFERNO_CATALYST = ITEMS.registerItem("inferno_catalyst", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> STORM_CATALYST = ITEMS.registerItem("storm_catalyst", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> BITTERFROST_CATALYST = ITEMS.registerItem("bitterfrost_catalyst", Item::new, () -> new Item.Properties());

    // Liquid aether
    /**
     * The factory calls ModFluids.AETHER_RIVER.get() directly, so the fluid must already be
     * registered when items register; fluids register before items. Like the vanilla buckets it
     * stacks to 1 and leaves an empty bucket behind in crafting.
     */
    public static final DeferredItem<BucketItem> BUCKET_OF_AETHERIUM = ITEMS.registerItem("bucket_of_aetherium",
            (props) -> new BucketItem(ModFluids.AETHER_RIVER.get(), props),
            () -> new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1));
    public static final DeferredItem<Item> AETHER_BOTTLE = ITEMS.registerItem("aether_bottle", Item::new, () -> new Item.Properties());

    // Crops, herbs and flowers
    /**
     * The seeds place the barley crop. useItemDescriptionPrefix names the item with its own
     * item key instead of the crop block's key.
     */
    public static final DeferredItem<BlockItem> BARLEY_SEEDS = ITEMS.registerItem("barley_seeds",
            (props) -> new BlockItem(ModBlocks.BARLEY_CROP.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<Item> BARLEY = ITEMS.registerItem("barley", Item::new, () -> new Item.Properties());
    /**
     * Each herb is its own crop's seed, like a carrot: using it on farmland plants the crop, and
     * the crop drops the herb back.
     */
    public static final DeferredItem<BlockItem> BASE_HERB = ITEMS.registerItem("base_herb",
            (props) -> new BlockItem(ModBlocks.BASE_HERB.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<BlockItem> MANA_HERB = ITEMS.registerItem("mana_herb",
            (props) -> new BlockItem(ModBlocks.MANA_HERB.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<BlockItem> BLOODY_HERB = ITEMS.registerItem("bloody_herb",
            (props) -> new BlockItem(ModBlocks.BLOODY_HERB.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<BlockItem> GOLDEN_HERB = ITEMS.registerItem("golden_herb",
            (props) -> new BlockItem(ModBlocks.GOLDEN_HERB.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<BlockItem> MANDRAKE = ITEMS.registerItem("mandrake",
            (props) -> new BlockItem(ModBlocks.MANDRAKE.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    /**
     * The seeds also place the begonia. The block keeps the last BlockItem registered for it as
     * its own item, so BEGONIA must stay declared after the seeds: shears and Silk Touch then
     * drop the flower, not the seeds.
     */
    public static final DeferredItem<BlockItem> BEGONIA_SEEDS = ITEMS.registerItem("begonia_seeds",
            (props) -> new BlockItem(ModBlocks.BEGONIA.get(), props), () -> new Item.Properties().useItemDescriptionPrefix());
    public static final DeferredItem<BlockItem> BEGONIA = ITEMS.registerItem("begonia",
            (props) -> new BlockItem(ModBlocks.BEGONIA.get(), props), () -> new Item.Properties());
    public static final DeferredItem<Item> BEGONIA_LEAVES = ITEMS.registerItem("begonia_leaves", Item::new, () -> new Item.Properties());
    /**
     * Counts as a wooden rod through the common c:rods/wooden tag.
     */
    public static final DeferredItem<Item> BRANCHES = ITEMS.registerItem("branches", Item::new, () -> new Item.Properties());

    // Food
    /**
     * Same food values as vanilla raw beef and steak: 3 hunger and 0.3 saturation raw, 8 and 0.8
     * cooked.
     */
    public static final DeferredItem<Item> RAW_HORSE_MEAT = ITEMS.registerItem("raw_horse_meat", Item::new,
            () -> new Item.Properties().food(new FoodProperties.Builder().nutrition(3).saturationModifier(0.3F).build()));
    public static final DeferredItem<Item> COOKED_HORSE_MEAT = ITEMS.registerItem("cooked_horse_meat", Item::new,
            () -> new Item.Properties().food(new FoodProperties.Builder().nutrition(8).saturationModifier(0.8F).build()));
    /**
     * Fed to gryphons by hand, once a day; it is not player food.
     */
    public static final DeferredItem<Item> GRYPHON_TREAT = ITEMS.registerItem("gryphon_treat", Item::new, () -> new Item.Properties());

    // Gryphon materials
    public static final DeferredItem<Item> GRYPHON_FEATHER = ITEMS.registerItem("gryphon_feather", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> IMBUED_GRYPHON_FEATHER = ITEMS.registerItem("imbued_gryphon_feather", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> GRYPHON_CLAW = ITEMS.registerItem("gryphon_claw", Item::new, () -> new Item.Properties());
    /**
     * Filled from a bucket on a female gryphon, like a cow's milk bucket, so it stacks to 1.
     */
    public static final DeferredItem<Item> GRYPHON_MILK_BUCKET = ITEMS.registerItem("gryphon_milk_bucket", Item::new,
            () -> new Item.Properties().stacksTo(1));
    /**
     * Dropped by a tamed gryphon on death, carrying its saved data in a component, so one heart
     * is one gryphon and it does not stack.
     */
    public static final DeferredItem<GryphonHeartItem> GRYPHON_HEART = ITEMS.registerItem("gryphon_heart",
            GryphonHeartItem::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<RevivalGryphonFeatherItem> REVIVAL_GRYPHON_FEATHER = ITEMS.registerItem("revival_gryphon_feather",
            RevivalGryphonFeatherItem::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> WINDREADERS_FEATHER = ITEMS.registerItem("windreaders_feather", Item::new, () -> new Item.Properties());
    /**
     * Both eggs place their egg block; the block's setPlacedBy reads owner and quality off the
     * placed stack.
     */
    public static final DeferredItem<BlockItem> GRYPHON_EGG = ITEMS.registerItem("gryphon_egg",
            (props) -> new BlockItem(ModBlocks.GRYPHON_EGG.get(), props), () -> new Item.Properties());
    public static final DeferredItem<BlockItem> DEMIGRYPH_EGG = ITEMS.registerItem("demigryph_egg",
            (props) -> new BlockItem(ModBlocks.DEMIGRYPH_EGG.get(), props), () -> new Item.Properties());

    // Mob parts and trophies
    public static final DeferredItem<Item> WOLF_FANG = ITEMS.registerItem("wolf_fang", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> STALKER_EYE = ITEMS.registerItem("stalker_eye", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> OBELISK_SHARD = ITEMS.registerItem("obelisk_shard", Item::new, () -> new Item.Properties());

    // Crafting components
    public static final DeferredItem<Item> SMOKED_LEATHER = ITEMS.registerItem("smoked_leather", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> TREATED_LEATHER = ITEMS.registerItem("treated_leather", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> FISH_OIL = ITEMS.registerItem("fish_oil", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> RIVET = ITEMS.registerItem("rivet", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> STIRRUP_HARDWARE = ITEMS.registerItem("stirrup_hardware", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> CONDITIONED_FLOCKING = ITEMS.registerItem("conditioned_flocking", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> FEATHER_STUFFING_PANEL = ITEMS.registerItem("feather_stuffing_panel", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> GRYPHON_LOGO = ITEMS.registerItem("gryphon_logo", Item::new, () -> new Item.Properties());

    // Gryphon gear and tools
    /**
     * Saddle, harness and saddlebag each fill one gear slot, so they stack to 1 like the vanilla
     * saddle.
     */
    public static final DeferredItem<Item> GRYPHON_SADDLE = ITEMS.registerItem("gryphon_saddle", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> GRYPHON_HARNESS = ITEMS.registerItem("gryphon_harness", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> GRYPHON_SADDLEBAG = ITEMS.registerItem("gryphon_saddlebag", Item::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Shearing a gryphon costs 1 durability, so the shears break after 238 uses, the same as
     * vanilla shears.
     */
    public static final DeferredItem<Item> GRYPHON_SHEARS = ITEMS.registerItem("gryphon_shears", Item::new, () -> new Item.Properties().durability(238));
    public static final DeferredItem<Item> GRYPHON_COMMAND_STAFF = ITEMS.registerItem("gryphon_command_staff", Item::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Held in the off hand to start the gryphon minigames.
     */
    public static final DeferredItem<Item> GRYPHON_FLUTE = ITEMS.registerItem("gryphon_flute", Item::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Worn in a Curios slot; its tick behaviour is registered in CuriosCompat.
     */
    public static final DeferredItem<Item> GRYPHON_AMULET = ITEMS.registerItem("gryphon_amulet", Item::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Its contents live in a data component on the stack, so each belt is one stack of 1.
     */
    public static final DeferredItem<Item> ALCHEMY_BELT = ITEMS.registerItem("alchemy_belt", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<AetherCylinderItem> AETHER_CYLINDER = ITEMS.registerItem("aether_cylinder",
            AetherCylinderItem::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<GuardCylinderItem> GUARD_CYLINDER = ITEMS.registerItem("guard_cylinder",
            GuardCylinderItem::new, () -> new Item.Properties().stacksTo(1));
    /**
     * Imprinting replaces the held stack with a single imprinted copy, so the sigil must not
     * stack or the rest of the stack would be lost.
     */
    public static final DeferredItem<BindingSigilItem> BINDING_SIGIL = ITEMS.registerItem("binding_sigil",
            BindingSigilItem::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> BINDING_BRIDLE = ITEMS.registerItem("binding_bridle", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> MASTERWORK_BINDING_BRIDLE = ITEMS.registerItem("masterwork_binding_bridle", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> GOLDEN_BRIDLE = ITEMS.registerItem("golden_bridle", Item::new, () -> new Item.Properties().stacksTo(1));

    // Breeding unlocks
    /**
     * Each unlock item carries one pen breeding key from GryphonPenBreedingKeys and is used up on
     * the first successful use. The ledger and the grafting catalyst are crafting steps towards
     * the harnesses.
     */
    public static final DeferredItem<BreedingUnlockItem> BESTIARY_PAGE_EQUINE_KIN = ITEMS.registerItem("bestiary_page_equine_kin",
            (props) -> new BreedingUnlockItem(props, GryphonPenBreedingKeys.HIPPOGRYPH_FROM_GRYPHON,
                    "message.gryphonexpansion.breeding_unlocked.hippogryph_from_gryphon"),
            () -> new Item.Properties());
    public static final DeferredItem<Item> BLOODLINE_LEDGER = ITEMS.registerItem("bloodline_ledger", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> GRAFTING_CATALYST = ITEMS.registerItem("grafting_catalyst", Item::new, () -> new Item.Properties());
    public static final DeferredItem<BreedingUnlockItem> DEMIGRYPH_GRAFTING_HARNESS = ITEMS.registerItem("demigryph_grafting_harness",
            (props) -> new BreedingUnlockItem(props, GryphonPenBreedingKeys.DEMIGRYPH,
                    "message.gryphonexpansion.breeding_unlocked.demigryph"),
            () -> new Item.Properties());
    public static final DeferredItem<BreedingUnlockItem> MASTERWORK_GRAFTING_HARNESS = ITEMS.registerItem("masterwork_grafting_harness",
            (props) -> new BreedingUnlockItem(props, GryphonPenBreedingKeys.DEMIGRYPH_VARIANT,
                    "message.gryphonexpansion.breeding_unlocked.demigryph_variant"),
            () -> new Item.Properties());
    public static final DeferredItem<BreedingUnlockItem> PEDIGREE_SEAL = ITEMS.registerItem("pedigree_seal",
            (props) -> new BreedingUnlockItem(props, GryphonPenBreedingKeys.HIPPOGRYPH,
                    "message.gryphonexpansion.breeding_unlocked.hippogryph"),
            () -> new Item.Properties());

    // Demigryph arms and armor
    /**
     * The plates fill the demigryph's armor slot; their armor and health bonuses are read from
     * DemigryphEntity's tier table.
     */
    public static final DeferredItem<Item> DEMIGRYPH_ARMOR_IRON = ITEMS.registerItem("demigryph_armor_iron", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> DEMIGRYPH_ARMOR_SILVER = ITEMS.registerItem("demigryph_armor_silver", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> DEMIGRYPH_ARMOR_GOLD = ITEMS.registerItem("demigryph_armor_gold", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> DEMIGRYPH_ARMOR_DIAMOND = ITEMS.registerItem("demigryph_armor_diamond", Item::new, () -> new Item.Properties().stacksTo(1));
    public static final DeferredItem<Item> DEMIGRYPH_ARMOR_MYTHRIL = ITEMS.registerItem("demigryph_armor_mythril", Item::new, () -> new Item.Properties().stacksTo(1));
    /**
     * The weapons apply their sword properties in their own constructors, which also sets their
     * durability from the material.
     */
    public static final DeferredItem<DemigryphLanceItem> DEMIGRYPH_LANCE = ITEMS.registerItem("demigryph_lance",
            DemigryphLanceItem::new, () -> new Item.Properties());
    public static final DeferredItem<DemigryphHalberdItem> DEMIGRYPH_HALBERD = ITEMS.registerItem("demigryph_halberd",
            DemigryphHalberdItem::new, () -> new Item.Properties());

    // Wound care
    public static final DeferredItem<Item> BANDAGES = ITEMS.registerItem("bandages", Item::new, () -> new Item.Properties());
    /**
     * A filled syringe is used up into an empty one when it cures poison.
     */
    public static final DeferredItem<Item> SYRINGE = ITEMS.registerItem("syringe", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> SERUM = ITEMS.registerItem("serum", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> FILLED_SYRINGE = ITEMS.registerItem("filled_syringe", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> ANTISEPTIC = ITEMS.registerItem("antiseptic", Item::new, () -> new Item.Properties());
    public static final DeferredItem<Item> GROWTH_DRAUGHT = ITEMS.registerItem("growth_draught", Item::new, () -> new Item.Properties());

    // Spawn eggs
    /**
     * The entity type is read inside the properties supplier, which runs during item
     * registration; entity types register before items.
     */
    public static final DeferredItem<SpawnEggItem> GRYPHON_SPAWN_EGG = ITEMS.registerItem("gryphon_spawn_egg",
            SpawnEggItem::new, () -> new Item.Properties().spawnEgg(ModEntities.GRYPHON.get()));
    public static final DeferredItem<SpawnEggItem> HIPPOGRYPH_SPAWN_EGG = ITEMS.registerItem("hippogryph_spawn_egg",
            SpawnEggItem::new, () -> new Item.Properties().spawnEgg(ModEntities.HIPPOGRYPH.get()));
    public static final DeferredItem<SpawnEggItem> DEMIGRYPH_SPAWN_EGG = ITEMS.registerItem("demigryph_spawn_egg",
            SpawnEggItem::new, () -> new Item.Properties().spawnEgg(ModEntities.DEMIGRYPH.get()));

    // Runestones
    /**
     * The blank stone has no effect. It is not a RunestoneItem, so it cannot fill a gryphon's
     * runestone slot.
     */
    public static final DeferredItem<Item> BLANK_RUNESTONE = ITEMS.registerItem("blank_runestone", Item::new, () -> new Item.Properties());
    /**
     * One runestone per RunestoneEffect, registered under effect.itemName(), e.g.
     * "fehu_aetheric_runestone". The map holds every effect, so get(effect) never gives null.
     */
    public static final Map<RunestoneEffect, DeferredItem<Item>> RUNESTONES_BY_EFFECT = registerRunestones();
    /**
     * The altar gamble recipe's nominal result. It is the map's Fehu entry, not a second item.
     */
    public static final DeferredItem<Item> FEHU_AETHERIC_RUNESTONE = RUNESTONES_BY_EFFECT.get(RunestoneEffect.FEHU);

    // Codex, manuscripts and lore
    /** Using the book opens the Codex screen on the client; the server has nothing to do. */
    public static final DeferredItem<Item> CODEX_BOOK = ITEMS.registerItem("codex_book", properties -> new Item(properties) {
        @Override
        public net.minecraft.world.InteractionResult use(net.minecraft.world.level.Level level,
                net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
            if (level.isClientSide()) net.daldano.gryphonexpansion.client.screen.CodexScreen.open();
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
    }, () -> new Item.Properties().stacksTo(1));
    /**
     * One manuscript per CodexCategory, registered as "manuscript_" plus the lowercased category,
     * e.g. "manuscript_alchemy".
     */
    public static final Map<CodexCategory, DeferredItem<Item>> MANUSCRIPTS_BY_CATEGORY = registerManuscripts();
    public static final DeferredItem<Item> LORE_PAGE = ITEMS.registerItem("lore_page",
            (props) -> new LorePageItem(props, LoreEntry.DocumentType.PAGE), () -> new Item.Properties());
    public static final DeferredItem<Item> LORE_RESEARCH = ITEMS.registerItem("lore_research",
            (props) -> new LorePageItem(props, LoreEntry.DocumentType.RESEARCH), () -> new Item.Properties());
    public static final DeferredItem<Item> LORE_LETTER = ITEMS.registerItem("lore_letter",
            (props) -> new LorePageItem(props, LoreEntry.DocumentType.LETTER), () -> new Item.Properties());

    /**
     * Called while the static fields above initialise, after ITEMS exists. The map is an EnumMap,
     * so it iterates in RunestoneEffect declaration order.
     */
    private static Map<RunestoneEffect, DeferredItem<Item>> registerRunestones() {
        Map<RunestoneEffect, DeferredItem<Item>> map = new EnumMap<>(RunestoneEffect.class);
        for (RunestoneEffect effect : RunestoneEffect.values()) {
            // A runestone fills the gryphon's single runestone slot, so it stacks to 1 like the
            // other gear.
            map.put(effect, ITEMS.registerItem(effect.itemName(),
                    (props) -> new RunestoneItem(props, effect), () -> new Item.Properties().stacksTo(1)));
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Same shape as registerRunestones: one entry per category, in CodexCategory order.
     */
    private static Map<CodexCategory, DeferredItem<Item>> registerManuscripts() {
        Map<CodexCategory, DeferredItem<Item>> map = new EnumMap<>(CodexCategory.class);
        for (CodexCategory category : CodexCategory.values()) {
            // Locale.ROOT keeps the id the same in every locale.
            map.put(category, ITEMS.registerItem("manuscript_" + category.name().toLowerCase(Locale.ROOT),
                    (props) -> new ManuscriptItem(props, category), () -> new Item.Properties()));
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Sword attributes for the demigryph weapons: the material's damage and durability plus the
     * given attack damage and speed. For example, iron with 4.0 and -3.2 gives the halberd.
     */
    public static Item.Properties swordProperties(Item.Properties properties, ToolMaterial material,
                                                  float attackDamage, float attackSpeed) {
        return properties.sword(material, attackDamage, attackSpeed);
    }

    /**
     * Must be given the mod event bus during mod construction, or none of these entries (nor the
     * block items ModBlocks adds to ITEMS) reach the game registry.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
