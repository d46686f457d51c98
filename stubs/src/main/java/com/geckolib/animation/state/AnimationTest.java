// Stand-in for GeckoLib's AnimationTest (not the real class): what a controller's state handler sees (animatable, controller, moving flag, partial tick); setAndContinue sets the controller's animation.
package com.geckolib.animation.state;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;

public record AnimationTest<T extends GeoAnimatable>(T animatable, AnimationController<T> controller, boolean isMoving, float partialTick) {
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
