/*
 * Places a cinderspring vent in a chunk whose middle column passes a biome check at block height
 * 96. The vent is a single CinderspringVentPiece anchored at that column's generation-time surface
 * height. Once the biome check passes, a stub is always returned, with no test of the terrain
 * itself.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class CinderspringVentStructure extends Structure {
    public static final MapCodec<CinderspringVentStructure> CODEC =
            simpleCodec(CinderspringVentStructure::new);

    public CinderspringVentStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();

        if (!isLikelyValidBiome(context, centerX, centerZ)) {
            return Optional.empty();
        }

        // The generator computes this WORLD_SURFACE_WG height from its noise rather than from
        // placed blocks, so it is available before the chunk's blocks exist.
        int height = context.chunkGenerator().getBaseHeight(
                centerX, centerZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState());

        // The piece builds its bounding box around this anchor and later scans down from it again
        // to find the actual ground.
        BlockPos anchor = new BlockPos(centerX, height, centerZ);
        return Optional.of(new GenerationStub(anchor,
                builder -> builder.addPiece(
                        new CinderspringVentPiece(context.random(), anchor))));
    }

    private static boolean isLikelyValidBiome(GenerationContext context, int centerX, int centerZ) {
        int quartX = QuartPos.fromBlock(centerX);
        int quartZ = QuartPos.fromBlock(centerZ);
        // Block Y 96 is quart 24; the biome is checked at that height whatever the real surface
        // height is.
        int quartY = QuartPos.fromBlock(96);
        Holder<Biome> biome = context.biomeSource()
                .getNoiseBiome(quartX, quartY, quartZ, context.randomState().sampler());
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.CINDERSPRING_VENT.get();
    }
}
