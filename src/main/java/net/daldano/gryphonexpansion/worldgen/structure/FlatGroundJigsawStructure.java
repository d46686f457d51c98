package net.daldano.gryphonexpansion.worldgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasLookup;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;

/**
 * A jigsaw structure, like vanilla's villages, that only starts where the ground around its start
 * is flat enough. The start is projected onto the world surface.
 */
public class FlatGroundJigsawStructure extends Structure {

    /**
     * Every field is required. flatness_radius and max_deviation work as in FlatTerrainFilter.
     */
    public static final MapCodec<FlatGroundJigsawStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            settingsCodec(instance),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            Codec.INT.fieldOf("size").forGetter(s -> s.size),
            HeightProvider.CODEC.fieldOf("start_height").forGetter(s -> s.startHeight),
            Codec.INT.fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
            Codec.INT.fieldOf("flatness_radius").forGetter(s -> s.flatnessRadius),
            Codec.INT.fieldOf("max_deviation").forGetter(s -> s.maxDeviation)
    ).apply(instance, FlatGroundJigsawStructure::new));

    private final Holder<StructureTemplatePool> startPool;
    /** How many jigsaw steps out from the start piece. */
    private final int size;
    /** Added to the surface height at the start. */
    private final HeightProvider startHeight;
    private final int maxDistanceFromCenter;
    private final int flatnessRadius;
    private final int maxDeviation;

    public FlatGroundJigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int size,
                                     HeightProvider startHeight, int maxDistanceFromCenter, int flatnessRadius,
                                     int maxDeviation) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
        this.startHeight = startHeight;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.flatnessRadius = flatnessRadius;
        this.maxDeviation = maxDeviation;
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        int x = chunkPos.getMinBlockX();
        int z = chunkPos.getMinBlockZ();
        if (!isFlatEnough(context, x, z)) {
            return Optional.empty();
        }
        int y = startHeight.sample(context.random(),
                new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        return JigsawPlacement.addPieces(context, startPool, Optional.empty(), size, new BlockPos(x, y, z), false,
                Optional.of(Heightmap.Types.WORLD_SURFACE_WG), new JigsawStructure.MaxDistance(maxDistanceFromCenter),
                PoolAliasLookup.EMPTY, JigsawStructure.DEFAULT_DIMENSION_PADDING, JigsawStructure.DEFAULT_LIQUID_SETTINGS);
    }

    /**
     * Eight probes at flatnessRadius blocks around the start, along the axes and the diagonals,
     * each within maxDeviation of the start's own surface height. Heights come from the
     * generator's noise, so this works before any block is placed.
     */
    private boolean isFlatEnough(GenerationContext context, int x, int z) {
        int center = surfaceHeight(context, x, z);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) {
                    continue;
                }
                int probe = surfaceHeight(context, x + dx * flatnessRadius, z + dz * flatnessRadius);
                if (Math.abs(probe - center) > maxDeviation) {
                    return false;
                }
            }
        }
        return true;
    }

    private static int surfaceHeight(GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }

    @Override
    public StructureType<?> type() {
        return ModStructureTypes.FLAT_GROUND_JIGSAW.get();
    }
}
