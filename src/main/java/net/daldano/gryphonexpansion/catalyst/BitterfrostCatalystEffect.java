package net.daldano.gryphonexpansion.catalyst;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.effect.ModMobEffects;
import net.daldano.gryphonexpansion.util.AoeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The Bitterfrost Catalyst effect: ice cages every living entity within
 * the (skill-boosted) trap radius, then a blizzard may roll over the
 * area for a while, slowing and freezing anyone caught in it.
 */
public final class BitterfrostCatalystEffect {

    /**
     * Blizzards still running, across all dimensions, held in memory only. The ticker drops an
     * entry once its end time passes or its dimension can no longer be found.
     */
    private static final List<ActiveWeather> ACTIVE_WEATHER = new ArrayList<>();

    private BitterfrostCatalystEffect() {
    }

    public static void trigger(ServerLevel level, Vec3 impactPos, @Nullable Player owner) {
        double trapRadius = SkillEffects.bitterfrostTrapRadius(owner);
        int freezeDuration = SkillEffects.bitterfrostFreezeDuration(owner);
        int freezeAmplifier = SkillEffects.bitterfrostFreezeAmplifier(owner);
        int iceDuration = SkillEffects.bitterfrostIceDurationTicks(owner);

        // The filter accepts every living entity, so the owner is caged and frozen too when inside
        // the trap radius.
        for (LivingEntity target : AoeUtil.livingEntitiesInRadius(level, impactPos, trapRadius, e -> true)) {
            cageInIce(level, target, iceDuration);
            target.addEffect(new MobEffectInstance(ModMobEffects.FREEZING, freezeDuration, freezeAmplifier));
            // Slowness amplifier 3 (Slowness IV) is fixed; only the freezing strength and duration
            // follow the owner's skill.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                    freezeDuration, 3));
        }

        level.sendParticles(ParticleTypes.SNOWFLAKE,
                impactPos.x, impactPos.y + 0.5, impactPos.z,
                150, trapRadius * 0.4, 0.5, trapRadius * 0.4, 0.05D);
        level.playSound(null, impactPos.x, impactPos.y, impactPos.z,
                SoundEvents.GLASS_BREAK, SoundSource.PLAYERS, 1.0F, 0.6F);

        // The blizzard itself.
        double weatherRadius = SkillEffects.bitterfrostWeatherRadius(owner);
        // A radius of zero or less means no blizzard: nothing is queued and the ticker never sees
        // this cast.
        if (weatherRadius > 0) {
            int durationTicks = SkillEffects.bitterfrostWeatherDurationTicks(owner);
            // The end is stored as an absolute game time of this level, and the ticker compares it
            // against the same level's clock.
            ACTIVE_WEATHER.add(new ActiveWeather(level.dimension(), impactPos,
                    weatherRadius, SkillEffects.bitterfrostWeatherDamageMultiplier(owner),
                    level.getGameTime() + durationTicks));
        }
    }

    /**
     * Places temporary ice in the empty blocks at and around the target.
     */
    private static void cageInIce(ServerLevel level, LivingEntity target, int iceDurationTicks) {
        BlockPos base = target.blockPosition();
        BlockPos[] cage = {
                base, base.above(),
                base.north(), base.south(), base.east(), base.west(),
        };
        for (BlockPos pos : cage) {
            // Only air is replaced, so solid terrain is never overwritten. Each new ice block gets
            // a tick scheduled iceDurationTicks ahead.
            if (level.getBlockState(pos).isAir()) {
                level.setBlockAndUpdate(pos, ModBlocks.TEMPORARY_ICE.get().defaultBlockState());
                level.scheduleTick(pos, ModBlocks.TEMPORARY_ICE.get(), iceDurationTicks);
            }
        }
    }

    private record ActiveWeather(
            ResourceKey<Level> dimension,
            Vec3 origin,
            double radius,
            float damageMultiplier,
            long endGameTime
    ) {
    }

    @EventBusSubscriber(modid = "gryphonexpansion")
    public static class Ticker {

        /** How many ticks of "frozen" an entity gains per tick while in the blizzard. */
        private static final int TICKS_FROZEN_PER_TICK = 5;

        @SubscribeEvent
        public static void onServerTick(ServerTickEvent.Post event) {
            if (ACTIVE_WEATHER.isEmpty()) {
                return;
            }
            MinecraftServer server = event.getServer();
            Iterator<ActiveWeather> it = ACTIVE_WEATHER.iterator();
            while (it.hasNext()) {
                ActiveWeather weather = it.next();
                ServerLevel level = server.getLevel(weather.dimension());
                // Removal goes through the iterator so entries can be dropped mid-loop without a
                // ConcurrentModificationException. A dimension that can't be found ends its
                // blizzard at once.
                if (level == null || level.getGameTime() >= weather.endGameTime()) {
                    it.remove();
                    continue;
                }

                spawnSnowParticles(level, weather);

                // Snowstorm freeze buildup: make living things visibly frost
                // over inside the storm zone every tick.
                List<LivingEntity> targets = AoeUtil.livingEntitiesInRadius(
                        level, weather.origin(), weather.radius(), e -> true);
                for (LivingEntity target : targets) {
                    applyPowderSnowFreeze(target);
                }

                // Heavier effects once per second: freezing scaled by the
                // damage multiplier, plus nausea and slowness for players.
                if (level.getGameTime() % 20 != 0) {
                    continue;
                }
                for (LivingEntity target : targets) {
                    // For example, a multiplier of 1.0 gives amplifier 0 and 2.4 gives round(1.4)
                    // = 1. A multiplier below 0.5 would round negative, so it is clamped to 0.
                    int amplifier = Math.round(weather.damageMultiplier() - 1.0F);
                    target.addEffect(new MobEffectInstance(ModMobEffects.FREEZING,
                            40, Math.max(0, amplifier)));
                    if (target instanceof Player player) {
                        // ambient = true and visible = false keep these refreshed effects from
                        // showing particles.
                        player.addEffect(new MobEffectInstance(MobEffects.NAUSEA,
                                30, 0, true, false));
                        player.addEffect(new MobEffectInstance(MobEffects.SLOWNESS,
                                40, 0, true, false));
                    }
                }
            }
        }

        /**
         * Raises the target's frozen ticks, capped at the amount needed to
         * be fully frozen.
         */
        private static void applyPowderSnowFreeze(LivingEntity target) {
            // Vanilla's freeze threshold is 140 ticks, so at 5 per tick a target goes from thawed
            // to fully frozen in 28 ticks. The cap stops the counter from climbing past the
            // threshold.
            int current = target.getTicksFrozen();
            target.setTicksFrozen(Math.min(target.getTicksRequiredToFreeze(),
                    current + TICKS_FROZEN_PER_TICK));
        }

        /**
         * Keep the blizzard looking like a blizzard: scale the snowflake
         * count to the area and spawn them above the origin so they read
         * as falling from the sky.
         */
        private static void spawnSnowParticles(ServerLevel level, ActiveWeather weather) {
            // For example, radius 2 gives the 288 floor and radius 5 gives 480. The spread is the
            // radius horizontally and 6 blocks vertically, centred 10 blocks above the origin.
            int count = (int) Math.max(288, weather.radius() * 96);
            level.sendParticles(ParticleTypes.SNOWFLAKE,
                    weather.origin().x, weather.origin().y + 10, weather.origin().z,
                    count, weather.radius(), 6.0, weather.radius(), 0.05D);
        }
    }
}
