// Stand-in for Minecraft's Blocks (not the real class): the vanilla blocks the mod names, registered into BuiltInRegistries.BLOCK under their vanilla ids.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * Many entries here are plain Block with one shared stone-like setting (strength 1.5, correct tool
 * needed). In Minecraft, blocks such as dirt, sand, gravel, ice, grass block, flowers and fire
 * have their own classes and strengths, so behaviour and hardness in this stub don't match the
 * game.
 */
public final class Blocks {
    private Blocks() {}

    private static <B extends Block> B register(String id, B block) {
        Identifier loc = Identifier.withDefaultNamespace(id);
        block.properties().setId(ResourceKey.create(Registries.BLOCK, loc));
        return Registry.register(BuiltInRegistries.BLOCK, loc, block);
    }

    // One block per dye colour: DYED_TERRACOTTA.orange() is minecraft:orange_terracotta.
    public static final class ColorSet {
        private final Block[] blocks = new Block[16];
        private ColorSet(Function<String, Block> make) {
            String[] names = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
            for (int i = 0; i < 16; i++) blocks[i] = make.apply(names[i]);
        }
        public Block white() { return blocks[0]; }
        public Block orange() { return blocks[1]; }
        public Block magenta() { return blocks[2]; }
        public Block yellow() { return blocks[4]; }
        public Block lime() { return blocks[5]; }
        public Block pink() { return blocks[6]; }
        public Block gray() { return blocks[7]; }
        public Block lightGray() { return blocks[8]; }
        public Block cyan() { return blocks[9]; }
        public Block purple() { return blocks[10]; }
        public Block blue() { return blocks[11]; }
        public Block brown() { return blocks[12]; }
        public Block green() { return blocks[13]; }
        public Block red() { return blocks[14]; }
        public Block black() { return blocks[15]; }
    }

