// Stand-in for Minecraft's StructureSet (not the real class): weighted structures sharing one placement.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(List<StructureSelectionEntry> structures, StructurePlacement placement) {
    public StructureSet(Holder<Structure> structure, StructurePlacement placement) {
        this(List.of(new StructureSelectionEntry(structure, 1)), placement);
    }

    public static StructureSelectionEntry entry(Holder<Structure> structure, int weight) { return new StructureSelectionEntry(structure, weight); }

    public record StructureSelectionEntry(Holder<Structure> structure, int weight) {}
}
