/*
 * Decides, per chunk, whether a fractured obelisk site starts there and where. findGenerationPoint
 * samples the biome at the chunk's middle block, then asks RiftWoundPlacement for a land anchor
 * nearby. If both steps succeed, it returns a stub whose builder adds one
 * FracturedObeliskWoundPiece at that anchor; otherwise nothing generates.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class FracturedObeliskWoundStructure extends Structure {
    /**
     * The codec reads only the standard structure settings, since the constructor takes nothing
     * else.
     */
    public static final MapCodec<FracturedObeliskWoundStructure> CODEC = simpleCodec(FracturedObeliskWoundStructure::new);

    public FracturedObeliskWoundStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();
        if (!isLikelyValidBiome(context, centerX, centerZ)) {
            return Optional.empty();
        }
        Optional<BlockPos> anchor = RiftWoundPlacement.findLandAnchor(context, centerX, centerZ);
        if (anchor.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(new GenerationStub(anchor.get(), builder -> {
            builder.addPiece(new FracturedObeliskWoundPiece(context.random(), anchor.get()));
        }));
    }

    /**
     * The biome is checked at a single point, block y 96 (quart 24), taken from the biome source's
     * noise sampling rather than from built terrain. Block x 135, for example, maps to quart 33.
     */
    private static boolean isLikelyValidBiome(GenerationContext context, int x, int z) {
        int qx = QuartPos.fromBlock(x);
        int qz = QuartPos.fromBlock(z);
        int qy = QuartPos.fromBlock(96);
        Holder<Biome> biome = context.biomeSource().getNoiseBiome(qx, qy, qz, context.randomState().sampler());
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.FRACTURED_OBELISK_WOUND.get();
    }
}
