/*
 * Runs the periodic server-side effects of the runestone a gryphon has equipped, and reports a
 * crafting-station speed bonus from nearby tamed gryphons. The tick entry point first counts down
 * the Uruz and Tiwaz timers stored on the gryphon, then dispatches to one rune handler by the
 * equipped effect. Most handlers act only when the game time is a multiple of their interval, and
 * their effects last longer than that interval so they stay active between refreshes. Perthro
 * instead stores the last rolled day on the gryphon so it rolls at most once per 24000-tick day.
 */
package net.daldano.gryphonexpansion.runestone;

import java.util.List;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.particle.ModParticleTypes;
import net.daldano.gryphonexpansion.util.AoeUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Server-side periodic ticks for equipped passive runestones. Each rune is a small, self-contained
 * effect. Internal logic self-throttles via gameTime.
 */
public final class RunestonePassives {
    /**
     * Used by Ansuz, Kenaz and Mannaz as the maximum owner distance, compared as a squared
     * distance in ownerNearby.
     */
    private static final double OWNER_AURA_RADIUS = 16.0;
    private static final double ISA_RADIUS = 32.0;
    /**
     * Inflates the owner's bounding box, not the gryphon's, when looking for villagers; Ansuz
     * reuses it for its own village check.
     */
    private static final double MANNAZ_VILLAGE_RADIUS = 24.0;
    private static final double GEBO_RADIUS = 12.0;
    private static final double JERA_RADIUS = 10.0;
    /**
     * Inflates a one-block box on each side, so the scan covers a 17-block cube centred on the
     * station.
     */
    private static final double STATION_SCAN_RADIUS = 8.0;

    /** Tiwaz visual duration and cooldown after a cast. 45 s visual, 20 s cooldown. */
    private static final int TIWAZ_VISUAL_TICKS = 900;
    private static final int TIWAZ_COOLDOWN_TICKS = 400;

    /**
     * Compared against the true distance, inside a 20-block scan box, so only creepers closer than
     * 16 blocks are pushed.
     */
    private static final double THURISAZ_KEEPAWAY_RADIUS = 16.0;

    private RunestonePassives() {}

    /**
     * Does nothing off the server. The two timer steps run before the equipped-rune lookup, so
     * Uruz and Tiwaz timers keep counting down even with no runestone equipped. Runestones with no
     * branch here get no periodic effect from this method.
     */
    public static void tick(GryphonEntity gryphon) {
        if (!(gryphon.level() instanceof ServerLevel level)) return;

        tickUruzCooldown(gryphon);
        tickTiwazTimers(gryphon, level);

        RunestoneEffect effect = gryphon.getEquippedRunestone().orElse(null);
        if (effect == null) return;

        long t = level.getGameTime();
        switch (effect) {
            case ANSUZ -> tickAnsuz(gryphon, level, t);
            case THURISAZ -> tickThurisaz(gryphon, level, t);
            case KENAZ -> tickKenaz(gryphon, t);
            case ISA -> tickIsa(gryphon, level, t);
            case DAGAZ -> tickDagaz(gryphon, level, t);
            case LAGUZ -> tickLaguz(gryphon, level, t);
            case MANNAZ -> tickMannaz(gryphon, level, t);
            case GEBO -> tickGebo(gryphon, t);
            case JERA -> tickJera(gryphon, level, t);
            case OTHALA -> tickOthala(gryphon, t);
            case PERTHRO -> tickPerthro(gryphon, level);
            default -> {
            }
        }
    }

    /**
     * Decrements by one per call and stops at zero, so the cooldown never goes negative.
     */
    private static void tickUruzCooldown(GryphonEntity gryphon) {
        if (gryphon.getUruzCooldownTicks() > 0) {
            gryphon.setUruzCooldownTicks(gryphon.getUruzCooldownTicks() - 1);
        }
    }

