/*
 * Generates the mod's block tag data. At data-generation time NeoForge calls addTags once, and
 * each tag(...) call returns the builder for that tag key, to which .add(...) appends a block's
 * registry key. Builders are kept per tag, so a tag opened more than once collects the entries of
 * every call; MINEABLE_WITH_PICKAXE, MINEABLE_WITH_AXE, MINEABLE_WITH_HOE and CROPS are each
 * opened twice. Entries join vanilla and NeoForge tags alongside their existing members. Mining
 * tags pair with tool-tier tags, and one mod tag lists the natural ground of the highlands from
 * vanilla and mod blocks alike.
 */
package net.daldano.gryphonexpansion.datagen;

import java.util.concurrent.CompletableFuture;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.ModBlockTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

/**
 * Extends NeoForge's block tags provider, which supplies tag(...) and writes each collected
 * builder to the pack output as a JSON tag file.
 */
public class ModBlockTagProvider extends BlockTagsProvider {

    /**
     * Receives the pack output and a future of registry lookups from the data generator; the
     * superclass waits for that future before it calls addTags.
     */
    public ModBlockTagProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        // The mod id names this provider's output, while each tag file's location still follows
        // its TagKey's own namespace, so vanilla and NeoForge tags keep theirs.
        super(output, lookupProvider, "gryphonexpansion");
    }

    @Override
    protected void addTags(HolderLookup.Provider pProvider) {
// ------------------ MINEABLE WITH PICKAXE ----------------------

        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.AGATE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AGATE_ORE.getKey())
                .add(ModBlocks.AMBER_ORE.getKey())
                .add(ModBlocks.AMBER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.CINNABAR_ORE.getKey())
                .add(ModBlocks.CINNABAR_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.SILVER_ORE.getKey())
                .add(ModBlocks.SILVER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.LEAD_ORE.getKey())
                .add(ModBlocks.LEAD_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.NOVULITE_ORE.getKey())
                .add(ModBlocks.NOVULITE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_ORE.getKey())
                .add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AMBER_BLOCK.getKey())
                .add(ModBlocks.CINNABAR_BLOCK.getKey())
                .add(ModBlocks.AGATE_BLOCK.getKey())
                .add(ModBlocks.NOVULITE_BLOCK.getKey())
                .add(ModBlocks.STABILIZED_AETHER_BLOCK.getKey())



                .add(ModBlocks.GRYPHON_HIGHLANDS_STONE.getKey())

                .add(ModBlocks.GRYPHON_INCUBATOR.getKey())
                .add(ModBlocks.GRYPHONEER_WORKBENCH.getKey())
                .add(ModBlocks.GRYPHONEER_FORGE.getKey())
                .add(ModBlocks.GRYPHON_NEST.getKey())
                .add(ModBlocks.AETHER_ALTAR.getKey())


                .add(ModBlocks.ALCHEMY_TABLE.getKey())

                .add(ModBlocks.GRYPHON_PEN.getKey());

// ------------------ NEEDS TOOL ----------------------

        tag(BlockTags.NEEDS_IRON_TOOL)
                .add(ModBlocks.NOVULITE_ORE.getKey())
                .add(ModBlocks.NOVULITE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_ORE.getKey())
                .add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.getKey())

                .add(ModBlocks.GRYPHON_INCUBATOR.getKey())
                .add(ModBlocks.GRYPHONEER_WORKBENCH.getKey())
                .add(ModBlocks.GRYPHONEER_FORGE.getKey())
                .add(ModBlocks.GRYPHON_NEST.getKey())
                .add(ModBlocks.AETHER_ALTAR.getKey())


                .add(ModBlocks.ALCHEMY_TABLE.getKey())

                .add(ModBlocks.GRYPHON_PEN.getKey());


        // Tool tier works together with the mineable tags. NOVULITE_ORE is in
        // MINEABLE_WITH_PICKAXE and NEEDS_IRON_TOOL, so only an iron or better pickaxe counts as
        // the correct tool. AGATE_ORE is in no needs-tag, so any pickaxe counts. Whether drops
        // depend on that is set by the block's own properties. This diamond tag gets no entries,
        // so iron is the highest tier required of any block in this method.
        tag(BlockTags.NEEDS_DIAMOND_TOOL);

// ------------------ CANNOT SUPPORT SNOW ----------------------

        tag(BlockTags.CANNOT_SUPPORT_SNOW_LAYER)
                .add(ModBlocks.GRYPHON_INCUBATOR.getKey())
                .add(ModBlocks.GRYPHONEER_WORKBENCH.getKey())
                .add(ModBlocks.GRYPHONEER_FORGE.getKey())
                .add(ModBlocks.GRYPHON_NEST.getKey())
                .add(ModBlocks.AETHER_ALTAR.getKey())


                .add(ModBlocks.ALCHEMY_TABLE.getKey())

                .add(ModBlocks.GRYPHON_PEN.getKey())
                .add(ModBlocks.GRYPHON_NEST_THATCH.getKey())
                .add(ModBlocks.GRYPHON_CACHE.getKey());


