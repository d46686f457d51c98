// Stand-in for Minecraft's PiecesContainer (not the real class): the list of pieces of one start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() { return pieces.isEmpty(); }

    public BoundingBox calculateBoundingBox() {
        BoundingBox box = null;
        for (StructurePiece piece : pieces) {
            BoundingBox b = piece.getBoundingBox();
            box = box == null ? new BoundingBox(b.minX(), b.minY(), b.minZ(), b.maxX(), b.maxY(), b.maxZ()) : box.encapsulate(b);
        }
        // An empty list yields a one-block box at the origin here; Minecraft throws instead.
        return box == null ? new BoundingBox(0, 0, 0, 0, 0, 0) : box;
    }
}
