// Stand-in for GeckoLib's GeoBlockEntity (not the real class): an animated block entity; triggerAnim triggers (and records) an animation on its manager.
package com.geckolib.animatable;

import com.geckolib.animatable.manager.AnimatableManager;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface GeoBlockEntity extends GeoAnimatable {
    default AnimatableManager<GeoBlockEntity> getAnimatableManager() {
        return getAnimatableInstanceCache().getManagerForId(((BlockEntity) this).getBlockPos().asLong());
    }

    default void triggerAnim(String controllerName, String animName) {
        getAnimatableManager().tryTriggerAnimation(controllerName, animName);
    }
}
