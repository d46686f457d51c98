/*
 * Decides whether a bone circle starts in a chunk. It checks the biome at the chunk's middle
 * column, then asks RiftWoundPlacement for a land anchor there. When an anchor is found, it
 * returns a stub holding a single BoneCirclePortalWoundPiece built at that anchor. An empty result
 * from either step means no structure in this chunk.
 */
package net.daldano.gryphonexpansion.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class BoneCirclePortalWoundStructure extends Structure {
    public static final MapCodec<BoneCirclePortalWoundStructure> CODEC =
            simpleCodec(BoneCirclePortalWoundStructure::new);

    public BoneCirclePortalWoundStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int centerX = context.chunkPos().getMiddleBlockX();
        int centerZ = context.chunkPos().getMiddleBlockZ();
        if (!isLikelyValidBiome(context, centerX, centerZ)) return Optional.empty();
        return RiftWoundPlacement.findLandAnchor(context, centerX, centerZ)
                .map(anchor -> new GenerationStub(anchor,
                        builder -> builder.addPiece(
                                new BoneCirclePortalWoundPiece(context.random(), anchor))));
    }

    private static boolean isLikelyValidBiome(GenerationContext context, int centerX, int centerZ) {
        int quartX = QuartPos.fromBlock(centerX);
        int quartZ = QuartPos.fromBlock(centerZ);
        // The biome is sampled at a fixed block height of 96 (quart 24) rather than at the
        // surface, so the result does not depend on the terrain height of the column.
        int quartY = QuartPos.fromBlock(96);
        Holder<Biome> biome = context.biomeSource()
                .getNoiseBiome(quartX, quartY, quartZ, context.randomState().sampler());
        // validBiome is the biome predicate from this structure's settings.
        return context.validBiome().test(biome);
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.BONE_CIRCLE_PORTAL_WOUND.get();
    }
}
