/*
 * Blasts living entities near the impact point, then forces rain on the whole level, and with
 * thunder unlocked it sends extra lightning near the cast spot. trigger applies the burst and sets
 * the level's weather data right away. Only thunder casts add an ActiveStorm to the shared static
 * list. The Ticker handler reads that list after every server tick and drops an entry once its
 * level is gone, its end time has passed or the level stops thundering.
 */
package net.daldano.gryphonexpansion.catalyst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.util.AoeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Storm Catalyst effect: a burst that damages and knocks back everything
 * near the impact spot except the owner, then rain for a while. With the
 * thunder upgrade the storm becomes a thunderstorm with extra lightning
 * strikes near the impact spot.
 */
public final class StormCatalystEffect {

    /**
     * The burst size and damage are fixed here, unlike the rain duration and thunder, which come
     * from the owner's skill.
     */
    private static final double BURST_RADIUS = 3.0D;
    private static final float BURST_DAMAGE = 3.0F;

    /** Radius (blocks) around the cast spot in which storm strikes can land. */
    private static final double STORM_STRIKE_RADIUS = 48.0D;
    /** Vanilla's thunderstorm lightning chance, kept for reference. */
    private static final int VANILLA_LIGHTNING_CHANCE = 100_000;
    /** The storm's own extra strike: 1 in 25000 per active storm per server tick. */
    private static final int EXTRA_STRIKE_CHANCE = 25_000;

    private static final List<ActiveStorm> ACTIVE_STORMS = new ArrayList<>();

    private StormCatalystEffect() {
    }

    public static void trigger(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        // The burst itself.
        for (LivingEntity target : AoeUtil.livingEntitiesInRadius(level, impactPos, BURST_RADIUS, e -> e != owner)) {
            target.hurt(level.damageSources().magic(), BURST_DAMAGE);
            // Pushes away from the impact point: a target two blocks east at the same height gets
            // (0.8, 0.3, 0). A target exactly on the point has a zero direction, so it gets only
            // the 0.3 lift.
            Vec3 push = target.position().subtract(impactPos).normalize().scale(0.8).add(0.0, 0.3, 0.0);
            target.setDeltaMovement(target.getDeltaMovement().add(push));
            // Flags the velocity change so it is sent to the client, not just kept on the server.
            target.hurtMarked = true;
        }
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                impactPos.x, impactPos.y + 0.5, impactPos.z, 25, 0.4, 0.4, 0.4, 0.1D);
        level.playSound(null, impactPos.x, impactPos.y, impactPos.z,
                SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 1.0F, 1.3F);

        // The rain (and the thunder, once unlocked).
        int duration = SkillEffects.stormRainDurationTicks(owner);
        boolean thunder = SkillEffects.stormThunderUnlocked(owner);
        WeatherData weatherData = level.getWeatherData();
        // Rain and thunder get the same duration, so both last equally long. With thunder off,
        // thundering is still set to false, which clears any current thunderstorm.
        weatherData.setClearWeatherTime(0);
        weatherData.setRaining(true);
        weatherData.setRainTime(duration);
        weatherData.setThundering(thunder);
        weatherData.setThunderTime(duration);

        // The end time matches the thunder time set above, so the entry and the weather expire
        // together.
        if (thunder) {
            ACTIVE_STORMS.add(new ActiveStorm(level.dimension(), impactPos,
                    level.getGameTime() + duration));
        }
    }

    private record ActiveStorm(
            ResourceKey<Level> dimension,
            Vec3 origin,
            long endGameTime
    ) {
    }

    @EventBusSubscriber(modid = "gryphonexpansion")
    public static class Ticker {

        @SubscribeEvent
        public static void onServerTick(ServerTickEvent.Post event) {
            if (ACTIVE_STORMS.isEmpty()) {
                return;
            }
            var server = event.getServer();
            Iterator<ActiveStorm> it = ACTIVE_STORMS.iterator();
            while (it.hasNext()) {
                ActiveStorm storm = it.next();
                ServerLevel level = server.getLevel(storm.dimension());
                // The thundering check also ends the entry early if something else clears the
                // storm, such as a later cast without thunder.
                if (level == null
                        || level.getGameTime() >= storm.endGameTime()
                        || !level.getWeatherData().isThundering()) {
                    it.remove();
                    continue;
                }
                // Occasional extra strike near the cast spot on top of vanilla's lightning.
                if (level.getRandom().nextInt(EXTRA_STRIKE_CHANCE) == 0) {
                    // With 20 ticks a second, one storm averages about one extra strike every 1250
                    // seconds.
                    strikeNear(level, storm.origin());
                }
            }
        }

        private static void strikeNear(ServerLevel level, Vec3 origin) {
            // Each offset is uniform in [-48, 48), so strikes fall in a square, not a circle:
            // nextDouble 0.75 gives +24.
            double offsetX = (level.getRandom().nextDouble() - 0.5D) * 2.0D * STORM_STRIKE_RADIUS;
            double offsetZ = (level.getRandom().nextDouble() - 0.5D) * 2.0D * STORM_STRIKE_RADIUS;
            // The heightmap replaces origin.y with the top motion-blocking block of that column,
            // so the bolt lands on the surface.
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING,
                    BlockPos.containing(origin.x + offsetX, origin.y, origin.z + offsetZ));
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
            // Entity creation can return null, and in that case this tick has no strike.
            if (bolt == null) {
                return;
            }
            bolt.snapTo(Vec3.atBottomCenterOf(surface));
            level.addFreshEntity(bolt);
        }
    }
}
