// Stand-in for Minecraft's ServerLevel (not the real class): the server world; its tick runs weather, time, scheduled block ticks, random block ticks, block entity tickers and entity ticks; its players track every entity in it.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final DimensionDataStorage dataStorage;
    private final GameRules gameRules = new GameRules();
    private Holder<Biome> defaultBiome;
    private long tickOrder;
    private record Scheduled(BlockPos pos, Object type, long due, long order) {}
    private final PriorityQueue<Scheduled> scheduled = new PriorityQueue<>(Comparator.comparingLong(Scheduled::due).thenComparingLong(Scheduled::order));

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Holder<DimensionType> type, ChunkGenerator generator, RandomState randomState, long seed) {
        super(false, dimension, type);
        this.server = server; this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator, randomState);
        this.dataStorage = new DimensionDataStorage(this, seed);
    }
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
        this(server, dimension, Holder.<DimensionType>direct(new DimensionType(-64, 384, true, false, Optional.empty())), (ChunkGenerator) null, (RandomState) null, seed);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    @Override public long getSeed() { return seed; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public StructureManager structureManager() { return structureManager; }
    public StructureTemplateManager getStructureManager() { return server.getStructureManager(); }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public GameRules getGameRules() { return gameRules; }
    public RecipeManager recipeAccess() { return server.getRecipeManager(); }
    @SuppressWarnings("unchecked") @Override public List<ServerPlayer> players() { return (List<ServerPlayer>) (List<?>) store.players; }
    public void setDefaultBiome(Holder<Biome> biome) { this.defaultBiome = biome; }
    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        var w = getWeatherData();
        w.setClearWeatherTime(clearTime); w.setRainTime(weatherTime); w.setThunderTime(weatherTime); w.setRaining(raining); w.setThundering(thundering);
    }

    /**
     * With no generator, biome source or random state, this returns the default biome, which stays
     * null until setDefaultBiome is called. The game always asks its generator's biome source.
     */
    @Override public Holder<Biome> getUncachedNoiseBiome(int qx, int qy, int qz) {
        ChunkGenerator g = chunkSource.getGenerator();
        if (g != null && g.getBiomeSource() != null && chunkSource.randomState() != null) return g.getBiomeSource().getNoiseBiome(qx, qy, qz, chunkSource.randomState().sampler());
        return defaultBiome;
    }

    // ---- particles are sent nowhere; the count of receiving players is returned
    // A sound reaches the client (the one in this process) when its player is in range and not excluded, as the sound packet would.
    @Override public void playSound(Entity except, double x, double y, double z, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        double range = volume > 1.0F ? 16.0 * volume : 16.0;
        if (mc.player == null || mc.level == null || sound == null) return;
        Entity listener = mc.player.serverPlayer();
        if (listener != except && listener.level() == this && listener.distanceToSqr(x, y, z) < range * range) mc.level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
    }
    @Override public void playSound(Entity except, BlockPos pos, net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Nothing is sent, and every player in the level is counted, whereas the game counts only the
     * players in range that got the packet.
     */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return players().size(); }
    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return players().size(); }
    /**
     * This always returns true, whereas the game returns false when the player is out of range.
     */
    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return true; }

    // ---- scheduled ticks
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new Scheduled(pos.immutable(), block, getGameTime() + delay, tickOrder++)); }
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { scheduled.add(new Scheduled(pos.immutable(), fluid, getGameTime() + delay, tickOrder++)); }

    public <T extends Entity> List<? extends T> getEntities(net.minecraft.world.level.entity.EntityTypeTest<Entity, T> test, java.util.function.Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) { T t = test.tryCast(e); if (t != null && !e.isRemoved() && filter.test(t)) out.add(t); }
        return out;
    }

    // Every player in the level tracks every other entity there: an entity added starts being tracked by each player,
    // and a player added starts tracking each entity already there.
    @Override public boolean addFreshEntity(Entity e) {
        if (!super.addFreshEntity(e)) return false;
        for (ServerPlayer p : List.copyOf(players()))
            if (p != e) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking(p, e));
        if (e instanceof ServerPlayer p) for (Entity other : getAllEntities())
            if (other != p && !other.isRemoved()) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking(p, other));
        return true;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        if (gameRules.get(GameRules.ADVANCE_WEATHER)) getWeatherData().tick(random);
        store.gameTime++;
        if (gameRules.get(GameRules.ADVANCE_TIME)) store.dayTime++;
        while (!scheduled.isEmpty() && scheduled.peek().due <= getGameTime()) {
            Scheduled s = scheduled.poll();
            BlockState state = getBlockState(s.pos);
            // Only Block entries run, and only while that block is still at the position.
            // Scheduled fluid ticks are queued but dropped here, whereas the game runs them.
            if (s.type instanceof Block b && state.is(b)) state.tick(this, s.pos, random);
        }
        tickRandomBlocks(gameRules.get(GameRules.RANDOM_TICK_SPEED));
        for (BlockEntity be : blockEntities()) {
            if (be.isRemoved()) continue;
            tickBlockEntity(be);
        }
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) { removeEntity(e); continue; }
            if (e instanceof net.minecraft.world.entity.player.Player p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Pre(p));
            e.tick();
            if (e instanceof net.minecraft.world.entity.player.Player p) net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.tick.PlayerTickEvent.Post(p));
            if (e.isRemoved()) removeEntity(e);
        }
    }
    // Random ticks: in each 16x16x16 section holding blocks, `speed` random positions whose block ticks randomly get a randomTick.
    private void tickRandomBlocks(int speed) {
        if (speed <= 0) return;
        java.util.Set<Long> sections = new java.util.HashSet<>();
        // Sections come from stored block positions rather than from loaded chunks as in the game,
        // and fluids get no random ticks here.
        for (long k : store.blocks.keySet()) sections.add(BlockPos.asLong(BlockPos.getX(k) >> 4, BlockPos.getY(k) >> 4, BlockPos.getZ(k) >> 4));
        for (long sec : sections) {
            for (int i = 0; i < speed; i++) {
                BlockPos p = new BlockPos((BlockPos.getX(sec) << 4) + random.nextInt(16), (BlockPos.getY(sec) << 4) + random.nextInt(16), (BlockPos.getZ(sec) << 4) + random.nextInt(16));
                BlockState state = getBlockState(p);
                if (state.isRandomlyTicking()) state.randomTick(this, p, random);
            }
        }
    }
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T be) {
        BlockState state = be.getBlockState();
        BlockEntityTicker<T> ticker = (BlockEntityTicker<T>) state.getTicker(this, be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- structure and biome searches over what is stored
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos from, int radiusChunks, boolean skipKnown) {
        Registry<Structure> reg = registryAccess().lookupOrThrow(Registries.STRUCTURE);
        BlockPos best = null; double bestD = Double.MAX_VALUE;
        for (StructureStart s : structureManager.starts()) {
            if (!s.isValid() || !reg.wrapAsHolder(s.getStructure()).is(tag)) continue;
            ChunkPos cp = s.getChunkPos();
            if (Math.max(Math.abs(cp.x() - (from.getX() >> 4)), Math.abs(cp.z() - (from.getZ() >> 4))) > radiusChunks) continue;
            BlockPos p = cp.getMiddleBlockPosition(0);
            double d = p.distSqr(from);
            if (d < bestD) { bestD = d; best = p; }
        }
        return best;
    }
    /**
     * Both step sizes are ignored and only stored biome cells are checked, whereas the game
     * samples its biome source across the radius.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos from, int radius, int horizontalStep, int verticalStep) {
        Holder<Biome> here = getBiome(from);
        if (here != null && filter.test(here)) return Pair.of(from, here);
        BlockPos best = null; Holder<Biome> bestB = null; double bestD = (double) radius * radius;
        for (Map.Entry<Long, Holder<Biome>> e : storedBiomes().entrySet()) {
            if (!filter.test(e.getValue())) continue;
            BlockPos q = BlockPos.of(e.getKey());
            BlockPos p = new BlockPos(QuartPos.toBlock(q.getX()) + 2, QuartPos.toBlock(q.getY()) + 2, QuartPos.toBlock(q.getZ()) + 2);
            double d = p.distSqr(from);
            if (d <= bestD) { bestD = d; best = p; bestB = e.getValue(); }
        }
        return best == null ? null : Pair.of(best, bestB);
    }
}
