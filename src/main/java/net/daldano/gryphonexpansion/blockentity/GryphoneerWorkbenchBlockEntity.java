/*
 * Gives the workbench block a GeckoLib instance cache so it can be rendered as an animatable. It
 * holds no state and does no ticking.
 */
package net.daldano.gryphonexpansion.blockentity;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GryphoneerWorkbenchBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    public GryphoneerWorkbenchBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.GRYPHONEER_WORKBENCH.get(), pos, blockState);
    }

    /**
     * No controllers are registered, so no animation is ever driven for this block.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }
}
