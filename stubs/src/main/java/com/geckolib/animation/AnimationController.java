// Stand-in for GeckoLib's AnimationController (not the real class): a named controller with a state handler, the animation it set, its triggerable animations and the one last triggered.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;
import java.util.LinkedHashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }

    private final String name;
    /**
     * transitionTicks is stored but never read here, so no blending happens between animations. In
     * GeckoLib it sets how many ticks a controller takes to move from one animation to the next.
     */
    private final int transitionTicks;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    private RawAnimation currentAnimation, triggeredAnimation;
    private String triggeredName;
    private PlayState lastState;
    private int resets;

    public AnimationController(String name, AnimationStateHandler<T> stateHandler) { this(name, 0, stateHandler); }

    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.stateHandler = stateHandler;
    }

    public String getName() { return name; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }


    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        triggeredName = animName;
        return true;
    }

    public void stopTriggeredAnimation() { triggeredAnimation = null; triggeredName = null; }
    public String getTriggeredAnimationName() { return triggeredName; }

    public void setAnimation(RawAnimation animation) { currentAnimation = animation; }


    public void reset() { currentAnimation = null; resets++; }


    public PlayState process(AnimationTest<T> test) {
        lastState = stateHandler.handle(test);
        if (lastState == PlayState.STOP) currentAnimation = null;
        return lastState;
    }
}
