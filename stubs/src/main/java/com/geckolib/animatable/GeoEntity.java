// Stand-in for GeckoLib's GeoEntity (not the real class): an animated entity; triggerAnim triggers (and records) an animation on its manager.
package com.geckolib.animatable;

import com.geckolib.animatable.manager.AnimatableManager;
import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    default AnimatableManager<GeoEntity> getAnimatableManager() {
        return getAnimatableInstanceCache().getManagerForId(((Entity) this).getId());
    }

    default void triggerAnim(String controllerName, String animName) {
        getAnimatableManager().tryTriggerAnimation(controllerName, animName);
    }
}
