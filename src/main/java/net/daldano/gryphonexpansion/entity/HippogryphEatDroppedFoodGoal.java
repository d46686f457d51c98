package net.daldano.gryphonexpansion.entity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Wild Hippogryphs walk to nearby dropped taming food and eat it. One item
 * is consumed from the stack on the ground, and the nearest player is
 * credited with a taming attempt for that bite.
 */
public class HippogryphEatDroppedFoodGoal extends Goal {

    private static final double SEARCH_RADIUS = 8.0;
    private static final double EAT_RADIUS_SQR = 2.5 * 2.5;
    private static final double TAME_CREDIT_RADIUS = 16.0;

    private final HippogryphEntity hippogryph;
    private ItemEntity targetItem;

    public HippogryphEatDroppedFoodGoal(HippogryphEntity hippogryph) {
        this.hippogryph = hippogryph;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // There is no scan throttle here. The item search runs on every canUse call while the
        // hippogryph is wild.
        if (hippogryph.isTame()) return false;
        List<ItemEntity> items = hippogryph.level().getEntitiesOfClass(
                ItemEntity.class,
                hippogryph.getBoundingBox().inflate(SEARCH_RADIUS),
                item -> item.isAlive() && HippogryphEntity.isTamingFood(item.getItem()));
        if (items.isEmpty()) return false;
        // This takes the first match in list order, which is not necessarily the closest item.
        this.targetItem = items.get(0);
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return !hippogryph.isTame()
                && targetItem != null
                && targetItem.isAlive()
                && HippogryphEntity.isTamingFood(targetItem.getItem());
    }

    @Override
    public void tick() {
        // The path is reissued every tick, so the hippogryph follows an item that is still moving.
        hippogryph.getNavigation().moveTo(
                targetItem.getX(), targetItem.getY(), targetItem.getZ(), 1.0);
        hippogryph.getLookControl().setLookAt(targetItem);
        if (hippogryph.distanceToSqr(targetItem) <= EAT_RADIUS_SQR) {
            eatTargetItem();
        }
    }

    @Override
    public void stop() {
        this.targetItem = null;
    }

    private void eatTargetItem() {
        ItemStack stack = targetItem.getItem();
        // The single-item copy is taken before the shrink, so the taming attempt still gets one
        // item when the ground stack empties.
        ItemStack eaten = stack.copyWithCount(1);
        stack.shrink(1);
        if (stack.isEmpty()) {
            // A partly eaten stack stays on the ground and can be targeted again on a later
            // canUse.
            targetItem.discard();
        }
        // Credit the nearest player within TAME_CREDIT_RADIUS for the bite;
        // with no player nearby the food is still eaten.
        net.minecraft.world.entity.player.Player nearest =
                hippogryph.level().getNearestPlayer(hippogryph, TAME_CREDIT_RADIUS);
        if (nearest != null) {
            hippogryph.attemptTame(nearest, eaten, false);
        }
        // Clearing the item makes canContinueToUse fail, so the goal ends after one bite.
        this.targetItem = null;
    }
}
