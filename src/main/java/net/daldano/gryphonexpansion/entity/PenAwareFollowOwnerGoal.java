package net.daldano.gryphonexpansion.entity;

import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;

/**
 * Vanilla FollowOwnerGoal extension that stands down while the gryphon is homed to a pen.
 */
public class PenAwareFollowOwnerGoal extends FollowOwnerGoal {

    private final GryphonEntity gryphon;

    public PenAwareFollowOwnerGoal(GryphonEntity gryphon, double speedModifier, float startDistance, float stopDistance) {
        super(gryphon, speedModifier, startDistance, stopDistance);
        this.gryphon = gryphon;
    }

    @Override
    public boolean canUse() {
        // hasHome is checked before the vanilla test. A homed gryphon never starts following, and
        // one given a home mid-follow stops at the next check.
        return !gryphon.hasHome() && super.canUse();
    }

    @Override
    public boolean canContinueToUse() {
        return !gryphon.hasHome() && super.canContinueToUse();
    }
}
