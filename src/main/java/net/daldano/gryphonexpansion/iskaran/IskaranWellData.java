package net.daldano.gryphonexpansion.iskaran;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.daldano.gryphonexpansion.block.IskaranWellCoreBlock;
import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.worldgen.ModStructureSets;
import net.daldano.gryphonexpansion.worldgen.structure.IskaranWellSiting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Overworld-persistent registry of the iskaran wells: their states, linked
 * Novrims, and the spread sites.
 */
public final class IskaranWellData extends SavedData {

    /**
     * Sentinel for a core Y that has not been found yet. hasCore() compares against it, so no real
     * block Y may use this value.
     */
    public static final int UNKNOWN_Y = Integer.MIN_VALUE;

    /** Centre coordinate of a well that has not been sited yet. */
    private static final int UNSITED = Integer.MIN_VALUE;

    /**
     * If a linked Novrim has not updated its pin for this many ticks, its
     * ownership is stale and the well may be relinked.
     */
    public static final long LINK_TIMEOUT_TICKS = 72000L;

    /** Ticks after a well falls before it can be reclaimed. */
    public static final long RECLAIM_COOLDOWN_TICKS = 96000L;

    /** Minimum delay and random extra delay between sieges at a cleansed well. */
    private static final long SIEGE_MIN_INTERVAL = 48000L;
    /**
     * Cast to int for nextInt, so this must stay at or below Integer.MAX_VALUE. Sieges land
     * between now+48000 and now+95999.
     */
    private static final long SIEGE_INTERVAL_SPREAD = 48000L;

    /**
     * Mutable per-well record. Only IskaranWellData writes its fields, and it calls setDirty() on
     * each change so the change gets saved.
     */
    public static final class Well {
        private final int index;
        private final int chunkX;
        private final int chunkZ;
        private IskaranWellState state;
        /** Absolute Y of the well core; {@link #UNKNOWN_Y} until located. */
        private int coreY;
        /** Novrim that has claimed this well. */
        private UUID linkedNovrim;
        /** Game time the linked Novrim last refreshed its pin; 0 if never linked. */
        private long linkSeen;
        /** Sited centre X; Integer.MIN_VALUE while unsited. */
        private int centerX;
        /** Sited centre Z — see {@link #centerX}. */
        private int centerZ;
        /** Game time the well fell, starting the reclaim cooldown; 0 when not reclaiming. */
        private long fallenAt;
        /** Game time at/after which a cleansed well may next be sieged. */
        private long nextSiege;

        /**
         * Takes Optional because the codec decodes an optional field. An empty Optional is stored
         * as a null link.
         */
        Well(int index, int chunkX, int chunkZ, IskaranWellState state, int coreY,
             Optional<UUID> linkedNovrim, long linkSeen, int centerX, int centerZ,
             long fallenAt, long nextSiege) {
            this.index = index;
            this.chunkX = chunkX;
            this.chunkZ = chunkZ;
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.state = state;
            this.coreY = coreY;
            this.linkedNovrim = linkedNovrim.orElse(null);
            this.linkSeen = linkSeen;
            this.fallenAt = fallenAt;
            this.nextSiege = nextSiege;
        }

