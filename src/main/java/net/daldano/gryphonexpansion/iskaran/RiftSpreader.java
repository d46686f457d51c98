package net.daldano.gryphonexpansion.iskaran;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Gradual Crystal Rift spread plus its recovery. While a spread grows, every loaded column inside its
 * current radius takes the Crystal Rift biome and the surface is scorched step by step: leaves and plant
 * cover become air, grass/dirt become blackstone or deepslate, sand/gravel/mud become deepslate, some
 * stone becomes tuff, and a sparse few columns get entrance crystals. Everything changed is recorded
 * first. When the spread is reverted a second phase walks the recording back and restores the blocks
 * that are still rift-made.
 */
public final class RiftSpreader {

    /** The largest radius a spread can reach. */
    public static final int MAX_RADIUS = 32;

    /** The former maximum radius. */
    public static final int LEGACY_MAX_RADIUS = 80;

    /** The radius a spread starts out with. */
    public static final int INITIAL_RADIUS = 8;

    /** How far the scar grows per spreading step, in blocks. */
    private static final int STEP_BLOCKS = 2;

    /** Ticks between spreading steps (30 seconds). */
    private static final long STEP_INTERVAL_TICKS = 600L;
    /** A revert sweeps twice as wide per step, at a shorter interval. */
    private static final int REVERT_STEP_BLOCKS = 4;
    private static final long REVERT_INTERVAL_TICKS = 100L;

    /* Spike crystals: a sparse scatter of the entrance crystals on the scorched surface. */
    private static final float SPIKE_CHANCE = 0.016666668F;

    /** Flags for removing both halves of a double plant without neighbor updates. */
    private static final int SILENT = Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE;

    private RiftSpreader() {
    }

    /** Step every spread that is due, growing the scar or winding it back. */
    public static void tick(ServerLevel overworld, IskaranWellData data) {
        // Spreads whose next step is still in the future are skipped, and the data is only marked
        // dirty when at least one spread actually stepped.
        long now = overworld.getGameTime();
        boolean dirty = false;

        // An explicit iterator, so a finished revert can be removed in the middle of the loop.
        Iterator<IskaranWellData.Spread> iterator = data.spreads().iterator();
        while (iterator.hasNext()) {
            IskaranWellData.Spread spread = iterator.next();
            if (now < spread.nextStep()) {
                continue;
            }
            dirty = true;
            if (spread.reverting()) {
                spread.setNextStep(now + REVERT_INTERVAL_TICKS);
                // A revert keeps widening its radius, capped at maxRadius. The spread is only
                // dropped once revertLoaded reports that nothing is left.
                spread.setRadius(Math.min(spread.maxRadius(), spread.radius() + REVERT_STEP_BLOCKS));
                if (revertLoaded(overworld, spread)) {
                    iterator.remove();
                }
            } else {
                spread.setNextStep(now + STEP_INTERVAL_TICKS);
                // Growth stops at maxRadius, but chunks are still converted on every step. A chunk
                // that was unloaded earlier is caught up once it loads.
                if (spread.radius() < spread.maxRadius()) {
                    spread.setRadius(Math.min(spread.maxRadius(), spread.radius() + STEP_BLOCKS));
                }
                convertLoadedChunks(overworld, spread);
            }
        }

        if (dirty) {
            data.markDirty();
        }
    }

    /* ---- growing ---- */