    public static final Block AIR = register("air", new Block(Properties.of().air().noCollision().replaceable().noLootTable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block ALLIUM = register("allium", new Block(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY)));
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block ANDESITE = register("andesite", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final RotatedPillarBlock BASALT = register("basalt", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    /**
     * Bedrock is unbreakable in Minecraft (strength -1), but this stub makes it breakable like
     * stone.
     */
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final TintedParticleLeavesBlock BIRCH_LEAVES = register("birch_leaves", new TintedParticleLeavesBlock(0.01F, Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final RotatedPillarBlock BIRCH_LOG = register("birch_log", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block BLACKSTONE = register("blackstone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final RotatedPillarBlock BONE_BLOCK = register("bone_block", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block CALCITE = register("calcite", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final TintedParticleLeavesBlock CHERRY_LEAVES = register("cherry_leaves", new TintedParticleLeavesBlock(0.01F, Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final RotatedPillarBlock CHERRY_LOG = register("cherry_log", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final CauldronBlock CAULDRON = register("cauldron", new CauldronBlock(Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion()));
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CRACKED_DEEPSLATE_BRICKS = register("cracked_deepslate_bricks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block CUT_RED_SANDSTONE = register("cut_red_sandstone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DANDELION = register("dandelion", new Block(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY)));
    public static final TintedParticleLeavesBlock DARK_OAK_LEAVES = register("dark_oak_leaves", new TintedParticleLeavesBlock(0.01F, Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final RotatedPillarBlock DARK_OAK_LOG = register("dark_oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final Block DEAD_BUSH = register("dead_bush", new Block(Properties.of().mapColor(MapColor.WOOD).replaceable().noCollision().instabreak().sound(SoundType.GRASS)));
    public static final RotatedPillarBlock DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final SlabBlock DEEPSLATE_BRICK_SLAB = register("deepslate_brick_slab", new SlabBlock(Properties.ofFullCopy(DEEPSLATE_BRICKS)));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DIORITE = register("diorite", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Fire here is a plain Block, so it never spreads, burns out or hurts entities as Minecraft's
     * FireBlock does.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 15).pushReaction(PushReaction.DESTROY)));
    public static final GlowLichenBlock GLOW_LICHEN = register("glow_lichen", new GlowLichenBlock(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().strength(0.2F).lightLevel(s -> 7)));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.6F)));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block GRANITE = register("granite", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Minecraft's GrassBlock spreads to dirt and takes bone meal, but here grass block is a plain
     * stone-like Block.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Ice is a plain Block here, so it isn't slippery and doesn't melt as Minecraft's IceBlock
     * does.
     */
    public static final Block ICE = register("ice", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final LiquidBlock LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().strength(100.0F).lightLevel(s -> 15).liquid().noLootTable().pushReaction(PushReaction.DESTROY)));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block MOSS_BLOCK = register("moss_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final MudBlock MUD = register("mud", new MudBlock(Properties.of().mapColor(MapColor.DIRT).strength(0.5F)));
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final ButtonBlock OAK_BUTTON = register("oak_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollision().strength(0.5F)));
    public static final FenceBlock OAK_FENCE = register("oak_fence", new FenceBlock(Properties.ofFullCopy(OAK_PLANKS)));
    public static final FenceGateBlock OAK_FENCE_GATE = register("oak_fence_gate", new FenceGateBlock(WoodType.OAK, Properties.ofFullCopy(OAK_PLANKS)));
    public static final TintedParticleLeavesBlock OAK_LEAVES = register("oak_leaves", new TintedParticleLeavesBlock(0.01F, Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().noOcclusion().sound(SoundType.GRASS)));
    public static final RotatedPillarBlock OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F)));
    public static final PressurePlateBlock OAK_PRESSURE_PLATE = register("oak_pressure_plate", new PressurePlateBlock(BlockSetType.OAK, Properties.ofFullCopy(OAK_PLANKS).noCollision().strength(0.5F)));
    public static final SlabBlock OAK_SLAB = register("oak_slab", new SlabBlock(Properties.ofFullCopy(OAK_PLANKS)));
    public static final StairBlock OAK_STAIRS = register("oak_stairs", new StairBlock(OAK_PLANKS.defaultBlockState(), Properties.ofFullCopy(OAK_PLANKS)));
    public static final TrapDoorBlock OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK, Properties.ofFullCopy(OAK_PLANKS).noOcclusion()));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY)));
    public static final Block PALE_MOSS_BLOCK = register("pale_moss_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Flowers here are plain Blocks, without the rule in Minecraft's FlowerBlock that they need
     * suitable ground below to stay.
     */
    public static final Block POPPY = register("poppy", new Block(Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY)));
    public static final PowderSnowBlock POWDER_SNOW = register("powder_snow", new PowderSnowBlock(Properties.of().mapColor(MapColor.SNOW).strength(0.25F).sound(SoundType.POWDER_SNOW)));
    public static final Block RED_SAND = register("red_sand", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Sand, like gravel and red sand here, is a plain Block, so it doesn't fall, unlike in
     * Minecraft, where these are falling blocks.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block SNOW = register("snow", new Block(Properties.of().mapColor(MapColor.SNOW).replaceable().strength(0.1F).sound(SoundType.SNOW)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block STONE_BRICKS = register("stone_bricks", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block TERRACOTTA = register("terracotta", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    public static final Block TUFF = register("tuff", new Block(Properties.of().strength(1.5F).requiresCorrectToolForDrops()));
    /**
     * Minecraft's warped button uses BlockSetType.WARPED, not OAK, so its sounds and set checks
     * differ here.
     */
    public static final ButtonBlock WARPED_BUTTON = register("warped_button", new ButtonBlock(BlockSetType.OAK, 30, Properties.of().noCollision().strength(0.5F)));
    public static final LiquidBlock WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).liquid().noLootTable().pushReaction(PushReaction.DESTROY)));
    /**
     * Minecraft has no ColorSet: each colour there is its own field, such as ORANGE_TERRACOTTA.
     */
    public static final ColorSet DYED_TERRACOTTA = new ColorSet(c -> register(c + "_terracotta", new Block(Properties.of().strength(1.25F, 4.2F).requiresCorrectToolForDrops())));
    /**
     * Stained glass in Minecraft is StainedGlassBlock, a transparent block that also tints beacon
     * beams, but here it is a plain Block.
     */
    public static final ColorSet STAINED_GLASS = new ColorSet(c -> register(c + "_stained_glass", new Block(Properties.of().strength(0.3F).noOcclusion())));
}
