package net.daldano.gryphonexpansion.runestone;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.daldano.gryphonexpansion.entity.GryphonEntity;
import net.daldano.gryphonexpansion.entity.LichMinionEntity;
import net.daldano.gryphonexpansion.entity.ModEntities;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;

/**
 * Handlers are static because the subscriber annotation registers the class itself, never an
 * instance.
 */
@EventBusSubscriber(modid = "gryphonexpansion")
public class RunestoneCombatEvents {

    /**
     * Half-width of an axis-aligned box, not a sphere, so a gryphon at a corner can be about 41.6
     * blocks away (24 × √3).
     */
    private static final double NEARBY_RADIUS = 24.0;

    // ----- Rune potency constants -----

    /** Uruz: strength + regeneration buff duration when triggered. 45s. */
    private static final int URUZ_BUFF_TICKS = 900;
    /** Uruz trigger cooldown — shared between dealing and taking hits. Prevents stacking-spam. */
    private static final int URUZ_COOLDOWN_TICKS = 300;

    /** Algiz: absorption duration applied on each hit taken. 30s. */
    private static final int ALGIZ_ABSORPTION_TICKS = 600;
    /** Algiz on-kill: summoned ally lifespan. 60s. */
    private static final int ALGIZ_ALLY_LIFESPAN_TICKS = 1200;

    /** Thurisaz: fear duration for creepers hit by the gryphon. 60s. */
    private static final int THURISAZ_FEAR_DURATION_TICKS = 1200;

    /** Hagalaz: slowness + wither duration applied to attack targets (5s / 3s). */
    private static final int HAGALAZ_SLOW_TICKS = 100;
    private static final int HAGALAZ_WITHER_TICKS = 60;

    /** Nauthiz: fraction of fire damage removed. 0.8 = 80% reduction. */
    private static final float NAUTHIZ_FIRE_REDUCTION = 0.8f;

    /** Ehwaz: heart cost on each death-save. 10 hearts = 20 HP. */
    private static final float EHWAZ_GRYPHON_SACRIFICE_HEARTS = 10.0f;

    /** Tiwaz: damage reflected back to an attacker. */
    private static final float TIWAZ_REFLECT_DAMAGE = 6.0f;
    /** True while a Tiwaz reflect is being dealt, so reflected damage is not reflected again. */
    private static boolean tiwazReflecting = false;

    /** NBT key for Thurisaz fear: stored on creepers as their fear-end game time. */
    public static final String THURISAZ_FEAR_TAG = "gryphonexpansion_thurisaz_feared_until";

    /** Ingwaz: harmful→positive analog. Maps MC's negative effects to vanilla positive equivalents.
     *  Effects not in this map are applied normally. */
    private static final java.util.Map<Holder<MobEffect>, Holder<MobEffect>> INGWAZ_POSITIVE_ANALOG = Map.of(
        MobEffects.POISON,         MobEffects.REGENERATION,
        MobEffects.WITHER,         MobEffects.REGENERATION,
        MobEffects.SLOWNESS,       MobEffects.SPEED,
        MobEffects.WEAKNESS,       MobEffects.STRENGTH,
        MobEffects.MINING_FATIGUE, MobEffects.HASTE,
        MobEffects.BLINDNESS,      MobEffects.NIGHT_VISION,
        MobEffects.HUNGER,         MobEffects.SATURATION
    );

    /**
     * Static event handlers only; never instantiated.
     */
    private RunestoneCombatEvents() {}

    /** Fehu — gryphons that deal the killing blow on a mob have a chance to roll an extra copy of each drop. */
    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Only runs on the server, where the level random and the new drop entities belong.
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;