        /**
         * Optional fields fall back to the sentinels. A save without them loads as unsited with no
         * known core, and siteWells then sites it. An unknown state name decodes as DORMANT.
         */
        static final Codec<Well> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.INT.fieldOf("index").forGetter(w -> w.index),
                Codec.INT.fieldOf("chunk_x").forGetter(w -> w.chunkX),
                Codec.INT.fieldOf("chunk_z").forGetter(w -> w.chunkZ),
                Codec.STRING.xmap(IskaranWellState::byName, IskaranWellState::getSerializedName)
                        .fieldOf("state").forGetter(w -> w.state),
                Codec.INT.optionalFieldOf("core_y", UNKNOWN_Y).forGetter(w -> w.coreY),
                UUIDUtil.CODEC.optionalFieldOf("linked_novrim").forGetter(w -> Optional.ofNullable(w.linkedNovrim)),
                Codec.LONG.optionalFieldOf("link_seen", 0L).forGetter(w -> w.linkSeen),
                Codec.INT.optionalFieldOf("center_x", UNSITED).forGetter(w -> w.centerX),
                Codec.INT.optionalFieldOf("center_z", UNSITED).forGetter(w -> w.centerZ),
                Codec.LONG.optionalFieldOf("fallen_at", 0L).forGetter(w -> w.fallenAt),
                Codec.LONG.optionalFieldOf("next_siege", 0L).forGetter(w -> w.nextSiege)
        ).apply(inst, Well::new));

        public int index() { return index; }

        public IskaranWellState state() { return state; }

        /** Sited centre X, or Integer.MIN_VALUE while unsited. */
        public int centerX() { return centerX; }

        /** Sited centre Z, or Integer.MIN_VALUE while unsited. */
        public int centerZ() { return centerZ; }

        /**
         * Both coordinates must be set. One sentinel alone still counts as unsited.
         */
        private boolean isSited() { return centerX != UNSITED && centerZ != UNSITED; }

        private int chunkMiddleX() { return new ChunkPos(chunkX, chunkZ).getMiddleBlockX(); }

        private int chunkMiddleZ() { return new ChunkPos(chunkX, chunkZ).getMiddleBlockZ(); }

        public boolean hasCore() { return coreY != UNKNOWN_Y; }

        /**
         * Only meaningful when hasCore() holds. Otherwise Y is Integer.MIN_VALUE, and X/Z may be
         * the unsited sentinel too.
         */
        public BlockPos core() { return new BlockPos(centerX(), coreY, centerZ()); }

        public BlockPos floor() { return IskaranWellLayout.floorFromCore(core()); }

        /**
         * Measured from the middle of the centre block. Centre (10,20) and point (13.5,24.5) give
         * dx=3, dz=4, result 25.
         */
        public double horizontalDistanceSqr(double x, double z) {
            double dx = x - (centerX() + 0.5);
            double dz = z - (centerZ() + 0.5);
            return dx * dx + dz * dz;
        }

        /**
         * Strict less-than, so a link expires exactly 72000 ticks after its last refresh (one hour
         * at 20 ticks per second).
         */
        public boolean hasLiveLink(long gameTime) {
            return linkedNovrim != null && gameTime - linkSeen < LINK_TIMEOUT_TICKS;
        }

        public UUID linkedNovrim() { return linkedNovrim; }

        /**
         * Any fallenAt but 0 counts, since 0 means not reclaiming. This is why fall times are floored
         * at 1; a fall backdated by makeReclaimableNow may lie before game time 0.
         */
        public boolean isReclaiming() { return fallenAt != 0; }

        /**
         * fallenAt=1 makes a well reclaimable from game time 96001; a fall backdated by one full
         * cooldown makes it reclaimable at once.
         */
        public boolean isReclaimable(long gameTime) {
            return state == IskaranWellState.FAILED && gameTime - fallenAt >= RECLAIM_COOLDOWN_TICKS;
        }

        public long reclaimReadyAt() { return fallenAt + RECLAIM_COOLDOWN_TICKS; }

        /** True if a Novrim could pledge to this well right now. */
        public boolean awaitsNovrim(long gameTime) {
            // A FAILED well waits for a Novrim only once its cooldown has passed. ACTIVE and
            // CLEANSED wells never do.
            return state == IskaranWellState.DORMANT || isReclaimable(gameTime);
        }

        public long nextSiege() { return nextSiege; }
    }

    /** Spread centred on a well. */
    public static final class Spread {
        private final int centerX;
        private final int centerZ;
        /** Current front radius. */
        private int radius;
        /**
         * Game time at which the spread takes its next step.
         */
        private long nextStep;
        /** Outer radius the front climbs toward; 80 when absent from the save, new spreads use 32. */
        private final int maxRadius;
        /** True while the spread is being reverted. */
        private boolean reverting;
        /** Per-chunk progress recorded by the spread. */
        private final Map<Long, Integer> chunkProgress = new HashMap<>();
        /** Original block states of changed blocks, keyed by packed position. */
        private final Map<Long, BlockState> originals = new HashMap<>();

        Spread(int centerX, int centerZ, int radius, long nextStep,
               Map<String, Integer> progress, int maxRadius, boolean reverting,
               List<Original> originals) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.radius = radius;
            this.nextStep = nextStep;
            this.maxRadius = maxRadius;
            this.reverting = reverting;
            // Keys were saved as decimal strings. A non-numeric key makes Long.parseLong throw and
            // the load fail.
            progress.forEach((key, r) -> this.chunkProgress.put(Long.parseLong(key), r));
            // If a position appears twice, the later entry wins.
            originals.forEach(o -> this.originals.put(o.pos(), o.state()));
        }

        static final Codec<Spread> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.INT.fieldOf("center_x").forGetter(r -> r.centerX),
                Codec.INT.fieldOf("center_z").forGetter(r -> r.centerZ),
                Codec.INT.fieldOf("radius").forGetter(r -> r.radius),
                Codec.LONG.fieldOf("next_step").forGetter(r -> r.nextStep),
                Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("progress")
                        .forGetter(r -> {
                            // Saved map keys are strings, so the long chunk keys are written in
                            // decimal, matching the parse in the constructor.
                            Map<String, Integer> out = new HashMap<>();
                            r.chunkProgress.forEach((k, v) -> out.put(Long.toString(k), v));
                            return out;
                        }),
                Codec.INT.optionalFieldOf("max_radius", 80).forGetter(r -> r.maxRadius),
                Codec.BOOL.optionalFieldOf("reverting", false).forGetter(r -> r.reverting),
                Original.CODEC.listOf().optionalFieldOf("originals", List.of())
                        .forGetter(r -> {
                            // HashMap iteration order, so the saved list order carries no meaning.
                            List<Original> out = new ArrayList<>(r.originals.size());
                            r.originals.forEach((pos, state) -> out.add(new Original(pos, state)));
                            return out;
                        })
        ).apply(inst, Spread::new));

        public int centerX() { return centerX; }

        public int centerZ() { return centerZ; }

        public int radius() { return radius; }

        void setRadius(int radius) { this.radius = radius; }

        long nextStep() { return nextStep; }

        void setNextStep(long nextStep) { this.nextStep = nextStep; }

        Map<Long, Integer> chunkProgress() { return chunkProgress; }

        public int maxRadius() { return maxRadius; }

        public boolean reverting() { return reverting; }

        void setReverting(boolean reverting) { this.reverting = reverting; }

        Map<Long, BlockState> originals() { return originals; }

        /**
         * Spreads are tied to wells only through exact centre coordinates. If a well's centre
         * moves, spreadFor stops finding its earlier spread.
         */
        boolean isAt(int x, int z) { return this.centerX == x && this.centerZ == z; }
    }

    /** Saved original block state at one packed position. */
    record Original(long pos, BlockState state) {
        static final Codec<Original> CODEC = RecordCodecBuilder.create(inst -> inst.group(
                Codec.LONG.fieldOf("pos").forGetter(Original::pos),
                BlockState.CODEC.fieldOf("state").forGetter(Original::state)
        ).apply(inst, Original::new));
    }

    /**
     * wells is required in the save, while spreads defaults to empty.
     */
    private static final Codec<IskaranWellData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Well.CODEC.listOf().fieldOf("wells").forGetter(d -> d.wells),
            Spread.CODEC.listOf().optionalFieldOf("spreads", List.of()).forGetter(d -> d.spreads)
    ).apply(inst, IskaranWellData::new));

    /**
     * The factory gives empty data, which ensureInitialized then fills from the structure
     * placement.
     */
    public static final SavedDataType<IskaranWellData> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("gryphonexpansion", "iskaran_wells"),
            ctx -> new IskaranWellData(),
            ctx -> CODEC);

    /**
     * well(index) looks wells up by list position, so list order must match each well's index.
     * createWells assigns index i at position i.
     */
    private final List<Well> wells = new ArrayList<>();
    private final List<Spread> spreads = new ArrayList<>();

    /** Set once the wells have been created and sited this session. */
    private boolean positionsChecked;

    private IskaranWellData() {
    }

    private IskaranWellData(List<Well> wells, List<Spread> spreads) {
        this.wells.addAll(wells);
        this.spreads.addAll(spreads);
    }

    /** Returns the overworld well data, initializing it on first access this session. */
    public static IskaranWellData get(ServerLevel level) {
        // Well data is single-source: always read or write it on the overworld.
        ServerLevel overworld = level.getServer().overworld();
        // Loads the saved data or creates empty data, always from the overworld's storage.
        IskaranWellData data = overworld.getDataStorage().computeIfAbsent(TYPE);
        data.ensureInitialized(overworld);
        return data;
    }

    private void ensureInitialized(ServerLevel overworld) {
        if (!positionsChecked) {
            // Set before the work, so if createWells finds no ring positions it is not retried
            // until the next load.
            positionsChecked = true;
            // Create the wells from the structure placement if none exist yet.
            if (wells.isEmpty()) {
                createWells(overworld);
            }
            siteWells(overworld);
            // Failed wells without a fall timestamp get one so they count as reclaiming.
            for (Well well : wells) {
                if (well.state == IskaranWellState.FAILED && well.fallenAt == 0L) {
                    // 1 rather than 0, because 0 means not reclaiming. With fallenAt=1 the
                    // cooldown is over from game time 96001.
                    well.fallenAt = 1L;
                    setDirty();
                }
            }
        }
    }

    /**
     * Sites every well that is unsited or has no located core. A well whose
     * core is already known keeps the chunk middle as its centre; the others
     * are sited via {@link IskaranWellSiting}.
     */
    private void siteWells(ServerLevel overworld) {
        for (Well well : wells) {
            // A well is skipped only when it is both sited and has a core.
            if (well.isSited() && well.hasCore()) {
                continue;
            }
            // A core Y is known but the centre is not. Use the chunk middle, the fallback position
            // resolveCore searches.
            if (well.hasCore()) {
                well.centerX = well.chunkMiddleX();
                well.centerZ = well.chunkMiddleZ();
            } else {
                // The result is read as {x, z}.
                int[] site = IskaranWellSiting.find(
                        overworld.getChunkSource().getGenerator(),
                        overworld,
                        overworld.getChunkSource().getGeneratorState().randomState(),
                        new ChunkPos(well.chunkX, well.chunkZ));
                well.centerX = site[0];
                well.centerZ = site[1];
            }
            setDirty();
        }
    }

    /** Creates the wells from the ring positions of the well structure set. */
    private void createWells(ServerLevel overworld) {
        var registry = overworld.registryAccess().lookupOrThrow(Registries.STRUCTURE_SET);
        var holder = registry.get(ModStructureSets.ISKARAN_WELL);
        Optional<StructureSet> structureSet = holder.map(Holder.Reference::value);
        if (structureSet.isEmpty()) {
            return;
        }
        // Only a concentric-rings placement yields wells. Any other placement leaves the list
        // empty.
        if (!(structureSet.get().placement() instanceof ConcentricRingsStructurePlacement rings)) {
            return;
        }
        ChunkGeneratorStructureState genState = overworld.getChunkSource().getGeneratorState();
        List<ChunkPos> positions = genState.getRingPositionsFor(rings);
        if (positions == null || positions.isEmpty()) {
            return; // no ring positions yet; retried on a later load
        }
        // Index i matches list position i, which well(int) relies on.
        for (int i = 0; i < positions.size(); i++) {
            ChunkPos pos = positions.get(i);
            // New wells start dormant, unsited and without a core. ensureInitialized sites them
            // right after.
            wells.add(new Well(i, pos.x(), pos.z(), IskaranWellState.DORMANT, UNKNOWN_Y,
                    Optional.empty(), 0L, UNSITED, UNSITED, 0L, 0L));
        }
        setDirty();
    }

    public List<Well> wells() { return wells; }

    /**
     * Returns null for an index outside the list.
     */
    public Well well(int index) {
        return index >= 0 && index < wells.size() ? wells.get(index) : null;
    }

    public int cleansedCount() {
        int count = 0;
        for (Well w : wells) {
            if (w.state == IskaranWellState.CLEANSED) {
                count++;
            }
        }
        return count;
    }

    /**
     * Locates the well's core Y, searching at the sited centre first and then
     * at the chunk middle; a core found at the chunk middle moves the centre
     * there. Returns false if neither has the core yet.
     */
    public boolean resolveCore(ServerLevel level, Well well) {
        if (well.hasCore()) {
            return true;
        }
        if (findCoreAt(level, well, well.centerX, well.centerZ)) {
            return true;
        }
        if (well.centerX != well.chunkMiddleX() || well.centerZ != well.chunkMiddleZ()) {
            int sitedX = well.centerX;
            int sitedZ = well.centerZ;
            // The centre is moved before probing because findCoreAt repaints through well.core(),
            // which reads centerX/centerZ.
            well.centerX = well.chunkMiddleX();
            well.centerZ = well.chunkMiddleZ();
            if (findCoreAt(level, well, well.centerX, well.centerZ)) {
                return true;
            }
            // The sited centre is restored only when the core is not at the chunk middle either.
            well.centerX = sitedX; // restore for the next sited attempt
            well.centerZ = sitedZ;
        }
        return false;
    }

    private boolean findCoreAt(ServerLevel level, Well well, int x, int z) {
        // Checks a loaded chunk only, so probing never loads or generates one.
        if (!level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) {
            return false;
        }
        // Scans from the top down, so the highest core block in the column is the one recorded.
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos(x, level.getMaxY(), z);
        for (int y = level.getMaxY(); y >= level.getMinY(); y--) {
            probe.setY(y);
            BlockState state = level.getBlockState(probe);
            if (state.is(ModBlocks.ISKARAN_WELL_CORE.get())) {
                well.coreY = y;
                setDirty();
                // Make sure the discovered core matches the recorded state, but never
                // repaint an active well.
                IskaranWellState worldState = state.getValue(IskaranWellCoreBlock.WELL_STATE);
                // A core whose block state disagrees is repainted to the saved state, except while
                // the well is ACTIVE.
                if (worldState != well.state && well.state != IskaranWellState.ACTIVE) {
                    IskaranWellVisuals.apply(level, well.core(), well.state);
                }
                return true;
            }
        }
        return false;
    }

    public void setState(ServerLevel level, Well well, IskaranWellState state) {
        long now = level.getGameTime();
        switch (state) {
            // Floored at 1 so a fall at game time 0 still counts as reclaiming.
            case FAILED -> well.fallenAt = Math.max(1, now);
            case DORMANT -> well.fallenAt = 0L;
            case CLEANSED -> {
                well.fallenAt = 0L;
                scheduleSiege(well, now, level.getRandom());
            }
            default -> {
            }
        }
        // ACTIVE leaves fallenAt untouched, so abortActive can still tell a reclaim attempt from a
        // first one.
        applyState(level, well, state);
    }

    /**
     * Ends an active well without touching its reclaim cooldown: back to
     * FAILED if it was already reclaiming, otherwise to DORMANT.
     */
    public void abortActive(ServerLevel level, Well well) {
        if (well.state != IskaranWellState.ACTIVE) {
            return;
        }
        // The reclaim cooldown keeps its original fall time because applyState does not change
        // fallenAt.
        applyState(level, well, well.isReclaiming()
                ? IskaranWellState.FAILED : IskaranWellState.DORMANT);
    }

    /**
     * Marks the well FAILED and backdates its fall so it is reclaimable now.
     */
    public void makeReclaimableNow(ServerLevel level, Well well) {
        if (well.state != IskaranWellState.FAILED) {
            setState(level, well, IskaranWellState.FAILED);
        }
        // Backdated by one full cooldown. At game time 200000 this gives 104000, so
        // reclaimReadyAt() is 200000; on a younger world the fall lies before game time 0. -1
        // stands in for 0, which would mean not reclaiming.
        long fallenAt = level.getGameTime() - RECLAIM_COOLDOWN_TICKS;
        well.fallenAt = fallenAt == 0L ? -1L : fallenAt;
        setDirty();
    }

    /** Schedules the next siege at a random time within the siege interval. */
    public void scheduleSiege(Well well, long now, RandomSource random) {
        // nextInt(48000) returns 0..47999.
        well.nextSiege = now + SIEGE_MIN_INTERVAL + random.nextInt((int) SIEGE_INTERVAL_SPREAD);
        setDirty();
    }

    /** Sets the time of the next siege. */
    public void delaySiege(Well well, long until) {
        well.nextSiege = until;
        setDirty();
    }

    private void applyState(ServerLevel level, Well well, IskaranWellState state) {
        well.state = state;
        setDirty();
        // resolveCore may move the centre to the chunk middle. Visuals apply only once a core is
        // found, but the state is saved regardless.
        if (well.hasCore() || resolveCore(level, well)) {
            IskaranWellVisuals.apply(level, well.core(), state);
        }
    }

    /**
     * Links a well to a Novrim. A live link held by another Novrim is never
     * taken over.
     */
    public boolean touchLink(Well well, UUID novrim, long gameTime) {
        // Only ACTIVE wells, or wells awaiting a Novrim, accept links.
        if (well.state != IskaranWellState.ACTIVE && !well.awaitsNovrim(gameTime)) {
            return false;
        }
        // The same Novrim may refresh its own link, and another Novrim may take over only a stale
        // link.
        if (well.linkedNovrim != null && !well.linkedNovrim.equals(novrim) && well.hasLiveLink(gameTime)) {
            return false;
        }
        well.linkedNovrim = novrim;
        well.linkSeen = gameTime;
        setDirty();
        return true;
    }

    public void clearLink(Well well, UUID novrim) {
        // Only the holder can clear its link. A different UUID leaves it in place.
        if (well.linkedNovrim != null && well.linkedNovrim.equals(novrim)) {
            well.linkedNovrim = null;
            well.linkSeen = 0L;
            setDirty();
        }
    }

    /**
     * Nearest well a Novrim would pledge to: dormant or reclaimable, with no
     * live link.
     */
    public Well nearestOpenWell(double x, double z, long gameTime) {
        Well best = null;
        double bestDist = Double.MAX_VALUE;
        for (Well well : wells) {
            if (!well.awaitsNovrim(gameTime) || well.hasLiveLink(gameTime)) {
                continue;
            }
            double dist = well.horizontalDistanceSqr(x, z);
            // Strict less-than, so on a tie the earlier well in the list wins.
            if (dist < bestDist) {
                bestDist = dist;
                best = well;
            }
        }
        return best;
    }

    /**
     * The first well that is not yet cleansed and lies within {@code radius}
     * blocks horizontally, or null.
     */
    public Well nearestUncleansedWithin(double x, double z, double radius) {
        // Returns the first match in list order, not the closest one.
        for (Well well : wells) {
            if (well.state != IskaranWellState.CLEANSED && well.horizontalDistanceSqr(x, z) <= radius * radius) {
                return well;
            }
        }
        return null;
    }

    /**
     * The first {@link IskaranWellState#FAILED} well within {@code radius}
     * blocks horizontally, or null.
     */
    public Well nearestFailedWithin(double x, double z, double radius) {
        for (Well well : wells) {
            if (well.state == IskaranWellState.FAILED && well.horizontalDistanceSqr(x, z) <= radius * radius) {
                return well;
            }
        }
        return null;
    }

    public List<Spread> spreads() { return spreads; }

    public Spread spreadFor(Well well) {
        for (Spread spread : spreads) {
            if (spread.isAt(well.centerX(), well.centerZ())) {
                return spread;
            }
        }
        return null;
    }

    /** Starts a spread at the well, or restarts its spread if that is reverting. */
    public void addSpread(Well well, long startTime) {
        Spread spread = spreadFor(well);
        if (spread != null) {
            // An existing spread that is not reverting is left unchanged.
            if (spread.reverting()) {
                // A reverting spread starts over.
                spread.setReverting(false);
                // The restart keeps maxRadius and the saved originals. Only radius, timing and
                // chunk progress reset.
                spread.setRadius(8);
                spread.setNextStep(startTime);
                spread.chunkProgress().clear();
            }
        } else {
            // New spreads start at radius 8 and grow toward 32.
            spreads.add(new Spread(well.centerX(), well.centerZ(), 8, startTime,
                    Map.of(), 32, false, List.of()));
        }
        setDirty();
    }

    /**
     * Switches the well's spread to reverting, starting from radius 0. Does
     * nothing if the well has no spread.
     */
    public void revertSpread(Well well, long startTime) {
        Spread spread = spreadFor(well);
        if (spread == null) {
            return;
        }
        spread.setReverting(true);
        // Chunk progress and originals are kept here. Only direction, radius and timing reset.
        spread.setRadius(0);
        spread.setNextStep(startTime);
        setDirty();
    }

    /** Marks the data as changed. */
    public void markDirty() { setDirty(); }
}
