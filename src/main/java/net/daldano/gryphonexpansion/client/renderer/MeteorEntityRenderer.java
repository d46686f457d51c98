package net.daldano.gryphonexpansion.client.renderer;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.MeteorEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws the falling meteor as a meteorite block, the block its impact leaves behind. The flames
 * come from the entity's fire animation and its particles.
 */
@OnlyIn(Dist.CLIENT)
public class MeteorEntityRenderer extends BlockModelEntityRenderer<MeteorEntity> {

    public MeteorEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected BlockState blockFor(MeteorEntity entity) {
        return ModBlocks.METEORITE.get().defaultBlockState();
    }
}
