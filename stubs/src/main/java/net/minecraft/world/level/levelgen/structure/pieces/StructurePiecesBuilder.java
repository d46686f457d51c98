// Stand-in for Minecraft's StructurePiecesBuilder (not the real class): collects pieces while a structure is generated.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) { pieces.add(piece); }

    public boolean isEmpty() { return pieces.isEmpty(); }

    public PiecesContainer build() { return new PiecesContainer(List.copyOf(pieces)); }
}
