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

/**
 * Structure that places a gryphon cliff nest in terrain where the
 * per-piece post-processing finds a suitable cliff face.
 *
 * <p>Generation gate: the biome at the chunk's middle column is checked; if it
 * is in the configured valid-biome set the structure is queued, otherwise
 * generation is skipped.</p>
 *
 * <p>Piece placement: a single {@link CliffNestPiece} is added at the surface
 * height of the chunk's middle column; it then resolves an actual cliff site in
 * {@code postProcess} and stamps the nest template there.</p>
 */
public class CliffNestStructure extends Structure {
    public static final MapCodec<CliffNestStructure> CODEC = simpleCodec(CliffNestStructure::new);

    public CliffNestStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // Both the biome test and the height sample use the chunk's middle column.
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();
        // The biome gate runs first, so rejected chunks never query terrain height.
        if (!isLikelyValidBiome(context, centerX, centerZ)) {
            return Optional.empty();
        }
        // WORLD_SURFACE_WG can be read during generation before blocks exist. This Y is only a
        // search anchor; the actual cliff is found later.
        int height = context.chunkGenerator().getBaseHeight(
                centerX, centerZ, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        // CliffNestPiece rebuilds this anchor from its bounding box, offset by 40 in Y.
        BlockPos anchor = new BlockPos(centerX, height, centerZ);
        return Optional.of(new Structure.GenerationStub(anchor,
                builder -> builder.addPiece(new CliffNestPiece(context.random(), anchor))));
    }

    private static boolean isLikelyValidBiome(Structure.GenerationContext context, int centerX, int centerZ) {
        int quartX = QuartPos.fromBlock(centerX);
        int quartZ = QuartPos.fromBlock(centerZ);
        // The biome is sampled at a fixed Y of 96 (quart 24), not at the surface. Biomes that
        // differ by height are judged at that level.
        int quartY = QuartPos.fromBlock(96);
        Holder<Biome> biome = context.biomeSource().getNoiseBiome(quartX, quartY, quartZ,
                context.randomState().sampler());
        // validBiome is the biome set from the structure settings.
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.GRYPHON_HIGHLANDS_NEST.get();
    }
}
