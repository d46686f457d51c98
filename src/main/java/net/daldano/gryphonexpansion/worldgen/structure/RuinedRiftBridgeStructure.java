/*
 * Picks where a ruined rift bridge starts in a chunk during world generation. findGenerationPoint
 * takes the middle column of the chunk and rejects it unless the biome there passes the
 * structure's biome filter. Otherwise it places a single RuinedRiftBridgePiece at that column's
 * worldgen surface height.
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

public class RuinedRiftBridgeStructure extends Structure {
    /**
     * The codec builds the structure from its StructureSettings alone, because the class holds no
     * other configuration.
     */
    public static final MapCodec<RuinedRiftBridgeStructure> CODEC = simpleCodec(RuinedRiftBridgeStructure::new);

    public RuinedRiftBridgeStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int blockX = context.chunkPos().getMiddleBlockX();
        int blockZ = context.chunkPos().getMiddleBlockZ();

        if (!isLikelyValidBiome(context, blockX, blockZ)) {
            return Optional.empty();
        }

        // WORLD_SURFACE_WG gives the surface height that generation has computed for the middle
        // column, so the start position sits on that column's surface.
        int surfaceY = context.chunkGenerator().getBaseHeight(
                blockX,
                blockZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState()
        );

        BlockPos startPos = new BlockPos(blockX, surfaceY, blockZ);

        return Optional.of(new GenerationStub(
                startPos,
                builder -> builder.addPiece(new RuinedRiftBridgePiece(context.random(), startPos))
        ));
    }

    private static boolean isLikelyValidBiome(GenerationContext context, int blockX, int blockZ) {
        int biomeX = QuartPos.fromBlock(blockX);
        int biomeZ = QuartPos.fromBlock(blockZ);
        // Biomes are stored on a 4-block grid, so block coordinates are shifted into quart units.
        // The height is fixed at block 96, quart 24, rather than the actual surface.
        int sampleY = QuartPos.fromBlock(96);

        Holder<Biome> biome = context.biomeSource().getNoiseBiome(
                biomeX,
                sampleY,
                biomeZ,
                context.randomState().sampler()
        );

        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.RUINED_RIFT_BRIDGE.get();
    }
}
