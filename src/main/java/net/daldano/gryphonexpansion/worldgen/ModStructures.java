/*
 * Declares keys for the mod's structures and, during data generation, registers a configured
 * structure under each one, binding it to the biomes where it may start. Most entries pass only a
 * biome set to a structure class of their own. The outpost village is built from a template pool
 * and spells out its generation settings. ModStructureSets looks up these keys to attach
 * placements, and the biome holders come from ModBiomes.
 */
package net.daldano.gryphonexpansion.worldgen;

import java.util.Map;

import net.daldano.gryphonexpansion.worldgen.structure.BoneCirclePortalWoundStructure;
import net.daldano.gryphonexpansion.worldgen.structure.CinderspringVentStructure;
import net.daldano.gryphonexpansion.worldgen.structure.CliffNestStructure;
import net.daldano.gryphonexpansion.worldgen.structure.CrystalRiftObeliskStructure;
import net.daldano.gryphonexpansion.worldgen.structure.FlatGroundJigsawStructure;
import net.daldano.gryphonexpansion.worldgen.structure.FracturedObeliskWoundStructure;
import net.daldano.gryphonexpansion.worldgen.structure.GroundRiftWoundStructure;
import net.daldano.gryphonexpansion.worldgen.structure.GryphonPerchPillarStructure;
import net.daldano.gryphonexpansion.worldgen.structure.IskaranWellStructure;
import net.daldano.gryphonexpansion.worldgen.structure.RuinedRiftBridgeStructure;
import net.daldano.gryphonexpansion.worldgen.structure.SplitCrystalObeliskStructure;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.heightproviders.ConstantHeight;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

