// Stand-in for Minecraft's Level (not the real class): keeps block states, block entities, entities, biomes, time and weather in maps; a client view shares a server level's store.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

public abstract class Level extends AttachmentHolder implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    // The world store; a client view of a server level shares the same instance.
    protected static final class Store {
        public final Map<Long, BlockState> blocks = new HashMap<>();
        public final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
        public final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
        public final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
        public final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
        public final List<Player> players = new ArrayList<>();
        public final Map<Long, Holder<Biome>> biomes = new HashMap<>();
        public final Map<Long, LevelChunk> chunks = new HashMap<>();
        public final WeatherData weather = new WeatherData();
        public long gameTime, dayTime;
    }

    protected final Store store;
    private final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Holder<DimensionType> dimensionType;
    public final RandomSource random = RandomSource.create();
    private DamageSources damageSources;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, Holder<DimensionType> dimensionType) {
        this.isClientSide = isClientSide; this.dimension = dimension; this.dimensionType = dimensionType; this.store = new Store();
    }
    protected Level(Level shareWith, boolean isClientSide) {
        this.isClientSide = isClientSide; this.dimension = shareWith.dimension; this.dimensionType = shareWith.dimensionType; this.store = shareWith.store;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public Holder<DimensionType> dimensionTypeRegistration() { return dimensionType; }
    @Override public DimensionType dimensionType() { return dimensionType.value(); }
    @Override public RandomSource getRandom() { return random; }
    @Override public int getMinY() { return dimensionType().minY(); }
    @Override public int getHeight() { return dimensionType().height(); }
    /**
     * Fixed at 63 for every dimension; Minecraft's server level takes it from its chunk generator.
     */
    @Override public int getSeaLevel() { return 63; }
    @Override public abstract MinecraftServer getServer();
    @Override public RegistryAccess registryAccess() { return getServer().registryAccess(); }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
    public void close() {}

    // ---- time and weather
    @Override public long getGameTime() { return store.gameTime; }
    @Override public long getDayTime() { return store.dayTime; }
    public void setGameTime(long t) { store.gameTime = t; }
    public void setDayTime(long t) { store.dayTime = t; }
    protected void advanceTime() { store.gameTime++; store.dayTime++; }
    public WeatherData getWeatherData() { return store.weather; }
    public boolean isRaining() { return store.weather.isRaining(); }
    public boolean isThundering() { return isRaining() && store.weather.isThundering(); }
    /**
     * Dark means day time 13000 to 22999 in any dimension, so 37000 wraps to 13000 and is dark;
     * Minecraft checks sky darkening of at least 4 and skips fixed-time dimensions.
     */
    public boolean isDarkOutside() { long t = Math.floorMod(store.dayTime, 24000L); return t >= 13000 && t < 23000; }
    public boolean isBrightOutside() { return !isDarkOutside(); }
    /**
     * Jumps between four fixed values here, where Minecraft derives sky darkening smoothly from
     * the sun angle, rain and thunder.
     */
    @Override public int getSkyDarken() { return isDarkOutside() ? 11 : isThundering() ? 5 : isRaining() ? 3 : 0; }
    /**
     * Always normal difficulty with no inhabited time and no moon factor, unlike Minecraft, which
     * reads the level's difficulty, the chunk and the moon phase.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(Difficulty.NORMAL, store.dayTime, 0L, 0.0F); }

    // ---- blocks
    @Override public BlockState getBlockState(BlockPos pos) {
        // Positions outside the build height read as plain air here, where Minecraft gives void
        // air.
        if (isOutsideBuildHeight(pos)) return Blocks.AIR.defaultBlockState();
        BlockState s = store.blocks.get(pos.asLong());
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
    /**
     * Only the shape pass below reaches neighbours: no neighbour-changed calls, light updates or
     * client sync follow, whatever the flags, unlike Minecraft.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long key = pos.asLong(), col = BlockPos.asLong(pos.getX(), 0, pos.getZ());
        boolean blockChanged = old.getBlock() != state.getBlock();
        BlockEntity oldBe = store.blockEntities.get(key);
        if (oldBe != null && blockChanged && !isClientSide && (flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) oldBe.preRemoveSideEffects(pos, old);
        if (state.isAir()) { store.blocks.remove(key); TreeSet<Integer> ys = store.columns.get(col); if (ys != null) ys.remove(pos.getY()); }
        else { store.blocks.put(key, state); store.columns.computeIfAbsent(col, k -> new TreeSet<>()).add(pos.getY()); }
        if (oldBe != null && (blockChanged || !state.hasBlockEntity())) { store.blockEntities.remove(key); oldBe.setRemoved(); oldBe = null; }
        if (blockChanged && this instanceof ServerLevel sl && (flags & Block.UPDATE_MOVE_BY_PISTON) == 0) old.affectNeighborsAfterRemoval(sl, pos, false);
        if (oldBe != null) oldBe.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (!isClientSide && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if (!isClientSide && (flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags, recursionLeft - 1);
        return true;
    }
    // Each neighbour re-checks its shape against the new state; one that turns to air is destroyed (dropping unless told not to).
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (net.minecraft.core.Direction d : net.minecraft.core.Direction.values()) {
            BlockPos np = pos.relative(d);
            BlockState ns = getBlockState(np);
            if (ns.isAir()) continue;
            BlockState updated = ns.updateShape(this, this, np, d.getOpposite(), pos, state, random);
            if (updated == ns) continue;
            if (updated.isAir()) destroyBlock(np, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            else setBlock(np, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
        }
    }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    @Override public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0)); }
    @Override public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState s = getBlockState(pos);
        if (s.isAir()) return false;
        levelEvent(2001, pos, Block.getId(s));
        if (drop) Block.dropResources(s, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
    public void blockEntityChanged(BlockPos pos) {}
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return store.blockEntities.get(pos.asLong()); }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = store.blockEntities.put(pos.asLong(), be);
        if (old != null && old != be) old.setRemoved();
        be.onLoad();
    }
    public List<BlockEntity> blockEntities() { return new ArrayList<>(store.blockEntities.values()); }

    // ---- heightmaps from the stored blocks
    @Override public int getHeight(Heightmap.Types type, int x, int z) {
        TreeSet<Integer> ys = store.columns.get(BlockPos.asLong(x, 0, z));
        if (ys != null) for (Integer y : ys.descendingSet()) if (heightmapBlocks(type, getBlockState(new BlockPos(x, y, z)))) return y + 1;
        return getMinY();
    }
    static boolean heightmapBlocks(Heightmap.Types type, BlockState s) {
        String n = type.name();
        if (n.startsWith("WORLD_SURFACE")) return !s.isAir();
        if (n.startsWith("OCEAN_FLOOR")) return s.blocksMotion();
        boolean motion = s.blocksMotion() || !s.getFluidState().isEmpty();
        return n.equals("MOTION_BLOCKING_NO_LEAVES") ? motion && !s.is(BlockTags.LEAVES) : motion;
    }

    // ---- chunks (every chunk counts as loaded) and biomes by quart position
    @Override public boolean hasChunk(int x, int z) { return true; }
    @Override public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean create) { return getChunk(x, z); }
    @Override public LevelChunk getChunk(int x, int z) { return store.chunks.computeIfAbsent(net.minecraft.world.level.ChunkPos.pack(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
    @Override public Holder<Biome> getNoiseBiome(int qx, int qy, int qz) {
        Holder<Biome> b = store.biomes.get(BlockPos.asLong(qx, qy, qz));
        return b != null ? b : getUncachedNoiseBiome(qx, qy, qz);
    }
    public void setNoiseBiome(int qx, int qy, int qz, Holder<Biome> biome) { store.biomes.put(BlockPos.asLong(qx, qy, qz), biome); }
    public Map<Long, Holder<Biome>> storedBiomes() { return store.biomes; }
    public abstract Holder<Biome> getUncachedNoiseBiome(int qx, int qy, int qz);

    // ---- entities
    @Override public boolean addFreshEntity(Entity e) {
        if (e.isRemoved()) return false;
        store.entitiesById.put(e.getId(), e);
        store.entitiesByUuid.put(e.getUUID(), e);
        if (e instanceof Player p && !store.players.contains(p)) store.players.add(p);
        return true;
    }
    public void removeEntity(Entity e) {
        store.entitiesById.remove(e.getId());
        store.entitiesByUuid.remove(e.getUUID());
        if (e instanceof Player p) store.players.remove(p);
    }
    public Entity getEntity(int id) { Entity e = store.entitiesById.get(id); return e == null || e.isRemoved() ? null : e; }
    public Entity getEntity(UUID id) { Entity e = store.entitiesByUuid.get(id); return e == null || e.isRemoved() ? null : e; }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(store.entitiesById.values()); }
    @Override public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : store.entitiesById.values())
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        return out;
    }
    @Override public List<? extends Player> players() { return store.players; }
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // ---- effects: sounds, particles and level events make no output here
    @Override public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void playLocalSound(Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    @Override public void levelEvent(Entity except, int type, BlockPos pos, int data) {}
    @Override public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {}
    public void gameEvent(Entity source, Holder<GameEvent> event, Vec3 pos) {}
    /**
     * Scheduled block and fluid ticks are dropped, so anything waiting on one never gets it;
     * Minecraft queues them to run after the delay.
     */
    @Override public void scheduleTick(BlockPos pos, Block block, int delay) {}
    @Override public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {}

    // ---- explosions: blocks in the radius (when the interaction breaks blocks) become air; living entities nearby take damage
    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        if (isClientSide) return;
        Vec3 c = new Vec3(x, y, z);
        if (interaction != ExplosionInteraction.NONE && interaction != ExplosionInteraction.TRIGGER) {
            int r = (int) Math.ceil(radius);
            for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(x - r, y - r, z - r), BlockPos.containing(x + r, y + r, z + r))) {
                BlockState s = getBlockState(p);
                if (s.isAir() || Vec3.atCenterOf(p).distanceTo(c) > radius || s.getBlock().getExplosionResistance() > radius * 2.0F) continue;
                setBlock(p.immutable(), fire && random.nextInt(3) == 0 ? Blocks.FIRE.defaultBlockState() : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        if (this instanceof ServerLevel sl) {
            double reach = radius * 2.0;
            for (Entity e : getEntities(null, new AABB(c, c).inflate(reach), en -> true)) {
                double d = e.position().distanceTo(c) / reach;
                // Damage uses (1-d)² where Minecraft uses ((1-d)²+(1-d))/2 at full exposure:
                // radius 4 gives reach 8, an entity 4 away has d 0.5, so 0.25·7·8+1 = 15 here
                // against 22 there.
                if (d <= 1.0) e.hurtServer(sl, damageSources().explosion(source, source), (float) ((1.0 - d) * (1.0 - d) * 7.0 * reach + 1.0));
            }
        }
    }
}