    /**
     * While the visual is running it counts down and the cooldown stays untouched; the tick it
     * reaches zero the 400-tick cooldown is armed, and only later ticks decrement it. From
     * startTiwazVisual, 900 visual ticks then 400 cooldown ticks pass before isTiwazReady is true
     * again.
     */
    private static void tickTiwazTimers(GryphonEntity gryphon, ServerLevel level) {
        int visual = gryphon.getTiwazVisualTicks();
        if (visual > 0) {
            visual--;
            gryphon.setTiwazVisualTicks(visual);
            // Pulse particle ring at near-zero cost — every other tick is enough to read as a spell.
            if (level.getGameTime() % 2 == 0) spawnFeatherRing(gryphon, level);
            if (visual == 0) {
                gryphon.setTiwazCooldownTicks(TIWAZ_COOLDOWN_TICKS);
            }
        } else if (gryphon.getTiwazCooldownTicks() > 0) {
            gryphon.setTiwazCooldownTicks(gryphon.getTiwazCooldownTicks() - 1);
        }
    }

    /** Starts the Tiwaz feather-ring visual. */
    static void startTiwazVisual(GryphonEntity gryphon) {
        gryphon.setTiwazVisualTicks(TIWAZ_VISUAL_TICKS);
    }

    /** True if Tiwaz is currently available (idle + off cooldown). */
    static boolean isTiwazReady(GryphonEntity gryphon) {
        return gryphon.getTiwazVisualTicks() == 0 && gryphon.getTiwazCooldownTicks() == 0;
    }

    /**
     * Places three particles 120 degrees apart on a 1.5-block circle one block above the gryphon.
     * The base angle advances 0.3 radians per game tick, so at every-other-tick pulses the ring
     * turns 0.6 radians between spawns.
     */
    private static void spawnFeatherRing(GryphonEntity gryphon, ServerLevel level) {
        double angleBase = level.getGameTime() * 0.3;
        for (int i = 0; i < 3; i++) {
            double angle = angleBase + i * (2 * Math.PI / 3);
            double x = gryphon.getX() + Math.cos(angle) * 1.5;
            double z = gryphon.getZ() + Math.sin(angle) * 1.5;
            level.sendParticles((SimpleParticleType) ModParticleTypes.FALLING_FEATHER.get(), x, gryphon.getY() + 1.0, z,
                    1, 0, 0, 0, 0);
        }
    }

    /**
     * Returns null when the owner is absent, is not a player, or is farther than the radius;
     * comparing squared distances avoids a square root.
     */
    private static Player ownerNearby(GryphonEntity gryphon, double radius) {
        if (!(gryphon.getOwner() instanceof Player owner)) return null;
        return owner.distanceToSqr(gryphon) <= radius * radius ? owner : null;
    }