    /** Scorch the newly reached part of the scar inside every loaded chunk it touches, and re-biome. */
    private static void convertLoadedChunks(ServerLevel level, IskaranWellData.Spread spread) {
        // Throws if the Crystal Rift biome key is not in the registry.
        Holder<Biome> rift = level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(ModBiomes.CRYSTAL_RIFT);
        int max = spread.maxRadius();
        int radius = spread.radius();
        Map<Long, Integer> progress = spread.chunkProgress();
        List<ChunkAccess> changed = new ArrayList<>();

        // The chunk range is taken from maxRadius, not the current radius, so the same chunks are
        // checked on every step. Example: center 0 with max 32 gives chunks -2 to 2 on each axis,
        // 25 in all.
        for (int cx = minChunk(spread.centerX(), max); cx <= maxChunk(spread.centerX(), max); cx++) {
            for (int cz = minChunk(spread.centerZ(), max); cz <= maxChunk(spread.centerZ(), max); cz++) {
                if (!chunkTouchesDisc(cx, cz, spread.centerX(), spread.centerZ(), max)) {
                    continue;
                }
                long key = ChunkPos.pack(cx, cz);
                // chunkProgress holds the radius each chunk has already been scorched to. A chunk
                // already at the current radius has nothing new.
                int donePreviously = progress.getOrDefault(key, 0);
                if (donePreviously >= radius) {
                    continue;
                }
                if (!chunkTouchesDisc(cx, cz, spread.centerX(), spread.centerZ(), radius)) {
                    continue;
                }
                // Passing false never loads or generates a chunk. Null means it is not fully
                // loaded.
                ChunkAccess chunk = level.getChunk(cx, cz, ChunkStatus.FULL, false);
                if (chunk == null) {
                    continue; // not loaded; picked up on a later step
                }
                fillBiome(level, chunk, spread.centerX(), spread.centerZ(), radius, (qx, qy, qz, sampler) -> rift);
                // Only the ring between this chunk's last recorded radius and the current one is
                // scorched. A chunk that missed several steps catches up in one pass.
                convertSurface(level, chunk, spread, donePreviously, radius, level.getRandom());
                // Recorded after conversion, so the ring is not scorched a second time.
                progress.put(key, radius);
                changed.add(chunk);
            }
        }

        if (!changed.isEmpty()) {
            // Clients only see the new biome once it is resent. All changed chunks go out in one
            // batch.
            level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
        }
    }

    /* ---- putting out ---- */