        // Fehu — bonus drops on a gryphon-kill
        if (event.getSource().getEntity() instanceof GryphonEntity killer
                && killer.hasRunestone(RunestoneEffect.FEHU)) {
            // Extras are gathered in a separate list and appended after the loop, because adding
            // to the drops collection while iterating it would break the iteration.
            List<ItemEntity> bonus = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                // Each drop rolls on its own at 15%, and a hit copies the whole stack. For
                // example, 3 drops give 0.45 extra stacks on average.
                if (level.getRandom().nextFloat() < 0.15f) {
                    bonus.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
                }
            }
            event.getDrops().addAll(bonus);
        }

        // Jera — doubles every drop from animal deaths within 12 blocks of a tamed Jera gryphon
        if (event.getEntity() instanceof Animal
                && nearbyTamedRunestone(level, event.getEntity().position(), 12.0, RunestoneEffect.JERA)) {
            // Runs after Fehu, so Fehu's extras are doubled as well. For example, 2 drops plus 1
            // Fehu bonus end up as 6. Any tamed Jera gryphon counts, whoever owns it.
            List<ItemEntity> doubled = new ArrayList<>();
            for (ItemEntity drop : event.getDrops()) {
                doubled.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
            }
            event.getDrops().addAll(doubled);
        }
    }

    /** Jera — 2x crop yield. Doubles the drops of crop blocks broken within range of a tamed Jera gryphon. */
    @SubscribeEvent
    public static void onBlockDrops(BlockDropsEvent event) {
        // Non-crop blocks return before the entity search.
        if (!event.getState().is(BlockTags.CROPS)) return;
        ServerLevel level = event.getLevel();
        if (!nearbyTamedRunestone(level,
                Vec3.atCenterOf(event.getPos()),
                12.0, RunestoneEffect.JERA)) return;

        List<ItemEntity> doubled = new ArrayList<>();
        for (ItemEntity drop : event.getDrops()) {
            doubled.add(new ItemEntity(level, drop.getX(), drop.getY(), drop.getZ(), drop.getItem().copy()));
        }
        event.getDrops().addAll(doubled);
    }

    /** Uruz (dealing + taking hits), Algiz absorption-on-hit, Thurisaz knockback, Hagalaz slow. */
    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        LivingEntity victim = event.getEntity();
        // Null when the source has no entity or its entity is not living.
        LivingEntity attacker = event.getSource().getEntity() instanceof LivingEntity le ? le : null;

        // Uruz on-take: gryphon gets +Strength II + Regen II on a hit received, if off cooldown.
        if (victim instanceof GryphonEntity gryphonVictim) {
            // The rune check is done inside tryUruz. Taking and dealing hits share one cooldown,
            // so within one window only the first of either triggers.
            tryUruz(gryphonVictim);
            // Algiz on-take: absorption refresh on any hit.
            if (gryphonVictim.hasRunestone(RunestoneEffect.ALGIZ)) {
                gryphonVictim.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, ALGIZ_ABSORPTION_TICKS, 0, false, true));
            }
        }

        // Below: rune effects that trigger when a gryphon is the attacker.
        if (attacker instanceof GryphonEntity gryphonAttacker) {
            tryUruz(gryphonAttacker);
            if (gryphonAttacker.hasRunestone(RunestoneEffect.THURISAZ)) {
                // Knockback the victim away from the gryphon; creepers additionally get a
                // "fear until" game-time NBT tag.
                victim.knockback(0.9, gryphonAttacker.getX() - victim.getX(),
                                 gryphonAttacker.getZ() - victim.getZ(),
                                 victim.damageSources().generic(), 0.0F);
                // Stores an absolute game time, not a remaining count. A new hit overwrites it, so
                // fear always lasts 1200 ticks from the latest hit.
                if (victim instanceof Creeper creeper) {
                    creeper.getPersistentData().putLong(THURISAZ_FEAR_TAG,
                            gryphonAttacker.level().getGameTime() + THURISAZ_FEAR_DURATION_TICKS);
                }
            }
            if (gryphonAttacker.hasRunestone(RunestoneEffect.HAGALAZ)) {
                // Amplifier 1 means Slowness II, and Wither stays at level I. Both are reapplied
                // on every hit.
                victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, HAGALAZ_SLOW_TICKS, 1, false, true));
                victim.addEffect(new MobEffectInstance(MobEffects.WITHER, HAGALAZ_WITHER_TICKS, 0, false, true));
            }
        }
    }

    /** Applies Uruz buffs to the gryphon if cooldown has elapsed. No-op when on cooldown. */
    private static void tryUruz(GryphonEntity gryphon) {
        if (!gryphon.hasRunestone(RunestoneEffect.URUZ)) return;
        // Any positive cooldown blocks the trigger; zero or below allows it.
        if (gryphon.getUruzCooldownTicks() > 0) return;
        gryphon.addEffect(new MobEffectInstance(MobEffects.STRENGTH, URUZ_BUFF_TICKS, 1, false, true));
        gryphon.addEffect(new MobEffectInstance(MobEffects.REGENERATION, URUZ_BUFF_TICKS, 1, false, true));
        // The 15 s cooldown is shorter than the 45 s buff, so buffs can be refreshed before they
        // expire.
        gryphon.setUruzCooldownTicks(URUZ_COOLDOWN_TICKS);
    }

    /** Nauthiz — 80% reduction on fire damage; Tiwaz — reflect and projectile block. */
    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Nauthiz and Tiwaz only protect gryphons.
        if (!(event.getEntity() instanceof GryphonEntity gryphon)) return;

        // Nauthiz — fire damage reduction.
        if (gryphon.hasRunestone(RunestoneEffect.NAUTHIZ)) {
            DamageSource source = event.getSource();
            if (source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.IN_FIRE)
                    || source.is(DamageTypes.LAVA)) {
                // For example, 10 fire damage becomes 2. Damage types other than these three are
                // not reduced.
                event.setAmount(event.getAmount() * (1.0f - NAUTHIZ_FIRE_REDUCTION));
            }
        }

        // Tiwaz — while ready or its visual is active, damage from a living attacker is reflected
        // and projectile damage is blocked; either one starts the visual if it isn't running yet.
        if (gryphon.hasRunestone(RunestoneEffect.TIWAZ)) {
            // Blocking stays possible for the whole visual window, not only at the moment the
            // passive is ready.
            boolean gryphonCanBlock = gryphon.getTiwazVisualTicks() > 0
                    || RunestonePassives.isTiwazReady(gryphon);
            if (gryphonCanBlock) {
                DamageSource source = event.getSource();
                boolean triggered = false;

                // Any LivingEntity attacker → reflect damage back + trigger visual.
                if (!tiwazReflecting && source.getEntity() instanceof LivingEntity attacker && attacker != gryphon) {
                    // Reflect is a fixed 6, whatever the incoming amount, and is credited to the
                    // gryphon. A projectile fired by a living shooter hits both branches: the
                    // shooter takes 6 and the gryphon takes 0.
                    tiwazReflecting = true;
                    try {
                        attacker.hurt(gryphon.level().damageSources().mobAttack(gryphon),
                                TIWAZ_REFLECT_DAMAGE);
                    } finally {
                        tiwazReflecting = false;
                    }
                    triggered = true;
                }
                // Any projectile → blocked entirely.
                if (source.getDirectEntity() instanceof Projectile) {
                    event.setAmount(0);
                    triggered = true;
                }

                // The visual starts only when it is not already running, so repeated hits don't
                // restart it.
                if (triggered && gryphon.getTiwazVisualTicks() == 0) {
                    RunestonePassives.startTiwazVisual(gryphon);
                }
            }
        }
    }

    /** Ehwaz — death prevention. Intercepts damage that would kill the owner;
     *  drains 10 hearts from a tamed gryphon in range to keep the player alive at 1 HP. */
    @SubscribeEvent
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        // Only players are saved.
        if (!(event.getEntity() instanceof Player player)) return;
        // Continues only when this hit would bring health to zero or below.
        if (event.getNewDamage() < player.getHealth()) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        // Find a tamed Ehwaz gryphon in range.
        GryphonEntity savior = level.getEntitiesOfClass(GryphonEntity.class,
                new AABB(player.getX() - NEARBY_RADIUS, player.getY() - NEARBY_RADIUS, player.getZ() - NEARBY_RADIUS,
                         player.getX() + NEARBY_RADIUS, player.getY() + NEARBY_RADIUS, player.getZ() + NEARBY_RADIUS),
                g -> g.isTame() && g.getOwner() == player
                        && g.hasRunestone(RunestoneEffect.EHWAZ) && g.isAlive())
                .stream().findFirst().orElse(null);
        // The first matching gryphon alone pays. The clamp below turns 12 damage at 7 HP into 6,
        // leaving 1 HP. At 1 HP or less the max() gives 0 damage. The 20 HP cost is applied
        // whatever the gryphon's remaining health.
        if (savior == null) return;

        // Clamp damage to "leaves player at 1 HP".
        event.setNewDamage(Math.max(0, player.getHealth() - 1.0f));

        // Costs 10 hearts (20 HP) of the gryphon's health.
        savior.hurt(level.damageSources().generic(), EHWAZ_GRYPHON_SACRIFICE_HEARTS * 2);

        // FX + sound.
        level.playSound(null, player.blockPosition(), SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0F, 1.0F);
        level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING,
                player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.5, 0.5, 0.5, 0.3);
    }

    /** Algiz on-kill — small chance a gryphon spawns a temporary ally when it kills something. */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Any gryphon kill counts, tamed or wild.
        if (!(event.getSource().getEntity() instanceof GryphonEntity gryphon)) return;
        if (!gryphon.hasRunestone(RunestoneEffect.ALGIZ)) return;
        if (!(gryphon.level() instanceof ServerLevel level)) return;
        // Rolls below 0.10 pass, which is a 10% summon chance.
        if (level.getRandom().nextFloat() >= 0.10f) return;

        LichMinionEntity ally = new LichMinionEntity(ModEntities.LICH_MINION.get(), level);
        ally.snapTo(gryphon.getX(), gryphon.getY(), gryphon.getZ(), gryphon.getYRot(), 0f);
        // Spawn setup runs before the entity is added to the level.
        ally.finalizeSpawn(level, level.getCurrentDifficultyAt(ally.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);
        ally.setLifespanTicks(ALGIZ_ALLY_LIFESPAN_TICKS);
        // Inherit the gryphon's owner as the ally's summoner.
        ally.setSummoner(gryphon.getOwner() != null ? gryphon.getOwner().getUUID() : null);
        // The lifespan and summoner are already set when the ally enters the world.
        level.addFreshEntity(ally);
    }

    /** Ingwaz — interdict harmful effects on the gryphon and convert them to positive analogs.
     *  Uses MobEffectEvent.Applicable so the original is blocked BEFORE it would tick. */
    @SubscribeEvent
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof GryphonEntity gryphon)) return;
        if (!gryphon.hasRunestone(RunestoneEffect.INGWAZ)) return;
        MobEffectInstance instance = event.getEffectInstance();
        // Guard for events that carry no instance.
        if (instance == null) return;
        MobEffect rawEffect = instance.getEffect().value();
        // Beneficial and neutral effects pass untouched.
        if (rawEffect.getCategory() != MobEffectCategory.HARMFUL) return;

        Holder<MobEffect> positive = INGWAZ_POSITIVE_ANALOG.get(instance.getEffect());
        if (positive == null) return; // unknown harmful effect — allow through

        // Blocks the harmful original. The replacement below is beneficial, so it returns at the
        // category check and does not recurse.
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        // Half duration, at least 20 ticks, with the same amplifier. For example, Poison II for
        // 200 ticks becomes Regeneration II for 100, and 30 ticks becomes 20.
        gryphon.addEffect(new MobEffectInstance(positive, Math.max(20, instance.getDuration() / 2),
                instance.getAmplifier(), false, true));
    }

    /** Ansuz — +20% XP gain for players near a tamed Ansuz gryphon. Modifies the PlayerXpEvent. */
    @SubscribeEvent
    public static void onXpChange(PlayerXpEvent.XpChange event) {
        Player player = event.getEntity();
        if (!(player.level() instanceof ServerLevel level)) return;
        // The gryphon must be owned by this player and be inside the 24-block box.
        boolean hasAnsuz = !level.getEntitiesOfClass(GryphonEntity.class,
                new AABB(player.getX() - NEARBY_RADIUS, player.getY() - NEARBY_RADIUS, player.getZ() - NEARBY_RADIUS,
                         player.getX() + NEARBY_RADIUS, player.getY() + NEARBY_RADIUS, player.getZ() + NEARBY_RADIUS),
                g -> g.isTame() && g.getOwner() == player && g.hasRunestone(RunestoneEffect.ANSUZ))
                .isEmpty();
        if (hasAnsuz) {
            // Rounding can swallow the bonus on small gains. For example, 1 gives round(1.2) = 1,
            // 3 gives 4, and 10 gives 12.
            event.setAmount(Math.round(event.getAmount() * 1.2f));
        }
    }

    /**
     * The box is a cube of side 2 × radius around the center. Any tamed gryphon with the rune
     * counts, regardless of owner.
     */
    private static boolean nearbyTamedRunestone(Level level, Vec3 center,
                                                 double radius, RunestoneEffect effect) {
        return !level.getEntitiesOfClass(GryphonEntity.class,
                new AABB(center, center).inflate(radius),
                g -> g.isTame() && g.hasRunestone(effect)).isEmpty();
    }
}
