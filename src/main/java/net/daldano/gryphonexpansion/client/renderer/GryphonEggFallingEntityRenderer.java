package net.daldano.gryphonexpansion.client.renderer;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.GryphonEggFallingEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws a falling gryphon egg as the gryphon egg block's model, upright, the way the placed egg
 * looks.
 */
@OnlyIn(Dist.CLIENT)
public class GryphonEggFallingEntityRenderer extends BlockModelEntityRenderer<GryphonEggFallingEntity> {

    public GryphonEggFallingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected BlockState blockFor(GryphonEggFallingEntity entity) {
        return ModBlocks.GRYPHON_EGG.get().defaultBlockState();
    }
}
