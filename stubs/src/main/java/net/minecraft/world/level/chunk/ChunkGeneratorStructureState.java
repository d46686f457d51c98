// Stand-in for Minecraft's ChunkGeneratorStructureState (not the real class): the seed and random state for structure placement; ring positions computed from the placement's distance, spread and count.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public class ChunkGeneratorStructureState {
    private final RandomState randomState;
    private final long levelSeed;
    private final Map<ConcentricRingsStructurePlacement, List<ChunkPos>> rings = new HashMap<>();

    public ChunkGeneratorStructureState(RandomState randomState, long levelSeed) { this.randomState = randomState; this.levelSeed = levelSeed; }
    public RandomState randomState() { return randomState; }

    public List<ChunkPos> getRingPositionsFor(ConcentricRingsStructurePlacement placement) {
        return rings.computeIfAbsent(placement, p -> {
            List<ChunkPos> out = new ArrayList<>();
            int distance = p.distance(), spread = p.spread(), count = p.count();
            if (count <= 0) return out;
            RandomSource random = RandomSource.create(levelSeed);
            double angle = random.nextDouble() * Math.PI * 2.0;
            int inRing = 0, ring = 0;
            for (int i = 0; i < count; i++) {
                // Minecraft then moves each ring position toward the placement's preferred biomes,
                // but this stub keeps the raw polar position computed here.
                double dist = 4 * distance + distance * ring * 6 + (random.nextDouble() - 0.5) * distance * 2.5;
                out.add(new ChunkPos((int) Math.round(Math.cos(angle) * dist), (int) Math.round(Math.sin(angle) * dist)));
                angle += Math.PI * 2.0 / spread;
                if (++inRing == spread) {
                    ring++; inRing = 0;
                    spread = Math.max(1, Math.min(spread + 2 * spread / (ring + 1), count - i - 1));
                    angle += random.nextDouble() * Math.PI * 2.0;
                }
            }
            return out;
        });
    }
}