    /**
     * Refreshes every 100 ticks with a 140-tick effect, so Hero of the Village does not lapse
     * while the owner stays near the gryphon and a villager stays near the owner.
     */
    private static void tickAnsuz(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 100 != 0) return;
        Player owner = ownerNearby(gryphon, OWNER_AURA_RADIUS);
        if (owner == null) return;
        boolean nearVillage = !level.getEntitiesOfClass(Villager.class, owner.getBoundingBox().inflate(MANNAZ_VILLAGE_RADIUS)).isEmpty();
        if (nearVillage) {
            owner.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, 140, 0, false, false));
        }
    }

    private static void tickThurisaz(GryphonEntity gryphon, ServerLevel level, long t) {
        // Shove feared creepers near the gryphon away with knockback pointing away from it.
        if (t % 20 != 0) return;
        // Equals t, since both come from the same game time in one tick.
        long now = level.getGameTime();
        for (Creeper creeper : level.getEntitiesOfClass(Creeper.class, gryphon.getBoundingBox().inflate(20.0))) {
            // A creeper with no stored value reads as 0, which is never later than the current
            // game time, so it is skipped.
            long until = creeper.getPersistentData().getLongOr("gryphonexpansion_thurisaz_feared_until", 0L);
            if (until > now && creeper.distanceTo(gryphon) < THURISAZ_KEEPAWAY_RADIUS) {
                // Knockback moves opposite to the given vector, so passing the gryphon's position
                // minus the creeper's makes the push point away from the gryphon.
                creeper.knockback(0.5,
                        gryphon.getX() - creeper.getX(),
                        gryphon.getZ() - creeper.getZ(),
                        creeper.damageSources().generic(),
                        0.0f);
            }
        }
    }

    /**
     * The 220-tick Night Vision outlasts the 100-tick refresh interval, so it does not lapse while
     * the owner stays in range.
     */
    private static void tickKenaz(GryphonEntity gryphon, long t) {
        if (t % 100 != 0) return;
        Player owner = ownerNearby(gryphon, OWNER_AURA_RADIUS);
        if (owner == null) return;
        owner.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 220, 0, false, false));
    }

    /**
     * Every living entity within 32 blocks except the gryphon, the owner included, glows; 40 ticks
     * outlasts the 20-tick interval.
     */
    private static void tickIsa(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 20 != 0) return;
        for (LivingEntity target : AoeUtil.livingEntitiesInRadius(level, gryphon.position(), ISA_RADIUS,
                e -> e != gryphon)) {
            target.addEffect(new MobEffectInstance(MobEffects.GLOWING, 40, 0, false, false));
        }
    }

    private static void tickDagaz(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 40 != 0) return;
        // Uses the block light and sky light at the gryphon's block; at 7 or darker both effects
        // are applied for 100 ticks, refreshed every 40.
        int light = level.getMaxLocalRawBrightness(gryphon.blockPosition());
        if (light <= 7) {
            gryphon.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 100, 0, false, false));
            gryphon.addEffect(new MobEffectInstance(MobEffects.GLOWING, 100, 0, false, false));
        }
    }

    /**
     * The breathing and swimming effects are applied every 40 ticks whether or not water is near;
     * only the fish bonus checks for water.
     */
    private static void tickLaguz(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 40 == 0) {
            gryphon.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 100, 0, false, false));
            gryphon.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 100, 0, false, false));
        }
        // Rare bonus fish for the owner while the gryphon is in or above water.
        boolean nearWater = gryphon.isInWater() || level.getFluidState(gryphon.blockPosition().below()).is(FluidTags.WATER);
        // The roll runs on every tick, so with a 1 in 12000 chance a fish arrives on average once
        // per 12000 ticks spent near water.
        if (nearWater && gryphon.getOwner() instanceof Player owner
                && level.getRandom().nextInt(12_000) == 0) {
            // Each of the four fish has an equal chance.
            Item fish = RANDOM_FISH[level.getRandom().nextInt(RANDOM_FISH.length)];
            owner.getInventory().placeItemBackInInventory(new ItemStack(fish));
        }
    }

    private static void tickMannaz(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 100 != 0) return;
        Player owner = ownerNearby(gryphon, OWNER_AURA_RADIUS);
        if (owner == null) return;
        boolean nearVillage = !level.getEntitiesOfClass(Villager.class, owner.getBoundingBox().inflate(MANNAZ_VILLAGE_RADIUS)).isEmpty();
        if (nearVillage) {
            owner.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 140, 0, false, false));
            owner.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 140, 0, false, false));
        }
    }

    /**
     * Mirrors gryphon to owner first, then owner to gryphon; effects just copied to the owner
     * match what the gryphon already has and are skipped on the way back.
     */
    private static void tickGebo(GryphonEntity gryphon, long t) {
        if (t % 40 != 0) return;
        Player owner = ownerNearby(gryphon, GEBO_RADIUS);
        if (owner == null) return;
        mirrorPositiveEffects(gryphon, owner);
        mirrorPositiveEffects(owner, gryphon);
    }

    private static void mirrorPositiveEffects(LivingEntity from, LivingEntity to) {
        for (MobEffectInstance instance : List.copyOf(from.getActiveEffects())) {
            if (instance.getEffect().value().getCategory() != MobEffectCategory.BENEFICIAL) continue;
            MobEffectInstance existing = to.getEffect(instance.getEffect());
            if (existing != null && existing.getDuration() >= instance.getDuration()
                    && existing.getAmplifier() >= instance.getAmplifier()) {
                continue;
            }
            to.addEffect(new MobEffectInstance(instance.getEffect(), instance.getDuration(),
                    instance.getAmplifier(), instance.isAmbient(), instance.isVisible()));
        }
    }

    /**
     * Every 100 ticks each block within 10 blocks gets one bonemeal attempt, applied only if the
     * block accepts bonemeal and its own success roll passes.
     */
    private static void tickJera(GryphonEntity gryphon, ServerLevel level, long t) {
        if (t % 100 != 0) return;
        AoeUtil.forEachBlockInRadius(gryphon.blockPosition(), JERA_RADIUS, pos -> {
            BlockState state = level.getBlockState(pos);
            Block block = state.getBlock();
            if (block instanceof BonemealableBlock bonemealable
                    && bonemealable.isValidBonemealTarget(level, pos, state)
                    && bonemealable.isBonemealSuccess(level, level.getRandom(), pos, state)) {
                bonemealable.performBonemeal(level, level.getRandom(), pos, state);
            }
        });
        // Age babies in the same radius — Jera is the rune of harvest, not just crops.
        for (Animal animal : level.getEntitiesOfClass(
                Animal.class,
                gryphon.getBoundingBox().inflate(JERA_RADIUS),
                AgeableMob::isBaby)) {
            animal.ageUp(20); // 1 second of growth
        }
    }

    /**
     * The gryphon gets both effects only when it has a home set; 140 ticks outlasts the 100-tick
     * interval.
     */
    private static void tickOthala(GryphonEntity gryphon, long t) {
        if (t % 100 != 0) return;
        if (!gryphon.hasHome()) return;
        gryphon.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 140, 0, false, false));
        gryphon.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 140, 0, false, false));
    }

    /**
     * Drawn uniformly for high-trust gryphons and applied at amplifier 1 for 2400 ticks.
     */
    private static final List<Holder<MobEffect>> PERTHRO_POSITIVE = List.of(
            MobEffects.SPEED,
            MobEffects.STRENGTH,
            MobEffects.REGENERATION,
            MobEffects.ABSORPTION
    );
    /**
     * Drawn uniformly for low-trust gryphons and applied to the owner at amplifier 0 for 600
     * ticks.
     */
    private static final List<Holder<MobEffect>> PERTHRO_NEGATIVE = List.of(
            MobEffects.SLOWNESS,
            MobEffects.WEAKNESS,
            MobEffects.NAUSEA
    );

    private static void tickPerthro(GryphonEntity gryphon, ServerLevel level) {
        // Integer division gives the day index, for example game time 50000 is day 2.
        long day = level.getGameTime() / 24000L;
        if (gryphon.getLastPerthroRollDay() == day) return;
        // The day is stored before rolling, so a day that yields no effect is still spent.
        gryphon.setLastPerthroRollDay(day);
        // Trust gates the daily draw — high-trust gryphons always pull a lucky one. A poorly trusted
        // gryphon either stays quiet or sends a small bad vibe toward the owner instead.
        if (gryphon.getTrust() > 50) {
            Holder<MobEffect> effect = PERTHRO_POSITIVE.get(level.getRandom().nextInt(PERTHRO_POSITIVE.size()));
            gryphon.addEffect(new MobEffectInstance(effect, 2400, 1, false, true));
        } else if (level.getRandom().nextFloat() < 0.15f && gryphon.getOwner() instanceof Player owner) {
            Holder<MobEffect> effect = PERTHRO_NEGATIVE.get(level.getRandom().nextInt(PERTHRO_NEGATIVE.size()));
            owner.addEffect(new MobEffectInstance(effect, 600, 0, false, true));
        }
    }

    private static final Item[] RANDOM_FISH = {Items.COD, Items.SALMON, Items.PUFFERFISH, Items.TROPICAL_FISH};

    /** Returns the extra speed bonus for crafting stations near tamed Kenaz gryphons, plus Sowilo
     * gryphons when smelting is included. */
    public static double nearbyStationSpeedBonus(Level level, BlockPos pos, boolean includeSmelting) {
        double bonus = 0.0;
        AABB box = new AABB(pos).inflate(STATION_SCAN_RADIUS);
        for (GryphonEntity gryphon : level.getEntitiesOfClass(GryphonEntity.class, box, TamableAnimal::isTame)) {
            RunestoneEffect effect = gryphon.getEquippedRunestone().orElse(null);
            if (effect == RunestoneEffect.KENAZ) bonus += 0.15;
            if (includeSmelting && effect == RunestoneEffect.SOWILO) bonus += 0.25;
        }
        return bonus;
    }
}
