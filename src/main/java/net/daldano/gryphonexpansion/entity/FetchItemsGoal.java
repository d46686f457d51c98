/*
 * Under the FETCH order, the gryphon walks to the nearest live dropped item within 12 blocks and
 * inserts it into its inventory; whatever does not fit stays on the ground. findTarget is
 * throttled by rescanCooldown, which canUse and canContinueToUse share, so after a pickup the goal
 * usually ends until a later scan finds another item. Being ridden or sitting stops the goal from
 * starting, but only a change of order ends a fetch that is already running.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * FETCH order: scans for dropped items within SCAN_RADIUS, walks to the closest one and
 * stores it in the gryphon's inventory. Whatever does not fit stays on the ground.
 */
public class FetchItemsGoal extends Goal {

    private static final double SCAN_RADIUS         = 12.0;
    private static final double PICKUP_RADIUS       = 1.5;
    private static final int    RESCAN_INTERVAL_TICKS = 20;

    private final GryphonEntity gryphon;
    @Nullable private ItemEntity targetItem;
    /**
     * Counts down once per findTarget call, not once per tick. Starting from 20, the next 20 calls
     * skip scanning and the 21st scans again.
     */
    private int rescanCooldown;

    public FetchItemsGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (gryphon.getOrder() != GryphonOrder.FETCH) return false;
        if (gryphon.isVehicle() || gryphon.isOrderedToSit()) return false;
        findTarget();
        return targetItem != null;
    }

    @Override
    public boolean canContinueToUse() {
        if (gryphon.getOrder() != GryphonOrder.FETCH) return false;
        if (targetItem == null || !targetItem.isAlive()) {
            targetItem = null;
            // While the cooldown runs, findTarget leaves targetItem null, which ends the goal.
            findTarget();
        }
        return targetItem != null;
    }

    @Override
    public void stop() {
        targetItem = null;
    }

    @Override
    public void tick() {
        if (targetItem == null) return;
        if (gryphon.distanceToSqr(targetItem) <= PICKUP_RADIUS * PICKUP_RADIUS) {
            // Pick up into the gryphon's inventory; leftovers stay on the item entity.
            ItemStack remainder = ItemHandlerHelper.insertItem(
                    gryphon.inventory, targetItem.getItem().copy(), false);
            if (remainder.isEmpty()) {
                targetItem.discard();
            } else {
                targetItem.setItem(remainder);
            }
            targetItem = null;
            gryphon.getNavigation().stop();
            return;
        }
        // Walk toward item if pathfinder is idle.
        if (gryphon.getNavigation().isDone()) {
            gryphon.getNavigation().moveTo(targetItem.getX(), targetItem.getY(), targetItem.getZ(), 1.0);
        }
    }

    private void findTarget() {
        if (rescanCooldown > 0) {
            rescanCooldown--;
            return;
        }
        rescanCooldown = RESCAN_INTERVAL_TICKS;
        // Any live item counts; the scan applies no filter on what the item is.
        List<ItemEntity> items = gryphon.level().getEntitiesOfClass(
                ItemEntity.class,
                gryphon.getBoundingBox().inflate(SCAN_RADIUS),
                Entity::isAlive
        );
        // Pick the closest item.
        targetItem = items.stream()
                .min((a, b) -> Double.compare(gryphon.distanceToSqr(a), gryphon.distanceToSqr(b)))
                .orElse(null);
    }
}
