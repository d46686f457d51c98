package net.daldano.gryphonexpansion.iskaran;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.daldano.gryphonexpansion.entity.IskarylVariant;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.daldano.gryphonexpansion.form.NovrimForm;
import net.daldano.gryphonexpansion.entity.NovrimEntity;
import net.daldano.gryphonexpansion.entity.RiftBeastEntity;
import net.daldano.gryphonexpansion.item.ModItems;
import net.daldano.gryphonexpansion.necrosis.NecrosisConversion;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.clock.ClockTimeMarkers;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Novrim's cleansing ritual at an Iskaran well: a warmup, six waves of rift beasts that
 * attack Novrim or the players nearby, and an intermission between waves. It succeeds when
 * the last wave is cleared, fails when Novrim dies, and is abandoned when no participant
 * stays nearby.
 *
 * <p>{@link #manageMobs} steers every mob once a second:</p>
 * <ol>
 *   <li>{@code novrimFocused} - the elite and a share of the rest, kept on Novrim unless
 *       recently hurt.</li>
 *   <li>Everything else - hunts the nearest eligible player, and falls back to Novrim when
 *       there is none and its current target is gone.</li>
 * </ol>
 */
public final class IskaranRitual {
    /** Intro countdown before the first wave (10s). */
    private static final int WARMUP_TICKS = 200;
    /** Quiet between waves (8s). */
    private static final int INTERMISSION_TICKS = 160;
    /** Stagger range between queued spawns (0.75-3s apart) so packs trickle in. */
    private static final int SPAWN_DELAY_MIN = 15;
    private static final int SPAWN_DELAY_MAX = 60;

    public enum Phase {
        WARMUP,
        WAVE,
        INTERMISSION,
        DONE
    }

    /** Dust colours of the wisps orbiting the channel point. */
    private static final int[] WISP_COLORS = {0x9CFF3A, 0x3AF0FF, 0xFFC83A};
    /** Wisps added per wave. */
    private static final int WISPS_PER_PHASE = 3;

    /**
     * This sets both who joins as a participant and whether anyone counts as nearby for
     * abandonment.
     */
    private static final double PARTICIPANT_RADIUS = 48.0;
    /**
     * This is wider than the participant radius, so players can see the bar before they are
     * counted as participants.
     */
    private static final double BOSS_BAR_RADIUS = 64.0;
    /** Mobs farther than this from the channel point for {@link #STRAGGLER_TICKS} are teleported back to a pillar. */
    private static final double STRAGGLER_RADIUS = 48.0;
    private static final int STRAGGLER_TICKS = 400;
    /** Ticks without a participant nearby (or without Novrim loaded) before the ritual is abandoned. */
    private static final int ABANDON_TICKS = 600;
    /** How long after being hurt a Novrim-focused mob is left on whatever it is targeting (10s). */
    private static final int RETARGET_AFTER_HIT_TICKS = 200;
    /** Chance that a non-elite mob locks onto Novrim instead of hunting players. */
    private static final float NOVRIM_FOCUS_CHANCE = 0.55f;
    /** Farthest distance from a mob at which it picks up a player to hunt. */
    private static final double HUNT_RADIUS = 32.0;
    /**
     * Half the attempts go near pillars and half go to a ring around the channel point.
     */
    private static final int SPAWN_ATTEMPTS = 12;

    /** Tick interval and ring radius of the visual lightning around the well. */
    private static final int LIGHTNING_MIN_TICKS = 32;
    private static final int LIGHTNING_MAX_TICKS = 120;
    private static final double LIGHTNING_MIN_RADIUS = 6.0;
    private static final double LIGHTNING_MAX_RADIUS = 28.0;

    /**
     * Novrim heals this share of his max health after each cleared wave except the last, for
     * example 20 of 200.
     */
    private static final float INTERMISSION_HEAL = 0.10f;
    private static final float FAILURE_EXPOSURE = 30.0f;
    private static final double OUTCOME_RADIUS = 16.0;

    /** Modifier id doubling the Rift Herald's base max health. */
    private static final Identifier ELITE_HEALTH_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "rift_herald_health");

    private final UUID id = UUID.randomUUID();
    private final ServerLevel level;
    private final int wellIndex;
    private final BlockPos floor;
    private final Vec3 center;
    private final UUID novrimId;

    private final Set<UUID> participants = new HashSet<>();
    private final Set<UUID> aliveMobs = new HashSet<>();
    /** Mobs kept targeting Novrim unless recently hurt. */
    private final Set<UUID> novrimFocused = new HashSet<>();
    /** Ticks each mob has spent beyond the straggler radius. */
    private final Map<UUID, Integer> stragglerTicks = new HashMap<>();
    private final Deque<RitualWaves.Spawn> queue = new ArrayDeque<>();

    /** Public boss bar everyone nearby can see. */
    private final ServerBossEvent bossBar;
    /** Separate bar showing just the Herald's health while it is alive. */
    private final ServerBossEvent eliteBar;

    private Phase phase = Phase.WARMUP;
    private int wave;
    /**
     * During warmup, wave stays 0, which updateBossBarName uses to pick the warmup title.
     */
    private int timer = WARMUP_TICKS;
    private int abandonTicks;
    /**
     * Starting at 0 means the first queued mob spawns on the first WAVE tick. startWave resets it
     * to 0 for each wave.
     */
    private int spawnCounter;

    /**
     * Starting at 0 means the first bolt strikes on the first live tick.
     */
    private int lightningTimer;

    private UUID eliteId;

    IskaranRitual(ServerLevel level, int wellIndex, BlockPos floor, NovrimEntity novrim, ServerPlayer starter) {
        this.level = level;
        this.wellIndex = wellIndex;
        this.floor = floor;
        this.center = IskaranWellLayout.channelPoint(floor);
        this.novrimId = novrim.getUUID();
        if (starter != null) {
            participants.add(starter.getUUID());
        }
        // Six notches, one for each of the six waves.
        this.bossBar = new ServerBossEvent(UUID.randomUUID(), novrim.getDisplayName(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_6);
        this.eliteBar = new ServerBossEvent(UUID.randomUUID(), Component.translatable("entity.gryphonexpansion.rift_herald"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
        this.eliteBar.setVisible(false);
        updateBossBarName();
    }

    public UUID id() { return id; }
    public int wellIndex() { return wellIndex; }
    public UUID novrimId() { return novrimId; }
    public ServerLevel level() { return level; }
    public boolean isDone() { return phase == Phase.DONE; }
    /** True if {@code entity} is this ritual's Rift Herald. */
    public boolean isEliteAttacker(Entity entity) {
        return entity != null && entity.getUUID().equals(eliteId);
    }

    // ==================== Lifecycle ====================

    void start(NovrimEntity novrim) {
        novrim.beginChannel(center);
        forceNight();
        level.playSound(null, floor, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 1.5f, 0.6f);
        broadcast(Component.translatable("message.gryphonexpansion.ritual.begin")
                .withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    void tick() {
        if (phase == Phase.DONE) {
            return;
        }
        NovrimEntity novrim = novrim();
        // A loaded but dead Novrim counts toward nothing here, because onNovrimDied ends the
        // ritual. Only an unloaded Novrim adds one tick at a time, so 600 ticks is 30s, the same
        // span as the +20-per-second count below.
        if (novrim == null || !novrim.isAlive()) {
            // only an unloaded Novrim counts toward abandonment
            if (novrim == null) {
                abandonTicks++;
                if (abandonTicks >= ABANDON_TICKS) {
                    reset();
                }
            }
            return;
        }

        // Participant refresh, the abandon check and mob steering all run before the phase logic.
        // A reset here returns before any wave can spawn.
        if (level.getGameTime() % 20L == 0L) {
            refreshParticipants();
            // once a second: abandon when no participant is near, otherwise steer the mobs
            if (!anyParticipantNearby()) {
                abandonTicks += 20;
                if (abandonTicks >= ABANDON_TICKS) {
                    reset();
                    return;
                }
            } else {
                abandonTicks = 0;
            }
            manageMobs(novrim);
        }

        bossBar.setProgress(Math.clamp(novrim.getHealth() / novrim.getMaxHealth(), 0.0f, 1.0f));
        updateEliteBar();

        switch (phase) {
            case WARMUP -> {
                timer--;
                // The countdown shows whole seconds, so timer 180 shows 9.
                if (timer <= 0) {
                    startWave(1);
                } else if (timer % 20 == 0) {
                    actionBar(Component.translatable("message.gryphonexpansion.ritual.warmup", timer / 20));
                }
            }
            case WAVE -> {
                if (!queue.isEmpty()) {
                    spawnCounter--;
                    if (spawnCounter <= 0) {
                        // nextInt(46) gives 0-45, so the delay is 15-60 ticks inclusive.
                        spawnCounter = SPAWN_DELAY_MIN + level.getRandom().nextInt(SPAWN_DELAY_MAX - SPAWN_DELAY_MIN + 1);
                        spawnNext(novrim);
                    }
                } else if (aliveMobs.isEmpty()) {
                    // There are six waves, matching the 6 in the wave messages and the boss bar
                    // notches.
                    if (wave >= 6) {
                        succeed(novrim);
                    } else {
                        phase = Phase.INTERMISSION;
                        timer = INTERMISSION_TICKS;
                        novrim.heal(novrim.getMaxHealth() * INTERMISSION_HEAL);
                        broadcast(Component.translatable("message.gryphonexpansion.ritual.wave_cleared", wave, 6)
                                .withStyle(ChatFormatting.AQUA));
                    }
                }
                // The phase is checked again so nothing is shown on the tick the wave ended.
                if (level.getGameTime() % 20L == 0L && phase == Phase.WAVE) {
                    actionBar(Component.translatable("message.gryphonexpansion.ritual.remaining", aliveMobs.size() + queue.size()));
                }
            }
            case INTERMISSION -> {
                timer--;
                if (timer <= 0) {
                    startWave(wave + 1);
                } else if (timer % 20 == 0) {
                    actionBar(Component.translatable("message.gryphonexpansion.ritual.next_wave", timer / 20));
                }
            }
        }

        // ambient channel effects
        if (level.getGameTime() % 5L == 0L) {
            level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.2, center.z, 3, 0.4, 0.6, 0.4, 0.02);
        }
        if (level.getGameTime() % 2L == 0L) {
            spawnWisps();
        }
        // keep it night for the whole ritual, re-asserted every second
        if (level.getGameTime() % 20L == 0L) {
            forceNight();
        }

        lightningTimer--;
        if (lightningTimer <= 0) {
            // The next strike comes 32-120 ticks later, inclusive.
            lightningTimer = LIGHTNING_MIN_TICKS + level.getRandom().nextInt(LIGHTNING_MAX_TICKS - LIGHTNING_MIN_TICKS + 1);
            strikeLightning();
        }
    }

    /**
     * Moves the dimension's default clock to night unless it is already dark outside.
     * No-op in dimensions without a default clock.
     */
    private void forceNight() {
        if (level.isDarkOutside()) {
            return;
        }
        level.dimensionTypeRegistration().value().defaultClock().ifPresent(clock ->
                level.getServer().clockManager().moveToTimeMarker(clock, ClockTimeMarkers.NIGHT));
    }

    private void strikeLightning() {
        double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
        double radius = LIGHTNING_MIN_RADIUS + level.getRandom().nextDouble() * (LIGHTNING_MAX_RADIUS - LIGHTNING_MIN_RADIUS);
        // The heightmap puts the bolt on the highest motion-blocking surface at that column. Being
        // visual only, it deals no damage and starts no fires.
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                BlockPos.containing(center.x + Math.cos(angle) * radius, center.y, center.z + Math.sin(angle) * radius));
        var bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt == null) {
            return;
        }
        bolt.snapTo(Vec3.atBottomCenterOf(ground));
        bolt.setVisualOnly(true);
        level.addFreshEntity(bolt);
    }

    /**
     * Coloured dust wisps orbiting the channel point at varying radius, speed, direction
     * and height; more of them each wave.
     */
    private void spawnWisps() {
        // There are three wisps per wave plus three more: 3 in warmup and 21 in wave 6.
        int total = WISPS_PER_PHASE * (wave + 1);
        double now = level.getGameTime();
        for (int i = 0; i < total; i++) {
            // Orbit radius runs from 3.5 up to under 9 blocks. Even and odd indexes circle in
            // opposite directions at 0.035-0.065 radians per tick.
            double spread = 3.5 + (i * 2.618) % 5.5;
            double speed = (0.035 + (i % 4) * 0.01) * (i % 2 == 0 ? 1 : -1);
            double angle = i * 2.399 + now * speed;
            double x = center.x + Math.cos(angle) * spread;
            double z = center.z + Math.sin(angle) * spread;
            // Wisps sit on five height tiers 1.5-3.9 blocks up, each bobbing ±0.5.
            double y = center.y + 1.5 + (i % 5) * 0.6 + Math.sin(now * 0.06 + i) * 0.5;
            DustParticleOptions wisp = new DustParticleOptions(WISP_COLORS[i % WISP_COLORS.length], 1.3f);
            level.sendParticles(wisp, x, y, z, 1, 0D, 0D, 0D, 0D);
        }
    }

    // ==================== Waves ====================

    private void startWave(int next) {
        wave = next;
        phase = Phase.WAVE;
        spawnCounter = 0;
        queue.clear();
        // There is at least one participant, so a wave is still built when nobody is near.
        queue.addAll(RitualWaves.build(wave, Math.max(1, countNearbyParticipants()), level.getRandom()));
        updateBossBarName();
        level.playSound(null, floor, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.0f, 1.3f);
        broadcast(Component.translatable("message.gryphonexpansion.ritual.wave_start", wave, 6)
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    /**
     * The spawn is taken off the queue before the mob is created. If creation or placement fails,
     * it is lost for good and the remaining count shrinks by one.
     */
    private void spawnNext(NovrimEntity novrim) {
        RitualWaves.Spawn spawn = queue.poll();
        if (spawn == null) {
            return;
        }
        EntityType<? extends RiftBeastEntity> type = switch (spawn.kind()) {
            case TAILMOUTH -> ModEntities.RIFT_TAILMOUTH.get();
            case STALKER -> ModEntities.NECROTIC_STALKER.get();
            case GRYPHON -> ModEntities.NECROTIC_GRYPHON.get();
            case GRYPHON_STALKER -> ModEntities.NECROTIC_GRYPHON_STALKER.get();
        };
        RiftBeastEntity mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob == null) {
            return;
        }
        mob.setIskarylVariant(spawn.variant());
        if (!placeMob(mob)) {
            return; // no free spot found: this spawn is dropped
        }
        mob.markForRitual(id);
        mob.startEmerge();
        if (spawn.elite()) {
            AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
            if (health != null) {
                // ADD_MULTIPLIED_BASE with 1.0 adds one more base value, so a base of 40 becomes
                // 80. setHealth follows so the Herald starts at the raised maximum rather than the
                // old one.
                health.addPermanentModifier(new AttributeModifier(ELITE_HEALTH_ID, 1.0, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            mob.setHealth(mob.getMaxHealth());
            mob.setCustomName(Component.translatable("entity.gryphonexpansion.rift_herald"));
            mob.setCustomNameVisible(true);
            // Only the most recent elite is tracked. The id stays set after it dies, so the elite
            // bar is hidden rather than cleared.
            eliteId = mob.getUUID();
        }

        // The elite and a share of the rest lock onto Novrim; the others hunt the nearest
        // eligible player, or Novrim when there is none.
        if (spawn.elite() || level.getRandom().nextFloat() < NOVRIM_FOCUS_CHANCE) {
            novrimFocused.add(mob.getUUID());
            mob.setTarget(novrim);
        } else {
            Player prey = huntablePlayer(mob);
            mob.setTarget(prey != null ? prey : novrim);
        }

        level.addFreshEntity(mob);
        aliveMobs.add(mob.getUUID());
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, mob.getX(), mob.getY() + 0.8, mob.getZ(), 30, 0.4, 0.6, 0.4, 0.05);
        level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.8f, 0.6f);
    }

    /**
     * Tries spots near the wave's pillar spawn points first, then a ring around the channel
     * point; returns true once the mob fits without collision or liquid.
     */
    private boolean placeMob(RiftBeastEntity mob) {
        int pillars = RitualWaves.pillarsForWave(wave);
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            double x;
            double z;
            // The first 6 of 12 attempts use a random pillar among those open this wave, jittered
            // ±0.75 blocks around its centre. The other 6 use the ring.
            if (attempt < SPAWN_ATTEMPTS / 2) {
                BlockPos pillar = IskaranWellLayout.spawnPoint(floor, level.getRandom().nextInt(pillars));
                x = pillar.getX() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 1.5;
                z = pillar.getZ() + 0.5 + (level.getRandom().nextDouble() - 0.5) * 1.5;
            } else {
                // a ring 4.5-7 blocks around the channel point
                double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
                double reach = 4.5 + level.getRandom().nextDouble() * 2.5;
                x = center.x + Math.cos(angle) * reach;
                z = center.z + Math.sin(angle) * reach;
            }
            mob.snapTo(x, floor.getY() + 1.0, z, level.getRandom().nextFloat() * 360.0f, 0.0f);
            // On failure the mob is left at the last position tried, because snapTo has already
            // moved it.
            if (level.noCollision(mob) && !level.containsAnyLiquid(mob.getBoundingBox())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nearest living, non-creative, non-spectator player within {@link #HUNT_RADIUS} of the mob
     * and within the straggler radius of the channel point - or {@code null}.
     */
    private Player huntablePlayer(RiftBeastEntity mob) {
        // The search starts at the hunt radius squared and only accepts strictly closer players,
        // so a player exactly 32 blocks away is never picked. It looks at every player in the
        // level, not just participants.
        Player best = null;
        double bestDist = HUNT_RADIUS * HUNT_RADIUS;
        double leash = STRAGGLER_RADIUS * STRAGGLER_RADIUS;
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive() || player.isCreative() || player.isSpectator()) {
                continue;
            }
            double dist = player.distanceToSqr(mob);
            if (dist >= bestDist) {
                continue;
            }
            // players outside the leash are never hunted
            if (player.distanceToSqr(center) > leash) {
                continue;
            }
            bestDist = dist;
            best = player;
        }
        return best;
    }

    /**
     * Once-a-second upkeep of the wave's mobs: drops dead or unloaded ones, teleports
     * stragglers back to a pillar, keeps Novrim-focused mobs on Novrim unless recently hurt,
     * and points the rest at a huntable player or, failing that, Novrim.
     */
    private void manageMobs(NovrimEntity novrim) {
        // Removals are collected first and applied after the loop, so aliveMobs is never changed
        // while it is being iterated.
        List<UUID> gone = new ArrayList<>();
        for (UUID mobId : aliveMobs) {
            Entity entity = level.getEntity(mobId);
            if (!(entity instanceof RiftBeastEntity mob) || !mob.isAlive()) {
                gone.add(mobId);
                continue;
            }
            // straggler leash: too long out of range, and the mob is sent back to a pillar
            if (mob.distanceToSqr(center) > STRAGGLER_RADIUS * STRAGGLER_RADIUS) {
                // The counter grows by 20 per once-a-second check, so 400 means 20 checks, about
                // 20s, spent beyond the radius. Any check inside the radius resets it.
                int ticks = stragglerTicks.merge(mobId, 20, Integer::sum);
                if (ticks >= STRAGGLER_TICKS) {
                    // This always picks among the first four spawn points, whatever the wave. If
                    // the pillar spot is blocked, placeMob retries. Its result is ignored, so the
                    // mob stays at the last spot it tried.
                    BlockPos spawn = IskaranWellLayout.spawnPoint(floor, level.getRandom().nextInt(4));
                    mob.teleportTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
                    if (!level.noCollision(mob)) {
                        placeMob(mob);
                    }
                    stragglerTicks.remove(mobId);
                }
            } else {
                stragglerTicks.remove(mobId);
            }
            if (novrimFocused.contains(mobId)) {
                // a recent hit leaves the mob on whatever it turned to for a while
                LivingEntity struck = mob.getLastHurtByMob();
                // Pinned means hurt by a mob within the last 200 of this mob's own ticks. While
                // pinned, it keeps whatever target it turned to. Afterwards it is pulled back to
                // Novrim on the next check.
                boolean pinned = struck != null
                        && mob.tickCount - mob.getLastHurtByMobTimestamp() < RETARGET_AFTER_HIT_TICKS;
                if (mob.getTarget() != novrim && !pinned) {
                    mob.setTarget(novrim);
                }
                continue;
            }
            LivingEntity target = mob.getTarget();
            // A mob already on a living, non-creative, non-spectator player keeps it. Otherwise it
            // switches to the nearest huntable player. It falls back to Novrim only if its current
            // target is null or dead, so it keeps any other live target.
            boolean huntingPlayer = target instanceof Player p && p.isAlive() && !p.isCreative() && !p.isSpectator();
            if (!huntingPlayer) {
                Player prey = huntablePlayer(mob);
                if (prey != null) {
                    mob.setTarget(prey);
                } else if (target == null || !target.isAlive()) {
                    mob.setTarget(novrim);
                }
            }
        }
        gone.forEach(gone2 -> {
            aliveMobs.remove(gone2);
            novrimFocused.remove(gone2);
            stragglerTicks.remove(gone2);
        });
    }

    // ==================== Victory / failure ====================

    /** Damage an attacker deals to Novrim, as a share of his max health by attacker kind and size. */
    float damageToNovrim(NovrimEntity novrim, Entity attacker) {
        float fraction;
        if (isEliteAttacker(attacker)) {
            fraction = 0.050f;
        } else if (attacker instanceof RiftBeastEntity rb && rb.getType() == ModEntities.NECROTIC_GRYPHON_STALKER.get()) {
            fraction = 0.040f;
        } else if (attacker instanceof RiftBeastEntity rb && rb.getType() == ModEntities.NECROTIC_GRYPHON.get()) {
            fraction = 0.030f;
        } else if (attacker instanceof RiftBeastEntity rb && rb.getType() == ModEntities.NECROTIC_STALKER.get()) {
            fraction = 0.025f;
        } else {
            fraction = 0.015f;
        }
        if (attacker instanceof RiftBeastEntity rb && !isEliteAttacker(attacker)) {
            IskarylVariant variant = rb.getIskarylVariant();
            if (variant == IskarylVariant.TINY) {
                fraction *= 0.60f;
            }
            if (variant == IskarylVariant.LARGE) {
                fraction *= 1.40f;
            }
        }
        return novrim.getMaxHealth() * fraction;
    }

    /** Novrim died: the well fails and spreads, and players nearby take necrosis exposure. */
    void onNovrimDied(NovrimEntity novrim) {
        // Repeated deaths are ignored. The phase is set to DONE first so no later tick acts on
        // this ritual.
        if (phase == Phase.DONE) {
            return;
        }
        phase = Phase.DONE;

        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        if (well != null) {
            data.clearLink(well, novrimId);
            data.setState(level, well, IskaranWellState.FAILED);
            data.addSpread(well, level.getGameTime());
        }
        // Unlike reset, the surviving mobs are only unmarked, not discarded.
        for (UUID mobId : aliveMobs) {
            if (level.getEntity(mobId) instanceof RiftBeastEntity mob) {
                mob.clearRitualMark();
            }
        }
        aliveMobs.clear();

        // The explosion has no source entity and starts no fire, but it breaks blocks as TNT
        // would.
        level.explode(null, center.x, center.y - 0.5, center.z, 3.0f, false, Level.ExplosionInteraction.TNT);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, center.x, center.y + 1.0, center.z, 200, 3.0, 2.0, 3.0, 0.2);
        level.sendParticles(ParticleTypes.SQUID_INK, center.x, center.y + 1.0, center.z, 80, 2.0, 1.5, 2.0, 0.1);
        level.playSound(null, floor, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 0.5f);

        // This is a box reaching 16 blocks from the floor block on each axis, not a sphere.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, new AABB(floor).inflate(OUTCOME_RADIUS))) {
            NecrosisConversion.applyExposure(player, FAILURE_EXPOSURE);
        }
        broadcast(Component.translatable("message.gryphonexpansion.ritual.failed").withStyle(ChatFormatting.DARK_RED));
        closeBars();
    }

    private void succeed(NovrimEntity novrim) {
        phase = Phase.DONE;

        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        // winning a reclaim ritual also reverts the well's spread
        boolean reclaimed = well != null && well.isReclaiming();
        if (well != null) {
            data.clearLink(well, novrimId);
            data.setState(level, well, IskaranWellState.CLEANSED);
            if (reclaimed) {
                data.revertSpread(well, level.getGameTime());
            }
        }

        level.sendParticles(ParticleTypes.END_ROD, center.x, center.y + 1.0, center.z, 300, 4.0, 2.0, 4.0, 0.25);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, center.x, center.y + 1.0, center.z, 150, 3.0, 2.0, 3.0, 0.4);
        level.playSound(null, floor, SoundEvents.BEACON_ACTIVATE, SoundSource.NEUTRAL, 2.0f, 1.4f);
        level.playSound(null, floor, SoundEvents.BELL_BLOCK, SoundSource.NEUTRAL, 2.0f, 0.8f);

        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class, new AABB(floor).inflate(OUTCOME_RADIUS))) {
            // 200 ticks at amplifier 1 is Regeneration II for 10s.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
            NecrosisConversion.clearExposure(player);
        }
        // every online participant gets an obelisk shard, dropped if the inventory is full
        for (UUID participant : participants) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(participant);
            if (player == null) {
                continue;
            }
            ItemStack trophy = new ItemStack(ModItems.OBELISK_SHARD.get());
            if (!player.getInventory().add(trophy)) {
                player.drop(trophy, false);
            }
            player.sendSystemMessage(Component.translatable("message.gryphonexpansion.ritual.success_reward")
                    .withStyle(ChatFormatting.GOLD));
            // Novrim ascends and passes its form on: a cleansing grants Ascension (one-way).
            NovrimForm.ascend(player);
        }

        novrim.startAscending();
        broadcast(Component.translatable(reclaimed ? "message.gryphonexpansion.ritual.reclaimed" : "message.gryphonexpansion.ritual.success")
                .withStyle(ChatFormatting.GOLD));
        closeBars();
    }

    /** Abandons the ritual: discards its mobs and aborts the well's active ritual and Novrim's channel. */
    void reset() {
        // Abandoning leaves the well's state to abortActive and does not mark it failed or spread
        // it.
        if (phase == Phase.DONE) {
            return;
        }
        phase = Phase.DONE;
        for (UUID mobId : aliveMobs) {
            Entity entity = level.getEntity(mobId);
            if (entity != null) {
                entity.discard();
            }
        }
        aliveMobs.clear();
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        if (well != null) {
            data.abortActive(level, well);
        }
        NovrimEntity novrim = novrim();
        if (novrim != null) {
            novrim.abortChannel();
        }
        broadcast(Component.translatable("message.gryphonexpansion.ritual.abandoned").withStyle(ChatFormatting.GRAY));
        closeBars();
    }

    // ==================== Helpers ====================

    private NovrimEntity novrim() {
        return level.getEntity(novrimId) instanceof NovrimEntity novrim ? novrim : null;
    }

    /**
     * Participants are only ever added, never removed. The boss bars use the wider 64-block radius
     * and include anyone in range. Spectators are skipped, so they are neither added to nor
     * removed from the bars.
     */
    private void refreshParticipants() {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            double distSqr = player.distanceToSqr(center);
            if (distSqr <= PARTICIPANT_RADIUS * PARTICIPANT_RADIUS) {
                participants.add(player.getUUID());
            }
            if (distSqr <= BOSS_BAR_RADIUS * BOSS_BAR_RADIUS) {
                bossBar.addPlayer(player);
                eliteBar.addPlayer(player);
            } else {
                bossBar.removePlayer(player);
                eliteBar.removePlayer(player);
            }
        }
    }

    private boolean anyParticipantNearby() {
        return countNearbyParticipants() > 0;
    }

    private int countNearbyParticipants() {
        int count = 0;
        for (UUID participant : participants) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(participant);
            // A participant can be online in another dimension, so the level must match before
            // distance means anything.
            if (player != null && player.level() == level && player.isAlive() && !player.isSpectator()
                    && player.distanceToSqr(center) <= PARTICIPANT_RADIUS * PARTICIPANT_RADIUS) {
                count++;
            }
        }
        return count;
    }

    private void updateBossBarName() {
        NovrimEntity novrim = novrim();
        Component name = novrim != null ? novrim.getDisplayName() : Component.translatable("entity.gryphonexpansion.novrim");
        if (wave == 0) {
            bossBar.setName(Component.translatable("message.gryphonexpansion.ritual.bar_warmup", name));
        } else {
            bossBar.setName(Component.translatable("message.gryphonexpansion.ritual.bar_wave", name, wave, 6));
        }
    }

    /** Mirrors the Herald's health onto the elite bar while it is alive, hiding the bar otherwise. */
    private void updateEliteBar() {
        if (eliteId == null) {
            return;
        }
        Entity entity = level.getEntity(eliteId);
        if (entity instanceof LivingEntity elite && elite.isAlive()) {
            eliteBar.setVisible(true);
            eliteBar.setProgress(Math.clamp(elite.getHealth() / elite.getMaxHealth(), 0.0f, 1.0f));
        } else {
            eliteBar.setVisible(false);
        }
    }

    private void closeBars() {
        bossBar.removeAllPlayers();
        eliteBar.removeAllPlayers();
    }

    private void broadcast(Component message) {
        for (ServerPlayer player : level.players()) {
            // 16 × 16 × 16 = 4096 = 64², so messages reach players within 64 blocks of the channel
            // point.
            if (player.distanceToSqr(center) <= OUTCOME_RADIUS * OUTCOME_RADIUS * 16.0) {
                player.sendSystemMessage(message);
            }
        }
    }

    private void actionBar(Component message) {
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(center) <= OUTCOME_RADIUS * OUTCOME_RADIUS * 16.0) {
                player.sendOverlayMessage(message);
            }
        }
    }
}
