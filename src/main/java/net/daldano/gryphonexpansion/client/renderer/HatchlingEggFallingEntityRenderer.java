package net.daldano.gryphonexpansion.client.renderer;

import net.daldano.gryphonexpansion.block.ModBlocks;
import net.daldano.gryphonexpansion.entity.HatchlingEggFallingEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Draws a falling hatchling egg as the model of the egg block it left, upright, the way the placed
 * egg looks.
 */
@OnlyIn(Dist.CLIENT)
public class HatchlingEggFallingEntityRenderer extends BlockModelEntityRenderer<HatchlingEggFallingEntity> {

    public HatchlingEggFallingEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected BlockState blockFor(HatchlingEggFallingEntity entity) {
        // The source block id is saved on the server only, so a client copy of the entity has
        // none; it then shows the demigryph egg, the one hatchling egg registered to fall.
        Block source = entity.getSourceBlock();
        return (source != null ? source : ModBlocks.DEMIGRYPH_EGG.get()).defaultBlockState();
    }
}
