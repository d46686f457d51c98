package net.daldano.gryphonexpansion.form;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.daldano.gryphonexpansion.capability.ModAttachments;
import net.daldano.gryphonexpansion.capability.ModSkills;
import net.daldano.gryphonexpansion.capability.SkillEffects;
import net.daldano.gryphonexpansion.entity.IskarylEntity;
import net.daldano.gryphonexpansion.network.NovrimPulseAnimPacket;
import net.daldano.gryphonexpansion.network.SyncNovrimFormPacket;
import net.daldano.gryphonexpansion.worldgen.ModBiomes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Novrim's combat form: a toggled state with a duration and a cooldown. While active it grants
 * speed and armor modifiers, Crystal Rift night vision, a passive glide, a sonic pulse and Iskaryl
 * Resist bypasses, each gated by mastery rank.
 */
public final class NovrimForm {

    /**
     * The fixed IDs are how applyModifiers detects a modifier already present and how
     * removeModifiers finds it.
     */
    private static final Identifier SPEED_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_form_speed");
    private static final Identifier ARMOR_ID =
            Identifier.fromNamespaceAndPath("gryphonexpansion", "novrim_form_armor");

    /** Minimum cooldown after the form ends: 30 seconds. */
    private static final long MIN_COOLDOWN_TICKS = 600;

    // --- Sonic pulse: a second cooldown -----------------------------------------------------------------
    private static final long PULSE_COOLDOWN_TICKS = 600;
    /**
     * Used for both the damage box and the length of each visual ray.
     */
    private static final double PULSE_RADIUS = 6.0;
    /** Number of golden-angle spiral rays in the visual burst. */
    private static final int PULSE_RAYS = 26;
    /**
     * On a radius of 6, the steps give particles at 1.5, 3, 4.5 and 6. That is four per ray and
     * 104 in all.
     */
    private static final double PULSE_STEP = 1.5;

    /** Attackers within this radius of an active Novrim with sanctuary unlocked bypass Iskaryl Resist. */
    private static final double SANCTUARY_RADIUS = 12.0;

    /** When each player is next out of pulse cooldown (server-only, in-memory). */
    private static final Map<UUID, Long> PULSE_READY = new HashMap<>();

    private NovrimForm() {}

    /** A player's form record; callers copy it before editing. */
    public static NovrimFormData data(Player player) {
        return player.getData(ModAttachments.NOVRIM_FORM);
    }

    public static boolean isAscended(Player player) {
        return data(player).ascended();
    }

    public static boolean isActive(Player player) {
        return data(player).active();
    }

    /** Server-side: grants Ascension. One-way — the form has no un-ascend. */
    public static boolean ascend(ServerPlayer player) {
        // Works on a copy and stores it with setData, as toggle and end do.
        NovrimFormData data = data(player).copy();
        if (data.ascended()) return false;
        data.setAscended(true);
        player.setData(ModAttachments.NOVRIM_FORM, data);
        sync(player);
        return true;
    }

    /**
     * Server-side: toggles the form. Refused while the cooldown runs or while riding. An early cancel
     * scales the cooldown by how much of the duration was used (floored at a minimum).
     */
    public static void toggle(ServerPlayer player) {
        NovrimFormData data = data(player).copy();
        if (!data.ascended()) return;

        if (data.active()) {
            end(player);
            return;
        }
        if (player.isPassenger()) {
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim_form.riding"));
            return;
        }
        long now = player.level().getGameTime();
        if (now < data.cooldownEnd()) {
            // Ceiling division into seconds: 21 ticks left shows 2, and 20 shows 1.
            long seconds = (data.cooldownEnd() - now + 19) / 20;
            player.sendOverlayMessage(Component.translatable(
                    "message.gryphonexpansion.novrim_form.cooldown", seconds));
            return;
        }

        int rank = SkillEffects.novrimMasteryRank(player);
        // Long.MAX_VALUE marks an indefinite form. tick never reaches it, and end charges such a
        // form only the minimum cooldown.
        long activeEnd = SkillEffects.novrimFormIndefinite(rank)
                ? Long.MAX_VALUE
                : now + SkillEffects.novrimFormDurationTicks(rank);
        data.start(now, activeEnd);
        // The data is stored before sync, because sync reads the attachment back.
        player.setData(ModAttachments.NOVRIM_FORM, data);
        // Training Counter: each use of the form trains Novrim Mastery.
        SkillEffects.trainCounter(player, ModSkills.NOVRIM_MASTERY.trainingCounterKey());

        applyModifiers(player, rank);
        burst(player);
        sync(player);
    }