// ------------------ ORES ----------------------

        tag(Tags.Blocks.ORES)
                .add(ModBlocks.AGATE_ORE.getKey())
                .add(ModBlocks.AGATE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AMBER_ORE.getKey())
                .add(ModBlocks.AMBER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.CINNABAR_ORE.getKey())
                .add(ModBlocks.CINNABAR_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.SILVER_ORE.getKey())
                .add(ModBlocks.SILVER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.LEAD_ORE.getKey())
                .add(ModBlocks.LEAD_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.NOVULITE_ORE.getKey())
                .add(ModBlocks.NOVULITE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_ORE.getKey())
                .add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.getKey())
        ;

        // Holds the stone-hosted half of the 16 ores in ORES; the deepslate half goes to the next
        // tag, so the two tags split ORES eight and eight.
        tag(Tags.Blocks.ORES_IN_GROUND_STONE)
                .add(ModBlocks.AGATE_ORE.getKey())
                .add(ModBlocks.AMBER_ORE.getKey())
                .add(ModBlocks.CINNABAR_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_ORE.getKey())
                .add(ModBlocks.SILVER_ORE.getKey())
                .add(ModBlocks.LEAD_ORE.getKey())
                .add(ModBlocks.NOVULITE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_ORE.getKey());

        // Holds the deepslate-hosted ores. A new ore pair has to be added to ORES, to the stone
        // tag above, to this tag and, where wanted, to the pickaxe and tool-tier tags.
        tag(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)
                .add(ModBlocks.AGATE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AMBER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.CINNABAR_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.SILVER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.LEAD_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.NOVULITE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.getKey());


        // Every block listed counts as a valid layer of a beacon's pyramid, so a beacon activates
        // over any mix of these ores and the agate, amber, cinnabar, novulite and stabilized
        // aether blocks, alongside the vanilla base blocks.
        tag(BlockTags.BEACON_BASE_BLOCKS)
                .add(ModBlocks.AGATE_ORE.getKey())
        .add(ModBlocks.AGATE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AMBER_ORE.getKey())
                .add(ModBlocks.AMBER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.CINNABAR_ORE.getKey())
                .add(ModBlocks.CINNABAR_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_ORE.getKey())
                .add(ModBlocks.UNSTABLE_AETHER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.SILVER_ORE.getKey())
                .add(ModBlocks.SILVER_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.LEAD_ORE.getKey())
                .add(ModBlocks.LEAD_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.NOVULITE_ORE.getKey())
                .add(ModBlocks.NOVULITE_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.MYTHRIL_ORE.getKey())
                .add(ModBlocks.MYTHRIL_DEEPSLATE_ORE.getKey())
                .add(ModBlocks.AMBER_BLOCK.getKey())
                .add(ModBlocks.CINNABAR_BLOCK.getKey())
                .add(ModBlocks.AGATE_BLOCK.getKey())

                .add(ModBlocks.NOVULITE_BLOCK.getKey())
                .add(ModBlocks.STABILIZED_AETHER_BLOCK.getKey());

