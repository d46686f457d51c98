// Stand-in for Minecraft's StructureManager (not the real class): keeps the structure starts placed in a level and finds the one at a position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();
    public void addStart(StructureStart start) { starts.add(start); }
    public List<StructureStart> starts() { return starts; }
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart s : starts) if (s.getStructure() == structure && s.getBoundingBox().isInside(pos)) return s;
        return StructureStart.INVALID_START;
    }
}