    /** Server-side: ends the form and starts the cooldown. */
    public static void end(ServerPlayer player) {
        NovrimFormData data = data(player).copy();
        if (!data.active()) return;

        long now = player.level().getGameTime();
        int rank = SkillEffects.novrimMasteryRank(player);
        long cooldown = MIN_COOLDOWN_TICKS;
        if (data.activeEnd() != Long.MAX_VALUE) {
            // Timed form: cooldown grows with how much of the burst the player used (a full drain
            // pays the whole cap, an early cancel pays proportionally less). Indefinite forms only
            // pay the minimum.
            long full = Math.max(1, data.activeEnd() - data.activeStart());
            // Example with a cap of 2400 ticks: half used gives 1200. An instant cancel counts as
            // 0.1, giving 240, which the minimum then raises to 600.
            double usedFraction = Math.clamp((double) (now - data.activeStart()) / full, 0.1, 1.0);
            cooldown = Math.max(MIN_COOLDOWN_TICKS, (long) (SkillEffects.novrimFormCooldownTicks(rank) * usedFraction));
        }
        data.stop(now + cooldown);
        player.setData(ModAttachments.NOVRIM_FORM, data);

        removeModifiers(player);
        burst(player);
        sync(player);
    }

    /**
     * Per-tick form upkeep: ends the form on depletion or when mounting, keeps the attribute
     * modifiers applied, Crystal Rift night vision, passive glide, and a light particle trail.
     */
    public static void tick(ServerPlayer player) {
        // Read-only here. end takes its own copy.
        NovrimFormData data = data(player);
        if (!data.active()) return;

        ServerLevel level = player.level();
        // The form ends when its duration runs out or the player rides something.
        if (level.getGameTime() >= data.activeEnd() || player.isPassenger()) {
            end(player);
            return;
        }

        int rank = SkillEffects.novrimMasteryRank(player);
        // Transient modifiers are not saved with the player. Re-applying them each tick restores
        // them whenever the stored form is active.
        applyModifiers(player, rank); // only adds modifiers that are missing

        // Night vision while inside the Crystal Rift.
        if (level.getBiome(player.blockPosition()).is(ModBiomes.CRYSTAL_RIFT)) {
            MobEffectInstance current = player.getEffect(MobEffects.NIGHT_VISION);
            // Refreshes before the effect drops to the last 200 ticks, where night vision
            // flickers. The new effect is ambient with no particles.
            if (current == null || current.getDuration() < 220) {
                player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false));
            }
        }

        // Passive glide once unlocked: slows free-fall (never during elytra flight).
        if (SkillEffects.novrimGlideUnlocked(rank) && !player.onGround() && !player.isShiftKeyDown()
                && player.getDeltaMovement().y < -0.1 && !player.isFallFlying()) {
            // Lasts 10 ticks and is re-added each tick, so the glide lapses within half a second
            // once the conditions stop.
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false));
        }

        if (player.tickCount % 10 == 0) {
            level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + player.getBbHeight() + 0.2,
                    player.getZ(), 2, 0.3, 0.05, 0.3, 0.0);
        }
    }

    /**
     * Server-side: the sonic pulse: instant damage to nearby Iskaryl plus a visual spiral. Needs the
     * form active, the pulse unlocked and its own cooldown elapsed.
     */
    public static void pulse(ServerPlayer player) {
        if (!isActive(player)) {
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim_form.pulse_needs_form"));
            return;
        }
        int rank = SkillEffects.novrimMasteryRank(player);
        if (!SkillEffects.novrimPulseUnlocked(rank)) {
            player.sendOverlayMessage(Component.translatable("message.gryphonexpansion.novrim_form.pulse_locked"));
            return;
        }
        long now = player.level().getGameTime();
        Long ready = PULSE_READY.get(player.getUUID());
        if (ready != null && now < ready) {
            player.sendOverlayMessage(Component.translatable(
                    "message.gryphonexpansion.novrim_form.pulse_cooldown", (ready - now + 19) / 20));
            return;
        }
        // The cooldown is set before any damage, so a pulse that hits nothing still spends it. The
        // cooldown lives in memory only and is lost when the server stops.
        PULSE_READY.put(player.getUUID(), now + PULSE_COOLDOWN_TICKS);

        ServerLevel level = player.level();
        float damage = SkillEffects.novrimPulseDamage(rank);
        // An inflated box, not a sphere, so its corners reach beyond 6 blocks.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(PULSE_RADIUS),
                e -> e instanceof IskarylEntity && e.isAlive())) {
            // A player attack source has the player as its direct entity. With the form active,
            // the pulse therefore bypasses Iskaryl Resist.
            target.hurtServer(level, player.damageSources().playerAttack(player), damage);
        }
        sonicBurst(level, player.getX(), player.getY() + player.getBbHeight() * 0.5, player.getZ());
        level.playSound(null, player.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 3.0F, 1.0F);
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(
                player, new NovrimPulseAnimPacket(player.getId()));
    }

    /** Evenly spread visual rays (golden-angle spiral) out to the pulse radius. */
    private static void sonicBurst(ServerLevel level, double x, double y, double z) {
        // The golden angle, about 2.39996 rad (≈137.5°).
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        for (int i = 0; i < PULSE_RAYS; i++) {
            // Heights spread evenly from about 0.96 (i = 0) down to about -0.96 (i = 25).
            double dy = 1.0 - (i + 0.5) * 2.0 / PULSE_RAYS;
            // Makes (dx, dy, dz) unit length.
            double ring = Math.sqrt(1.0 - dy * dy);
            double dx = Math.cos(golden * i) * ring;
            double dz = Math.sin(golden * i) * ring;
            // The small epsilon keeps accumulated floating-point error from dropping the final
            // step at the full radius.
            for (double d = PULSE_STEP; d <= PULSE_RADIUS + 0.001; d += PULSE_STEP) {
                level.sendParticles(ParticleTypes.SONIC_BOOM,
                        x + dx * d, y + dy * d, z + dz * d, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }
    }

    /**
     * Whether this hurt bypasses Iskaryl Resist: a Novrim striking directly with the form up, or a
     * player or owned creature near an active Novrim whose sanctuary is unlocked.
     */
    public static boolean bypassesIskarylResist(DamageSource source) {
        Entity attacker = source.getEntity();
        // Only direct hits count here. A projectile's direct entity is the projectile, not the
        // player.
        if (attacker instanceof Player player && source.getDirectEntity() == player && isActive(player)) {
            return true;
        }
        // Damage with no attacking entity never bypasses.
        if (attacker == null) return false;
        // Only players and owned creatures can benefit from a sanctuary.
        if (!(attacker instanceof Player) && !(attacker instanceof OwnableEntity)) return false;
        // A sanctuary of any owner covers its surroundings.
        for (Player nearby : attacker.level().getEntitiesOfClass(Player.class,
                attacker.getBoundingBox().inflate(SANCTUARY_RADIUS), NovrimForm::isActive)) {
            // The search also finds the attacker itself when it is an active Novrim, so its own
            // unlocked sanctuary covers its indirect hits.
            if (SkillEffects.novrimSanctuaryUnlocked(SkillEffects.novrimMasteryRank(nearby))) return true;
        }
        return false;
    }

    /** Broadcasts a player's form record to every tracker (and themselves). */
    public static void sync(ServerPlayer player) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player,
                new SyncNovrimFormPacket(player.getId(), data(player).copy()));
    }

    /** Sends one player's form record to a single viewer. */
    public static void syncTo(ServerPlayer viewer, Player target) {
        PacketDistributor.sendToPlayer(viewer,
                new SyncNovrimFormPacket(target.getId(), data(target).copy()));
    }

    private static void applyModifiers(ServerPlayer player, int rank) {
        // Rank-based proportional speed and flat armor; each modifier is only added when missing.
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null && !speed.hasModifier(SPEED_ID)) {
            // A multiple of base speed. For example, 0.2 on a base of 0.1 adds 0.02.
            speed.addTransientModifier(new AttributeModifier(SPEED_ID,
                    SkillEffects.novrimSpeedBonus(rank), AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
        }
        double armorBonus = SkillEffects.novrimArmorBonus(rank);
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        // Ranks with no armor bonus get no armor modifier.
        if (armor != null && armorBonus > 0 && !armor.hasModifier(ARMOR_ID)) {
            armor.addTransientModifier(new AttributeModifier(ARMOR_ID, armorBonus,
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    private static void removeModifiers(ServerPlayer player) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // Removing by ID when the modifier is absent does nothing, so ending twice is harmless.
        if (speed != null) speed.removeModifier(SPEED_ID);
        AttributeInstance armor = player.getAttribute(Attributes.ARMOR);
        if (armor != null) armor.removeModifier(ARMOR_ID);
    }

    /** Particle and sound flourish played when the form starts or ends. */
    private static void burst(ServerPlayer player) {
        ServerLevel level = player.level();
        level.sendParticles(ParticleTypes.END_ROD,
                player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.5, 0.8, 0.5, 0.08);
        level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_RESONATE,
                SoundSource.PLAYERS, 1.2F, 1.4F);
    }
}
