/*
 * Decides, per chunk, whether a ground rift site starts there and where. findGenerationPoint tests
 * the biome at the chunk's middle block, then asks RiftWoundPlacement for a land anchor nearby. If
 * both steps succeed, it returns a stub whose builder adds one GroundRiftWoundPiece at that
 * anchor; if either fails, the chunk gets no rift.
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

public class GroundRiftWoundStructure extends Structure {
    /**
     * The codec carries only the standard structure settings, matching the single-argument
     * constructor.
     */
    public static final MapCodec<GroundRiftWoundStructure> CODEC = simpleCodec(GroundRiftWoundStructure::new);

    public GroundRiftWoundStructure(StructureSettings settings) {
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
            builder.addPiece(new GroundRiftWoundPiece(context.random(), anchor.get()));
        }));
    }

    /**
     * The biome is sampled at one point, block y 96 (quart 24), from the biome source's noise, so
     * the test is an estimate for the whole column. Block z 200, for example, maps to quart 50.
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
        return ModStructureTypes.GROUND_RIFT_WOUND.get();
    }
}
