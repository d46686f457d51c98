/*
 * Declares the keys of the mod's structure sets and, during data generation, registers each set as
 * one structure paired with the rule that picks the chunks where it may start. Ten sets use a
 * random-spread grid, each with its own cell size, minimum gap and salt; the Iskaran well set uses
 * concentric rings around the world origin instead. Every set refers to the structure registered
 * under the matching key in ModStructures, so that registry has to be bootstrapped in the same
 * run.
 */
package net.daldano.gryphonexpansion.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;

public class ModStructureSets {
    /**
     * Each set key reuses the path of its structure key in ModStructures; the two do not collide
     * because they belong to different registries, STRUCTURE_SET and STRUCTURE.
     */
    public static final ResourceKey<StructureSet> GRYPHON_HIGHLANDS_NEST = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_highlands_nest")
    );
    public static final ResourceKey<StructureSet> GRYPHONEER_OUTPOST_VILLAGE = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphoneer_outpost_village")
    );
    public static final ResourceKey<StructureSet> GRYPHON_PERCH_PILLAR = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "gryphon_perch_pillar")
    );
    public static final ResourceKey<StructureSet> CRYSTAL_RIFT_OBELISK = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "crystal_rift_obelisk")
    );
    public static final ResourceKey<StructureSet> CINDERSPRING_VENT = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "cinderspring_vent")
    );
    public static final ResourceKey<StructureSet> RUINED_RIFT_BRIDGE = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "ruined_rift_bridge")
    );
    public static final ResourceKey<StructureSet> FRACTURED_OBELISK_WOUND = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "fractured_obelisk_wound")
    );
    public static final ResourceKey<StructureSet> GROUND_RIFT_WOUND = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "ground_rift_wound")
    );
    public static final ResourceKey<StructureSet> SPLIT_CRYSTAL_OBELISK = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "split_crystal_obelisk")
    );
    public static final ResourceKey<StructureSet> BONE_CIRCLE_PORTAL_WOUND = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "bone_circle_portal_wound")
    );
    /**
     * IskaranWellData reads this set's ring positions to number the wells.
     */
    public static final ResourceKey<StructureSet> ISKARAN_WELL = ResourceKey.create(
            Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("gryphonexpansion", "iskaran_well")
    );

    public static void bootstrap(BootstrapContext<StructureSet> context) {
        // getOrThrow on this lookup throws if a structure key used below was not registered, so a
        // missing entry in ModStructures stops data generation rather than writing a dangling
        // reference.
        HolderGetter<Structure> structures = context.lookup(Registries.STRUCTURE);
        // Random-spread arguments are spacing and separation in chunks, then spread type and salt.
        // For example, spacing 24 and separation 9 cut the world into 24-by-24-chunk cells with
        // one attempt each, and LINEAR draws the offset inside the cell uniformly from 0 to 24 - 9
        // - 1 = 14. Nests in neighbouring cells therefore start at least 24 - 14 = 10 chunks
        // apart.
        context.register(
                GRYPHON_HIGHLANDS_NEST,
                new StructureSet(
                        structures.getOrThrow(ModStructures.GRYPHON_HIGHLANDS_NEST),
                        new RandomSpreadStructurePlacement(24, 9, RandomSpreadType.LINEAR, 738291046)
                )
        );
        context.register(
                GRYPHONEER_OUTPOST_VILLAGE,
                new StructureSet(
                        structures.getOrThrow(ModStructures.GRYPHONEER_OUTPOST_VILLAGE),
                        new RandomSpreadStructurePlacement(40, 12, RandomSpreadType.LINEAR, 481297653)
                )
        );
        // A chunk picked by a placement is only a candidate: the structure still needs an allowed
        // biome from its settings in ModStructures, and its own generation checks can still reject
        // the spot.
        context.register(
                GRYPHON_PERCH_PILLAR,
                new StructureSet(
                        structures.getOrThrow(ModStructures.GRYPHON_PERCH_PILLAR),
                        new RandomSpreadStructurePlacement(48, 16, RandomSpreadType.LINEAR, 902184455)
                )
        );
        context.register(
                CRYSTAL_RIFT_OBELISK,
                new StructureSet(
                        structures.getOrThrow(ModStructures.CRYSTAL_RIFT_OBELISK),
                        new RandomSpreadStructurePlacement(40, 14, RandomSpreadType.LINEAR, 615873204)
                )
        );
        // The salt is mixed with the world seed for each cell, so sets with equal spacing and
        // separation still pick different chunks. This set and CRYSTAL_RIFT_OBELISK both use 40
        // and 14 and differ only in salt.
        context.register(
                CINDERSPRING_VENT,
                new StructureSet(
                        structures.getOrThrow(ModStructures.CINDERSPRING_VENT),
                        new RandomSpreadStructurePlacement(40, 14, RandomSpreadType.LINEAR, 823910457)
                )
        );
        // Spacing 30 with separation 10 makes this the densest set after the nests, with offsets
        // from 0 to 19 chunks inside each cell.
        context.register(
                RUINED_RIFT_BRIDGE,
                new StructureSet(
                        structures.getOrThrow(ModStructures.RUINED_RIFT_BRIDGE),
                        new RandomSpreadStructurePlacement(30, 10, RandomSpreadType.LINEAR, 194857302)
                )
        );
        // Spacing 52 is the largest here, making this the sparsest random-spread set, with offsets
        // from 0 to 33 chunks inside each cell.
        context.register(
                FRACTURED_OBELISK_WOUND,
                new StructureSet(
                        structures.getOrThrow(ModStructures.FRACTURED_OBELISK_WOUND),
                        new RandomSpreadStructurePlacement(52, 18, RandomSpreadType.LINEAR, 719284615)
                )
        );
        context.register(
                GROUND_RIFT_WOUND,
                new StructureSet(
                        structures.getOrThrow(ModStructures.GROUND_RIFT_WOUND),
                        new RandomSpreadStructurePlacement(36, 12, RandomSpreadType.LINEAR, 384710295)
                )
        );
        context.register(
                SPLIT_CRYSTAL_OBELISK,
                new StructureSet(
                        structures.getOrThrow(ModStructures.SPLIT_CRYSTAL_OBELISK),
                        new RandomSpreadStructurePlacement(42, 14, RandomSpreadType.LINEAR, 561029847)
                )
        );
        context.register(
                BONE_CIRCLE_PORTAL_WOUND,
                new StructureSet(
                        structures.getOrThrow(ModStructures.BONE_CIRCLE_PORTAL_WOUND),
                        new RandomSpreadStructurePlacement(40, 13, RandomSpreadType.LINEAR, 927104638)
                )
        );
        // Placed like vanilla's strongholds: distance 32 and 3 wells on the first ring, with 64
        // wells in all to match the well index range 0..63 of the wells command. A ring position
        // may move to a nearby biome of the preferred set, here any overworld biome.
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        // Unlike random spread, ring positions form a fixed list computed from the world seed
        // rather than being tested cell by cell, which gives other code a stable set of well
        // positions to read.
        context.register(
                ISKARAN_WELL,
                new StructureSet(
                        structures.getOrThrow(ModStructures.ISKARAN_WELL),
                        new ConcentricRingsStructurePlacement(32, 3, 64, biomes.getOrThrow(BiomeTags.IS_OVERWORLD))
                )
        );
    }
}