// ------------------ LOGS AND LEAVES ----------------------

        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(ModBlocks.GRYPHON_HIGHLANDS_LOG.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_LEAVES.getKey())
        ;

        // Leaves are in both the axe tag and this hoe tag, so either tool breaks them at its own
        // tool speed.
        tag(BlockTags.MINEABLE_WITH_HOE)
                .add(ModBlocks.GRYPHON_HIGHLANDS_LEAVES.getKey())
        ;

        // Highlands soil mines fast with a shovel; it is also added to DIRT further down.
        tag(BlockTags.MINEABLE_WITH_SHOVEL)
                .add(ModBlocks.GRYPHON_HIGHLANDS_SOIL.getKey())
                ;

        // Joining LOGS lets vanilla checks on that tag, such as the leaf decay distance search,
        // treat this log like any other log.
        tag(BlockTags.LOGS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_LOG.getKey())
        ;

        tag(BlockTags.LEAVES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_LEAVES.getKey())
        ;

        // ------------------ WOODEN BLOCKS ----------------------
        tag(BlockTags.MINEABLE_WITH_AXE)
                .add(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_STAIRS.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_SLAB.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_FENCE.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_FENCE_GATE.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_TRAPDOOR.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_BUTTON.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_PRESSURE_PLATE.getKey())
        ;

        // Each wooden piece is appended to the axe tag opened just above. Each also joins both the
        // general tag for its shape and the wooden-specific one.
        tag(BlockTags.PLANKS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_PLANKS.getKey())
        ;

        tag(BlockTags.WOODEN_STAIRS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_STAIRS.getKey())
        ;

        tag(BlockTags.WOODEN_SLABS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_SLAB.getKey())
        ;

        tag(BlockTags.FENCES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_FENCE.getKey())
        ;

        // Fence connections compare WOODEN_FENCES membership. A fence joins another FENCES block
        // only when both are in WOODEN_FENCES or neither is, so this entry lets the highlands
        // fence link to oak fences and keeps it from linking to nether brick fences.
        tag(BlockTags.WOODEN_FENCES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_FENCE.getKey())
        ;


        tag(BlockTags.FENCE_GATES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_FENCE_GATE.getKey())
        ;

        tag(BlockTags.TRAPDOORS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_TRAPDOOR.getKey())
        ;

        tag(BlockTags.WOODEN_TRAPDOORS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_TRAPDOOR.getKey())
        ;

        tag(BlockTags.BUTTONS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_BUTTON.getKey())
        ;

        tag(BlockTags.WOODEN_BUTTONS)
                .add(ModBlocks.GRYPHON_HIGHLANDS_BUTTON.getKey())
        ;

        tag(BlockTags.PRESSURE_PLATES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_PRESSURE_PLATE.getKey())
        ;

        tag(BlockTags.WOODEN_PRESSURE_PLATES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_PRESSURE_PLATE.getKey())
        ;

        // ------------------ DIRT ----------------------
        tag(BlockTags.DIRT)
                .add(ModBlocks.GRYPHON_HIGHLANDS_SOIL.getKey())
        ;

        // Opens MINEABLE_WITH_HOE a second time, so the thatch is appended next to the leaves
        // added earlier rather than replacing them.
        tag(BlockTags.MINEABLE_WITH_HOE)
                .add(ModBlocks.GRYPHON_NEST_THATCH.getKey())
        ;

        // Appends the aether crystals and the geyser vent to the pickaxe tag built at the top.
        // None of them is in NEEDS_IRON_TOOL, so any pickaxe tier counts as correct.
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.AETHER_CRYSTAL_CYAN.getKey())
                .add(ModBlocks.AETHER_CRYSTAL_PURPLE.getKey())
                .add(ModBlocks.AETHER_CRYSTAL_WHITE.getKey())
                .add(ModBlocks.AETHER_CRYSTAL_ORANGE.getKey())
                .add(ModBlocks.AETHER_CRYSTAL_RUBY.getKey())
                .add(ModBlocks.GEYSER_VENT.getKey());

        // CROPS is opened twice here. Both calls return the same builder, so the herbs and
        // mandrake from the second call end up in one tag with the barley crop.
        tag(BlockTags.CROPS)
                .add(ModBlocks.BARLEY_CROP.getKey());

        tag(BlockTags.CROPS)
                .add(ModBlocks.BASE_HERB.getKey())
                .add(ModBlocks.MANA_HERB.getKey())
                .add(ModBlocks.BLOODY_HERB.getKey())
                .add(ModBlocks.GOLDEN_HERB.getKey())
                .add(ModBlocks.MANDRAKE.getKey());


        // ------------------ WORLDGEN ----------------------
        tag(BlockTags.OVERWORLD_CARVER_REPLACEABLES)
                .add(ModBlocks.GRYPHON_HIGHLANDS_STONE.getKey())
                .add(ModBlocks.GRYPHON_HIGHLANDS_MUD.getKey())
                .add(ModBlocks.CHILLED_MAGMA.getKey())
        ;

                // Mixes vanilla and mod blocks in a mod-defined tag. Vanilla Blocks fields are
                // plain Block objects, so their keys come from builtInRegistryHolder().key(),
                // while mod entries use getKey() on their registration holders. The
                // DYED_TERRACOTTA colour accessors each pick a single coloured terracotta block,
                // and plain TERRACOTTA is listed separately. Stone, mud and chilled magma are also
                // in the carver replaceables tag above.
                tag(ModBlockTags.NATURAL_HIGHLANDS_GROUND)

                        .add(Blocks.GRASS_BLOCK.builtInRegistryHolder().key())
                        .add(ModBlocks.GRYPHON_HIGHLANDS_STONE.getKey())
                        .add(ModBlocks.GRYPHON_HIGHLANDS_SOIL.getKey())
                        .add(ModBlocks.GRYPHON_HIGHLANDS_MUD.getKey())
                        .add(ModBlocks.AETHER_CRYSTAL_CYAN.getKey())
                        .add(Blocks.DIORITE.builtInRegistryHolder().key())
                        .add(Blocks.CALCITE.builtInRegistryHolder().key())
                        .add(Blocks.ANDESITE.builtInRegistryHolder().key())
                        .add(Blocks.GRANITE.builtInRegistryHolder().key())
                        .add(Blocks.TUFF.builtInRegistryHolder().key())
                        .add(Blocks.DEEPSLATE.builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.orange().builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.white().builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.yellow().builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.red().builtInRegistryHolder().key())
                        .add(Blocks.TERRACOTTA.builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.lightGray().builtInRegistryHolder().key())
                        .add(Blocks.DYED_TERRACOTTA.brown().builtInRegistryHolder().key())
                        .add(Blocks.BASALT.builtInRegistryHolder().key())
                        .add(ModBlocks.CHILLED_MAGMA.getKey())
                        ;

    }
}
