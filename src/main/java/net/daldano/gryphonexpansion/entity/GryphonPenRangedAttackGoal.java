/*
 * Runs the pen-guard turret. canUse and canContinueToUse both go through findTarget, which stores
 * the nearest living Monster in the target field. tick then aims at that field and fires whenever
 * its fireCooldown countdown reaches zero. The goal holds only the LOOK flag, so movement goals
 * keep running while it shoots.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.daldano.gryphonexpansion.runestone.RunestoneEffect;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.phys.AABB;

/**
 * Pen-guard ranged attack: while the gryphon has a home, it shoots
 * Feather projectiles ({@link GryphonFeatherProjectile}) at the nearest
 * {@link Monster} within {@value #RANGE} blocks.
 *
 * <p>Cadence is {@value #FIRE_COOLDOWN_TICKS} ticks between shots.
 *
 * <p>OTHALA: doubles the projectile's damage multiplier, halves the cooldown
 * and tightens the spread.
 */
public class GryphonPenRangedAttackGoal extends Goal {

    private static final double RANGE = 24.0;
    private static final int FIRE_COOLDOWN_TICKS = 40;
    private static final int RESCAN_INTERVAL_TICKS = 20;

    private final GryphonEntity gryphon;
    @Nullable private LivingEntity target;
    private int fireCooldown;
    private int rescanCooldown;

    public GryphonPenRangedAttackGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!gryphon.hasHome()) return false;
        findTarget();
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (!gryphon.hasHome()) return false;
        // Re-establish target if the previous one died or escaped range.
        if (target == null || !target.isAlive() || gryphon.distanceTo(target) > RANGE) {
            // Clearing the target first matters when the rescan is still cooling down: target
            // stays null and the goal ends instead of keeping a dead or distant mob.
            target = null;
            findTarget();
        }
        return target != null;
    }

    @Override
    public void start() {
        // Zero cooldowns make the first tick shoot at once. The next rescan also runs at once,
        // undoing the cooldown canUse just set.
        fireCooldown = 0;
        rescanCooldown = 0;
    }

    @Override
    public void stop() {
        target = null;
    }

    @Override
    public void tick() {
        if (target == null) return;
        gryphon.getLookControl().setLookAt(target, 30.0F, 30.0F);
        boolean othala = gryphon.hasRunestone(net.daldano.gryphonexpansion.runestone.RunestoneEffect.OTHALA);
        if (fireCooldown > 0) {
            fireCooldown--;
            return;
        }
        // The cooldown is set before the server check, so client ticks count down too. With 40 the
        // cycle is: fire, then 40 decrementing ticks, then fire. Shots are therefore 41 ticks
        // apart, or 21 with OTHALA.
        fireCooldown = othala ? FIRE_COOLDOWN_TICKS / 2 : FIRE_COOLDOWN_TICKS;
        if (!(gryphon.level() instanceof ServerLevel serverLevel)) return;

        GryphonFeatherProjectile feather = new GryphonFeatherProjectile(serverLevel, gryphon);
        if (othala) {
            feather.setDamageMultiplier(2.0f);
        }
        double dx = target.getX() - gryphon.getX();
        // Vertical aim runs from the feather's spawn height to the target's mid-height. Horizontal
        // aim uses the gryphon's own position.
        double dy = target.getY(0.5) - feather.getY();
        double dz = target.getZ() - gryphon.getZ();
        // OTHALA: tighter spread.
        float spread = othala ? 0.05f : 0.3f;
        feather.shoot(dx, dy, dz, 3.0f, spread);
        serverLevel.addFreshEntity(feather);
        // Wind-charge whoosh on each shot.
        serverLevel.playSound(null, gryphon.blockPosition(),
                SoundEvents.WIND_CHARGE_THROW, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }

    private void findTarget() {
        if (rescanCooldown > 0) {
            rescanCooldown--;
            return;
        }
        rescanCooldown = RESCAN_INTERVAL_TICKS;
        // The scan box is a cube, so a monster near a corner can be picked even though it is
        // farther than RANGE. canContinueToUse then drops it on its distance check.
        AABB scanBox = gryphon.getBoundingBox().inflate(RANGE);
        List<Monster> hostiles = gryphon.level().getEntitiesOfClass(
                Monster.class, scanBox, LivingEntity::isAlive);
        target = hostiles.stream()
                .min((a, b) -> Double.compare(gryphon.distanceToSqr(a), gryphon.distanceToSqr(b)))
                .orElse(null);
    }
}
