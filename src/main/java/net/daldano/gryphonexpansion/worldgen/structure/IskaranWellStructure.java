package net.daldano.gryphonexpansion.worldgen.structure;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * The Iskaran Well structure, built in code by a single IskaranWellPiece at a
 * site chosen by IskaranWellSiting.
 */
public class IskaranWellStructure extends Structure {

    /**
     * Takes only the shared structure settings.
     */
    public static final MapCodec<IskaranWellStructure> CODEC = simpleCodec(IskaranWellStructure::new);

    public IskaranWellStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        int[] site = IskaranWellSiting.find(
            context.chunkGenerator(), context.heightAccessor(), context.randomState(), context.chunkPos());
        int centerX = site[0];
        int centerZ = site[1];
        // The heights come from the generator's noise, not from placed chunks.
        int surface = context.chunkGenerator().getBaseHeight(
            centerX, centerZ, Heightmap.Types.WORLD_SURFACE_WG,
            context.heightAccessor(), context.randomState());

        // The floor is the topmost surface block; the piece reaches 24 below
        // and 12 above it.
        BlockPos floor = new BlockPos(centerX, surface - 1, centerZ);
        // A stub is always returned, even when no dry site was found.
        return Optional.of(new GenerationStub(floor,
            builder -> builder.addPiece(new IskaranWellPiece(floor))));
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.ISKARAN_WELL.get();
    }
}
