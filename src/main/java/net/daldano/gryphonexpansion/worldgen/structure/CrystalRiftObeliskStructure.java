/*
 * Decides where an obelisk may start. findGenerationPoint checks the biome at the chunk's middle
 * column and, if it passes, anchors a single CrystalRiftObeliskPiece at that column's surface
 * height. The piece then builds everything later in postProcess. type() ties this class to its
 * registered structure type, and CODEC lets it be read from structure settings.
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

/**
 * Crystal Rift Obelisk structure type. A single piece placed at a
 * surface anchor in a valid biome; the piece's postProcess procedurally
 * builds a vanilla-block obelisk struck through a crystal rift.
 */
public class CrystalRiftObeliskStructure extends Structure {
    public static final MapCodec<CrystalRiftObeliskStructure> CODEC = simpleCodec(CrystalRiftObeliskStructure::new);

    public CrystalRiftObeliskStructure(Structure.StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<Structure.GenerationStub> findGenerationPoint(Structure.GenerationContext context) {
        // The middle block is the chunk origin plus 8, so every obelisk is centred in the chunk
        // that starts it.
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();
        if (!isLikelyValidBiome(context, centerX, centerZ)) {
            return Optional.empty();
        }
        // WORLD_SURFACE_WG gives the generator's estimated surface, which the piece later refines
        // with its own ground search.
        int height = context.chunkGenerator().getBaseHeight(
                centerX, centerZ, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
        BlockPos anchor = new BlockPos(centerX, height, centerZ);
        return Optional.of(new Structure.GenerationStub(anchor,
                builder -> builder.addPiece(new CrystalRiftObeliskPiece(context.random(), anchor))));
    }

    private static boolean isLikelyValidBiome(Structure.GenerationContext context, int centerX, int centerZ) {
        int quartX = QuartPos.fromBlock(centerX);
        int quartZ = QuartPos.fromBlock(centerZ);
        // The biome is sampled at a fixed block height of 96 (quart 24), not at the terrain
        // surface, so a different biome at the actual ground does not change the outcome.
        int quartY = QuartPos.fromBlock(96);
        Holder<Biome> biome = context.biomeSource().getNoiseBiome(quartX, quartY, quartZ,
                context.randomState().sampler());
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.CRYSTAL_RIFT_OBELISK.get();
    }
}
