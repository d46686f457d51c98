// Stand-in for Minecraft's LevelReader (not the real interface): chunk, heightmap, biome, light and collision reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface LevelReader extends BlockGetter {
    ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create);
    boolean hasChunk(int x, int z);
    int getHeight(Heightmap.Types type, int x, int z);
    boolean isClientSide();
    int getSeaLevel();
    DimensionType dimensionType();
    RegistryAccess registryAccess();
    Holder<Biome> getNoiseBiome(int qx, int qy, int qz);
    int getSkyDarken();

    default Holder<Biome> getBiome(BlockPos pos) { return getNoiseBiome(QuartPos.fromBlock(pos.getX()), QuartPos.fromBlock(pos.getY()), QuartPos.fromBlock(pos.getZ())); }
    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ()); }
    default ChunkAccess getChunk(int x, int z) { return getChunk(x, z, ChunkStatus.FULL, true); }
    default ChunkAccess getChunk(BlockPos pos) { return getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ())); }
    default boolean hasChunkAt(BlockPos pos) { return hasChunkAt(pos.getX(), pos.getZ()); }
    default boolean hasChunkAt(int x, int z) { return hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)); }
    default boolean isLoaded(BlockPos pos) { return hasChunkAt(pos); }
    default boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    default boolean canSeeSky(BlockPos pos) { return getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY(); }
    /**
     * Unlike the game's light engine, no light spreads here from nearby sources: only the sky test
     * and this block's own emission count.
     */
    default int getMaxLocalRawBrightness(BlockPos pos) { return Math.max(canSeeSky(pos) ? 15 - getSkyDarken() : 0, getLightEmission(pos)); }
    default int getRawBrightness(BlockPos pos, int darken) { return Math.max(canSeeSky(pos) ? 15 - darken : 0, getLightEmission(pos)); }
    default boolean containsAnyLiquid(AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ), Mth.ceil(box.maxX) - 1, Mth.ceil(box.maxY) - 1, Mth.ceil(box.maxZ) - 1))
            if (!getBlockState(p).getFluidState().isEmpty()) return true;
        return false;
    }
    default boolean noCollision(AABB box) { return noCollision(null, box); }
    default boolean noCollision(Entity entity) { return noCollision(entity, entity.getBoundingBox()); }
    /**
     * Unlike the game, entities and the world border never collide here.
     */
    default boolean noCollision(Entity entity, AABB box) {
        for (BlockPos p : BlockPos.betweenClosed(Mth.floor(box.minX), Mth.floor(box.minY), Mth.floor(box.minZ), Mth.ceil(box.maxX) - 1, Mth.ceil(box.maxY) - 1, Mth.ceil(box.maxZ) - 1)) {
            BlockState s = getBlockState(p);
            if (s.isAir()) continue;
            VoxelShape shape = s.getCollisionShape(this, p);
            // Only the shape's bounding box is tested, so a stair can collide where the game's
            // check passes.
            if (!shape.isEmpty() && shape.bounds().move(p.getX(), p.getY(), p.getZ()).intersects(box)) return false;
        }
        return true;
    }
}
