/*
 * Queues the blocks declared here on a NeoForge DeferredRegister under the gryphonexpansion
 * namespace, and for most of them a BlockItem of the same name on ModItems.ITEMS. Each static
 * field holds a DeferredBlock handle whose factory receives the registry Identifier, wraps it in a
 * block ResourceKey for setId, and builds the block from its properties. Nothing is constructed
 * when the class loads; factories run only when the register fires during registration, and
 * handles must not be read with get() before then. register(IEventBus) attaches the register to
 * the mod bus and has to run during mod construction. The wood set type and wood type are the
 * exception: they are registered directly as soon as the class initializes.
 */
package net.daldano.gryphonexpansion.block;

import java.util.function.Function;

import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.fluid.ModFluids;
import net.daldano.gryphonexpansion.item.ModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.GlowLichenBlock;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state and helpers, so loading the class runs every field initializer below in
 * order, and each one adds one entry to BLOCKS.
 */
public class ModBlocks {

    /**
     * Must stay the first field, because static initializers run top to bottom and each
     * registerBlock call below uses BLOCKS; if it were declared later, those calls would find it
     * null. The namespace prefixes every registry name, so "agate_ore" becomes
     * gryphonexpansion:agate_ore.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("gryphonexpansion");

    /**
     * Every factory in this class follows one pattern. The Identifier passed in becomes a
     * Registries.BLOCK ResourceKey, and that key is set on the properties before the block is
     * constructed, because the block constructor reads its id from them. strength(3.0f) sets
     * hardness and blast resistance to 3, and requiresCorrectToolForDrops makes drops depend on a
     * suitable tool.
     */
    public static final DeferredBlock<Block> AGATE_ORE = registerBlock("agate_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> CINNABAR_ORE = registerBlock("cinnabar_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    /**
     * DropExperienceBlock rolls UniformInt.of(2,5) when the block is broken, so each break yields
     * between 2 and 5 experience inclusive. The deepslate variants below use other ranges, for
     * example 3 to 8 for amber deepslate.
     */
    public static final DeferredBlock<Block> AMBER_ORE = registerBlock("amber_ore",
            (key) ->new DropExperienceBlock(UniformInt.of(2,5), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> CINNABAR_DEEPSLATE_ORE = registerBlock("cinnabar_deepslate_ore",
            (key) ->new DropExperienceBlock(UniformInt.of(3,6), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> AMBER_DEEPSLATE_ORE = registerBlock("amber_deepslate_ore",
            (key) ->new DropExperienceBlock(UniformInt.of(3,8), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> AGATE_DEEPSLATE_ORE = registerBlock("agate_deepslate_ore",
            (key) ->new DropExperienceBlock(UniformInt.of(1,7), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> BARLEY_STRAW_BALE = registerBlock("barley_straw_bale",
            (key) ->new DropExperienceBlock(UniformInt.of(1,7), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops().sound(SoundType.GRASS)));
    /**
     * Gives off a constant light level of 10 in every state. noLootTable means no drops come from
     * a loot table. No tool requirement is set, unlike the plain ores above.
     */
    public static final DeferredBlock<UnstableAetherBlock> UNSTABLE_AETHER_ORE = registerBlock("unstable_aether_ore",
            (key) ->new UnstableAetherBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_LIGHT_BLUE).strength(3.0f).lightLevel((state) -> { return 10;}).noLootTable()));
    /**
     * Matches the unstable aether ore above except for hardness, which rises from 3.0 to 4.5, the
     * same step the silver and lead deepslate ores take.
     */
    public static final DeferredBlock<UnstableAetherBlock> UNSTABLE_AETHER_DEEPSLATE_ORE = registerBlock("unstable_aether_deepslate_ore",
            (key) ->new UnstableAetherBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_LIGHT_BLUE).strength(4.5f).lightLevel((state) -> { return 10;}).noLootTable()));

    public static final DeferredBlock<Block> SILVER_ORE = registerBlock("silver_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    /**
     * The registry name puts "deepslate" first, unlike the field name and the amber or novulite
     * deepslate entries. Models, loot tables and lang keys are looked up by the registry name, not
     * the field name.
     */
    public static final DeferredBlock<Block> SILVER_DEEPSLATE_ORE = registerBlock("deepslate_silver_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(4.5f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> LEAD_ORE = registerBlock("lead_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.0f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> LEAD_DEEPSLATE_ORE = registerBlock("deepslate_lead_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(4.5f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> NOVULITE_ORE = registerBlock("novulite_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.5f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> NOVULITE_DEEPSLATE_ORE = registerBlock("novulite_deepslate_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(5f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> MYTHRIL_ORE = registerBlock("mythril_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(3.5f).requiresCorrectToolForDrops()));
    public static final DeferredBlock<Block> MYTHRIL_DEEPSLATE_ORE = registerBlock("mythril_deepslate_ore",
            (key) ->new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key)).strength(5f).requiresCorrectToolForDrops()));


    /**
     * The two-argument strength form sets hardness 5 and blast resistance 6 separately. The
     * amethyst sound type sets the break, step and place sounds.
     */
    public static final DeferredBlock<Block> AMBER_BLOCK = registerBlock("amber_block",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(5f, 6f).requiresCorrectToolForDrops()
                    .sound(SoundType.AMETHYST)));
    public static final DeferredBlock<Block> CINNABAR_BLOCK = registerBlock("cinnabar_block",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(5f, 6f).requiresCorrectToolForDrops()
                    .sound(SoundType.AMETHYST)));
    public static final DeferredBlock<Block> AGATE_BLOCK = registerBlock("agate_block",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(5f, 6f).requiresCorrectToolForDrops()
                    .sound(SoundType.AMETHYST)));
    public static final DeferredBlock<Block> NOVULITE_BLOCK = registerBlock("novulite_block",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(5f, 6f).requiresCorrectToolForDrops()
                    .sound(SoundType.AMETHYST)));
    /**
     * The int arguments 5 and 6 widen to float, giving the same hardness and resistance as the gem
     * blocks above. Light level 8 applies to every state.
     */
    public static final DeferredBlock<Block> STABILIZED_AETHER_BLOCK = registerBlock("stabilized_aether_block",
            (key) -> new Block(BlockBehaviour.Properties
                    .of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(5,6)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 8)
                    .sound(SoundType.AMETHYST)));

    /**
     * Registered without a BlockItem. noCollision lets entities walk through, randomTicks is what
     * delivers growth ticks to the crop, and instabreak removes it in one hit. OffsetType.XZ
     * shifts the model sideways by an amount derived from the block position, so neighbouring
     * plants don't line up.
     */
    public static final DeferredBlock<BarleyCropBlock> BARLEY_CROP = registerBlockWithoutItem("barley_crop",
            (key)-> new BarleyCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.PLANT)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ)));
    /**
     * The item is passed as a supplier, so ModItems.BASE_HERB is read only when the block calls
     * it, not while it is being built. Blocks are registered before items, so calling get()
     * directly inside this factory would fail.
     */
    public static final DeferredBlock<SimpleHerbCropBlock> BASE_HERB = registerBlockWithoutItem("base_herb",
            (key)-> new SimpleHerbCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.PLANT)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ), () -> ModItems.BASE_HERB.get()));
    public static final DeferredBlock<SimpleHerbCropBlock> MANA_HERB = registerBlockWithoutItem("mana_herb",
            (key)-> new SimpleHerbCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ), () -> ModItems.MANA_HERB.get()));
    public static final DeferredBlock<SimpleHerbCropBlock> BLOODY_HERB = registerBlockWithoutItem("bloody_herb",
            (key)-> new SimpleHerbCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_RED)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ), () -> ModItems.BLOODY_HERB.get()));
    public static final DeferredBlock<SimpleHerbCropBlock> GOLDEN_HERB = registerBlockWithoutItem("golden_herb",
            (key)-> new SimpleHerbCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_YELLOW)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ), () -> ModItems.GOLDEN_HERB.get()));
    public static final DeferredBlock<SimpleHerbCropBlock> MANDRAKE = registerBlockWithoutItem("mandrake",
            (key)-> new SimpleHerbCropBlock(BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_BROWN)
                    .noCollision().randomTicks().instabreak().sound(SoundType.CROP).offsetType(BlockBehaviour.OffsetType.XZ), () -> ModItems.MANDRAKE.get()));
    /**
     * Unlike the crops above, no randomTicks is set, so the begonia receives no random ticks
     * through these properties.
     */
    public static final DeferredBlock<BegoniaBlock> BEGONIA = registerBlockWithoutItem("begonia",
            (key)-> new BegoniaBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ)));

    /**
     * strength given as a single 0.5 sets hardness and resistance both to 0.5. noCollision lets
     * entities pass through, and noOcclusion stops the egg from hiding the faces of adjacent
     * blocks.
     */
    public static final DeferredBlock<GryphonEggBlock> GRYPHON_EGG = registerBlockWithoutItem("gryphon_egg",
            (key)-> new GryphonEggBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.SAND).strength((float) 0.5).sound(SoundType.WOOL)
                    .noCollision().noOcclusion()));
    /**
     * Block.box takes pixel coordinates in a 0–16 cube. The outline spans 11.78 − 4.22 = 7.56 on
     * x, 11.24 − 4.76 = 6.48 on z and 8.64 in height, and it is centred on x and z because (4.22 +
     * 11.78) / 2 = 8. The falling entity, hatchling entity and item are passed as method
     * references, so they resolve only when used, after their registries exist.
     */
    public static final DeferredBlock<HatchlingEggBlock> DEMIGRYPH_EGG = registerBlockWithoutItem("demigryph_egg",
            (key)-> new HatchlingEggBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.SAND).strength((float) 0.5).sound(SoundType.WOOL)
                    .noCollision().noOcclusion(), Block.box(4.22,0.0,4.76,11.78,8.64,11.24),
                    ModEntities.DEMIGRYPH_EGG_FALLING::get, ModEntities.DEMIGRYPH::get, ModItems.DEMIGRYPH_EGG::get));
    public static final DeferredBlock<Block> GRYPHON_NEST_THATCH = registerBlock("gryphon_nest_thatch",
            (key)-> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.SAND).strength((float) 0.5).sound(SoundType.GRASS)));
    /**
     * Light level 6 is constant, whatever state the incubator is in. noOcclusion keeps it from
     * hiding neighbouring faces, which suits a model that is not a full cube.
     */
    public static final DeferredBlock<GryphonIncubatorBlock> GRYPHON_INCUBATOR = registerBlock("gryphon_incubator",
            (key)-> new GryphonIncubatorBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(3.5F).requiresCorrectToolForDrops().noOcclusion().lightLevel((state) -> 6)));

    /**
     * ofFullCopy copies every property of vanilla stone. setId comes after the copy so the copied
     * properties carry this block's own id rather than stone's.
     */
    public static final DeferredBlock<Block> GRYPHON_HIGHLANDS_STONE = registerBlock("gryphon_highlands_stone", (key) -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.STONE).setId(ResourceKey.create(Registries.BLOCK, key))));
    /**
     * Properties set after the copy override the copied ones. Here the dirt map colour is replaced
     * with yellow while strength, sound and tool rules stay dirt's.
     */
    public static final DeferredBlock<Block> GRYPHON_HIGHLANDS_SOIL = registerBlock("gryphon_highlands_soil", (key) -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.DIRT).setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_YELLOW)));
    public static final DeferredBlock<GryphonHighlandsMudBlock> GRYPHON_HIGHLANDS_MUD = registerBlock("gryphon_highlands_mud", (key) -> new GryphonHighlandsMudBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.MUD).setId(ResourceKey.create(Registries.BLOCK, key)).mapColor(MapColor.COLOR_BROWN)));

    /**
     * RotatedPillarBlock carries an axis state, so the log can be placed along x, y or z like the
     * copied oak log.
     */
    public static final DeferredBlock<RotatedPillarBlock> GRYPHON_HIGHLANDS_LOG = registerBlock("gryphon_highlands_log", (key) -> new RotatedPillarBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LOG).setId(ResourceKey.create(Registries.BLOCK, key))));
    /**
     * The field is typed as LeavesBlock while the instance is a TintedParticleLeavesBlock. Its
     * first argument, 0.01, is the chance of spawning a leaf particle.
     */
    public static final DeferredBlock<LeavesBlock> GRYPHON_HIGHLANDS_LEAVES = registerBlock("gryphon_highlands_leaves", (key) -> new TintedParticleLeavesBlock(0.01f, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_LEAVES).setId(ResourceKey.create(Registries.BLOCK, key))));

    /**
     * Registered directly when the class initializes, not through BLOCKS. The one-argument
     * constructor keeps the library defaults for sounds and for whether doors and trapdoors open
     * by hand.
     */
    public static final BlockSetType GRYPHON_HIGHLANDS_SET_TYPE = BlockSetType.register(new BlockSetType("gryphon_highlands"));
    /**
     * Links the wood type to the set type above under the same name, so wood-based blocks built
     * from it share those sounds.
     */
    public static final WoodType GRYPHON_HIGHLANDS_WOOD_TYPE = WoodType.register(new WoodType("gryphon_highlands", GRYPHON_HIGHLANDS_SET_TYPE));
    public static final DeferredBlock<Block> GRYPHON_HIGHLANDS_PLANKS = registerBlock("gryphon_highlands_planks",
            (key) -> new Block(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PLANKS).setId(ResourceKey.create(Registries.BLOCK, key))));

    /**
     * The stairs copy their appearance from a base state. GRYPHON_HIGHLANDS_PLANKS.get() sits
     * inside the factory so it is read only at registration, which depends on the planks entry
     * having been added to BLOCKS before this one.
     */
    public static final DeferredBlock<StairBlock> GRYPHON_HIGHLANDS_STAIRS = registerBlock("gryphon_highlands_stairs",
            (key) -> new StairBlock(GRYPHON_HIGHLANDS_PLANKS.get().defaultBlockState(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_STAIRS).setId(ResourceKey.create(Registries.BLOCK, key))));
    public static final DeferredBlock<SlabBlock> GRYPHON_HIGHLANDS_SLAB = registerBlock("gryphon_highlands_slab",
            (key) -> new SlabBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_SLAB).setId(ResourceKey.create(Registries.BLOCK, key))));
    public static final DeferredBlock<FenceBlock> GRYPHON_HIGHLANDS_FENCE = registerBlock("gryphon_highlands_fence",
            (key) -> new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE).setId(ResourceKey.create(Registries.BLOCK, key))));
    /**
     * The fence gate takes the wood type, which supplies its open and close sounds.
     */
    public static final DeferredBlock<FenceGateBlock> GRYPHON_HIGHLANDS_FENCE_GATE = registerBlock("gryphon_highlands_fence_gate",
            (key) -> new FenceGateBlock(GRYPHON_HIGHLANDS_WOOD_TYPE, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_FENCE_GATE).setId(ResourceKey.create(Registries.BLOCK, key))));

    // Interactables
    public static final DeferredBlock<TrapDoorBlock> GRYPHON_HIGHLANDS_TRAPDOOR = registerBlock("gryphon_highlands_trapdoor",
            (key) -> new TrapDoorBlock(GRYPHON_HIGHLANDS_SET_TYPE, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_TRAPDOOR).setId(ResourceKey.create(Registries.BLOCK, key))));
    /**
     * 30 is how many game ticks the button stays pressed; at 20 ticks per second that is 1.5
     * seconds.
     */
    public static final DeferredBlock<ButtonBlock> GRYPHON_HIGHLANDS_BUTTON = registerBlock("gryphon_highlands_button",
            (key) -> new ButtonBlock(GRYPHON_HIGHLANDS_SET_TYPE, 30, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_BUTTON).setId(ResourceKey.create(Registries.BLOCK, key))));
    /**
     * Its set type decides the click sounds and which entities can press the plate.
     */
    public static final DeferredBlock<PressurePlateBlock> GRYPHON_HIGHLANDS_PRESSURE_PLATE = registerBlock("gryphon_highlands_pressure_plate",
            (key) -> new PressurePlateBlock(GRYPHON_HIGHLANDS_SET_TYPE, BlockBehaviour.Properties.ofFullCopy(Blocks.OAK_PRESSURE_PLATE).setId(ResourceKey.create(Registries.BLOCK, key))));

    /**
     * The fluid block is a LiquidBlock over ModFluids.AETHER_RIVER. The fluid is read inside the
     * factory, so it must already be registered when this block is built. replaceable lets blocks
     * be placed into it. strength 100 with noLootTable means it cannot be mined for drops.
     * PushReaction.DESTROY makes pistons destroy it instead of moving it.
     */
    public static final DeferredBlock<LiquidBlock> AETHER_RIVER = registerBlockWithoutItem("aether_river",
            (key) -> new LiquidBlock(ModFluids.AETHER_RIVER.get(), BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .replaceable()
                    .noCollision()
                    .strength(100.0F)
                    .lightLevel(state -> 12)
                    .sound(SoundType.EMPTY)
                    .noLootTable()
                    .liquid()
                    .pushReaction(PushReaction.DESTROY)));

    /**
     * Precipitation.NONE means rain and snow never fill this cauldron. Its use behaviour comes
     * from the interaction map ModCauldronInteractions.AETHER. It has no item and drops nothing of
     * its own.
     */
    public static final DeferredBlock<LayeredCauldronBlock> LIQUID_AETHER_CAULDRON = registerBlockWithoutItem("liquid_aether_cauldron",
            (key) -> new LayeredCauldronBlock(Biome.Precipitation.NONE,
                    ModCauldronInteractions.AETHER, BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(2.0F).noOcclusion().noLootTable()));

    /**
     * The two floats are the cluster's height and side inset in pixels. With 7 and 3 an upward
     * cluster fills x and z from 3 to 13 and height 0 to 7, the same shape vanilla amethyst
     * clusters use. The cluster class also supplies orientation by facing.
     */
    public static final DeferredBlock<AmethystClusterBlock> AETHER_CRYSTAL_CYAN = registerBlock("aether_crystal_cyan",
            (key) -> new AmethystClusterBlock(7.0F, 3.0F, BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_CYAN)
                    .noOcclusion().sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 12)
                    .strength(1.5F)));
    public static final DeferredBlock<AmethystClusterBlock> AETHER_CRYSTAL_PURPLE = registerBlock("aether_crystal_purple",
            (key) -> new AmethystClusterBlock(7.0F, 3.0F, BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_PURPLE)
                    .noOcclusion().sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 12)
                    .strength(1.5F)));
    /**
     * The white crystal differs from the other colours only in map colour and in light level 11
     * instead of 12; the large white block below repeats that.
     */
    public static final DeferredBlock<AmethystClusterBlock> AETHER_CRYSTAL_WHITE = registerBlock("aether_crystal_white",
            (key) -> new AmethystClusterBlock(7.0F, 3.0F, BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.SNOW)
                    .noOcclusion().sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 11)
                    .strength(1.5F)));
    public static final DeferredBlock<AmethystClusterBlock> AETHER_CRYSTAL_ORANGE = registerBlock("aether_crystal_orange",
            (key) -> new AmethystClusterBlock(7.0F, 3.0F, BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_ORANGE)
                    .noOcclusion().sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 12)
                    .strength(1.5F)));
    public static final DeferredBlock<AmethystClusterBlock> AETHER_CRYSTAL_RUBY = registerBlock("aether_crystal_ruby",
            (key) -> new AmethystClusterBlock(7.0F, 3.0F, BlockBehaviour.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_RED)
                    .noOcclusion().sound(SoundType.AMETHYST_CLUSTER)
                    .lightLevel(state -> 12)
                    .strength(1.5F)));

    /**
     * These are plain full blocks with light level 12. No requiresCorrectToolForDrops is set, so
     * their drops do not depend on the tool used.
     */
    public static final DeferredBlock<Block> LARGE_AETHER_CRYSTAL_CYAN = registerBlock("large_aether_crystal_cyan",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_CYAN)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 12)
                    .strength(3F)));
    public static final DeferredBlock<Block> LARGE_AETHER_CRYSTAL_PURPLE = registerBlock("large_aether_crystal_purple",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_PURPLE)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 12)
                    .strength(3F)));
    public static final DeferredBlock<Block> LARGE_AETHER_CRYSTAL_WHITE = registerBlock("large_aether_crystal_white",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.SNOW)
                    .sound(SoundType.AMETHYST)
                    .lightLevel(state -> 11)
                    .strength(3F)));

    /**
     * Copies glow lichen's properties, then replaces the copied light function with a constant 6
     * for every state.
     */
    public static final DeferredBlock<GlowLichenBlock> AETHER_LICHEN = registerBlock("aether_lichen",
            (key) -> new GlowLichenBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.GLOW_LICHEN).setId(ResourceKey.create(Registries.BLOCK, key))
                    .lightLevel((state -> 6))));

    /**
     * Hardness 4 and blast resistance 12. Light level 3 applies to every state.
     */
    public static final DeferredBlock<Block> METEORITE = registerBlock("meteorite",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_BLACK)
                    .strength(4, 12)
                    .requiresCorrectToolForDrops()
                    .lightLevel((state) -> 3)));
    /**
     * Takes ice's properties but drops nothing, because noLootTable overrides the copied loot
     * setting.
     */
    public static final DeferredBlock<TemporaryIceBlock> TEMPORARY_ICE = registerBlock("temporary_ice",
            (key) -> new TemporaryIceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ICE).setId(ResourceKey.create(Registries.BLOCK, key))
                    .noLootTable()));
    /**
     * Takes powder snow's properties, then adds light level 3 and removes loot-table drops.
     */
    public static final DeferredBlock<ChilledMagmaBlock> CHILLED_MAGMA = registerBlock("chilled_magma",
            (key) -> new ChilledMagmaBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.POWDER_SNOW).
                    setId(ResourceKey.create(Registries.BLOCK, key))
                    .lightLevel((state) -> 3)
                    .noLootTable()
            ));

    /**
     * Copies calcite's properties as a whole. Its behaviour comes from GeyserVentBlock.
     */
    public static final DeferredBlock<GeyserVentBlock> GEYSER_VENT = registerBlock("geyser_vent",
            (key) -> new GeyserVentBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.CALCITE).setId(ResourceKey.create(Registries.BLOCK, key))));

    public static final DeferredBlock<GryphoneerWorkbenchBlock> GRYPHONEER_WORKBENCH = registerBlock("gryphoneer_workbench",
            (key)-> new GryphoneerWorkbenchBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(3.0F).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * The light function reads GryphoneerForgeBlock.LIT, giving 13 when lit and 0 otherwise. That
     * property must be part of the block's state definition, or getValue fails when light is
     * computed.
     */
    public static final DeferredBlock<GryphoneerForgeBlock> GRYPHONEER_FORGE = registerBlock("gryphoneer_forge",
            (key) -> new GryphoneerForgeBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(5, 10).requiresCorrectToolForDrops().noOcclusion()
                    .lightLevel((state) -> {return state.getValue(GryphoneerForgeBlock.LIT) ? 13 : 0;})));

    /**
     * Breaks quickly at hardness 0.5, yet requiresCorrectToolForDrops still makes its drops depend
     * on the tool.
     */
    public static final DeferredBlock<GryphonNestBlock> GRYPHON_NEST = registerBlock("gryphon_nest",
            (key) -> new GryphonNestBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(0.5F).requiresCorrectToolForDrops().noOcclusion()));

    /**
     * Hardness 3 and resistance 10 with a constant light of 8; the alchemy table below uses the
     * same strengths with light 6.
     */
    public static final DeferredBlock<AetherAltarBlock> AETHER_ALTAR = registerBlock("aether_altar",
            (key) -> new AetherAltarBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(3, 10).requiresCorrectToolForDrops().noOcclusion().lightLevel((state) -> 8)));

    public static final DeferredBlock<AlchemyTableBlock> ALCHEMY_TABLE = registerBlock("alchemy_table",
            (key) -> new AlchemyTableBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(3, 10).requiresCorrectToolForDrops().noOcclusion().lightLevel((state) -> 6)));

    /**
     * A plain block: it has no block class of its own, no tool requirement and wood sounds.
     */
    public static final DeferredBlock<Block> GRYPHONEER_TABLE = registerBlock("gryphoneer_table",
            (key) -> new Block(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(2.5F).sound(SoundType.WOOD)));

    /**
     * The pen and the hold chest below share the same strength, wood sound, tool rule and
     * noOcclusion; they differ only in their block classes.
     */
    public static final DeferredBlock<GryphonPenBlock> GRYPHON_PEN = registerBlock("gryphon_pen",
            (key) -> new GryphonPenBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(2.5F).sound(SoundType.WOOD).requiresCorrectToolForDrops().noOcclusion()));

    public static final DeferredBlock<HippogryphHoldBlock> HIPPOGRYPH_HOLD_CHEST = registerBlock("hippogryph_hold_chest",
            (key) -> new HippogryphHoldBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(2.5F).sound(SoundType.WOOD).requiresCorrectToolForDrops().noOcclusion()));


    /**
     * Uses scaffolding sounds and has no tool requirement, unlike the pen and hold chest above.
     */
    public static final DeferredBlock<GryphonCacheBlock> GRYPHON_CACHE = registerBlock("gryphon_cache",
            (key) -> new GryphonCacheBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .strength(2.5F).sound(SoundType.SCAFFOLDING)));

    /**
     * Unbreakable like bedrock and without a loot table. Its light follows the well state through
     * IskaranWellCoreBlock.lightFor.
     */
    public static final DeferredBlock<IskaranWellCoreBlock> ISKARAN_WELL_CORE = registerBlockWithoutItem("iskaran_well_core",
            (key) -> new IskaranWellCoreBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, key))
                    .mapColor(MapColor.COLOR_PURPLE).strength(-1.0F, 3600000.0F).noLootTable()
                    .lightLevel(IskaranWellCoreBlock::lightFor)));

    /**
     * Adds the block factory to BLOCKS, then queues a BlockItem under the same name. The handle is
     * returned before anything is built; the block exists only after the register fires.
     */
    private static <T extends Block> DeferredBlock<T> registerBlock(String name, Function<Identifier, T> block) {
        DeferredBlock<T> toReturn = BLOCKS.register(name, block);
        registerBlockItem(name, toReturn);
        return toReturn;
    }

    /**
     * For blocks with no BlockItem from this class: crops, herbs, eggs, the fluid block, the
     * cauldron and the well core. Their items, if any, come from ModItems.
     */
    private static <T extends Block> DeferredBlock<T> registerBlockWithoutItem(String name, Function<Identifier, T> block) {
        // Adds only the block, so no item entry is created here for this name.
        return BLOCKS.register(name, block);
    }

    private static <T extends Block> void registerBlockItem(String name, DeferredBlock<T> block) {
        // block.get() sits inside the item factory, so it runs when the item is built during item
        // registration, after blocks are registered. Each call supplies new default
        // Item.Properties, and the item shares the block's registry name.
        ModItems.ITEMS.registerItem(name, (props) -> new BlockItem(block.get(), props), () -> new Item.Properties());
    }

    public static void register(IEventBus eventBus) {
        // Hooks BLOCKS into the given bus so its entries are created when block registration
        // fires. It must be called before registration begins, and only once per register.
        BLOCKS.register(eventBus);
    }
}