    /**
     * One step of the recovery: restore every recorded change in a loaded chunk that is now inside the
     * widening disc, and give loaded chunks back their original biome once the disc covers them. Returns
     * true when the disc is at full size and nothing recorded is left.
     */
    private static boolean revertLoaded(ServerLevel level, IskaranWellData.Spread spread) {
        int radius = spread.radius();
        // Squared in long so large radii cannot overflow int.
        long radiusSqr = (long) radius * radius;
        // Caches one loaded lookup per chunk for this call, however many recorded blocks lie in
        // it.
        Map<Long, Boolean> loaded = new HashMap<>();

        List<Map.Entry<Long, BlockState>> due = new ArrayList<>();
        for (Map.Entry<Long, BlockState> entry : spread.originals().entrySet()) {
            BlockPos pos = BlockPos.of(entry.getKey());
            long dx = pos.getX() - spread.centerX();
            long dz = pos.getZ() - spread.centerZ();
            // Recorded blocks outside the current disc wait for a later, wider step.
            if (dx * dx + dz * dz > radiusSqr) {
                continue;
            }
            long chunkKey = ChunkPos.pack(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
            boolean isLoaded = loaded.computeIfAbsent(chunkKey, key ->
                    level.getChunk(ChunkPos.getX(key), ChunkPos.getZ(key), ChunkStatus.FULL, false) != null);
            // Blocks in unloaded chunks stay recorded and are retried on a later step.
            if (isLoaded) {
                due.add(entry);
            }
        }

        /* Lowest first, so floors are back before what stood on them. */
        due.sort(Comparator.comparingInt(entry -> BlockPos.getY(entry.getKey())));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (Map.Entry<Long, BlockState> entry : due) {
            pos.set(entry.getKey());
            /* Only undo blocks that still look rift-made; leave anything else alone. */
            if (isRiftMade(level.getBlockState(pos))) {
                level.setBlock(pos, entry.getValue(), Block.UPDATE_ALL);
            }
        }
        // Every due entry is forgotten, including the ones that were not restored, so they are
        // never retried.
        due.forEach(entry -> spread.originals().remove(entry.getKey()));

        BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        List<ChunkAccess> changed = new ArrayList<>();
        Iterator<Long> chunks = spread.chunkProgress().keySet().iterator();
        while (chunks.hasNext()) {
            long key = chunks.next();
            int cx = ChunkPos.getX(key);
            int cz = ChunkPos.getZ(key);
            /* Hand the biome back only once the disc covers the whole chunk. */
            if (radius < spread.maxRadius() && !chunkInsideDisc(cx, cz, spread.centerX(), spread.centerZ(), radius)) {
                continue;
            }
            ChunkAccess chunk = level.getChunk(cx, cz, ChunkStatus.FULL, false);
            if (chunk == null) {
                continue;
            }
            /* From the generator's own biome source. */
            fillBiome(level, chunk, spread.centerX(), spread.centerZ(), spread.maxRadius(), source::getNoiseBiome);
            changed.add(chunk);
            chunks.remove();
        }

        if (!changed.isEmpty()) {
            level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
        }
        /* Done only once the disc has reached full size and nothing is left to restore. */
        return radius >= spread.maxRadius() && spread.originals().isEmpty() && spread.chunkProgress().isEmpty();
    }

    /**
     * The blocks the scorching pass can leave behind: air, blackstone, deepslate, tuff and the two
     * entrance crystals.
     */
    private static boolean isRiftMade(BlockState state) {
        return state.isAir()
                || state.is(Blocks.BLACKSTONE) || state.is(Blocks.DEEPSLATE) || state.is(Blocks.TUFF)
                || state.is(ModBlocks.AETHER_CRYSTAL_PURPLE.get()) || state.is(ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get());
    }

    private static int minChunk(int center, int radius) {
        return SectionPos.blockToSectionCoord(center - radius);
    }

    private static int maxChunk(int center, int radius) {
        return SectionPos.blockToSectionCoord(center + radius);
    }

    /** Does the chunk's footprint come within {@code radius} of the center column? */
    private static boolean chunkTouchesDisc(int cx, int cz, int centerX, int centerZ, int radius) {
        int minX = cx << 4;
        int minZ = cz << 4;
        // Clamping the center into the chunk gives the chunk's nearest column. Example: center
        // (0,0) and chunk (2,0) give nearest x 32, so the chunk touches a radius-32 disc.
        int nearestX = Math.clamp(centerX, minX, minX + 15);
        int nearestZ = Math.clamp(centerZ, minZ, minZ + 15);
        long dx = nearestX - centerX;
        long dz = nearestZ - centerZ;
        return dx * dx + dz * dz <= (long) radius * radius;
    }

    /** Is the whole chunk footprint within {@code radius}? */
    private static boolean chunkInsideDisc(int cx, int cz, int centerX, int centerZ, int radius) {
        int minX = cx << 4;
        int minZ = cz << 4;
        // Uses the farthest corner of the chunk. Example: center (8,8) and chunk (0,0) give dx =
        // dz = 8, so the chunk is inside for any radius of 12 or more.
        long dx = Math.max(Math.abs(minX - centerX), Math.abs(minX + 15 - centerX));
        long dz = Math.max(Math.abs(minZ - centerZ), Math.abs(minZ + 15 - centerZ));
        return dx * dx + dz * dz <= (long) radius * radius;
    }

    /** Re-biomes the cells within {@code radius} from {@code inside}; the rest keep their current biome. */
    private static void fillBiome(ServerLevel level, ChunkAccess chunk, int centerX, int centerZ, int radius, BiomeResolver inside) {
        long radiusSqr = (long) radius * radius;
        // fillBiomesFromNoise resolves every cell again, so cells outside the disc must hand back
        // their current biome or they would change too.
        chunk.fillBiomesFromNoise((quartX, quartY, quartZ, sampler) -> {
            // A quart cell is 4 blocks wide, and +2 moves to its middle. Example: quartX 3 gives
            // block 12, tested at 14.
            long dx = QuartPos.toBlock(quartX) + 2 - centerX; // quart cell center, roughly
            long dz = QuartPos.toBlock(quartZ) + 2 - centerZ;
            return dx * dx + dz * dz <= radiusSqr
                    ? inside.getNoiseBiome(quartX, quartY, quartZ, sampler)
                    : chunk.getNoiseBiome(quartX, quartY, quartZ);
        }, level.getChunkSource().randomState().sampler());
        // Marked unsaved so the new biomes are written with the chunk.
        chunk.markUnsaved();
    }

    /**
     * The scorching pass over every column between the previous radius and the new one: clears leaves or
     * plant cover at the surface, then replaces the ground beneath, recording each original block.
     */
    private static void convertSurface(ServerLevel level, ChunkAccess chunk, IskaranWellData.Spread spread, int fromRadius, int toRadius, RandomSource random) {
        long fromSqr = (long) fromRadius * fromRadius;
        long toSqr = (long) toRadius * toRadius;
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        Map<Long, BlockState> originals = spread.originals();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        for (int lx = 0; lx < 16; lx++) {
            for (int lz = 0; lz < 16; lz++) {
                int x = baseX + lx;
                int z = baseZ + lz;
                long dx = x - spread.centerX();
                long dz = z - spread.centerZ();
                long distSqr = dx * dx + dz * dz;
                // The fromRadius > 0 guard keeps the center column on the first pass. With
                // fromRadius 0 the center has distSqr 0 and would otherwise be skipped.
                if (distSqr > toSqr || (fromRadius > 0 && distSqr <= fromSqr)) {
                    continue; // outside the new radius, or already scorched on an earlier step
                }
                // WORLD_SURFACE stops at the first air above any non-air block, so topY is the
                // highest block, leaves and plants included.
                int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                pos.set(x, topY, z);
                BlockState top = level.getBlockState(pos);
                // Columns are not visited again once their ring is passed. Only this top leaf
                // goes, and the ground under a canopy stays as it is.
                if (top.is(BlockTags.LEAVES)) {
                    // putIfAbsent keeps the first recorded state, which is the true original if
                    // the position was already touched.
                    originals.putIfAbsent(pos.asLong(), top);
                    level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    continue;
                }
                if (isPlantCover(top)) {
                    originals.putIfAbsent(pos.asLong(), top);
                    // Both halves of a double plant are cleared without neighbor updates, so
                    // removing one half does not make the other break and drop.
                    if (top.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)
                            && top.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF) == DoubleBlockHalf.UPPER) {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), SILENT);
                        pos.move(0, -1, 0);
                        originals.putIfAbsent(pos.asLong(), level.getBlockState(pos));
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), SILENT);
                    } else {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    }
                    // Steps below the plant (both halves, for a double plant) onto the ground that
                    // may be replaced.
                    pos.move(0, -1, 0);
                    top = level.getBlockState(pos);
                }
                BlockState replacement = surfaceReplacement(top, random);
                if (replacement == null) {
                    continue; // nothing to replace here
                }
                // Ground that is left alone is not recorded. A plant removed above it is still
                // recorded.
                originals.putIfAbsent(pos.asLong(), top);
                level.setBlock(pos, replacement, Block.UPDATE_ALL);

                BlockPos above = pos.above();
                // SPIKE_CHANCE is about one replaced column in 60. The crystal's position is
                // recorded as air so that a revert clears it.
                if (random.nextFloat() < SPIKE_CHANCE && level.getBlockState(above).isAir()) {
                    originals.putIfAbsent(above.asLong(), Blocks.AIR.defaultBlockState());
                    level.setBlock(above, random.nextBoolean()
                            ? ModBlocks.AETHER_CRYSTAL_PURPLE.get().defaultBlockState()
                            : ModBlocks.LARGE_AETHER_CRYSTAL_PURPLE.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    private static boolean isPlantCover(BlockState state) {
        // Snow layers count as cover, so they are cleared and the ground under them is scorched.
        return state.is(BlockTags.FLOWERS) || state.is(BlockTags.REPLACEABLE_BY_TREES) || state.is(Blocks.SNOW);
    }

    /** What the scorching surface becomes, or {@code null} when the terrain is left alone. */
    private static BlockState surfaceReplacement(BlockState state, RandomSource random) {
        if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.PODZOL) || state.is(Blocks.MYCELIUM)
                || state.is(Blocks.DIRT) || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT)
                || state.is(Blocks.SNOW_BLOCK) || state.is(Blocks.MOSS_BLOCK) || state.is(Blocks.PALE_MOSS_BLOCK)) {
            // Three quarters blackstone, one quarter deepslate.
            return random.nextFloat() < 0.75F ? Blocks.BLACKSTONE.defaultBlockState() : Blocks.DEEPSLATE.defaultBlockState();
        }
        if (state.is(Blocks.SAND) || state.is(Blocks.RED_SAND) || state.is(Blocks.GRAVEL) || state.is(Blocks.MUD)) {
            return Blocks.DEEPSLATE.defaultBlockState();
        }
        if (state.is(Blocks.STONE) || state.is(Blocks.ANDESITE) || state.is(Blocks.DIORITE) || state.is(Blocks.GRANITE)) {
            return random.nextFloat() < 0.5F ? Blocks.TUFF.defaultBlockState() : null; // only half of it turns
        }
        return null;
    }
}
