/*
 * Chooses where a perch pillar generates. For a candidate chunk it checks the biome at the chunk's
 * middle block, reads the worldgen surface height there, and emits a single
 * GryphonPerchPillarPiece anchored at that point. The piece does its own ground search later, so
 * this height mainly positions the piece's bounding box.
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

public class GryphonPerchPillarStructure extends Structure {

    /**
     * The codec carries only the shared StructureSettings, since the structure has no extra
     * fields.
     */
    public static final MapCodec<GryphonPerchPillarStructure> CODEC =
            simpleCodec(GryphonPerchPillarStructure::new);

    public GryphonPerchPillarStructure(final StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(final GenerationContext context) {
        final int centerX = context.chunkPos().getMiddleBlockX();
        final int centerZ = context.chunkPos().getMiddleBlockZ();
        // An invalid biome rejects the chunk before any height is computed.
        if (!isLikelyValidBiome(context, centerX, centerZ)) {
            return Optional.empty();
        }

        // WORLD_SURFACE_WG is computed from generator noise, so it works before the chunk has
        // blocks.
        final int height = context.chunkGenerator().getBaseHeight(
                centerX, centerZ,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(),
                context.randomState());
        final BlockPos anchor = new BlockPos(centerX, height, centerZ);

        // The piece receives the same anchor, from which it builds its bounding box.
        return Optional.of(new GenerationStub(anchor, (pieces) ->
                pieces.addPiece(new GryphonPerchPillarPiece(context.random(), anchor))));
    }

    /**
     * Checks the biome at the chunk centre, sampled at Y 96, against the structure's
     * valid biomes.
     */
    private static boolean isLikelyValidBiome(final GenerationContext context, final int centerX, final int centerZ) {
        // QuartPos converts block coordinates into 4-block biome cells. Block Y 96 becomes quart
        // 24.
        final int quartX = QuartPos.fromBlock(centerX);
        final int quartZ = QuartPos.fromBlock(centerZ);
        final int quartY = QuartPos.fromBlock(96);
        final Holder<Biome> biome = context.biomeSource().getNoiseBiome(
                quartX, quartY, quartZ, context.randomState().sampler());
        // The biome predicate comes from this structure's settings.
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.GRYPHON_PERCH_PILLAR.get();
    }
}
