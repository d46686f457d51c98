// Stand-in for Minecraft's StructurePlacementType (not the real class): names a placement kind.
package net.minecraft.world.level.levelgen.structure.placement;

public interface StructurePlacementType<SP extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = new StructurePlacementType<>() {};
    StructurePlacementType<ConcentricRingsStructurePlacement> CONCENTRIC_RINGS = new StructurePlacementType<>() {};
}