public class ModStructures {
    /**
     * Structure keys share their paths with the set keys in ModStructureSets, which fetches each
     * one with getOrThrow, so renaming only one side breaks data generation.
     */
    public static final ResourceKey<Structure> GRYPHON_HIGHLANDS_NEST = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_highlands_nest")
    );
    public static final ResourceKey<Structure> GRYPHON_PERCH_PILLAR = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_perch_pillar")
    );
    public static final ResourceKey<Structure> GRYPHONEER_OUTPOST_VILLAGE = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphoneer_outpost_village")
    );
    /**
     * Only the outpost registration below reads this key, so it stays private to this class.
     */
    private static final ResourceKey<StructureTemplatePool> GRYPHONEER_OUTPOST_START_POOL = ResourceKey.create(
            Registries.TEMPLATE_POOL,
            Identifier.fromNamespaceAndPath("gryphonexpansion", "village/gryphoneer_outpost/start_pool")
    );
    public static final ResourceKey<Structure> CRYSTAL_RIFT_OBELISK = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "crystal_rift_obelisk")
    );
    public static final ResourceKey<Structure> CINDERSPRING_VENT = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "cinderspring_vent")
    );
    public static final ResourceKey<Structure> RUINED_RIFT_BRIDGE = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "ruined_rift_bridge")
    );
    public static final ResourceKey<Structure> FRACTURED_OBELISK_WOUND = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "fractured_obelisk_wound")
    );
    public static final ResourceKey<Structure> GROUND_RIFT_WOUND = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "ground_rift_wound")
    );
    public static final ResourceKey<Structure> SPLIT_CRYSTAL_OBELISK = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "split_crystal_obelisk")
    );
    public static final ResourceKey<Structure> BONE_CIRCLE_PORTAL_WOUND = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "bone_circle_portal_wound")
    );
    /**
     * This is the only structure whose set places it on concentric rings rather than by random
     * spread.
     */
    public static final ResourceKey<Structure> ISKARAN_WELL = ResourceKey.create(
            Registries.STRUCTURE, Identifier.fromNamespaceAndPath("gryphonexpansion", "iskaran_well")
    );

    /**
     * Data-generation bootstrap. The three biomes and the outpost start pool must be registered in
     * the same run, since each getOrThrow fails otherwise. The overworld biome tag is vanilla's.
     */
    public static void bootstrap(BootstrapContext<Structure> context) {
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        HolderGetter<StructureTemplatePool> templatePools = context.lookup(Registries.TEMPLATE_POOL);
        // Each biome holder is fetched once and shared; several entries below reuse the highlands
        // and crystal rift holders.
        Holder<Biome> gryphonHighlands = biomes.getOrThrow(ModBiomes.GRYPHON_HIGHLANDS);
        Holder<Biome> crystalRift = biomes.getOrThrow(ModBiomes.CRYSTAL_RIFT);
        Holder<Biome> cinderspringBasin = biomes.getOrThrow(ModBiomes.CINDERSPRING_BASIN);

        // The one-argument settings keep the vanilla defaults of no spawn overrides, the
        // surface-structures step and no terrain adjustment. HolderSet.direct limits the start
        // biome to the highlands alone.
        context.register(
                GRYPHON_HIGHLANDS_NEST,
                new CliffNestStructure(new Structure.StructureSettings(HolderSet.direct(gryphonHighlands)))
        );
        // The perch pillar shares the highlands with the nest, and ModStructureTags holds a tag
        // key of the same path for each.
        context.register(
                GRYPHON_PERCH_PILLAR,
                new GryphonPerchPillarStructure(new Structure.StructureSettings(HolderSet.direct(gryphonHighlands)))
        );
        // Unlike the single-biome entries, the village spells out its settings to use BEARD_THIN,
        // which fills and carves terrain around the bases of the pieces. Map.of() still means no
        // mob-spawn overrides. The remaining arguments go to FlatGroundJigsawStructure as given.
        context.register(
                GRYPHONEER_OUTPOST_VILLAGE,
                new FlatGroundJigsawStructure(
                        new Structure.StructureSettings(HolderSet.direct(gryphonHighlands), Map.of(), GenerationStep.Decoration.SURFACE_STRUCTURES, TerrainAdjustment.BEARD_THIN),
                        templatePools.getOrThrow(GRYPHONEER_OUTPOST_START_POOL),
                        4,
                        ConstantHeight.ZERO,
                        40,
                        24,
                        6
                )
        );
        // Crystal rift obelisks and cinderspring vents share spacing 40 and separation 14 in their
        // sets, but they are bound to different biomes here.
        context.register(
                CRYSTAL_RIFT_OBELISK,
                new CrystalRiftObeliskStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift)))
        );
        context.register(
                CINDERSPRING_VENT,
                new CinderspringVentStructure(new Structure.StructureSettings(HolderSet.direct(cinderspringBasin)))
        );
        // This is the only entry that lists two biomes directly: a placement candidate is kept if
        // the biome at its start is either the crystal rift or the highlands.
        context.register(
                RUINED_RIFT_BRIDGE,
                new RuinedRiftBridgeStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift, gryphonHighlands)))
        );
        // Like the obelisk above, this and the next three entries accept only the crystal rift.
        // How often each appears there is set by its spacing in ModStructureSets, which ranges
        // from 36 to 52 chunks.
        context.register(
                FRACTURED_OBELISK_WOUND,
                new FracturedObeliskWoundStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift)))
        );
        context.register(
                GROUND_RIFT_WOUND,
                new GroundRiftWoundStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift)))
        );
        context.register(
                SPLIT_CRYSTAL_OBELISK,
                new SplitCrystalObeliskStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift)))
        );
        context.register(
                BONE_CIRCLE_PORTAL_WOUND,
                new BoneCirclePortalWoundStructure(new Structure.StructureSettings(HolderSet.direct(crystalRift)))
        );
        // The wells sit on the concentric rings of their structure set, so any overworld biome
        // must be allowed, or a ring position outside the mod's biomes would get no well.
        context.register(
                ISKARAN_WELL,
                new IskaranWellStructure(new Structure.StructureSettings(biomes.getOrThrow(BiomeTags.IS_OVERWORLD)))
        );
    }
}
