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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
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
 * One well-siege: an assault on a well in four escalating waves built by
 * {@link RitualWaves}, with the well's <em>integrity</em> shown on a boss bar.
 * A warning phase precedes the first wave, intermissions separate the waves,
 * some spawns are elite {@linkplain #ELITE_HEALTH_ID heralds}, and the siege is
 * withdrawn when no defender stays near the well.
 *
 * <p>Spawned beasts are marked to the siege ({@link RiftBeastEntity#markForRitual}).
 * Some hunt nearby defenders, the rest go for the well's core and drain its
 * integrity. When every wave is beaten the next siege is scheduled and each
 * participant receives a shard. When the integrity runs dry the well fails:
 * an explosion, necrosis exposure for everyone nearby, and the spread begins.
 */
public final class IskaranSiege {

    /**
     * DONE is terminal; nothing leaves it.
     */
    public enum Phase { WARNING, WAVE, INTERMISSION, DONE }

    /** Ticks of warning before the first wave, and of pause between waves. */
    private static final int WARNING_TICKS = 600, INTERMISSION_TICKS = 200;
    /** Jittered beat between spawns within a wave. */
    private static final int SPAWN_DELAY_MIN = 15, SPAWN_DELAY_MAX = 50;

    private static final float MAX_INTEGRITY = 100.0f;

    /** Players within this distance count as participants once the waves begin. */
    private static final double PARTICIPANT_RADIUS = 48.0;
    /** Boss bar shows to anyone within this distance. */
    private static final double BAR_RADIUS = 64.0;
    /** A mob this far from the well is straggling and gets yanked back. */
    private static final double STRAGGLER_RADIUS = 48.0;
    /**
     * 400 ticks is 20 seconds.
     */
    private static final int STRAGGLER_TICKS = 400;
    /** No defender near the well for this long and the assault is abandoned. */
    private static final int ABANDON_TICKS = 600;
    /** One in-game day before a withdrawn siege may start again. */
    private static final long ABANDON_DELAY_TICKS = 24000L;
    /** A mob that was hit by a player this recently keeps fighting instead of working the core. */
    private static final int RETARGET_AFTER_HIT_TICKS = 200;
    /**
     * A defender this close to a core rusher's target keeps the rusher fighting.
     */
    private static final double BODY_BLOCK_RADIUS = 4.0;
    /** Chance a spawn takes the well instead of a handy player. */
    private static final float CORE_RUSH_CHANCE = 0.6f;
    /**
     * Horizontal reach from the core within which a rusher claws it.
     */
    private static final double CORE_REACH = 3.5;

    /**
     * Furthest a hunter looks for prey from its own position.
     */
    private static final double HUNT_RADIUS = 32.0;
    /**
     * The last four attempts use pillar spawn points.
     */
    private static final int SPAWN_ATTEMPTS = 16;
    private static final double SPAWN_MIN_RADIUS = 11.0, SPAWN_MAX_RADIUS = 18.0;
    private static final float FALL_EXPOSURE = 30.0f;
    /**
     * Half-width of the box of players rewarded or exposed at the end.
     */
    private static final double OUTCOME_RADIUS = 16.0;

    /** Colors of the wisps circling the well while the siege runs. */
    private static final int[] WISP_COLORS = {0xB24DFF, 0xFF3A5C};

    /** ADD_MULTIPLIED_BASE health bump for herald spawns (+100% max health). */
    private static final Identifier ELITE_HEALTH_ID = Identifier.fromNamespaceAndPath(
            "gryphonexpansion", "siege_herald_health");

    /**
     * The mark placed on every spawned beast.
     */
    private final UUID id = UUID.randomUUID();
    private final ServerLevel level;
    private final int wellIndex;
    private final BlockPos floor;
    private final Vec3 center;

    private final Set<UUID> participants = new HashSet<>();
    private final Set<UUID> aliveMobs = new HashSet<>();
    /** Alive mobs that ignore the crowd and work the well's core. */
    private final Set<UUID> coreRushers = new HashSet<>();
    /** Alive mobs spawned as elite heralds. */
    private final Set<UUID> elites = new HashSet<>();
    /**
     * Ticks each mob has spent beyond STRAGGLER_RADIUS, in 20-tick steps.
     */
    private final Map<UUID, Integer> stragglerTicks = new HashMap<>();
    private final Deque<RitualWaves.Spawn> queue = new ArrayDeque<>();
    private final ServerBossEvent bar;

    private Phase phase = Phase.WARNING;
    /**
     * Zero during the warning, then 1 to 4.
     */
    private int wave;
    /**
     * Counts down the warning first, then each intermission.
     */
    private int timer = WARNING_TICKS;
    private int abandonTicks;
    private int spawnCounter;
    private float integrity = MAX_INTEGRITY;

    /**
     * Nobody sees the bar until the first per-second scan adds nearby players.
     */
    IskaranSiege(ServerLevel level, int wellIndex, BlockPos floor) {
        this.level = level;
        this.wellIndex = wellIndex;
        this.floor = floor;
        this.center = IskaranWellLayout.channelPoint(floor);
        this.bar = new ServerBossEvent(UUID.randomUUID(),
                Component.translatable("message.gryphonexpansion.siege.bar_warning"),
                BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.NOTCHED_10);
    }

    public UUID id() {
        return id;
    }

    public int wellIndex() {
        return wellIndex;
    }

    public boolean isDone() {
        return phase == Phase.DONE;
    }

    void start() {
        level.playSound(null, floor, SoundEvents.BELL_BLOCK, SoundSource.HOSTILE, 2.0f, 0.5f);
        level.playSound(null, floor, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.5f, 0.7f);
        broadcast(Component.translatable("message.gryphonexpansion.siege.begin")
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    /**
     * Runs once per game tick. It returns at once after the siege is DONE.
     */
    void tick() {
        if (phase == Phase.DONE) return;
        // One-second cadence for the player and mob scans.
        if (level.getGameTime() % 20 == 0) {
            refreshParticipants();
            int defenders = countNearbyDefenders();
            if (defenders == 0) {
                // The scan runs every 20 ticks, so this counts real ticks. 600 means 30 straight
                // scans with no defender; a single defender resets it.
                abandonTicks += 20;
                if (abandonTicks >= ABANDON_TICKS) {
                    withdraw();
                    return;
                }
            } else {
                abandonTicks = 0;
            }
            manageMobs();
            // manageMobs may have called overrun, which sets DONE; without this return the phase
            // switch would still run against a finished siege.
            if (phase == Phase.DONE) return; // the well was overrun this tick
        }
        // Integrity can drop below zero in the drain that triggers the overrun, so progress is
        // clamped to 0..1.
        bar.setProgress(Math.clamp(integrity / MAX_INTEGRITY, 0.0f, 1.0f));
        switch (phase) {
            case WARNING -> {
                // The countdown shows whole seconds on exact multiples of 20, e.g. timer 580 shows
                // 29.
                if (--timer <= 0) {
                    startWave(1);
                } else if (timer % 20 == 0) {
                    actionBar(Component.translatable("message.gryphonexpansion.siege.warning",
                            timer / 20));
                }
            }
            case WAVE -> {
                if (!queue.isEmpty()) {
                    // startWave zeroes spawnCounter, so the first spawn comes on the first WAVE
                    // tick. Later gaps are 15..50 ticks inclusive (nextInt(36) + 15).
                    if (--spawnCounter <= 0) {
                        spawnCounter = SPAWN_DELAY_MIN
                                + level.getRandom().nextInt(SPAWN_DELAY_MAX - SPAWN_DELAY_MIN + 1);
                        spawnNext();
                    }
                } else if (aliveMobs.isEmpty()) {
                    if (wave >= 4) {
                        succeed();
                    } else {
                        phase = Phase.INTERMISSION;
                        timer = INTERMISSION_TICKS;
                        broadcast(Component.translatable("message.gryphonexpansion.ritual.wave_cleared",
                                        wave, 4)
                                .withStyle(ChatFormatting.AQUA));
                    }
                }
                // The phase check keeps the remaining count from showing on the tick the wave was
                // cleared.
                if (level.getGameTime() % 20 == 0 && phase == Phase.WAVE) {
                    actionBar(Component.translatable("message.gryphonexpansion.ritual.remaining",
                            aliveMobs.size() + queue.size()));
                }
            }
            case INTERMISSION -> {
                if (--timer <= 0) {
                    startWave(wave + 1);
                } else if (timer % 20 == 0) {
                    actionBar(Component.translatable("message.gryphonexpansion.ritual.next_wave",
                            timer / 20));
                }
            }
            default -> {
            }
        }
        // Wisps are sent every third tick.
        if (phase != Phase.DONE && level.getGameTime() % 3 == 0) {
            spawnWisps();
        }
    }

    /** Six dust wisps circling the well's core. */
    private void spawnWisps() {
        double t = level.getGameTime();
        for (int i = 0; i < 6; i++) {
            // Six wisps sit 60 degrees apart, orbit 0.05 rad per tick at radius 2.5, and bob by up
            // to 0.4.
            double angle = i * Math.PI / 3 + t * 0.05;
            DustParticleOptions dust = new DustParticleOptions(WISP_COLORS[i % WISP_COLORS.length], 1.4f);
            level.sendParticles(dust,
                    center.x + Math.cos(angle) * 2.5,
                    center.y + 0.5 + Math.sin(t * 0.1 + i) * 0.4,
                    center.z + Math.sin(angle) * 2.5,
                    1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    // === Wave spawning ===

    private void startWave(int next) {
        wave = next;
        phase = Phase.WAVE;
        spawnCounter = 0;
        queue.clear();
        // The wave is scaled for at least one defender, even when nobody is near at the moment it
        // starts.
        queue.addAll(RitualWaves.buildSiege(wave, Math.max(1, countNearbyDefenders()),
                level.getRandom()));
        bar.setName(Component.translatable("message.gryphonexpansion.siege.bar_wave",
                wave, 4));
        level.playSound(null, floor, SoundEvents.WARDEN_EMERGE, SoundSource.HOSTILE, 1.0f, 1.3f);
        broadcast(Component.translatable("message.gryphonexpansion.ritual.wave_start",
                        wave, 4)
                .withStyle(ChatFormatting.DARK_PURPLE));
    }

    private void spawnNext() {
        RitualWaves.Spawn spawn = queue.poll();
        if (spawn == null) return;
        EntityType<? extends RiftBeastEntity> type = switch (spawn.kind()) {
            case TAILMOUTH -> ModEntities.RIFT_TAILMOUTH.get();
            case STALKER -> ModEntities.NECROTIC_STALKER.get();
            case GRYPHON -> ModEntities.NECROTIC_GRYPHON.get();
            case GRYPHON_STALKER -> ModEntities.NECROTIC_GRYPHON_STALKER.get();
        };
        RiftBeastEntity mob = type.create(level, EntitySpawnReason.EVENT);
        if (mob == null) return;
        // Variant first so dimensions are final before the spawn-point scan.
        mob.setIskarylVariant(spawn.variant());
        if (!placeMob(mob)) return; // no viable spot; this spawn is skipped

        // The ritual mark and target are set before addFreshEntity, so the mob enters the world
        // already tied to this siege.
        mob.markForRitual(id);
        mob.startEmerge();
        if (spawn.elite()) {
            // Herald: double the max health and show its name.
            AttributeInstance health = mob.getAttribute(Attributes.MAX_HEALTH);
            if (health != null) {
                // ADD_MULTIPLIED_BASE with 1.0 adds the base value once, which doubles max health.
                // The modifier must come before setHealth, or the herald would spawn at its old
                // health.
                health.addPermanentModifier(new AttributeModifier(ELITE_HEALTH_ID, 1.0,
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
            }
            mob.setHealth(mob.getMaxHealth());
            mob.setCustomName(Component.translatable("entity.gryphonexpansion.rift_herald"));
            mob.setCustomNameVisible(true);
            elites.add(mob.getUUID());
        }
        // Heralds and most other beasts go straight for the well; the rest take a
        // handy player. If no one's near enough to hunt, the well is all there is.
        boolean herald = spawn.elite();
        // Heralds always rush the core. Others rush with chance 0.6; the rest hunt a player if one
        // qualifies, and fall back to the core if none does.
        if (herald || level.getRandom().nextFloat() < CORE_RUSH_CHANCE) {
            coreRushers.add(mob.getUUID());
        } else {
            Player prey = huntablePlayer(mob);
            if (prey != null) {
                mob.setTarget(prey);
            } else {
                coreRushers.add(mob.getUUID());
            }
        }
        level.addFreshEntity(mob);
        aliveMobs.add(mob.getUUID());
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                mob.getX(), mob.getY() + 0.8, mob.getZ(), 30, 0.4, 0.6, 0.4, 0.05);
        level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.HOSTILE, 0.8f, 0.6f);
    }

    /**
     * Finds a free, dry spot for the mob: first a ring around the core at the
     * terrain's height, then the pillar spawn points.
     */
    private boolean placeMob(RiftBeastEntity mob) {
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            double x;
            double y;
            double z;
            // The first 12 of the 16 attempts pick a ring 11–18 blocks out at surface height. The
            // last 4 pick pillar spawn points.
            if (attempt < SPAWN_ATTEMPTS - 4) {
                double angle = level.getRandom().nextDouble() * Math.PI * 2.0;
                double dist = SPAWN_MIN_RADIUS
                        + level.getRandom().nextDouble() * (SPAWN_MAX_RADIUS - SPAWN_MIN_RADIUS);
                x = center.x + Math.cos(angle) * dist;
                z = center.z + Math.sin(angle) * dist;
                BlockPos column = BlockPos.containing(x, center.y, z);
                // Unloaded columns are skipped, so no chunk is loaded just to look up a height.
                if (!level.hasChunkAt(column)) continue;
                y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        column.getX(), column.getZ());
                // Surface too far above or below the well is no good.
                if (Math.abs(y - center.y) > 8) continue;
            } else {
                BlockPos at = IskaranWellLayout.spawnPoint(floor,
                        level.getRandom().nextInt(IskaranWellLayout.PILLAR_OFFSETS.size()));
                x = at.getX() + 0.5;
                y = at.getY();
                z = at.getZ() + 0.5;
            }
            mob.snapTo(x, y, z, level.getRandom().nextFloat() * 360.0f, 0.0f);
            // The spot must have no collision for the mob's box and no liquid in it. That box
            // depends on the variant set earlier.
            if (level.noCollision(mob) && !level.containsAnyLiquid(mob.getBoundingBox())) {
                return true;
            }
        }
        return false;
    }

    /** A handy defender for a beast to hunt — nearest within reach of the mob and the well. */
    private Player huntablePlayer(RiftBeastEntity mob) {
        Player best = null;
        double bestDist = HUNT_RADIUS * HUNT_RADIUS;
        for (ServerPlayer player : level.players()) {
            if (!isDefender(player)) continue;
            double dist = player.distanceToSqr(mob);
            // Prey must be within 32 blocks of the mob and within 48 of the well. Starting
            // bestDist at the squared radius returns null when nobody qualifies.
            if (dist < bestDist && player.distanceToSqr(center) <= PARTICIPANT_RADIUS * PARTICIPANT_RADIUS) {
                bestDist = dist;
                best = player;
            }
        }
        return best;
    }

    private static boolean isDefender(Player player) {
        return player.isAlive() && !player.isCreative() && !player.isSpectator();
    }

    // === Per-second mob management ===

    /**
     * Yanks stragglers back to the well, lets core rushers work the core,
     * retargets hunters that lost their prey, and drains integrity by the
     * damage dealt to the core this second.
     */
    private void manageMobs() {
        // Removals are collected and applied after the loop, because removing from aliveMobs while
        // iterating it would throw ConcurrentModificationException.
        List<UUID> gone = new ArrayList<>();
        float drained = 0.0f;
        for (UUID mobId : aliveMobs) {
            Entity entity = level.getEntity(mobId);
            // A mob that can't be found in the level, has died, or isn't a rift beast stops being
            // tracked. That is how kills count toward clearing a wave.
            if (!(entity instanceof RiftBeastEntity mob) || !mob.isAlive()) {
                gone.add(mobId);
                continue;
            }
            if (mob.distanceToSqr(center) > STRAGGLER_RADIUS * STRAGGLER_RADIUS) {
                // Each scan outside the radius adds 20, so 400 means 20 seconds spent more than 48
                // blocks from the well. Returning inside the radius resets the count.
                int ticks = stragglerTicks.merge(mobId, 20, Integer::sum);
                if (ticks >= STRAGGLER_TICKS) {
                    placeMob(mob);
                    // placeMob only snaps the position; teleporting to those same coordinates
                    // moves the live mob there. Its result is ignored, so if no free spot is found
                    // the mob still lands on the last spot tried.
                    mob.teleportTo(mob.getX(), mob.getY(), mob.getZ());
                    stragglerTicks.remove(mobId);
                }
            } else {
                stragglerTicks.remove(mobId);
            }
            if (coreRushers.contains(mobId)) {
                drained += rushCore(mob);
                continue;
            }
            LivingEntity target = mob.getTarget();
            boolean huntingPlayer = target instanceof Player p && isDefender(p);
            if (!huntingPlayer) {
                Player prey = huntablePlayer(mob);
                if (prey != null) {
                    mob.setTarget(prey);
                } else {
                    // Once a mob becomes a core rusher it stays one until it is gone. Nothing
                    // removes it from coreRushers earlier.
                    coreRushers.add(mobId); // no one to hunt: go for the core
                }
            }
        }
        for (UUID mobId : gone) {
            aliveMobs.remove(mobId);
            coreRushers.remove(mobId);
            elites.remove(mobId);
            stragglerTicks.remove(mobId);
        }
        // Drain is summed over all rushers and applied once per second, so integrity only moves on
        // scan ticks.
        if (drained > 0.0f) {
            integrity -= drained;
            level.sendParticles(ParticleTypes.DAMAGE_INDICATOR,
                    center.x, center.y + 0.5, center.z, 4, 0.6, 0.3, 0.6, 0.1);
            level.playSound(null, floor, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE,
                    1.2f, 0.6f);
            if (integrity <= 0) {
                overrun();
            }
        }
    }

    /**
     * One second of a mob's work on the well: unless a player recently hit it
     * or a defender stands right against it, it walks to the core and claws it
     * for {@linkplain #coreDamage its class's damage}.
     */
    private float rushCore(RiftBeastEntity mob) {
        if (mob.isEmerging()) return 0.0f;
        LivingEntity target = mob.getTarget();
        // Provoked means a player hurt this mob within the last 200 of its own ticks (10 s). It
        // then stays on whoever it is fighting and does no core damage.
        boolean provoked = mob.getLastHurtByMob() instanceof Player
                && mob.tickCount - mob.getLastHurtByMobTimestamp() < RETARGET_AFTER_HIT_TICKS;
        boolean bodyBlocked = target instanceof Player p
                && (isDefender(p) && p.distanceToSqr(mob) <= BODY_BLOCK_RADIUS * BODY_BLOCK_RADIUS);
        if (provoked || bodyBlocked) return 0.0f; // engage the body standing in the way
        // The target is dropped so the mob walks to the core instead of chasing a non-player or
        // distant target.
        if (target != null) mob.setTarget(null);
        double dx = mob.getX() - center.x;
        double dz = mob.getZ() - center.z;
        // Reach is 3.5 blocks horizontally, and the mob must be within 3 blocks vertically.
        boolean atCore = dx * dx + dz * dz <= CORE_REACH * CORE_REACH
                && Math.abs(mob.getY() - center.y) < 3.0;
        if (!atCore) {
            mob.getNavigation().moveTo(center.x, center.y, center.z, 1.2);
            return 0.0f;
        }
        mob.getNavigation().stop();
        mob.getLookControl().setLookAt(center.x, center.y, center.z);
        mob.playClawAnimation();
        return coreDamage(mob);
    }

    /**
     * What a second on the core costs, by class; TINY variants deal 0.6x,
     * LARGE variants 1.4x, and heralds double whatever they were.
     */
    private float coreDamage(RiftBeastEntity mob) {
        // Example: a LARGE gryphon stalker herald deals 3.0 x 1.4 x 2 = 8.4 a second, so alone it
        // empties 100 integrity in 12 seconds. A TINY tailmouth deals 0.75 x 0.6 = 0.45.
        float damage;
        if (mob.getType() == ModEntities.NECROTIC_GRYPHON_STALKER.get()) damage = 3.0f;
        else if (mob.getType() == ModEntities.NECROTIC_GRYPHON.get()) damage = 2.0f;
        else if (mob.getType() == ModEntities.NECROTIC_STALKER.get()) damage = 1.25f;
        else damage = 0.75f; // tailmouth
        IskarylVariant variant = mob.getIskarylVariant();
        if (variant == IskarylVariant.TINY) damage *= 0.6f;
        if (variant == IskarylVariant.LARGE) damage *= 1.4f;
        if (elites.contains(mob.getUUID())) damage *= 2.0f;
        return damage;
    }

    // === Outcomes ===

    /**
     * The well holds: the next siege is scheduled, nearby players regenerate,
     * and every participant receives a shard.
     */
    private void succeed() {
        phase = Phase.DONE;
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        if (well != null) {
            data.scheduleSiege(well, level.getGameTime(), level.getRandom());
        }
        level.sendParticles(ParticleTypes.END_ROD,
                center.x, center.y + 1.0, center.z, 200, 4.0, 2.0, 4.0, 0.2);
        level.playSound(null, floor, SoundEvents.BEACON_POWER_SELECT, SoundSource.NEUTRAL, 2.0f, 1.2f);
        level.playSound(null, floor, SoundEvents.BELL_BLOCK, SoundSource.NEUTRAL, 2.0f, 1.2f);
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                new AABB(floor).inflate(OUTCOME_RADIUS))) {
            // 200 ticks is 10 s; amplifier 1 is Regeneration II.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
        }
        // Participants who are offline get no shard. Creative players near the well after the
        // warning are counted, since only spectators are skipped.
        for (UUID participant : participants) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(participant);
            if (player == null) continue;
            ItemStack reward = new ItemStack(ModItems.OBELISK_SHARD.get());
            // With a full inventory the shard is dropped at the player instead.
            if (!player.getInventory().add(reward)) {
                player.drop(reward, false);
            }
            player.sendSystemMessage(Component.translatable("message.gryphonexpansion.ritual.success_reward")
                    .withStyle(ChatFormatting.GOLD));
        }
        broadcast(Component.translatable("message.gryphonexpansion.siege.success")
                .withStyle(ChatFormatting.GOLD));
        bar.removeAllPlayers();
    }

    /**
     * The well fails: it is marked FAILED and starts spreading, the siege's
     * mobs are released, the core explodes, and everyone nearby is exposed to
     * necrosis.
     */
    private void overrun() {
        // DONE is set first, so later ticks stop and cancel does nothing.
        phase = Phase.DONE;
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        if (well != null) {
            data.setState(level, well, IskaranWellState.FAILED);
            data.addSpread(well, level.getGameTime());
        }
        // Release the remaining mobs from the siege; they stay in the world.
        for (UUID mobId : aliveMobs) {
            if (level.getEntity(mobId) instanceof RiftBeastEntity mob) {
                mob.clearRitualMark();
            }
        }
        // Clearing the list lets the released mobs outlive the siege; cancel would otherwise
        // discard them.
        aliveMobs.clear();
        // Power 3, no fire, breaks blocks like TNT, half a block below the core.
        level.explode(null, center.x, center.y - 0.5, center.z, 3.0f, false,
                Level.ExplosionInteraction.TNT);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL,
                center.x, center.y + 1.0, center.z, 200, 3.0, 2.0, 3.0, 0.2);
        level.sendParticles(ParticleTypes.SQUID_INK,
                center.x, center.y + 1.0, center.z, 80, 2.0, 1.5, 2.0, 0.1);
        level.playSound(null, floor, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 0.5f);
        // The box around the floor reaches 16 blocks on each side, so this is a cube, not a
        // sphere.
        for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
                new AABB(floor).inflate(OUTCOME_RADIUS))) {
            NecrosisConversion.applyExposure(player, FALL_EXPOSURE);
        }
        broadcast(Component.translatable("message.gryphonexpansion.siege.overrun")
                .withStyle(ChatFormatting.DARK_RED));
        bar.removeAllPlayers();
    }

    /**
     * The defenders left: the siege is delayed by {@link #ABANDON_DELAY_TICKS}
     * and this one is cancelled.
     */
    private void withdraw() {
        IskaranWellData data = IskaranWellData.get(level);
        IskaranWellData.Well well = data.well(wellIndex);
        if (well != null) {
            // The next siege may not start for a full day of game time. cancel then discards the
            // mobs.
            data.delaySiege(well, level.getGameTime() + ABANDON_DELAY_TICKS);
        }
        broadcast(Component.translatable("message.gryphonexpansion.siege.withdrawn")
                .withStyle(ChatFormatting.GRAY));
        cancel();
    }

    /** Ends the assault quietly, discarding its mobs. */
    void cancel() {
        // Repeat calls do nothing, including after success or overrun.
        if (phase == Phase.DONE) return;
        phase = Phase.DONE;
        for (UUID mobId : aliveMobs) {
            Entity entity = level.getEntity(mobId);
            // Mobs not found in the level are skipped, so they are not discarded.
            if (entity != null) entity.discard();
        }
        aliveMobs.clear();
        bar.removeAllPlayers();
    }

    // === Participation and audiences ===

    private void refreshParticipants() {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) continue;
            double distSqr = player.distanceToSqr(center);
            // Nobody becomes a participant during the warning phase. Once added, a player is never
            // removed.
            if (distSqr <= PARTICIPANT_RADIUS * PARTICIPANT_RADIUS && phase != Phase.WARNING) {
                participants.add(player.getUUID());
            }
            // Bar viewers are re-synced every scan as players cross 64 blocks. Spectators are
            // skipped and never touched.
            if (distSqr <= BAR_RADIUS * BAR_RADIUS) {
                bar.addPlayer(player);
            } else {
                bar.removePlayer(player);
            }
        }
    }

    /** Living, non-creative players close enough to defend the well. */
    private int countNearbyDefenders() {
        int count = 0;
        for (ServerPlayer player : level.players()) {
            if (isDefender(player) && player.distanceToSqr(center) <= PARTICIPANT_RADIUS * PARTICIPANT_RADIUS) {
                count++;
            }
        }
        return count;
    }

    private void broadcast(Component message) {
        for (ServerPlayer player : level.players()) {
            // Messages go to everyone within 64 blocks, spectators included.
            if (player.distanceToSqr(center) <= BAR_RADIUS * BAR_RADIUS) {
                player.sendSystemMessage(message);
            }
        }
    }

    private void actionBar(Component message) {
        for (ServerPlayer player : level.players()) {
            if (player.distanceToSqr(center) <= BAR_RADIUS * BAR_RADIUS) {
                player.sendOverlayMessage(message);
            }
        }
    }
}
