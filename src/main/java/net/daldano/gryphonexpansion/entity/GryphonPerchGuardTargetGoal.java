/*
 * Picks an intruding player for an untamed gryphon that has a perch. canUse scans a cube around
 * the perch's block centre, at most once per RESCAN_INTERVAL_TICKS calls. It hands the nearest
 * non-creative, non-spectator player to setTarget. After that the goal checks only that the target
 * is alive, not its distance from the perch or the gryphon's tame state.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Perch guarding: while an untamed gryphon has a perch target, the nearest
 * player within {@value #RANGE} blocks of the perch that is not in creative
 * or spectator mode is set as its target.
 */
public class GryphonPerchGuardTargetGoal extends Goal {

    private static final double RANGE = 20.0;
    private static final int RESCAN_INTERVAL_TICKS = 20;

    private final GryphonEntity gryphon;
    private int rescanCooldown;

    public GryphonPerchGuardTargetGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (gryphon.isTame()) return false;
        if (gryphon.getPerchTarget() == null) return false;

        // Don't overwrite a living target (e.g. a legitimate chase).
        if (gryphon.getTarget() != null && gryphon.getTarget().isAlive()) return false;

        // The cooldown counts only calls that reach this point, so while a living target is held
        // the countdown pauses.
        if (rescanCooldown > 0) {
            rescanCooldown--;
            return false;
        }
        rescanCooldown = RESCAN_INTERVAL_TICKS;

        BlockPos perch = gryphon.getPerchTarget();
        // The perch is read again here. A null result ends the attempt with the cooldown already
        // reset to 20.
        if (perch == null) return false;
        Vec3 origin = Vec3.atCenterOf(perch);

        Player intruder = findPlayerNear(origin);
        if (intruder == null) return false;

        gryphon.setTarget(intruder);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = gryphon.getTarget();
        return target != null && target.isAlive();
    }

    @Nullable
    private Player findPlayerNear(Vec3 origin) {
        // A zero-size box at the perch centre, grown by 20 in every direction, gives a 40-block
        // cube.
        AABB box = new AABB(origin, origin).inflate(RANGE);
        List<Player> players = gryphon.level().getEntitiesOfClass(
                Player.class, box, EntitySelector.NO_CREATIVE_OR_SPECTATOR);
        return players.stream()
                .min((a, b) -> Double.compare(
                        a.distanceToSqr(origin), b.distanceToSqr(origin)))
                .orElse(null);
    }
}
