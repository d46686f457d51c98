/*
 * Picks where a split crystal obelisk starts. It checks the biome at the chunk's middle column,
 * then asks RiftWoundPlacement.findLandAnchor for an anchor there, and gives up if either step
 * fails. The anchor is both the start position and the point SplitCrystalObeliskPiece builds its
 * bounding box around.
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

public class SplitCrystalObeliskStructure extends Structure {
    public static final MapCodec<SplitCrystalObeliskStructure> CODEC = simpleCodec(SplitCrystalObeliskStructure::new);

    public SplitCrystalObeliskStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int blockX = context.chunkPos().getMiddleBlockX();
        int blockZ = context.chunkPos().getMiddleBlockZ();

        if (!isLikelyValidBiome(context, blockX, blockZ)) {
            return Optional.empty();
        }

        Optional<BlockPos> anchor = RiftWoundPlacement.findLandAnchor(context, blockX, blockZ);
        if (anchor.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(new GenerationStub(
                anchor.get(),
                builder -> builder.addPiece(new SplitCrystalObeliskPiece(context.random(), anchor.get()))
        ));
    }

    private static boolean isLikelyValidBiome(GenerationContext context, int blockX, int blockZ) {
        int biomeX = QuartPos.fromBlock(blockX);
        int biomeZ = QuartPos.fromBlock(blockZ);
        // Sampling at quart height 24, block 96, is the same as the bridge structure's check, so
        // this biome test ignores the anchor's real height.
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
        return ModStructureTypes.SPLIT_CRYSTAL_OBELISK.get();
    }
}
