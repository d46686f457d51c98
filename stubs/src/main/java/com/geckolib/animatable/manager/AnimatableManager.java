// Stand-in for GeckoLib's AnimatableManager (not the real class): the animatable's controllers by name, the triggers it received, and animate() which runs every controller's state handler.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationTest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AnimatableManager<T extends GeoAnimatable> {
    public record Trigger(String controllerName, String animName, boolean played) {}

    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private final List<Trigger> triggers = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.controllers()) controllers.put(c.getName(), (AnimationController<T>) c);
    }



    public void tryTriggerAnimation(String controllerName, String animName) {
        boolean played = false;
        for (AnimationController<T> c : controllers.values())
            if (controllerName == null || c.getName().equals(controllerName)) played |= c.tryTriggerAnimation(animName);
        // Every call is appended to triggers, together with whether any controller took the
        // animation, even when no controller matched. GeckoLib's own manager keeps no such record.
        triggers.add(new Trigger(controllerName, animName, played));
    }

    public void stopTriggeredAnimation(String controllerName, String animName) {
        for (AnimationController<T> c : controllers.values())
            if ((controllerName == null || c.getName().equals(controllerName)) && (animName == null || animName.equals(c.getTriggeredAnimationName())))
                c.stopTriggeredAnimation();
    }

    @SuppressWarnings("unchecked")
    public void animate(boolean isMoving, float partialTick) {
        for (AnimationController<T> c : controllers.values()) c.process(new AnimationTest<>((T) animatable, c, isMoving, partialTick));
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.add(controller);
            return this;
        }
    }
}
