/*
 * Drives an untamed gryphon that is near the ground toward taming food lying within 8 blocks. Once
 * within 2.5 blocks it consumes one item from that stack and makes a taming attempt for the
 * nearest player within 16 blocks. canUse stores the chosen item in targetItem and tick walks
 * toward it. Eating clears targetItem, so canContinueToUse fails and the goal stops.
 */
package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Lets an untamed gryphon near the ground walk to dropped items matching
 * {@link GryphonEntity#isTamingFood}, eat one of them, and attempt to tame to the
 * nearest player.
 */
public class EatDroppedFoodGoal extends Goal {

    private static final double SEARCH_RADIUS         = 8.0;
    /**
     * This is a squared distance, so eating happens within 2.5 blocks (2.5 × 2.5 = 6.25).
     */
    private static final double EAT_RADIUS_SQR        = 6.25;
    private static final double TAME_CREDIT_RADIUS    = 16.0;

    private final GryphonEntity gryphon;
    private ItemEntity targetItem;

    public EatDroppedFoodGoal(GryphonEntity gryphon) {
        this.gryphon = gryphon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (gryphon.isTame() || !gryphon.isNearGround()) return false;
        List<ItemEntity> candidates = gryphon.level().getEntitiesOfClass(
                ItemEntity.class,
                gryphon.getBoundingBox().inflate(SEARCH_RADIUS),
                item -> item.isAlive() && GryphonEntity.isTamingFood(item.getItem())
        );
        if (candidates.isEmpty()) return false;
        // Takes the first match the query returns, not the nearest one.
        targetItem = candidates.get(0);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !gryphon.isTame() && targetItem != null && targetItem.isAlive()
                && GryphonEntity.isTamingFood(targetItem.getItem());
    }

    @Override
    public void tick() {
        // The move order is issued again every tick, so the path keeps up with an item that moves.
        gryphon.getNavigation().moveTo(
                targetItem.getX(), targetItem.getY(), targetItem.getZ(), 1.0
        );
        gryphon.getLookControl().setLookAt(targetItem);

        if (gryphon.distanceToSqr(targetItem) <= EAT_RADIUS_SQR) {
            eatTargetItem();
        }
    }

    @Override
    public void stop() {
        targetItem = null;
    }

    private void eatTargetItem() {
        ItemStack stack = targetItem.getItem();
        stack.shrink(1);
        if (stack.isEmpty()) {
            targetItem.discard();
        }
        // Tame-credit the nearest player.
        Player nearest = gryphon.level().getNearestPlayer(gryphon, TAME_CREDIT_RADIUS);
        // The item is consumed even when no player is close enough to receive the taming attempt.
        if (nearest != null) {
            gryphon.attemptTame(nearest);
        }
        targetItem = null;
    }
}
