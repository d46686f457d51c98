// Stand-in for Minecraft's ChunkMap (not the real class): chunk sending to clients; the loopback client shares the world, so resending does nothing.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    public void resendBiomesForChunks(List<ChunkAccess> chunks) {}
}
