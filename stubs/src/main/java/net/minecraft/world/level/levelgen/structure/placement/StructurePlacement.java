// Stand-in for Minecraft's StructurePlacement (not the real class): where a structure set may start.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
    public abstract StructurePlacementType<?> type();
}
